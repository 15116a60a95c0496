/*
 * Shows a centered dialog in the given style whose layout has one text view, set to the supplied
 * message.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.galvalio.android.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context ctx, String text, int styleId) {
		super(ctx, styleId);
		setContentView(R.layout.custom_progress_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		((TextView) findViewById(R.id.tv_dialog)).setText(text);
	}
}
