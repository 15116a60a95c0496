/*
 * Toggles the top-right menu of the inner content list. On the first click it inflates the menu
 * layout and wires the group info, member and invite buttons to one item listener. It then wraps
 * the layout in a PopupWindow and stores that on the activity. Later clicks reuse the stored
 * window, so the setup runs only while the stored popup is null. Each click shows the menu below
 * the tapped view or hides it if it is showing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galvalio.android.R;
import com.galvalio.android.activity.group.GroupInnerContentListActivity;
import com.galvalio.android.utils.AndroidUtil;

public class GroupInnerMenuClickListener implements View.OnClickListener {
	
	final GroupInnerContentListActivity activity;

	public GroupInnerMenuClickListener(GroupInnerContentListActivity groupInnerContentListActivity) {
		this.activity = groupInnerContentListActivity;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		
		// The popup is built only once and then kept by the activity.
		if (GroupInnerContentListActivity.getPopupWindow(activity) == null) {
			
			// One listener serves all three buttons and tells them apart by view id. It reaches
			// the activity through this menu listener.
			GroupInnerMenuItemClickListener miicl = new GroupInnerMenuItemClickListener(this);
			
			// Inflated with a null parent, which is why the InflateParams lint warning is
			// suppressed.
			View layout = activity.getLayoutInflater().inflate(
					R.layout.group_share_list_top_right_menu_layout, null);
			layout.findViewById(R.id.bt_group_info).setOnClickListener(miicl);
			layout.findViewById(R.id.bt_group_member).setOnClickListener(miicl);
			layout.findViewById(R.id.bt_invite_friend_to_group).setOnClickListener(miicl);
			// The width is fixed at 140 dp converted to pixels, and the height wraps the content.
			GroupInnerContentListActivity.setPopupWindow(activity,
					new PopupWindow(layout, AndroidUtil.dipToPx(GroupInnerContentListActivity.getSendActivity(activity), 140.0F), 
							ViewGroup.LayoutParams.WRAP_CONTENT));
			GroupInnerContentListActivity.getPopupWindow(activity).setOutsideTouchable(true);
			GroupInnerContentListActivity.getPopupWindow(activity).setFocusable(true);
			// The popup is focusable, touchable outside and given a background so that outside
			// touches and the back key can close it.
			GroupInnerContentListActivity.getPopupWindow(activity).setBackgroundDrawable(new PaintDrawable());
		}
		// Because of this, a second tap on the same button closes an open menu instead of
		// reopening it.
		if (GroupInnerContentListActivity.getPopupWindow(activity).isShowing()) {
			GroupInnerContentListActivity.getPopupWindow(activity).dismiss();
		} else {
			GroupInnerContentListActivity.getPopupWindow(activity).showAsDropDown(v, 0, 0);
		}
		
	}
}
