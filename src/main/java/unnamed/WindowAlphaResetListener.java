/*
 * When the share popup closes, it reads GroupImpressionDetail's window attributes, sets alpha to
 * 1.0 (fully opaque) and writes them back.
 */
package unnamed;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galvalio.android.activity.GroupImpressionDetail;

/**
 * 分享面板消失时重置透明度
 * 
 *
 */
public class WindowAlphaResetListener implements PopupWindow.OnDismissListener {
	final GroupImpressionDetail activity;

	public WindowAlphaResetListener(GroupImpressionDetail groupImpressionDetail) {
		activity = groupImpressionDetail;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 1.0f;
		// The changed params are applied to the window only by passing them back through
		// setAttributes.
		activity.getWindow().setAttributes(params);
	}
}
