/*
 * Supplies one ImageView cell per drawable id in FaceUtil.faceResIds. The count is read once in
 * the constructor, so the array is expected to keep its length afterwards.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galvalio.android.R;
import com.galvalio.android.activity.CommonReplyActivity;

public class BaguaFaceAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final int count;
	final CommonReplyActivity activity;

	public BaguaFaceAdapter(final CommonReplyActivity activity,
			final Context context) {
		super();
		this.activity = activity;
		inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		// Cached here; getView indexes faceResIds only with positions below this count.
		count = FaceUtil.faceResIds.length;
	}

	@Override
	public int getCount() {
		return count;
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
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		if (convertView == null) {
			// Recycled cells skip inflation; attachToRoot is false because the AdapterView adds
			// the returned cell itself.
			convertView = inflater.inflate(R.layout.face_item, parent, false);
		}
		final ImageView imageView = (ImageView) convertView
				.findViewById(R.id.iv_face_item);
		imageView.setImageResource(FaceUtil.faceResIds[position]);
		return convertView;
	}

}
