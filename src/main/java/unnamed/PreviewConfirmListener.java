/*
 * Confirms the large preview by finishing it with RESULT_OK and the previewed path under the
 * "filePath" extra. This is the same key the picker grid used to open the preview.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galvalio.android.imagepickerplus.LargePreviewActivity;

/**
 * 确定按钮监听。
 *
 */
public class PreviewConfirmListener implements View.OnClickListener {

	/** 对应的Activity。 */
	final LargePreviewActivity activity;
	
	/** 图片本机路径。 */
	final String filePath;
	
	/**
	 * @param activity 对应的Activity
	 * @param filePath 图片本机路径
	 */
	public PreviewConfirmListener(LargePreviewActivity activity, String filePath) {
		this.activity = activity;
		this.filePath = filePath;
	}

	public void onClick(View v) {
		// 返回结果
		this.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("filePath", this.filePath));
		this.activity.finish();
	}
}
