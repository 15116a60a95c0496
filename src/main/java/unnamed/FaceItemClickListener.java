/*
 * Inserts the tapped face into the activity's content field, using the grid position as the face
 * index; the activity is reached through the owning FacePopupClickListener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.SendTextWithImageActivity;

class FaceItemClickListener implements AdapterView.OnItemClickListener {
    final FacePopupClickListener owner;

    FaceItemClickListener(FacePopupClickListener facePopupClickListener) {
        owner = facePopupClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            FaceUtil.insertFace(SendTextWithImageActivity.getContentEdit(owner.activity), position, false);
    }
}
