/*
 * Adapter that fills my_question_list_item rows from the activity's record list with title, date,
 * answer count and user name. It tags each row with the record id for WendaItemClickListener.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.UserWendaListActivity;

public class WendaListAdapter extends BaseListAdapter {

	final UserWendaListActivity activity;
	/**
	 * Cached item count, refreshed only in the constructor and in notifyDataSetChanged, so the
	 * activity must call that after changing its list.
	 */
	private int count;
	
	public WendaListAdapter(UserWendaListActivity activity){
		this.activity = activity;
		count = UserWendaListActivity.getItems(activity).size();
	}
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null){
			view = activity.getLayoutInflater().inflate(R.layout.my_question_list_item, parent, false);
		}
		RecordInfo item = UserWendaListActivity.getItems(activity).get(position);
		
		TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
		TextView tv_date = (TextView)view.findViewById(R.id.tv_date);
		TextView tv_answer_count = (TextView)view.findViewById(R.id.tv_answer_count);
		TextView tv_user_name = (TextView)view.findViewById(R.id.tv_user_name);
		
		tv_title.setText(item.title);
		tv_date.setText(item.date);
		tv_answer_count.setText("答案 " + item.answerCount);
		tv_user_name.setText(item.userName);
		view.setTag(item.id);
		
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		count = UserWendaListActivity.getItems(activity).size();
		super.notifyDataSetChanged();
	}

	
	

}
