/*
 * Shows the signed-in user's account-security screen: bound mobile, login email, Sina Weibo and
 * Tencent QQ binding state, and the password entry. Labels are filled from stored user data when
 * the screen is built and again on every resume, so changes made in the screens it opens appear on
 * return. Email changes and unbindings go out as requests through sendMsgToService. Their results
 * come back in onReceiveMsgFromService, which updates the labels. The service binding is opened in
 * onCreate and closed in onDestroy, and it must be open for these replies to arrive.
 */
package com.galvalio.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpModifyMyProfile;
import com.galvalio.android.procotol.HttpWeiboUnbind;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.RegExpUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccountSafeActivity extends BaseActivity
{
	private TextView tvMobile,tvEmail,tvBindWeibo,tvBindQQ;
	/**
	 * Chooses the email dialog's title. It is set only in setViews and is not recomputed after a
	 * successful email change.
	 */
	boolean hasEmail;
	/**
	 * Assigned only in the email dialog's confirm handler, right before HttpModifyMyProfile is
	 * sent. The reply handler for that command reads this same bean, so it must be set before the
	 * request goes out.
	 */
	UserInfoBean userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		TAG = "AccountSafeActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safe);

		setViews();

		// Bound after setViews, so every view the reply handler touches already exists.
		startBindService();
	}

	@Override
	protected void onDestroy()
	{

		// Unbinds before the base class tears down, which ends reply delivery for this screen.
		stopBindService();

		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int msgType, BaseCmdPackage msg, boolean result)
	{
		switch (msgType)
		{
			// A successful reply applies the edited bean held in userInfo and shows its email. A
			// failure shows the server's message.
			case HttpModifyMyProfile.CMD:
				dismissWaitDialog();
				if (result)
				{
					userInfo.modifyMyProfile(getApplicationContext());
					tvEmail.setText(userInfo.email);
					Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(getApplicationContext(), msg.getServerMsg(), Toast.LENGTH_SHORT).show();
				}

				break;
			case HttpWeiboUnbind.CMD:
				dismissWaitDialog();
				if (result)
				{
					// One request class serves both Weibo and QQ unbinding, so the reply's isWeibo
					// flag decides which label goes back to its bind text.
					if (((HttpWeiboUnbind) msg).isWeibo)
					{
						Toast.makeText(getApplicationContext(), "已解除微博绑定", Toast.LENGTH_SHORT).show();
						tvBindWeibo.setText("绑定新浪微博");
					}
					else
					{
						Toast.makeText(getApplicationContext(), "已解除QQ绑定", Toast.LENGTH_SHORT).show();
						tvBindQQ.setText("绑定腾讯QQ");
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), msg.getServerMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Runs on every resume, so bindings made in the login screens opened from here show up
		// when the user returns.
		String mobile = UserInfoBean.getUserInfoForString(getApplicationContext(),
				DZQPrefrence.getMyUid(getApplicationContext()), "mobile");
		tvMobile.setText(mobile);

		// 设置微博和qq的绑定状态
		if (!CommonUtil.isEmpty(DZQPrefrence.getMyDZQAccount(getApplicationContext())))
		{
			// 微博
			Oauth2AccessToken token = AccessTokenKeeper.readSinaAccessToken(getApplicationContext());
			// A Sina token counts as bound only when its expiry time is positive and its token
			// string is non-empty. The same test is used in the click handler.
			if (token.getExpiresTime() > 0 && !CommonUtil.isEmpty(token.getToken()))
			{
				tvBindWeibo.setText("解除绑定新浪微博");
			}
			else
			{
				tvBindWeibo.setText("绑定新浪微博");
			}
			// qq
			Object[] result = AccessTokenKeeper.readTencentAccessToken(getApplicationContext());
			if (result[0] != null && result[2] != null)
			{
				tvBindQQ.setText("解除绑定腾讯QQ");
			}
			else
			{
				tvBindQQ.setText("绑定腾讯QQ");
			}
		}
		else if (DZQPrefrence.getAccountType(getApplicationContext()).equals("sina"))
		{// 微博账号
			// For a Sina account only the Weibo row is hidden and QQ stays bindable. The tencent
			// branch below mirrors this, and weixin hides both rows.
			tvBindWeibo.setVisibility(View.GONE);
			// qq
			Object[] result = AccessTokenKeeper.readTencentAccessToken(getApplicationContext());
			if (result[0] != null && result[2] != null)
			{
				tvBindQQ.setText("解除绑定腾讯QQ");
			}
			else
			{
				tvBindQQ.setText("绑定腾讯QQ");
			}
		}
		else if (DZQPrefrence.getAccountType(getApplicationContext()).equals("tencent"))
		{// QQ账号
			tvBindQQ.setVisibility(View.GONE);
			// 微博
			Oauth2AccessToken token = AccessTokenKeeper.readSinaAccessToken(getApplicationContext());
			if (token.getExpiresTime() > 0 && !CommonUtil.isEmpty(token.getToken()))
			{
				tvBindWeibo.setText("解除绑定新浪微博");
			}
			else
			{
				tvBindWeibo.setText("绑定新浪微博");
			}
		}
		else if (DZQPrefrence.getAccountType(getApplicationContext()).equals("weixin"))
		{// 微信账号
			tvBindWeibo.setVisibility(View.GONE);
			tvBindQQ.setVisibility(View.GONE);
		}

	}

	private void setViews()
	{
		setTitle("账号设置");
		setTopLeftImageButtonBackAction();

		// This local shadows the userInfo field. The field stays unset here and is filled only by
		// the email dialog.
		UserInfoBean userInfo = UserInfoBean.getUserInfo(getApplicationContext(),
				DZQPrefrence.getMyUid(getApplicationContext()));

		tvMobile = (TextView) findViewById(R.id.accountsafe_tv_mobile);
		tvEmail = (TextView) findViewById(R.id.accountsafe_tv_email);
		TextView btnChangePassword = (TextView) findViewById(R.id.btn_accountsafe_change_password);


		TextView btnBindMobile = (TextView) findViewById(R.id.accountsafe_tv_bindmobile);
		if (CommonUtil.isEmpty(userInfo.mobile))
		{// 未绑定手机
			tvMobile.setText(userInfo.mobile);
			btnBindMobile.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bindmobile_icon_small, 0, R.drawable.wifijinggao, 0);
			btnBindMobile.setText("绑定手机");
		}

		findViewById(R.id.accountsafe_btn_bindmobile).setOnClickListener(mOnClickListener);// 手机
		findViewById(R.id.accountsafe_btn_setting_email).setOnClickListener(mOnClickListener);// 邮箱

		tvBindWeibo = (TextView) findViewById(R.id.accountsafe_tv_weibo1);
		tvBindWeibo.setOnClickListener(mOnClickListener);// 微博

		tvBindQQ = (TextView) findViewById(R.id.accountsafe_tv_qq);
		tvBindQQ.setOnClickListener(mOnClickListener);// qq

		btnChangePassword.setOnClickListener(mOnClickListener);// 修改密码
		// 邮箱
		TextView btnEmailSetting = (TextView) findViewById(R.id.accountsafe_tv_email1);

		// A stored email switches the row to "modify" wording and shows the address in
		// parentheses.
		if (!CommonUtil.isEmpty(userInfo.email))
		{// 已设置过邮箱
			btnEmailSetting.setText("修改登录邮箱");
			tvEmail.setText("(" + userInfo.email + ")");
			hasEmail = true;
		}
		else
		{
			hasEmail = false;
		}

		// For Weibo or QQ accounts that already have a password, the button reads as changing the
		// password rather than setting one.
		if (DZQPrefrence.isHasPwdForSinaOrQQ(getApplicationContext()))
		{// 微博或QQ账号已设置密码
			btnChangePassword.setText("修改登录密码");
		}

	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.accountsafe_btn_bindmobile:
					startActivity(new Intent(AccountSafeActivity.this, BindMobileActivity.class));
					break;
				case R.id.accountsafe_btn_setting_email:
					showEmailSettingDialog(hasEmail);
					break;
				case R.id.accountsafe_tv_weibo1:
					Oauth2AccessToken token = AccessTokenKeeper.readSinaAccessToken(getApplicationContext());
					// A click toggles the action. A live token opens the unbind confirmation,
					// otherwise WeiboLoginActivity opens with isLogin false.
					if (token.getExpiresTime() > 0 && !CommonUtil.isEmpty(token.getToken()))
					{
						showUnbindDialog(true);

					}
					else
					{
						startActivity(new Intent(AccountSafeActivity.this, WeiboLoginActivity.class).putExtra("isLogin", false));
					}

					break;
				case R.id.accountsafe_tv_qq:
					Object[] result = AccessTokenKeeper.readTencentAccessToken(getApplicationContext());
					if (result[0] != null && result[2] != null)
					{
						showUnbindDialog(false);
					}
					else
					{
						// Binding QQ reuses the Tencent login screen with isBind true.
						startActivity(new Intent(AccountSafeActivity.this, TencentLoginActivity.class).putExtra("isBind", true));
					}

					break;
				case R.id.btn_accountsafe_change_password:// 修改密码
					long uid = DZQPrefrence.getMyUid(getApplicationContext());
					String eamil = UserInfoBean.getUserInfoForString(getApplicationContext(), uid, "email");
					String mobile = UserInfoBean.getUserInfoForString(getApplicationContext(),
							uid, "mobile");
					// Changing the password needs a stored email or mobile. If both are empty,
					// only a toast is shown.
					if (CommonUtil.isEmpty(eamil) && CommonUtil.isEmpty(mobile))
					{// 未设置邮箱也未绑定手机
						Toast.makeText(getApplicationContext(), "请先设置邮箱或者绑定手机", Toast.LENGTH_SHORT).show();
					}
					else
					{
						startActivity(new Intent(AccountSafeActivity.this, ModifyPasswordActivity.class));
					}
					break;
				default:
					break;
			}
		}
	};

	final void showEmailSettingDialog(boolean hasEmail)
	{

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		if (hasEmail)
		{
			dialog.setTitle("提示：该邮箱可作为登录账号使用");
		}
		else
		{
			dialog.setTitle("设置邮箱\n(该邮箱可作为登录账号使用)");
		}
		final EditText etEmail = new EditText(this);
		etEmail.setSingleLine(true);
		etEmail.setHint("请输入邮箱");
		dialog.setView(etEmail);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String email = etEmail.getText().toString();

				// The pattern allows surrounding whitespace, and the text is stored as typed. For
				// example, "a.b@x-y.com" matches: "a", then ".b", then "@x", then "-y", then
				// ".com".
				if ((!CommonUtil.isEmpty(email))
						&& RegExpUtil.matches(email, "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$"))
				{

					AndroidUtil.hideKeyBoard(getApplicationContext(), etEmail);
					showWaitDialog(AccountSafeActivity.this, "请稍等..", null);

					// The bean is reloaded from storage and kept in the field, so the reply
					// handler applies the same edited object.
					userInfo = UserInfoBean.getUserInfo(getApplicationContext(),
							DZQPrefrence.getMyUid(getApplicationContext()));

					userInfo.setEmail(email);
					HttpModifyMyProfile http = new HttpModifyMyProfile(getApplicationContext(),
							userInfo.getModifyUserInfoJson(getApplicationContext()));

					sendMsgToService(http);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "请填写正确的邮箱", Toast.LENGTH_SHORT).show();
				}

			}
		});
		// The cancel listener is empty, so tapping cancel only closes the dialog.
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});

		dialog.show();
	}

	final void showUnbindDialog(final boolean isWeibo)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (isWeibo)
		{
			builder.setMessage("是否要解除微博绑定？");
		}
		else
		{
			builder.setMessage("是否要解除QQ绑定？");
		}
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				showWaitDialog(AccountSafeActivity.this, "请稍等", null);
				if (isWeibo)
				{
					// Weibo unbinding sends the stored weibo_id. QQ unbinding sends slot 2 of the
					// Tencent token array instead.
					String weiboid = UserInfoBean.getUserInfoForString(getApplicationContext(),
							DZQPrefrence.getMyUid(getApplicationContext()), "weibo_id");
					HttpWeiboUnbind http = new HttpWeiboUnbind(getApplicationContext(), weiboid,
							true);
					sendMsgToService(http);
				}
				else
				{
					Object[] result = AccessTokenKeeper
							.readTencentAccessToken(getApplicationContext());
					HttpWeiboUnbind http = new HttpWeiboUnbind(getApplicationContext(),
							(String) result[2], false);
					sendMsgToService(http);
				}

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		// No label changes until the reply reaches onReceiveMsgFromService.
		builder.create().show();

	}
}
