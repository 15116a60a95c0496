/*
 * Grid adapter for the avatar-choice screen with three square cells per row. Its count comes from
 * the activity's avatar list. Each cell is an ImageView showing either a built-in resource or an
 * image loaded by URL.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galvalio.android.activity.group.GroupAvatarChoiceActivity;
import com.galvalio.android.utils.AndroidUtil;

class GroupAvatarGridAdapter extends BaseAdapter {
	final GroupAvatarGridLoader parent;
	final int itemSize;
	
	GroupAvatarGridAdapter(GroupAvatarGridLoader parent) {
		this.parent = parent;
		// Cell size is the grid width less 24dp, divided by 3 with integer division. For example,
		// a width of 1080 px at density 3 gives (1080 − 72) / 3 = 336 px. This needs a non-zero
		// width, which GroupAvatarGridLoader waits for.
		this.itemSize = ((parent.gridView.getWidth() - AndroidUtil.dipToPx(parent.activity.getApplicationContext(), 24.0f)) / 3);
	}
	
	public int getCount() {
		return GroupAvatarChoiceActivity.getAvatarList(this.parent.activity).size();
	}
	
	public Object getItem(int position) {
		return null;
	}
	
	public long getItemId(int position) {
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ImageView imageView = null;
		// New cells get square AbsListView layout params. Recycled views already have them.
		if (convertView == null) {
			imageView = new ImageView(this.parent.activity);
			convertView = imageView;
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new AbsListView.LayoutParams(this.itemSize, this.itemSize);
			}
			layoutParams.width = this.itemSize;
			layoutParams.height = this.itemSize;
			imageView.setLayoutParams(layoutParams);
		}
		// The first six items are built-in avatars, the rest are loaded by URL
		if ((position >= 0) && (position <= 5)) {
			imageView = (ImageView) convertView;
			imageView.setImageResource(GroupAvatarChoiceActivity.avatarResIds[position]);
		} else if (position > 5) {
			// Later positions take the entry's string from the avatar list as the image source,
			// with the default image as placeholder and on failure.
			ImageLoader.getInstance(this.parent.activity.getApplicationContext()).displayImage((String) GroupAvatarChoiceActivity.getAvatarList(this.parent.activity).get(position), convertView, false, ImageDefaults.defaultImage, ImageDefaults.defaultImage);
		}
		return convertView;
		
	}

}
