/*
 * Cancels an image crop: a click sets RESULT_CANCELED on the crop activity and then finishes it,
 * so the caller receives a cancelled result.
 */
package unnamed;

import android.view.View;

import com.android.camera.CropImage;

/**
 * 取消裁剪事件监听器
 *
 */
public class CropCancelClickListener implements View.OnClickListener {
	
	final CropImage cropImage;
	
	public CropCancelClickListener(CropImage cropImage) {
		this.cropImage = cropImage;
	}

	@Override
	public void onClick(View v) {
		cropImage.setResult(CropImage.RESULT_CANCELED);
		cropImage.finish();
	}
	
}
