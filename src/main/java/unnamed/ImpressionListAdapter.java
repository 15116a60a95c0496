/*
 * Shows GroupImpressionDetail's impression list with one view holder per row. Each bind sets the
 * impression image and time and attaches a click listener for that position. Unlike HotKeyAdapter,
 * the count is read from the list on every call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.GroupImpressionDetail;

public class ImpressionListAdapter extends BaseAdapter {
	final GroupImpressionDetail activity;

	private LayoutInflater inflater = null;
	
	public ImpressionListAdapter(GroupImpressionDetail groupImpressionDetail, Context context) {
		this.activity = groupImpressionDetail;
		
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return GroupImpressionDetail.getImpressions(activity).size();
	}

	@Override
	public Object getItem(int position) {
		// Both item and id are simply the position, not the impression object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImpressionViewHolder holder = null;;
		if (convertView == null) {
			holder = new ImpressionViewHolder();
			// Inflated with a null parent, so the item layout's root layout parameters are not
			// applied by a parent here.
			convertView = inflater.inflate(R.layout.activity_group_impression_detail_item, null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon_img);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			
			// The holder is kept in the view's tag, so recycled rows skip the findViewById
			// lookups.
			convertView.setTag(holder);
		}
		else {
			holder = (ImpressionViewHolder) convertView.getTag();
		}
		
		ImageLoader.getInstance(activity.getActivity())
			.displayImage(GroupImpressionDetail.getImpressions(activity).get(position).img,
					holder.icon, false, ImageDefaults.defaultImage, ImageDefaults.defaultImage);
		
		holder.dateText.setText(GroupImpressionDetail.getImpressions(activity).get(position).time);
		
		// A new listener is set on every bind, so a recycled row opens the entry it now shows.
		holder.layout.setOnClickListener(new ImpressionItemClickListener(this, position));
		
		return convertView;
	}
}
