/*
 * Closes the large preview with RESULT_CANCELED and no data, so the activity that started it sees
 * a cancellation in its activity result.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.galvalio.android.imagepickerplus.LargePreviewActivity;

/**
 * 放弃按钮监听。
 *
 */
public class PreviewCancelListener implements View.OnClickListener {

	/** 对应的Activity。 */
	final LargePreviewActivity activity;
	
	/**
	 * @param activity 对应的Activity
	 */
	public PreviewCancelListener(LargePreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// 返回结果
		this.activity.setResult(Activity.RESULT_CANCELED);
		this.activity.finish();
	}
}
