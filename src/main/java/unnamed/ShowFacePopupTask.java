/*
 * Delayed task, posted by FacePopupClickListener, that shows the activity's face popup as a
 * drop-down under the clicked view v.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.SendTextWithImageActivity;

class ShowFacePopupTask implements Runnable {
    final FacePopupClickListener owner;
    final View v;

    ShowFacePopupTask(FacePopupClickListener facePopupClickListener, View v) {
            owner = facePopupClickListener;
            this.v = v;
    }

    @Override
    public void run() {
            SendTextWithImageActivity.getFacePopup(owner.activity).showAsDropDown(v);
    }
}
