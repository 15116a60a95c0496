/*
 * Download callback for a share image. It decodes the bytes at a reduced size, rewrites the task's
 * file with the result as JPEG, and posts ShareBitmapSetter to the UI thread to show it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

class ShareImageSaveCallback implements DownloadListener2{
	
	final ShareImageDownloadTask task;
	
	ShareImageSaveCallback(ShareImageDownloadTask task){
		this.task = task;
	}

	@Override
	public void onFailure(String url) {
		LogUtil.error(this.task.activity.tag, "下载外部图片失败");
	}

	@Override
	public void onSuccess(byte[] data, String url, boolean fromCache, String contentType) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		// First pass with inJustDecodeBounds reads only the dimensions into op and allocates no
		// pixels.
		BitmapFactory.decodeByteArray(data, 0, data.length, op);
		// downscale so that the longer side roughly fits maxWidth
		int width = op.outWidth > op.outHeight ? op.outWidth : op.outHeight;
		if(width > this.task.maxWidth){
			// The sample size is the longer side divided by maxWidth, rounded. For example, 2000
			// px with a maxWidth of 600 gives 3.33, which rounds to 3. Images no larger than
			// maxWidth keep the default of no subsampling.
			op.inSampleSize = Math.round((float)width / (float)this.task.maxWidth);
		}
		op.inInputShareable = true;
		op.inPurgeable = true;
		// RGB_565 uses two bytes per pixel instead of four and drops alpha.
		op.inPreferredConfig = Bitmap.Config.RGB_565;
		op.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapLoader.decodeBytesWithOptions(data, op);
		if(bitmap != null){
			FileOutputStream os = null;
			try{
				if(this.task.fileRef.get() != null){
					this.task.fileRef.get().delete();
					os = new FileOutputStream(this.task.fileRef.get());
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				}
				if(this.task.imageViewRef.get() != null){
					this.task.activity.runOnUiThread(new ShareBitmapSetter(this, bitmap));
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(os != null){
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			LogUtil.debug(this.task.activity.tag, "下载的问答图片有异常，不能转换为bitmap");
		}
	}
}
