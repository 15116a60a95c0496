/*
 * Back control for the picker: in album view it cancels with result 0 (RESULT_CANCELED) and closes
 * the picker, and in photo view it switches to album view and refreshes the adapter.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.imagepickerplus.ImagePickerPlusActivity;

public class SelectModeToggleListener
        implements View.OnClickListener {
    final ImagePickerPlusActivity activity;

    public SelectModeToggleListener(ImagePickerPlusActivity paramImagePickerPlusActivity) {
        this.activity = paramImagePickerPlusActivity;
    }

    public void onClick(View paramView) {
        if (ImagePickerPlusActivity.isShowingBuckets(this.activity)) {
            this.activity.setResult(0);
            this.activity.finish();
        }
        else {
            // The flag is false on this branch, so this always turns album mode on, and
            // notifyDataSetChanged then recounts the rows for albums.
            ImagePickerPlusActivity.setShowingBuckets(this.activity, !ImagePickerPlusActivity.isShowingBuckets(this.activity));
            ImagePickerPlusActivity.getAdapter(this.activity).notifyDataSetChanged();
            if (!ImagePickerPlusActivity.isShowingBuckets(this.activity)) {
                ImagePickerPlusActivity.getPhotoList(this.activity).setSelection(0);
                return;
            }
        }
    }
}
