/*
 * Grid adapter that shows one ImageView per entry of EditTextUtils.faceResIds, inflating face_item
 * rows and reusing recycled ones; the image at each position is the face resource at that same
 * index.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galvalio.android.R;
import com.galvalio.android.activity.TextEditCommonActivity;

public class FaceAdapter2 extends BaseAdapter {

    final TextEditCommonActivity activity;

    private final LayoutInflater inflater;

    private final int            count;

    public FaceAdapter2(TextEditCommonActivity activity, Context context) {

        this.activity = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The count is captured once at construction, and getCount always returns this stored
        // value.
        count = EditTextUtils.faceResIds.length;

    }

    @Override
    public int getCount() {

        return count;

    }

    @Override
    public Object getItem(int position) {

        // No item object or stable id is exposed, so callers work from the position alone.
        return null;

    }

    @Override
    public long getItemId(int position) {

        return 0;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is, and only its image is reset below.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.face_item, parent, false);

        }

        ((ImageView) convertView.findViewById(R.id.iv_face_item)).setImageResource(EditTextUtils.faceResIds[position]);

        return convertView;

    }

}
