/*
 * Hides the given grid on click; unlike ToggleGridClickListener it leaves the keyboard as it is.
 */
package unnamed;

import android.view.View;
import android.widget.GridView;

import com.galvalio.android.activity.CommonReplyActivity;

public class HideGridClickListener implements View.OnClickListener{
	final CommonReplyActivity activity;
	final GridView gridView;
	public HideGridClickListener(CommonReplyActivity activity, GridView gridView){
		this.activity = activity;
		this.gridView = gridView;
	}
	@Override
	public void onClick(View v) {
		gridView.setVisibility(View.GONE);
	}
}
