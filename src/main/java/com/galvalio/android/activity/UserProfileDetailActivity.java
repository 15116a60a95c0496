/*
 * Shows one user's profile. onCreate reads a uid extra and closes the screen if it is absent;
 * setViews then loads that user's stored info and fills the layout's fields. Most fields are
 * copied straight across. Real name, department and company go through the same visibility rule,
 * while gender, living-alone status and user type each pick a label and a left icon. A code that
 * matches no case leaves its view as the layout defines it.
 */
package com.galvalio.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

/**
 * 查看某个用户的详细信息
 *
 */
public class UserProfileDetailActivity extends BaseActivity {

	/**
	 * 加载View.
	 * 
	 * @param uid
	 */
	private void setViews(long uid) {
		// The title comes from the name extra rather than info.name, so it is set even when no
		// info exists for the uid.
		String name = getIntent().getStringExtra("name");
		setTitle(name + "的详细信息");
		setTopLeftImageButtonBackAction();
		UserInfoBean info = UserInfoBean.getUserInfo(getApplicationContext(),
				uid);
		// With no stored info, only the title and back action are set, and every field keeps its
		// layout default.
		if (info != null) {
			TextView tv1 = (TextView) findViewById(R.id.name);
			tv1.setText(info.name);
			TextView tv2 = (TextView) findViewById(R.id.uid);
			tv2.setText(String.valueOf(uid));
			TextView gender = (TextView) findViewById(R.id.gender);
			// Only gender 1 and -1 get a label and icon; any other value, such as 0, leaves the
			// view untouched.
			if (info.gender == 1) {
				gender.setText("男");
				gender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male, 0, 0, 0);
			} else if (info.gender == -1) {
				gender.setText("女");
				gender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female, 0, 0, 0);
			}
			TextView alone = (TextView) findViewById(R.id.alone);
			if (info.aloneType == 1) {
				alone.setText("是");
				alone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alone, 0, 0, 0);
			}
			TextView trueName = (TextView) findViewById(R.id.trueName);
			// Visibility codes work as follows. S shows 保密, A shows the value, and F shows it only
			// when isMyFriend, isMyFans and isMyAttention are all 1 (friend 1 with fans 0 gives
			// 保密). A null code, a null value or any other code skips the field.
			if (info.isShowRealName != null && info.trueName != null) {
				if (info.isShowRealName.equals("S")) {
					trueName.setText("保密");
				} else if (info.isShowRealName.equals("A")) {
					trueName.setText(info.trueName);
				} else if (info.isShowRealName.equals("F")) {
					if (info.isMyFriend == 1 && info.isMyFans == 1
							&& info.isMyAttention == 1) {
						trueName.setText(info.trueName);
					} else {
						trueName.setText("保密");
					}
				}
			}
			TextView authedType = (TextView) findViewById(R.id.authed_type);
			if(info.userType == 5) {
				authedType.setText("实名认证");
				authedType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.realname_auth, 0, 0, 0);
			} else if(info.userType == 1) {
				authedType.setText("专家认证");
				authedType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zhuanjia, 0, 0, 0);
			}
			
			TextView tv3 = (TextView) findViewById(R.id.city);
			tv3.setText(info.city);
			TextView tv4 = (TextView) findViewById(R.id.college);
			tv4.setText(info.college);
			TextView tv5 = (TextView) findViewById(R.id.sign);
			tv5.setText(info.sign);
			TextView tv6 = (TextView) findViewById(R.id.position);
			tv6.setText(info.position);
			TextView tv7 = (TextView) findViewById(R.id.jobnature);
			tv7.setText(info.jobnature);
			TextView tv8 = (TextView) findViewById(R.id.department);
			// This applies the same rule as the real name, to the department.
			if (info.isShowDepartment != null && info.department != null) {
				if (info.isShowDepartment.equals("S")) {
					tv8.setText("保密");
				} else if (info.isShowDepartment.equals("A")) {
					tv8.setText(info.department);
				} else if (info.isShowDepartment.equals("F")) {
					if (info.isMyFriend == 1 && info.isMyFans == 1
							&& info.isMyAttention == 1) {
						tv8.setText(info.department);
					} else {
						tv8.setText("保密");
					}
				}
			}
			TextView company = (TextView) findViewById(R.id.company);
			if (info.isShowCompany != null && info.company != null) {
				if (info.isShowCompany.equals("S")) {
					company.setText("保密");
				} else if (info.isShowCompany.equals("A")) {
					company.setText(info.company);
				} else if (info.isShowCompany.equals("F")) {
					if (info.isMyFriend == 1 && info.isMyFans == 1
							&& info.isMyAttention == 1) {
						company.setText(info.company);
					} else {
						company.setText("保密");
					}
				}
			}
			TextView tv10 = (TextView) findViewById(R.id.industry);
			tv10.setText(info.industry);
			// The industry string also selects the left icon through ListUserInfoActivity's
			// lookup.
			tv10.setCompoundDrawablesWithIntrinsicBounds(ListUserInfoActivity.getIndustryIconResId(info.industry),
					0, 0, 0);
		}
	}

	/**
	 * 若要获取详细的用户信息，必须要传递uid
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// TAG is assigned before super.onCreate so it already holds this class's name during the
		// base setup.
		TAG = UserProfileDetailActivity.class.getSimpleName() + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_mine_detail);
		// -1 is the default when the extra is absent, and the return keeps setViews from running
		// on a finishing activity.
		long uid = getIntent().getLongExtra("uid", -1);
		if (uid == -1) {
			LogUtil.e(TAG, "uid = -1");
			finish();
			return;
		}
		setViews(uid);
	}

}
