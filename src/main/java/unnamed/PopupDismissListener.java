/*
 * Puts all four filter tabs back to their unselected style when the fragment's filter popup
 * closes.
 */
package unnamed;

import android.widget.PopupWindow;

class  PopupDismissListener implements PopupWindow.OnDismissListener {
    final RecruitFragment outer;

    PopupDismissListener(RecruitFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onDismiss() {

        if(!outer.popupWindow.isShowing()) {
            // A null view makes updateTabStyle reset every tab at once.
            outer.updateTabStyle(false,null);
        }
    }
}
