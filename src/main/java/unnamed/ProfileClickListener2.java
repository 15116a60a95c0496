/*
 * Routes clicks from the profile screen's rows and its avatar popup to actions chosen by view id.
 * Text rows open an edit dialog through static helpers on the activity, passing a title, the row's
 * value view and a field code (0 sign, 1 position, 3 area, 4 nickname, 5 contact address, 6
 * school), which are the codes ProfileFieldEditListener switches on. Privacy rows pass the current
 * visibility value, a code (3 real name, 1 company, 0 department) and a label view, which are the
 * codes ProfileEditConfirmListener uses. The avatar popup is built once, stored on the activity
 * and reused.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.MyProfileActivity;
import com.galvalio.android.activity.NewPhotoBrowser;
import com.galvalio.android.activity.TrueNameOauthActivity;
import com.galvalio.android.utils.AndroidUtil;

import java.util.ArrayList;

public class ProfileClickListener2 implements View.OnClickListener
{
	final MyProfileActivity activity;

	public ProfileClickListener2(MyProfileActivity activity)
	{
		super();
		this.activity = activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.take_photo:
				// These ids exist only in the popup view built in the avatar case, so the popup is
				// already set when they arrive; it is dismissed before taking or picking a photo.
				MyProfileActivity.getPopupWindow(this.activity).dismiss();
				MyProfileActivity.invokeTakePhoto(this.activity);
				break;
			case R.id.pick_photo:
				MyProfileActivity.getPopupWindow(this.activity).dismiss();
				MyProfileActivity.invokePickPhoto(this.activity);
				break;
			case R.id.cancel_photo:
				MyProfileActivity.getPopupWindow(this.activity).dismiss();
				break;
			case R.id.setting_name_oauth:
				// 进入真实姓名认证界面
				this.activity.startActivity(new Intent(this.activity.getActivity(),
						TrueNameOauthActivity.class));
				break;
			case R.id.ll_avatar_container:
				// The popup is created on the first avatar tap and kept on the activity, so later
				// taps reuse it along with its settings.
				if (MyProfileActivity.getPopupWindow(this.activity) == null)
				{
					// Inflated with a null parent because a PopupWindow has no parent view to
					// attach to; the lint warning for this is suppressed on the method.
					View view = this.activity.getLayoutInflater().inflate(
							R.layout.my_avatar_popwin_layout, null);
					// The popup buttons reuse this listener, so their clicks come back to the
					// take, pick and cancel cases above.
					view.findViewById(R.id.take_photo).setOnClickListener(this);
					view.findViewById(R.id.pick_photo).setOnClickListener(this);
					view.findViewById(R.id.cancel_photo).setOnClickListener(this);
					// Width matches the parent; height is 165 passed through AndroidUtil.dipToPx
					// with the application context.
					MyProfileActivity.setPopupWindow(this.activity, new PopupWindow(view,
							LayoutParams.MATCH_PARENT, AndroidUtil.dipToPx(
									this.activity.getApplicationContext(), 165.0F)));
					// Focusable lets the popup take key events such as back. A background drawable
					// is set because on some platform versions a popup is only dismissed by back
					// or an outside touch when it has one.
					MyProfileActivity.getPopupWindow(this.activity).setOutsideTouchable(false);
					MyProfileActivity.getPopupWindow(this.activity).setFocusable(true);
					MyProfileActivity.getPopupWindow(this.activity).setBackgroundDrawable(
							this.activity.getResources().getDrawable(R.drawable.popup_bg));
				}
				// Shown below the tapped avatar row on every tap, whether the popup was just built
				// or is being reused.
				MyProfileActivity.getPopupWindow(this.activity).showAsDropDown(v);
				break;
			case R.id.iv_my_small_avatar:
				// 预览小头像
				Intent intent = new Intent(this.activity.getActivity(), NewPhotoBrowser.class);
				ArrayList<String> arr = new ArrayList<String>();
				// The image path is read from the view's tag, so the code that fills this row must
				// store a String there; any other tag type throws ClassCastException.
				String path = (String) v.getTag();
				arr.add(path);
				// Passed as a one-element list under the "imgs" key.
				intent.putExtra("imgs", arr);
				this.activity.startActivity(intent);
				break;
			case R.id.ll_nick_name_container:
				// 昵称修改
				MyProfileActivity.showEditDialog(this.activity, "昵称", (TextView) v
						.findViewById(R.id.tv_nick_name), 4);
				break;
			case R.id.ll_alone_container:
				MyProfileActivity.showAloneDialog(this.activity, (TextView) v
						.findViewById(R.id.tv_alone));
				break;
			case R.id.ll_contact_address_container:
				MyProfileActivity.showEditDialog(this.activity, "联系地址", (TextView) v
						.findViewById(R.id.tv_contact_address), 5);
				break;
			case R.id.ll_school_container:
				MyProfileActivity.showEditDialog(this.activity, "毕业学校", (TextView) v
						.findViewById(R.id.tv_school), 6);
				break;
			case R.id.ll_sign_container:
				// 签名
				MyProfileActivity.showEditDialog(this.activity, "修改个人简介", (TextView) v
						.findViewById(R.id.tv_sign), 0);
				break;
			case R.id.ll_real_name_container:
				// 自身姓名
				MyProfileActivity.showPrivacyEditDialog(this.activity, "真实姓名可见性",
						MyProfileActivity.getRealNameView(this.activity),
						MyProfileActivity.getUserInfo(this.activity).isShowRealName,
						3,
						MyProfileActivity.getRealNameLabel(this.activity));
				break;
			case R.id.ll_company_container:
				// 所在公司
				MyProfileActivity.showPrivacyEditDialog(this.activity, "修改公司",
						MyProfileActivity.getCompanyView(this.activity),
						MyProfileActivity.getUserInfo(this.activity).isShowCompany,
						1,
						MyProfileActivity.getCompanyLabel(this.activity));
				break;
			case R.id.ll_department_container:
				// 所在部门
				MyProfileActivity.showPrivacyEditDialog(this.activity, "修改部门",
						MyProfileActivity.getDepartmentView(this.activity),
						MyProfileActivity.getUserInfo(this.activity).isShowDepartment,
						0,
						MyProfileActivity.getDepartmentLabel(this.activity));
				break;
			case R.id.ll_address_container:
				MyProfileActivity.showEditDialog(this.activity, "常在地区", (TextView) v
						.findViewById(R.id.tv_address), 3);
				break;
			case R.id.ll_position_container:
				// 职位
				MyProfileActivity.showEditDialog(this.activity, "修改职位", (TextView) v
						.findViewById(R.id.tv_position), 1);
				break;
			case R.id.ll_industry_container:
				// The progress dialog is shown before the request is sent; nothing in this
				// listener closes it.
				this.activity.showProgressDialog(this.activity, "加载数据中，请稍等", null);
				this.activity.sendMessage(new IndustryList(this.activity.getApplicationContext()));
				break;
			case R.id.ll_jobnature_container:
				this.activity.showProgressDialog(this.activity, "加载数据中，请稍等", null);
				JobNatureRequest jnr = new JobNatureRequest(this.activity.getApplicationContext());
				this.activity.sendMessage(jnr);
				break;
			default:
				break;
		}
	}
}
