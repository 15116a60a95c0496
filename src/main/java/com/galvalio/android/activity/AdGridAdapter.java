/*
 * Binds a list of discover items to grid cells, reusing recycled cells through a holder kept in
 * each cell's tag. Each cell shows a placeholder, then the item's icon loaded at large size, and
 * the item's name. A click first requires login; then items with positive pid and did open a
 * program screen, and items with positive did and zero pid open a device screen.
 */
package com.galvalio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.procotol.DiscoverItem;
import com.galvalio.android.utils.ImageLoader;

import java.util.List;

class AdGridAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	List<DiscoverItem> dlist;

	final Tab0DTFragment fragment;
	/**
	 * The list is kept by reference, not copied; the fragment supplies the activity for image
	 * loading, the login check and starting screens.
	 */
	public AdGridAdapter(Tab0DTFragment fragment, Context context, List dlist) {
		this.fragment = fragment;
		this.dlist = dlist;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dlist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AdGridViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new AdGridViewHolder();
			convertView = this.inflater.inflate(
					R.layout.dt_grid_item, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AdGridViewHolder) convertView.getTag();
		}

		// Placeholder image until the remote icon is loaded
		viewHolder.icon.setImageResource(R.drawable.ad_logo);
		// Resetting to the placeholder first keeps a recycled cell from showing the previous
		// item's icon while this one loads.
		ImageLoader.getInstance(fragment.getActivity()).loadImage(dlist.get(position).icon,
				viewHolder.icon, true, DZQConstant.LARGE_SIZE_DIP,
				DZQConstant.LARGE_SIZE_DIP);
		viewHolder.text.setText(dlist.get(position).name);
		// A new listener is set on every bind so the captured position matches the item the cell
		// now shows.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TcpClientManager.getInstance(fragment.getActivity()).isLogined()) {
					((BaseActivity)fragment.getActivity()).goLoginActivity();
					return;
				}
				if(dlist.get(position).url != null && !"".equals(dlist.get(position).url)){
					
				}else if(dlist.get(position).pid > 0
						&& dlist.get(position).did > 0){
					// For example pid 3 and did 7 opens the program screen with both ids, while
					// did 0 matches no branch and does nothing.
					Intent intent = new Intent(fragment.getActivity(), ProgramActivity.class);
					intent.putExtra("pid", dlist.get(position).pid);
					intent.putExtra("did", dlist.get(position).did);
					fragment.startActivity(intent);
				} else if(dlist.get(position).did > 0 
						&& dlist.get(position).pid == 0 ){
					Intent intent = new Intent(fragment.getActivity(), DeviceActivity.class);
					intent.putExtra("did", dlist.get(position).did);
					fragment.startActivity(intent);
				}
			}
		});
		return convertView;
	}
}
