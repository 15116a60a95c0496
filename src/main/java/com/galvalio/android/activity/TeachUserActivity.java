/*
 * Shows a two-page image guide in a ViewPager, with a radio group checked to match the current
 * page. Pages come from a pool of two ImageViews: instantiateItem takes one from the pool and
 * destroyItem puts it back. The screen closes from the skip button or from a tap on the last
 * image.
 */
package com.galvalio.android.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RadioGroup;

import com.galvalio.android.R;

import java.util.LinkedList;

public class TeachUserActivity extends BaseActivity {
	/**
	 * Page images. Index i pairs with rbsIds[i], so both arrays must keep the same length and
	 * order.
	 */
	static final int[] resIds = new int[] { R.drawable.guide1,
			R.drawable.guide2 };

	static final int[] rbsIds = new int[] { R.id.radio0, R.id.radio1 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "TeachUserActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity_layout);
		final ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		final RadioGroup group = (RadioGroup) findViewById(R.id.guide_radiogroup);
		findViewById(R.id.guide_activity_btn_skip).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// Pool of reusable page views, one per page.
		final LinkedList<View> views = new LinkedList<View>();
		views.add(new ImageView(this));
		views.add(new ImageView(this));

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				group.check(rbsIds[position]);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so identity comparison
				// matches them.
				return view == object;
			}

			@Override
			public int getCount() {
				return resIds.length;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
				// The removed view goes back into the pool for a later instantiateItem.
				views.add((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = (ImageView) views.poll();
				iv.setScaleType(ScaleType.CENTER_CROP);
				iv.setImageResource(resIds[position]);
				container.addView(iv, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				// Only the last page closes the guide when tapped. Other pages clear any listener
				// a pooled view still holds from having shown the last page.
				if (position == resIds.length - 1) {
					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
				} else {
					iv.setOnClickListener(null);
				}
				return iv;
			}

		});
	}
}
