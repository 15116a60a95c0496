/*
 * Opens the face picker popup from a button. The first click builds a full-screen PopupWindow
 * around a GridView of faces and stores it in the activity, so later clicks reuse that popup. Each
 * click while the popup is hidden closes the keyboard and then shows the popup after a 250 ms
 * delay through ShowFacePopupTask on the activity's handler.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.galvalio.android.R;
import com.galvalio.android.activity.SendTextWithImageActivity;
import com.galvalio.android.utils.AndroidUtil;

public class FacePopupClickListener implements View.OnClickListener {

	final SendTextWithImageActivity activity;
	
	public FacePopupClickListener(SendTextWithImageActivity activity) {
		this.activity = activity;
	}

    @Override
	public void onClick(View v) {
        if (SendTextWithImageActivity.getFacePopup(activity) == null) {
            GridView faceView = (GridView) activity.getLayoutInflater().inflate(R.layout.face_popwin_layout, null);
            faceView.setAdapter(new FaceAdapter(activity, activity.getApplicationContext()));
            faceView.setOnItemClickListener(new FaceItemClickListener(this));
            // The popup is stored in the activity before its options are set, so the getters below
            // all reach this same instance.
            SendTextWithImageActivity.setFacePopup(activity,new PopupWindow(faceView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            SendTextWithImageActivity.getFacePopup(activity).setFocusable(true);
            SendTextWithImageActivity.getFacePopup(activity).setOutsideTouchable(false);
            SendTextWithImageActivity.getFacePopup(activity).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.share_face_bg));
        }
        if (!SendTextWithImageActivity.getFacePopup(activity).isShowing()) {
            AndroidUtil.hideKeyboard(activity, SendTextWithImageActivity.getContentEdit(activity));
            // The delay lets the keyboard close before the popup is anchored under v.
            SendTextWithImageActivity.getHandler(activity).postDelayed(new ShowFacePopupTask(this, v), 250);
        }
	}
}
