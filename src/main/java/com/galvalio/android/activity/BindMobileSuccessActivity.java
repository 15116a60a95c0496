/*
 * Confirmation screen that shows the number from the "mobile" intent extra under a fixed title,
 * with a back button; a missing extra shows as the text null.
 */
package com.galvalio.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.utils.CommonUtil;

public class BindMobileSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.TAG = "BindMobileSuccessActivity" + CommonUtil.getRandomStr();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_mobile_success);
        String mobile = getIntent().getStringExtra("mobile");
        ((TextView) findViewById(R.id.tv_mobile)).setText("手机号  " + mobile);
        setTitle("设置手机号");
        setTopLeftImageButtonBackAction();
    }

}
