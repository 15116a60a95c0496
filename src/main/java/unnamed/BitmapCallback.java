/*
 * Single-method callback interface through which a Bitmap is handed to its implementer.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmapReady(Bitmap bitmap);

}
