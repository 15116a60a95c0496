/*
 * Routes taps on the find-friends entry points, told apart by view id, to user-list, suggestion,
 * outside-contacts and web screens. Several entries first check a profile field of the signed-in
 * user, read through UserInfoBean with the uid from AppConfig, and show a toast instead of opening
 * the screen when it is unset. For the schoolmate image it shows a dialog instead; its buttons are
 * ProfileRedirectListener, which opens the profile editor, and DismissDialogListener3.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.AddFriendFromOutsideActivity;
import com.galvalio.android.activity.CommonUserListActivity;
import com.galvalio.android.activity.SuggestionActivity;
import com.galvalio.android.activity.WebPageActivity;
import com.galvalio.android.bean.UserInfoBean;

class FriendCardClickListener implements View.OnClickListener {
	final FindFriendFragment fragment;
	FriendCardClickListener(FindFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Image and text ids of one entry share a case, so both open the same screen with the
			// same mode.
			case R.id.iv_pro_user:
			case R.id.tv_pro_user:
				fragment.startActivity(new Intent(fragment.getActivity(), SuggestionActivity.class)
					.putExtra("mode", 2));
				break;
			case R.id.iv_same_industry:
			case R.id.tv_same_industry:
				// The same-industry list needs the stored industry field; an empty value only
				// shows a toast.
				if (StringUtils.isEmpty(UserInfoBean.getUserInfoForString(
					fragment.getActivity(), AppConfig.getUid(fragment.getActivity()), "industry"))) {
					fragment.showToast("请先填写您所在的行业");
				} else {
					fragment.startActivity(new Intent(fragment.getActivity(), SuggestionActivity.class)
						.putExtra("mode", 3));
				}
				
				break;
			case R.id.iv_find_single:
			case R.id.tv_find_single:
				// A stored gender of 0 blocks this list; 1 or -1 opens it with mode 1.
				if (UserInfoBean.getUserInfoForInt(fragment.getActivity(), 
					"gender", AppConfig.getUid(fragment.getActivity())) == 0) {
						fragment.showToast("请先填写您的性别");
				} else {
					fragment.startActivity(new Intent(fragment.getActivity(), CommonUserListActivity.class)
						.putExtra("mode", 1));
				}
				
				break;
			case R.id.iv_find_schoolmate:
				// Only the image opens the dialog for a missing college; the text id below shows a
				// toast for the same case.
				if (StringUtils.isEmpty(UserInfoBean.getUserInfoForString(
					fragment.getActivity(), AppConfig.getUid(fragment.getActivity()), "college"))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							fragment.getActivity());
					builder.setTitle("提示");
					builder.setMessage("你还没有填写毕业院校，是否前往填写?");
					// Negative button opens the profile editor, while the positive button only
					// closes the dialog.
					builder.setNegativeButton("确定", new ProfileRedirectListener(this));

					builder.setPositiveButton("取消", new DismissDialogListener3(this));

					builder.show();
				} else {
					fragment.startActivity(new Intent(fragment.getActivity(), CommonUserListActivity.class)
						.putExtra("mode", 2));
				}
				
				break;
			case R.id.tv_find_schoolmate:
				if (StringUtils.isEmpty(UserInfoBean.getUserInfoForString(
					fragment.getActivity(), AppConfig.getUid(fragment.getActivity()), "college"))) {
					fragment.showToast("请先填写您的毕业学校");
				} else {
					fragment.startActivity(new Intent(fragment.getActivity(), CommonUserListActivity.class)
						.putExtra("mode", 2));
				}
				
				break;
			case R.id.iv_nearby_user:
			case R.id.tv_nearby_user:
				fragment.startActivity(new Intent(fragment.getActivity(), CommonUserListActivity.class)
					.putExtra("mode", 4));
				break;
			case R.id.iv_weibo_friends:
			case R.id.tv_weibo_friends:
				fragment.startActivity(new Intent(fragment.getActivity(), AddFriendFromOutsideActivity.class)
					.putExtra("mode", 2));
				break;
			case R.id.iv_contact:
			case R.id.tv_contact:
				fragment.startActivity(new Intent(fragment.getActivity(), AddFriendFromOutsideActivity.class)
					.putExtra("mode", 1));
				break;
			case R.id.iv_qq_weixin:
			case R.id.tv_qq_weixin:
				fragment.startActivity(new Intent(fragment.getActivity(), AddFriendFromOutsideActivity.class)
					.putExtra("mode", 3));
				break;
			case R.id.tv_connections_score:
				long shareUid = AppConfig.getUid(fragment.getActivity());
				// A uid of 0 or less shows a loading toast instead of opening the page.
				if (shareUid > 0) {
					
					// The page address ends with the signed-in uid, which WebPageActivity receives
					// under the "url" extra.
					String shareUrl = "http://www.social.example/user/contacts?uid=" + shareUid;
					fragment.startActivity(new Intent(fragment.getActivity(),
							WebPageActivity.class).putExtra("url", shareUrl));
				} else {
					fragment.showToast("加载数据中，请稍等..");
				}
				break; 
			default:
				break;
			
		}
	}
}
