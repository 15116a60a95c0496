/*
 * Validates and submits the registration form. A normal registration either sends a register
 * command with the uploaded avatar URL or, with no avatar, writes a gender-based default avatar
 * into the local user record, sets the login type and sends a connection setup command. A
 * third-party registration needs a real name and industry, then sends a command filled with the
 * profile and the token data of the Weibo, Tencent or Weixin login.
 */
package unnamed;

import android.content.ContentValues;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.galvalio.android.activity.AddRegisterInfoActivity;
import com.galvalio.android.bean.UserInfoBean;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Saves the registration information, fires network events to save at the
 * background.
 * 
 */
public class RegisterSaveClickListener implements View.OnClickListener
{
	final AddRegisterInfoActivity activity;
	final CheckBox nameBox;
	final CheckBox agreeBox;

	public RegisterSaveClickListener(final AddRegisterInfoActivity addRegisterInfoActivity,
			final CheckBox _name, final CheckBox _agree)
	{
		this.activity = addRegisterInfoActivity;
		nameBox = _name;
		agreeBox = _agree;
	}

	@Override
	public void onClick(final View v)
	{
		if (AddRegisterInfoActivity.isNormalRegister(activity)) {
			if (!StringUtils.isEmpty(AddRegisterInfoActivity.getAvatarUrl(activity))) {
				activity.showProgressDialog(activity, "正在保存，请稍等", null);
				RegisterUserInfoCommand command = new RegisterUserInfoCommand(activity.getApplicationContext());
				command.avatarImg = AddRegisterInfoActivity.getAvatarUrl(activity);
				command.position = " ";
				command.detail = " ";
				activity.sendMessage(command);
			}
			else {
				// Without an uploaded avatar no register command is sent; the local record is
				// updated before the connection setup command goes out.
				activity.showProgressDialog(activity, "请稍等..", null);
				long userId = AppConfig.getUid(activity.getApplicationContext());
				int gender = UserInfoBean.getUserInfoForInt(activity.getApplicationContext(), "gender", userId);
				ContentValues values = new ContentValues();
				values.put("uid", userId);
				// Gender 1 picks the male default and -1 the female one; any other value leaves
				// avatar_id out of the saved values.
				if (gender == 1) {
					values.put("avatar_id", "male.jpg");
				}
				else if (gender == -1) {
					values.put("avatar_id", "female.jpg");
				}
				UserInfoBean.saveOrUpdateUserInfo(activity.getApplicationContext(), values);
				AppConfig.setLoginType(activity.getApplicationContext(), "dianziq");
				SetupConnCmd setupConnCmd = new SetupConnCmd(activity.getApplicationContext());
				activity.sendMessage(setupConnCmd);
			}
		}
		else {
			final String realName = AddRegisterInfoActivity.getRealNameView(activity).getText().toString();

			// Checks run in order, real name first and industry second; each failure shows its own
			// toast and sends nothing.
			if (!StringUtils.isEmpty(realName)) {
				if (!StringUtils.isEmpty(AddRegisterInfoActivity.getIndustry(activity))) {
					final ThirdPartyRegisterCommand command = new ThirdPartyRegisterCommand(activity.getApplicationContext());
					command.avatarImg = AddRegisterInfoActivity.getAvatarUrl(activity);
					command.gender = AddRegisterInfoActivity.getSex(activity);
					command.remark = " ";
					// With no stored name, the description field's text is stored as the name
					// first, so detail below takes that text.
					if (StringUtils.isEmpty(AddRegisterInfoActivity.getName(activity))) {
						AddRegisterInfoActivity.setName(activity,
								AddRegisterInfoActivity.getDescView(activity).getText().toString());
					}
					command.detail = AddRegisterInfoActivity.getName(activity);
					command.name = realName;
					command.industry = AddRegisterInfoActivity.getIndustry(activity);
					command.nickname = " ";

					// All three flags are copied as they are; the branch below uses the first true
					// one in the order Weibo, Tencent, Weixin.
					command.isWeibo = AddRegisterInfoActivity.isSinaLogin(activity);
					command.isQq = AddRegisterInfoActivity.isTencentLogin(activity);
					command.isWeixin = AddRegisterInfoActivity.isWeixinLogin(activity);

					if (AddRegisterInfoActivity.isSinaLogin(activity)) {
						// Builds an SDK token from the stored token string and expires_in to read
						// its absolute expiry time; only this branch also sends the token object
						// and both checkbox states as fdzq and sdzq.
						final Oauth2AccessToken token = new Oauth2AccessToken(AddRegisterInfoActivity.getSinaWeiboInfo(activity).token,
								AddRegisterInfoActivity.getSinaWeiboInfo(activity).expires_in);

						command.weiboUid = AddRegisterInfoActivity.getSinaWeiboInfo(activity).weiboUid;
						command.weiboUserName = AddRegisterInfoActivity.getSinaWeiboInfo(activity).weiboUserName;
						command.expiresTime = token.getExpiresTime();
						command.token = AddRegisterInfoActivity.getSinaWeiboInfo(activity).token;
						command.weiboToken = token;
						command.fdzq = nameBox.isChecked() ? 1 : 0;
						command.sdzq = agreeBox.isChecked() ? 1 : 0;
					}
					else
						if (AddRegisterInfoActivity.isTencentLogin(activity)) {
							command.weiboUid = AddRegisterInfoActivity.getTencentInfo(activity).openId;
							command.token = AddRegisterInfoActivity.getTencentInfo(activity).accessToken;
							command.expiresTime = AddRegisterInfoActivity.getTencentInfo(activity).expiresTime;
						}
						else
							if (AddRegisterInfoActivity.isWeixinLogin(activity)) {
								command.weiboUid = AddRegisterInfoActivity.getWeixinInfo(activity).openId;
								command.token = AddRegisterInfoActivity.getWeixinInfo(activity).token;
								command.expiresTime = AddRegisterInfoActivity.getWeixinInfo(activity).expiresTime;
							}
							else {
								// With no known login type the submit stops before any progress
								// dialog is shown, so nothing is left to dismiss.
								AppLogger.error(activity.tag, "未知的账号类型");
								Toast.makeText(activity.getApplicationContext(), "提交异常，请重新注册", Toast.LENGTH_SHORT).show();
								return;
							}

					// Shown only once the command is fully built, so every validation exit above
					// leaves no dialog open.
					activity.showProgressDialog(activity, "正在保存，请稍等", null);
					activity.sendMessage(command);
				}
				else {
					Toast.makeText(activity.getApplicationContext(), "请选择行业", Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(activity.getApplicationContext(), "请填写名字", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
