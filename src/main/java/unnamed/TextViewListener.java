package unnamed;

import android.widget.TextView;

/**
 * Callback that hands over the TextView that was clicked.
 */
public abstract interface TextViewListener {
	public abstract void onTextClick(TextView textView);
}
