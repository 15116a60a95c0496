/*
 * Click handler for the picker's confirm control: it returns the selected photos to the caller
 * with RESULT_OK (-1) and three extras, then closes the picker.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.imagepickerplus.ImagePickerPlusActivity;

public class ConfirmSelectionListener
        implements View.OnClickListener {
    final ImagePickerPlusActivity activity;

    public ConfirmSelectionListener(ImagePickerPlusActivity paramImagePickerPlusActivity) {
        this.activity = paramImagePickerPlusActivity;
    }

    public void onClick(View paramView) {
        // The three lists are read from the activity at click time, so they hold the selection as
        // it is when the user confirms; setResult has to run before finish for the result to reach
        // the caller.
        this.activity.setResult(-1, new Intent().putStringArrayListExtra("photos", ImagePickerPlusActivity.getPhotos(this.activity)).putStringArrayListExtra("photoIds", ImagePickerPlusActivity.getPhotoIds(this.activity)).putExtra("photoRotates", ImagePickerPlusActivity.getPhotoRotates(this.activity)));
        this.activity.finish();
    }
}
