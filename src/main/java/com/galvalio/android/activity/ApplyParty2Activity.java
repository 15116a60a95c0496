/*
 * Confirmation screen shown after signing up for an activity. It reads the "pid" extra and wires
 * two buttons through one shared click listener: one opens MyActActivity, the other just closes
 * this screen.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.utils.CommonUtil;

/**
 * 活动报名成功
 */
public class ApplyParty2Activity extends BaseActivity {
	int pid;
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both handled buttons call finish, so this screen is never left under MyActActivity
			// on the back stack.
			switch (v.getId()) {
			case R.id.apply_party_ownpartyact:
				startActivity(new Intent(ApplyParty2Activity.this, MyActActivity.class));
				finish();
				break;
			case R.id.apply_party_return:
				finish();
				break;
			default:
				break;
			}
		}
	};

	private void setViews() {
		setTitle("报名成功");
		findViewById(R.id.apply_party_ownpartyact).setOnClickListener(
				mOnClickListener);
		findViewById(R.id.apply_party_return).setOnClickListener(
				mOnClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "ApplyParty2Activity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_party2);
		pid = getIntent().getIntExtra("pid", -1);
		setViews();
	}

}
