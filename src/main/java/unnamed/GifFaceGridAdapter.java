/*
 * Supplies one grid cell per entry of FaceUtil.GIF_FACE_IDS, each showing that image together with
 * the text from GIF_FACE_DESCS at the same index.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.ChatActivity;

public class GifFaceGridAdapter extends BaseAdapter {

	final ChatActivity activity;

	private final int faceCount;

	private final LayoutInflater inflater;

	public GifFaceGridAdapter(ChatActivity activity, Context context) {
		super();
		this.activity = activity;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		faceCount = FaceUtil.GIF_FACE_IDS.length;
	}

	/**
	 * How many items are in the data set represented by this Adapter.
	 *
	 * @return Count of items.
	 */
	@Override
	public int getCount() {
		return faceCount;
	}

	@Override
	public Object getItem(int pos) {
		// No item objects exist; callers work from positions alone, and every id is 0.
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View itemView;

		if (convertView == null) {
			itemView = inflater.inflate(R.layout.gif_face_item, parent, false);
		} else {
			itemView = convertView;
		}

		ImageView face = (ImageView) itemView.findViewById(R.id.iv_face_item);
		TextView faceDesc = (TextView) itemView.findViewById(R.id.tv_face_desc);

		face.setImageResource(FaceUtil.GIF_FACE_IDS[position]);
		// GIF_FACE_DESCS must have at least as many entries as GIF_FACE_IDS, or a later position
		// throws ArrayIndexOutOfBoundsException.
		faceDesc.setText(FaceUtil.GIF_FACE_DESCS[position]);

		return itemView;
	}

}
