/*
 * Pager adapter that turns a list of WendaDomain items into a strip of category tabs, each a plain
 * TextView showing the item's name. Each tab carries its position as its plain tag and the item's
 * id under view_tag_key. The shared CategoryTabClickListener reads both tags and moves the
 * selectedView highlight. The tab count is fixed when the adapter is built.
 */
package unnamed;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.QuestionListActivity;

import java.util.ArrayList;

public class CategoryPagerAdapter extends PagerAdapter {
	final QuestionListActivity activity;
	final ViewPager pager;
	final ArrayList items;
	/**
	 * The highlighted tab; set here for tab 0 and afterwards by CategoryTabClickListener.
	 */
	View selectedView = null;
	View.OnClickListener clickListener = new CategoryTabClickListener(this);
	final int count;
	
	public CategoryPagerAdapter(QuestionListActivity activity, ViewPager pager, ArrayList items) {
		this.activity = activity;
		this.pager = pager;
		this.items = items;
		count = items.size();
	}
	
	@Override
	public void destroyItem(android.view.ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	};
	
	@Override
	public int getCount() {
		return count;
	}
	
	@Override
	public float getPageWidth(int position) {
		// Each page takes a fifth of the pager width, so five tabs show at once.
		return 0.2f;
	};
	
	@Override
	public Object instantiateItem(android.view.ViewGroup container, int position) {
		TextView textView = new TextView(activity.getActivity());
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.parseColor("#ffffff"));
		textView.setTextSize(14.f);
		textView.setTag(Integer.valueOf(position));
		textView.setTag(R.string.view_tag_key, ((WendaDomain)items.get(position)).id);
		textView.setOnClickListener(clickListener);
		textView.setText(((WendaDomain)items.get(position)).name);
		textView.setBackgroundColor(Color.parseColor("#aaaaaa"));
		
		// Tab 0 gets the highlight only while nothing is selected yet; once a tab is selected, any
		// tab created later starts grey.
		if (position == 0 && selectedView == null) {
			selectedView = textView;
			textView.setBackgroundResource(R.drawable.common_button_blue_selector);
		}
		
		container.addView(textView);
		return textView;
	};
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the TextView itself, so plain identity matches a page to its
		// view.
		return view == object;
	}
}
