/*
 * Closes the fragment's filter popup when its content area is clicked. The popup must already
 * exist.
 */
package unnamed;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final RecruitFragment outer;

    PopupDismissClickListener(RecruitFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onClick(View arg0) {
        outer.popupWindow.dismiss();
    }
}
