/*
 * Forwards each click on its view to the static CropImage.a, passing the CropImage it was built
 * with.
 */
package unnamed;

import android.view.View;

import com.android.camera.CropImage;

public class CropImageClickListener implements View.OnClickListener {
		final CropImage cropImage;
		public CropImageClickListener(final CropImage cropImage) {
			this.cropImage = cropImage;
		}
		
		@Override
		public void onClick(View v) {
			CropImage.a(cropImage);
		}
	}
