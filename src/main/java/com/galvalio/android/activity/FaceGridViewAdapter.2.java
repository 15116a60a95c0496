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
 * Grid of faces with one cell per FaceUtil.FACE_RES_ID entry. A cell's position is also its index
 * into that array.
 */
class FaceGridViewAdapter extends BaseAdapter {

	private final LayoutInflater layoutInflater;
	private final int faceCount;
	final CommonReplyActivity activity;
	
	public FaceGridViewAdapter(CommonReplyActivity activity, Context context) {
		super();
		this.activity = activity;
		layoutInflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		faceCount = FaceUtil.FACE_RES_ID.length;
	}
	
	@Override
	public int getCount() {
		return faceCount;
	}

	@Override
	public Object getItem(int position) {
		// Items and ids aren't used; callers work only from position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_emotion_face, parent, false);
		}
		// The image is set on every call, because a recycled cell may still hold another face.
		ImageView ivFace = (ImageView)convertView.findViewById(R.id.iv_item_face);
		ivFace.setImageResource(FaceUtil.FACE_RES_ID[position]);
		return convertView;
	}
}
