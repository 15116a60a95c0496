/*
 * Opens the photo browser from a tapped share image. The view's Integer tag gives the starting
 * position, sent as the index extra along with the activity's image URL list as imgs. A view with
 * no tag is ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.NewPhotoBrowser;
import com.galvalio.android.activity.group.GroupShareDetailActivity;

public class SharePhotoClickListener implements View.OnClickListener {
    final GroupShareDetailActivity activity;

    public SharePhotoClickListener(GroupShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Integer index = (Integer) view.getTag();
        if (index != null) {
            Intent intent = new Intent(GroupShareDetailActivity.getAttachedActivity(this.activity), NewPhotoBrowser.class);
            intent.putExtra("index", index.intValue());
            intent.putStringArrayListExtra("imgs", GroupShareDetailActivity.getImageUrls(this.activity));
            this.activity.startActivity(intent);
        }
    }
}
