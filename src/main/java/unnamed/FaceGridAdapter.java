/*
 * Supplies one grid cell per entry of FaceUtil.FACE_IDS, each an ImageView showing that face
 * resource. Items carry no data, so getItem returns null and getItemId returns 0.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galvalio.android.R;
import com.galvalio.android.activity.ChatActivity;

public class FaceGridAdapter extends BaseAdapter {

	final ChatActivity activity;

	private final int faceCount;

	private final LayoutInflater inflater;

	public FaceGridAdapter(ChatActivity activity, Context context) {
		super();
		this.activity = activity;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		faceCount = FaceUtil.FACE_IDS.length;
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
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View itemView;

		// A recycled cell is reused as it is, since the image is set again on every call.
		if (convertView == null) {
			itemView = inflater.inflate(R.layout.face_item, parent, false);
		} else {
			itemView = convertView;
		}

		((ImageView) itemView.findViewById(R.id.iv_face_item))
				.setImageResource(FaceUtil.FACE_IDS[position]);

		return itemView;
	}

}
