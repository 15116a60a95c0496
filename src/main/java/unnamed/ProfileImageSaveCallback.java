/*
 * Download callback for an avatar. On success it decodes the bytes, writes the bitmap to the
 * holder's file as full-quality JPEG, then hands it to ProfileBitmapSetter on the UI thread. On a
 * failed download or undecodable bytes it only logs.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

class ProfileImageSaveCallback implements DownloadListener2{

	final AvatarLoadRunnable holder;
	
	ProfileImageSaveCallback(AvatarLoadRunnable holder){
		this.holder = holder;
	}
	
	@Override
	public void onFailure(String url) {
		LogUtil.error(this.holder.activity.tag, "下载外部图片失败");
	}

	@Override
	public void onSuccess(byte[] data, String url, boolean fromCache, String contentType) {
		Bitmap bitmap = BitmapLoader.decodeBytes(data);
		if(bitmap != null){
			FileOutputStream os = null;
			try{
				os = new FileOutputStream(this.holder.file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				// The view is checked here so no runnable is posted when it is gone;
				// ProfileBitmapSetter checks again because it can be cleared before the runnable
				// runs.
				if(this.holder.imageRef.get() != null){
					this.holder.activity.runOnUiThread(new ProfileBitmapSetter(this, bitmap));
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
			LogUtil.debug(this.holder.activity.tag, "下载的问答外部图片有异常，不能转换为bitmap");
		}
	}
	
}
