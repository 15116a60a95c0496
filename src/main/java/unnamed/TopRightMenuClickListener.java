/*
 * Toggles the top-right PopupWindow of Tab0DTFragment. The first click inflates
 * dt_top_right_menu_layout, wires its refresh, send and ask buttons to one
 * TopMenuItemClickListener, and keeps the window in mTopRightMenu. Later clicks close the menu if
 * it is showing. Otherwise they close the center popup and drop the menu down under the clicked
 * view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.galvalio.android.R;
import com.galvalio.android.activity.Tab0DTFragment;
import com.galvalio.android.utils.AndroidUtil;

public class TopRightMenuClickListener implements View.OnClickListener {
    final Tab0DTFragment fragment;
    final LayoutInflater inflater;

    public TopRightMenuClickListener(Tab0DTFragment fragment, LayoutInflater layoutInflater) {
        this.fragment = fragment;
        this.inflater = layoutInflater;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public void onClick(View vTopRight) {
        if (this.fragment.mTopRightMenu == null) {
            TopMenuItemClickListener listener = new TopMenuItemClickListener(this);
            View contentView = this.inflater.inflate(R.layout.dt_top_right_menu_layout, null);
            contentView.findViewById(R.id.bt_refresh_share).setOnClickListener(listener);
            contentView.findViewById(R.id.bt_send_share).setOnClickListener(listener);
            contentView.findViewById(R.id.bt_ask_question).setOnClickListener(listener);
            // 140dip wide, with a WRAP_CONTENT height.
            this.fragment.mTopRightMenu = new PopupWindow(contentView, AndroidUtil.convertDipsToPixels(this.fragment.getActivity(), 140.0F), -2);
            this.fragment.mTopRightMenu.setOutsideTouchable(true);
            this.fragment.mTopRightMenu.setFocusable(true);
            // Together with outside-touchable and focusable, the background lets a touch outside
            // close the menu.
            this.fragment.mTopRightMenu.setBackgroundDrawable(new PaintDrawable());
        }
        if (this.fragment.mTopRightMenu.isShowing()) {
            this.fragment.mTopRightMenu.dismiss();
            return;
        }
        // Keeps the two menus from being open at the same time.
        if (this.fragment.mCenterPopupWindow != null && this.fragment.mCenterPopupWindow.isShowing()) {
            this.fragment.mCenterPopupWindow.dismiss();
        }
        this.fragment.mTopRightMenu.showAsDropDown(vTopRight, 0, 0);
    }
}
