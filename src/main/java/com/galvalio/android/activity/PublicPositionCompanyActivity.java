/*
 * The top-right button is the only path that sets RESULT_OK; blank input shows a toast and keeps
 * the screen open.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galvalio.android.R;
import com.galvalio.android.utils.CommonUtil;

/**
 * 发布职位时填写公司名称，把输入的名称作为 "companyName" 交回发布界面
 */
public class PublicPositionCompanyActivity extends BaseActivity {

	EditText etCompany;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_position_company);
		setTitle("公司名称");
		setTopLeftImageButtonBackAction();
		etCompany = (EditText) findViewById(R.id.et_company);
		setTopRightButtonListener("完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed before both the check and the result, so leading and trailing spaces
				// never reach the caller.
				String name = etCompany.getText().toString().trim();
				if (CommonUtil.isEmpty(name)) {
					showShortToast("请填写公司名称");
				} else {
					setResult(RESULT_OK, new Intent().putExtra("companyName", name));
					finish();
				}
			}
		});
	}
}
