/*
 * Handles item choices in the photo dialog for the slot held in the activity's current photo
 * index. With a filename, choice 0 removes that slot's photo: it clears the uploaded flag, path
 * and uploaded name for the index, deletes local copies and blanks the slot's image view. With a
 * null filename, choice 0 picks from the album and choice 1 takes a new photo.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.SendTextWithImageActivity;

import java.io.File;

public class DeletePhotoDialogListener implements DialogInterface.OnClickListener {

	final SendTextWithImageActivity activity;
	final String filename;

	public DeletePhotoDialogListener(SendTextWithImageActivity activity, String filename) {
		this.activity = activity;
		this.filename = filename;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (filename != null) {
			if (which == 0) {
				// All three per-slot records share the same index key and are cleared together; a
				// leftover name or flag would make their sizes differ from the paths in
				// ImageUploadTask's final size check.
				SendTextWithImageActivity.getUploadedFlags(activity).delete(SendTextWithImageActivity.getCurrentPhotoIndex(activity));
				SendTextWithImageActivity.getImagePaths(activity).remove(SendTextWithImageActivity.getCurrentPhotoIndex(activity));
				SendTextWithImageActivity.getUploadedNames(activity).delete(SendTextWithImageActivity.getCurrentPhotoIndex(activity));
				// Names with the "%[x]%" prefix keep their files here; every other name is deleted
				// from both imageDir and scaledImageDir.
				if (!filename.startsWith("%[x]%")) {
					new File(ImageOptions.imageDir, filename).delete();
					new File(ImageOptions.scaledImageDir, filename).delete();
				}
				// An index outside 1 to 4 clears no view.
				switch (SendTextWithImageActivity.getCurrentPhotoIndex(activity)) {
				case 1:
					SendTextWithImageActivity.getPhotoView1(activity).setImageDrawable(null);
					break;
				case 2:
					SendTextWithImageActivity.getPhotoView2(activity).setImageDrawable(null);
					break;
				case 3:
					SendTextWithImageActivity.getPhotoView3(activity).setImageDrawable(null);
					break;
				case 4:
					SendTextWithImageActivity.getPhotoView4(activity).setImageDrawable(null);
					break;
				}
			}

		} else {
                    if (which == 0) {
                            SendTextWithImageActivity.choosePhotoFromAlbum(activity);
                    } else if (which == 1) {
                            SendTextWithImageActivity.takePhoto(activity);
                    }
		}
	}
	
	
}
