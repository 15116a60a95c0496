/*
 * Inserts the face at the clicked grid position into the reply's edit text through
 * FaceUtil.insertFace, with the third argument false.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.CommonReplyActivity;

public class ReplyItemClickListener implements AdapterView.OnItemClickListener{
	final CommonReplyActivity activity;
	public ReplyItemClickListener(CommonReplyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		FaceUtil.insertFace(CommonReplyActivity.getContentEditText(activity),position,false);
	}
}
