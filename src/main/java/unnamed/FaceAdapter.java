/*
 * Grid adapter that shows one face image for each entry of FaceUtil.faceResIds. It inflates
 * face_item rows and reuses recycled views. Items carry no object and every id is 0, so
 * FaceItemClickListener works from the position alone.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galvalio.android.R;
import com.galvalio.android.activity.SendTextWithImageActivity;

public class FaceAdapter extends BaseAdapter {

	final SendTextWithImageActivity activity;
	private final LayoutInflater inflater;
    private final int faceCount;

    public FaceAdapter(SendTextWithImageActivity activity, Context context) {
		this.activity = activity;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The count is read once, so the array must not shrink while the adapter is in use, or
        // getView would index past its end.
        this.faceCount = FaceUtil.faceResIds.length;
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
        // A recycled row is kept and only its image is reset, so the row never shows a stale face.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.face_item, parent, false);
        }
        ImageView faceImg = (ImageView) convertView.findViewById(R.id.iv_face_item);
        faceImg.setImageResource(FaceUtil.faceResIds[position]);
        return convertView;
    }

}
