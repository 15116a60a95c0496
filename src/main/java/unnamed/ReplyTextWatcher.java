/*
 * Mirrors the reply text into the activity on every change and updates a counter showing the
 * current length over 140.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.galvalio.android.activity.CommonReplyActivity;

public class ReplyTextWatcher implements TextWatcher{
	final CommonReplyActivity activity;
	final TextView countView;
	public ReplyTextWatcher(CommonReplyActivity activity,TextView countView){
		this.activity = activity;
		this.countView = countView;
	}
	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The whole text is stored on each change; the counter only displays and does not cap, so
		// 150 characters read 150/140.
		CommonReplyActivity.setReplyContent(activity, s.toString());
		if(s!=null){
			countView.setText("已输入: "+s.length()+"/140");
		}
	}

}
