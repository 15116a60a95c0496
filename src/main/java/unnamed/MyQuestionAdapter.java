/*
 * List adapter for the question search results kept on the activity; each row shows a record's
 * name, time text, content and answer count, and is tagged with the record's type for click
 * handling.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.SearchWendaActivity;

public class MyQuestionAdapter extends BaseListAdapter {

	final SearchWendaActivity activity;
	/**
	 * Cached row count, refreshed only in the constructor and notifyDataSetChanged, so every
	 * change to the results list must be followed by notifyDataSetChanged.
	 */
	private int count;

	public MyQuestionAdapter(SearchWendaActivity activity) {
		super();
		this.activity = activity;
		this.count = SearchWendaActivity.getResults(this.activity).size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Recycled rows are reused; every field is overwritten below, so no stale data remains.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.my_question_list_item, parent, false);
		}
		RecordInfo info = (RecordInfo) SearchWendaActivity.getResults(this.activity).get(position);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		TextView userName = (TextView) view.findViewById(R.id.tv_user_name);
		TextView weiboName = (TextView) view.findViewById(R.id.tv_date);
		TextView answerCount = (TextView) view
				.findViewById(R.id.tv_answer_count);
		title.setText(info.name);
		userName.setText(info.timeText);
        weiboName.setText(info.content);
		answerCount.setText("答案 " + info.seq);
		// SearchWendaItemClickListener reads this Integer tag back as the question id.
		view.setTag(Integer.valueOf(info.type));
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		this.count = SearchWendaActivity.getResults(this.activity).size();
		super.notifyDataSetChanged();
	}

}
