/*
 * Supplies one emoticon image per grid cell from FaceUtil.FACE_RES_ID, with the cell layout chosen
 * by whether the adapter was built for the chat screen.
 */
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
 * so click handlers must use the position; a cell's position is also its index into that array.
 * The chat screen uses p_grap_view_item cells, every other screen item_emotion_face cells.
 */
class FaceGridViewAdapter extends BaseAdapter {

	private final int faceCount;
	private final LayoutInflater layoutInflater;
	final ChatActivity chatActivity;
	final Context activity;

	public FaceGridViewAdapter(ChatActivity chatActivity, Context context) {
		this.chatActivity = chatActivity;
		// The chat path leaves activity null; getView tells the paths apart by chatActivity alone.
		this.activity = null;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.faceCount = FaceUtil.FACE_RES_ID.length;
	}

	public FaceGridViewAdapter(Context activity, Context context) {
		super();
		this.chatActivity = null;
		this.activity = activity;
		layoutInflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		faceCount = FaceUtil.FACE_RES_ID.length;
	}

	public FaceGridViewAdapter(Context context) {
		// Both arguments have static type Context, so this resolves to the Context overload and
		// leaves chatActivity null, even when the caller passes a ChatActivity.
		this(context, context);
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
		// chatActivity is final, so one adapter always takes the same branch and a recycled
		// convertView always has the layout this branch expects.
		if (chatActivity == null) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_emotion_face, parent, false);
			}
			ImageView ivFace = (ImageView)convertView.findViewById(R.id.iv_item_face);
			// position runs from 0 to faceCount - 1, so it is always a valid index into
			// FACE_RES_ID.
			ivFace.setImageResource(FaceUtil.FACE_RES_ID[position]);
			return convertView;
		}
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.p_grap_view_item, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.ItemImage);
		iv.setImageResource(FaceUtil.FACE_RES_ID[position]);
		return convertView;
	}

}
