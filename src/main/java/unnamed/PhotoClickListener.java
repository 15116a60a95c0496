/*
 * Opens the full-screen photo browser for an image in an answer. The view's tag must be an Integer
 * index into the activity's image URL list, and views with no tag do nothing. The browser receives
 * the whole list plus that index to start from.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.AnswerDetailActivity;
import com.galvalio.android.activity.NewPhotoBrowser;

/**
 * 
 * Photo item click listener
 * 
 */
public class PhotoClickListener implements View.OnClickListener {

    AnswerDetailActivity activity;

    public PhotoClickListener(AnswerDetailActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View view) {

        Object object = view.getTag();

        if (object != null) {

            Intent intent = new Intent(activity.getActivity(),
                    NewPhotoBrowser.class);
            intent.putExtra("imgs", AnswerDetailActivity.getImageUrls(activity));
            intent.putExtra("index", ((Integer) object).intValue());

            activity.startActivity(intent);

        }

    }
}
