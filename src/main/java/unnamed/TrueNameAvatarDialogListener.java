/*
 * Handles the three-choice photo dialog for the selected photo slot: choice 0 launches the camera,
 * 1 the gallery, and 2 removes the slot's photo when it has a path. Removal clears the slot's
 * flag, path and url entries, deletes the file from both the original and thumbnail directories,
 * and blanks that slot's image view.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.TrueNameOauthActivity;

import java.io.File;

public class TrueNameAvatarDialogListener implements DialogInterface.OnClickListener {

    final TrueNameOauthActivity activity;

    final String                path;

    public TrueNameAvatarDialogListener(TrueNameOauthActivity activity, String path) {

        this.activity = activity;
        this.path = path;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == 0) {

            TrueNameOauthActivity.launchCamera(activity);

        } else if (which == 1) {

            TrueNameOauthActivity.launchGallery(activity);

        } else if (which == 2) {

            // With an empty or missing path, choice 2 does nothing.
            if (!StringUtil.isEmpty(path)) {

                TrueNameOauthActivity.getPhotoFlags(activity).delete(TrueNameOauthActivity.getPhotoIndex(activity));
                TrueNameOauthActivity.getPhotoPaths(activity).remove(TrueNameOauthActivity.getPhotoIndex(activity));
                TrueNameOauthActivity.getPhotoUrls(activity).delete(TrueNameOauthActivity.getPhotoIndex(activity));

                new File(ImageDefaults.originalDir, path).delete();
                new File(ImageDefaults.thumbDir, path).delete();
                // The slot index, 1 to 3 as set by TrueNameClickListener, picks the image view to
                // clear; any other value clears none.
                switch (TrueNameOauthActivity.getPhotoIndex(activity)) {
                case 1:
                    TrueNameOauthActivity.getPhoto1View(activity).setImageDrawable(null);
                    break;
                case 2:
                    TrueNameOauthActivity.getPhoto2View(activity).setImageDrawable(null);
                    break;
                case 3:
                    TrueNameOauthActivity.getPhoto3View(activity).setImageDrawable(null);
                    break;
                }

            }

        }

    }

}
