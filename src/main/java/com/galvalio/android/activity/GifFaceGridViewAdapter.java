/*
 * Supplies big-face preview cells to a grid, each showing the image from FaceUtil.PREVIEW_BIG_FACE
 * and the caption from FaceUtil.GIF_FACE_DESC at the same position.
 */
package com.galvalio.android.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.utils.FaceUtil;

class GifFaceGridViewAdapter extends BaseAdapter {

	private final int faceCount;
	private final LayoutInflater layoutInflater;
	final ChatActivity chatActivity;

	public GifFaceGridViewAdapter(ChatActivity chatActivity, Context context) {
		this.chatActivity = chatActivity;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The count comes from the preview array only, so GIF_FACE_DESC must be at least as long,
		// or getView fails on the last cells.
		this.faceCount = FaceUtil.PREVIEW_BIG_FACE.length;
	}

	@Override
	public int getCount() {
		return faceCount;
	}

	@Override
	public Object getItem(int position) {
		// There are no item objects or ids, so clicks must be resolved by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, and its image and caption are simply overwritten.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.gif_face_grid_view_item, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.ItemImage);
		iv.setImageResource(FaceUtil.PREVIEW_BIG_FACE[position]);
		TextView descTv = (TextView) convertView.findViewById(R.id.txt);
		descTv.setText(FaceUtil.GIF_FACE_DESC[position]);
		return convertView;
	}
}
