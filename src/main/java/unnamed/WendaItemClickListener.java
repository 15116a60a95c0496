/*
 * Opens the question detail screen for a tapped row of the user's wenda list, using the question
 * id that WendaListAdapter stored as the row's tag.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.activity.UserWendaListActivity;

public class WendaItemClickListener implements AdapterView.OnItemClickListener {
	
	final UserWendaListActivity activity;
	
	public WendaItemClickListener(UserWendaListActivity a){
		this.activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		int qid = (Integer)v.getTag();
		Intent intent = new Intent(activity, QuestionDetailActivity.class);
		intent.putExtra("qid", qid);
		activity.startActivity(intent);
	}

}
