/*
 * Opens the question detail screen for a tapped search result, passing the row's Integer tag as
 * the question id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.activity.SearchWendaActivity;

public class SearchWendaItemClickListener implements AdapterView.OnItemClickListener {

	final SearchWendaActivity activity;

	public SearchWendaItemClickListener(SearchWendaActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// MyQuestionAdapter tags each row with an Integer; a row without one would make this cast
		// fail.
		int qid = ((Integer) view.getTag()).intValue();
		Intent intent = new Intent(this.activity, QuestionDetailActivity.class);
		intent.putExtra("qid", qid);
		this.activity.startActivity(intent);
	}
}
