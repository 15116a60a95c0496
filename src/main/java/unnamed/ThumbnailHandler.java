/*
 * Delivers decoded thumbnails to their ImageView on the looper given at construction, and shows a
 * bitmap only if the view still belongs to the same image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.galvalio.android.imagepickerplus.ImagePickerPlusActivity;
import com.galvalio.android.utils.LogUtil;

public class ThumbnailHandler
        extends Handler {
    final ImagePickerPlusActivity activity;
    final ThumbnailLoader loader;

    public ThumbnailHandler(ImagePickerPlusActivity paramImagePickerPlusActivity, Looper paramLooper, ThumbnailLoader paramThumbnailLoader) {
        super(paramLooper);
        this.activity = paramImagePickerPlusActivity;
        this.loader = paramThumbnailLoader;
    }

    /**
     * msg.obj must be an ImageView with a Long tag, and the bundle must hold bitmap and imgId.
     * Example: imgId 42 against tag 57 means the view now holds another image, so the bitmap is
     * dropped.
     */
    public void handleMessage(Message msg) {
        ImageView imageView = (ImageView) msg.obj;
        Bitmap bitmap = (Bitmap)msg.getData().getParcelable("bitmap");
        Long localLong1 = Long.valueOf(msg.getData().getLong("imgId"));
        Long localLong2 = (Long) imageView.getTag();
        if (localLong1.longValue() == localLong2.longValue()) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        LogUtil.e(ImagePickerPlusActivity.getLogTag(this.activity), "last tag imgId != now tag imgId");
        this.loader.loadImage(null, imageView, null, null);
    }
}
