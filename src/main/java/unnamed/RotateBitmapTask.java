/*
 * Wraps one setImageRotateBitmapResetBase call, with a fixed bitmap and resetBase flag, as a
 * Runnable so the call can be posted and run later.
 */
package unnamed;

import com.android.camera.ImageViewTouchBase;

public class RotateBitmapTask implements Runnable {
    final ImageViewTouchBase view;
    final RotateBitmap rotateBitmap;
    final boolean resetBase;

    public RotateBitmapTask(ImageViewTouchBase imagViewTouchBase, RotateBitmap rotatableBitmap, boolean isResetBase) {
        this.view = imagViewTouchBase;
        this.rotateBitmap = rotatableBitmap;
        this.resetBase = isResetBase;
    }

    @Override
    public void run() {
        this.view.setImageRotateBitmapResetBase(this.rotateBitmap, this.resetBase);
    }
}
