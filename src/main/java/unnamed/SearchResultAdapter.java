/*
 * Binds the activity's search results to rows showing a title and a stats line. The row count is
 * cached and refreshed only in notifyDataSetChanged. Callers must call it after changing the
 * results list, or getCount and the list disagree.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.SearchForAllActivity;

public class SearchResultAdapter extends BaseListAdapter {
	final SearchForAllActivity activity;
	private int itemCount;

	public SearchResultAdapter(SearchForAllActivity activity) {
		super();
		this.activity = activity;
		itemCount = SearchForAllActivity.getResults(activity).size();
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view = convertView;
		// A row is inflated only when no recycled view is passed in.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.search_all_item, parent, false);
		}
		final TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		final TextView tvOtherInfo = (TextView) view
				.findViewById(R.id.tv_other_info);
		SearchResult bean = SearchForAllActivity.getResults(activity).get(pos);

		tvTitle.setText(bean.title);
		// Both branches set the drawable, because a recycled row may still carry the image marker
		// of an earlier item.
		if (bean.hasImage) {
			tvOtherInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.has_image, 0);
		} else {
			tvOtherInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// Type 0 rows show answers, forwards and views; any other type shows likes, forwards and
		// comments.
		if (bean.type == 0) {
			tvOtherInfo.setText(
					bean.answerCount + " 答案 | " + bean.forwardCount + " 转发 | " + bean.viewCount + " 查看");
		} else {
			tvOtherInfo.setText(bean.likeCount + " 赞 | " + bean.forwardCount + " 转发 | "
					+ bean.commentCount + " 评论");
		}

		return view;
	}
	
	@Override
	public void notifyDataSetChanged() {
		itemCount = SearchForAllActivity.getResults(activity).size();
		super.notifyDataSetChanged();
	}
}
