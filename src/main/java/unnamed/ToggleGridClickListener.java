/*
 * Swaps the face grid and the soft keyboard on click: a visible grid is hidden and the keyboard
 * shown for the content edit text, otherwise the grid is shown and the keyboard hidden.
 */
package unnamed;

import android.view.View;
import android.widget.GridView;

import com.galvalio.android.activity.CommonReplyActivity;
import com.galvalio.android.utils.AndroidUtil;

public class ToggleGridClickListener implements View.OnClickListener{
	final CommonReplyActivity activity;
	final GridView gridView;
	public ToggleGridClickListener(CommonReplyActivity activity, GridView gridView){
		this.activity = activity;
		this.gridView = gridView;
	}
	
	@Override
	public void onClick(View v) {
		// Only VISIBLE counts as shown; INVISIBLE and GONE both lead to showing the grid.
		if(gridView.getVisibility()==View.VISIBLE){
			gridView.setVisibility(View.GONE);
			AndroidUtil.showKeyboard(activity,CommonReplyActivity.getContentEditText(activity));
		}else{
			gridView.setVisibility(View.VISIBLE);
			AndroidUtil.hideKeyboard(activity, CommonReplyActivity
					.getContentEditText(activity));
		}
		
	}

}
