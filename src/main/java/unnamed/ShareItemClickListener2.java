/*
 * Opens ShareDetailActivity for one ArticleDraft row, passing the item's id as the int extra
 * "baguaId".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.UserProfileActivity;

public class ShareItemClickListener2 implements View.OnClickListener {
    final UserProfileActivity activity;
    final ArticleDraft item;
    
    public ShareItemClickListener2(final UserProfileActivity activity, final ArticleDraft item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ShareDetailActivity.class);
        // The cast makes this an int extra, so the receiver has to read it with getIntExtra.
        intent.putExtra("baguaId", (int) item.id);
        activity.startActivity(intent);
    }
}
