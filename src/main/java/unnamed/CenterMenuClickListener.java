/*
 * Toggles the fragment's center drop-down menu. The first click builds the PopupWindow and keeps
 * it in centerPopupWindow. Its three items share the fragment's centerMenuItemListener, and the
 * first item is also kept in centerMenuFirstItem. Later clicks dismiss the menu if it is showing;
 * otherwise they close the top-right popup and show the menu under centerMenuAnchor, so the two
 * menus are never open together.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.utils.AndroidUtil;

class CenterMenuClickListener implements View.OnClickListener {
    final DynamicTabFragment fragment;
    final LayoutInflater inflater;

    CenterMenuClickListener(DynamicTabFragment fragment, LayoutInflater layoutInflater) {
        this.fragment = fragment;
        this.inflater = layoutInflater;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public void onClick(View v) {
        if (this.fragment.centerPopupWindow == null) {
            View contentView = this.inflater.inflate(R.layout.dt_center_popwin_menu_layout, null);
            this.fragment.centerMenuFirstItem = (TextView) contentView.findViewById(R.id.tv_m0);
            this.fragment.centerMenuFirstItem.setOnClickListener(this.fragment.centerMenuItemListener);
            contentView.findViewById(R.id.tv_m1).setOnClickListener(this.fragment.centerMenuItemListener);
            contentView.findViewById(R.id.tv_m2).setOnClickListener(this.fragment.centerMenuItemListener);
            // 160dip wide; -2 is WRAP_CONTENT for the height.
            this.fragment.centerPopupWindow = new PopupWindow(contentView, AndroidUtil.dipToPx(this.fragment.getActivity(), 160.0f), -2);
            this.fragment.centerPopupWindow.setOutsideTouchable(true);
            this.fragment.centerPopupWindow.setFocusable(true);
            // Together with the two flags above, a background drawable is what lets a touch
            // outside dismiss the popup on older Android versions.
            this.fragment.centerPopupWindow.setBackgroundDrawable(new PaintDrawable());
        }
        // A click while the menu is showing acts as a close.
        if (this.fragment.centerPopupWindow.isShowing()) {
            this.fragment.centerPopupWindow.dismiss();
            return;
        }
        if (this.fragment.topRightPopupWindow != null && this.fragment.topRightPopupWindow.isShowing()) {
            this.fragment.topRightPopupWindow.dismiss();
        }
        this.fragment.centerPopupWindow.showAsDropDown(this.fragment.centerMenuAnchor, 0, 0);
    }
}
