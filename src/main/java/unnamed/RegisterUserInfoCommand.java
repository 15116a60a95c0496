/*
 * Posts the profile details a user adds after registering; once the server accepts them, it stores
 * the same details locally and marks the login type. The constructor reads the stored gender for
 * the current uid. getParams sends the avatar, or a gender-based default image, along with
 * position and detail. dealReturnJson repeats the same avatar choice when it builds the local
 * record. Callers set avatarImg, position and detail before the request is built, because
 * getParams reads the fields directly.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RegisterUserInfoCommand extends ApiRequest {
    /**
     * 1 表示男，  -1 表示女
     */
    private int gender;
    public String avatarImg;
    public String position;
    public String detail;

    public RegisterUserInfoCommand(Context context) {
        super(context, 100035, false);
        // Gender is read once here, so a change made later in storage is not seen by this request.
        gender = UserInfoBean.getUserInfoForInt(context, "gender", uid);
    }

    @Override
    public void dealReturnJson(Context context, String result, long taskId) {
        if (!StringUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                int code = json.getInt("code");
                if (code == 0) {
                    ContentValues values = new ContentValues();
                    values.put("uid", uid);
                    // Mirrors the choice in getParams so the stored avatar matches what was sent.
                    // A user with no avatar and a gender other than 1 or -1 gets no avatar_id in
                    // this update.
                    if (!StringUtils.isEmpty(avatarImg)) {
                        values.put("avatar_id", avatarImg);
                    } else {
                        if (gender == 1) {
                            values.put("avatar_id", "male.jpg");
                        } else if (gender == -1) {
                            values.put("avatar_id", "female.jpg");
                        }
                    }
                    values.put("position", position);
                    values.put("sign", detail);
                    UserInfoBean.saveOrUpdateUserInfo(context, values);
                    AppConfig.setLoginType(context, "dianziq");
                } else {
                    errorCode = 1;
                    AppLog.error("HttpAddRegisterUserInfo", "code : " + code);
                }
            } catch (Exception e) {
                errorCode = 1;
                AppLog.warn("HttpAddRegisterUserInfo", "解析json异常", e);
            }
        } else {
            errorCode = 1;
            AppLog.error("HttpAddRegisterUserInfo", "json is null");
        }

    }

    @Override
    public ArrayList<BasicNameValuePair> getParams(Context context) {
        ArrayList<BasicNameValuePair> file = new ArrayList<BasicNameValuePair>();
        addParamsForPost(file);
        if (!StringUtils.isEmpty(avatarImg)) {
            file.add(new BasicNameValuePair("img", avatarImg));
        } else {
            if (gender == 1) {
                file.add(new BasicNameValuePair("img", "male.jpg"));
            } else if (gender == -1) {
                file.add(new BasicNameValuePair("img", "female.jpg"));
            } else {
                // With no avatar and no usable gender, no img parameter is sent at all.
                AppLog.debug("HttpAddRegisterUserInfo", "没有性别!");
            }
        }
        file.add(new BasicNameValuePair("position", position));
        file.add(new BasicNameValuePair("detail", detail));
        return file;
    }

    @Override
    public String getPostUrl() {
        return super.getPostUrl() + "/wenda/m/user/profile!regAter.action";
    }
}
