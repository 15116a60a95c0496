package com.galvalio.android.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galvalio.android.R;
import com.galvalio.android.utils.FaceUtil;

/**
 * One grid cell per entry of FaceUtil.FACE_RES_ID. getItem returns null and getItemId returns 0,
 * so click handlers must use the position.
 */
class FaceGridViewAdapter extends BaseAdapter {

	private final int faceCount;
	private final LayoutInflater layoutInflater;
	final ChatActivity chatActivity;

	public FaceGridViewAdapter(ChatActivity chatActivity, Context context) {
		this.chatActivity = chatActivity;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.faceCount = FaceUtil.FACE_RES_ID.length;
	}

	@Override
	public int getCount() {
		return faceCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuse the recycled cell and only swap its image.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.p_grap_view_item, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.ItemImage);
		iv.setImageResource(FaceUtil.FACE_RES_ID[position]);
		return convertView;
	}

}
