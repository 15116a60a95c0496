/*
 * Shows the photos of one party's album as horizontally swiped pages, with an "index/total" label.
 * Once the service connects, the image URLs are requested with HttpGetPartyAlbum. The reply
 * appends them to imgs, which the adapter reads, and notifyDataSetChanged then refreshes the
 * adapter's cached count. Pages reuse a pool of four pre-inflated views: instantiateItem takes a
 * view from the pool and destroyItem puts it back.
 */
package com.galvalio.android.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.component.MyImageView;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetPartyAlbum;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;

public class AlbumBrowserActivity extends BaseActivity {
	private ViewPager mViewPager;
	PagerAdapter mAdapter;
	private ProgressBar loadingProgressBar;
	TextView tvIndex;
	private int pid;

	/**
	 * Image URLs shared with the adapter; they are filled only by the album reply.
	 */
	ArrayList<String> imgs;

	@Override
	protected void onCreate(Bundle paramBundle) {
		TAG = "AlbumBrowser" + CommonUtil.getRandomStr();
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_albumbrowser);
		pid = getIntent().getIntExtra("pid", 0);
		// A missing extra yields the default 0, which is treated as having no party, so the
		// activity closes.
		if (pid == 0) {
			LogUtil.e(TAG, "pid = 0");
			finish();
			return;
		}

		setTitle("活动相册");
		setTopLeftImageButtonBackAction();

		loadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
		tvIndex = (TextView) findViewById(R.id.tv_index);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		// pool of reusable page views
		LinkedList<View> views = new LinkedList<View>();
		views.add(getLayoutInflater().inflate(R.layout.viewpager_item_iv,
				mViewPager, false));
		views.add(getLayoutInflater().inflate(R.layout.viewpager_item_iv,
				mViewPager, false));
		views.add(getLayoutInflater().inflate(R.layout.viewpager_item_iv,
				mViewPager, false));
		views.add(getLayoutInflater().inflate(R.layout.viewpager_item_iv,
				mViewPager, false));

		imgs = new ArrayList<String>();
		mAdapter = new MyAdapter(this, views);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so 1 is added for display, e.g. position 0 of 5 shows
				// "1/5".
				tvIndex.setText(position + 1 + "/" + mAdapter.getCount());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Set while imgs is still empty, so the pager starts with zero pages.
		mViewPager.setAdapter(mAdapter);

		// The album request is sent from onConnectedServiceCallBack once the service is bound.
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onConnectedServiceCallBack() {
		sendMsgToService(new HttpGetPartyAlbum(getApplicationContext(), pid));
	}

	class MyAdapter extends PagerAdapter {

		private int size;
		private LinkedList<View> views;
		final AlbumBrowserActivity activity;

		public MyAdapter(AlbumBrowserActivity activity, LinkedList<View> views) {
			super();
			this.activity = activity;
			// At construction imgs is still empty, so the count starts at 0 until
			// notifyDataSetChanged.
			this.size = activity.imgs.size();
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The removed page view goes back into the pool for later pages.
			container.removeView((View) object);
			views.add((View) object);
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Takes a view from the pool instead of inflating a new one.
			View convertView = views.poll();

			final ProgressBar pb = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			// The spinner is made visible again because a reused view may have hidden it, and it
			// is handed to the image view.
			pb.setVisibility(View.VISIBLE);
			final MyImageView myImageView = (MyImageView) convertView
					.findViewById(R.id.my_imageview);
			myImageView.setProgressView(pb);

			ImageLoader.getInstance(activity.getApplicationContext())
					.loadImage(activity.imgs.get(position), myImageView, true,
							activity.screenWidth, 0);
			container.addView(convertView);
			return convertView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, so identity comparison is enough.
			return view == object;
		}

		@Override
		public void notifyDataSetChanged() {
			// Syncs the cached count with imgs before the pager asks for getCount.
			size = activity.imgs.size();
			super.notifyDataSetChanged();
		}

	}

	@Override
	protected void onReceiveMsgFromService(int cmdId, BaseCmdPackage cmd,
			boolean isSuccess) {
		switch (cmdId) {
		case HttpGetPartyAlbum.CMD:
			// The loading spinner is hidden whether the request succeeded or failed.
			loadingProgressBar.setVisibility(View.GONE);
			if (isSuccess) {
				HttpGetPartyAlbum getPartyAlbum = (HttpGetPartyAlbum) cmd;
				imgs.addAll(getPartyAlbum.imgs);
				mAdapter.notifyDataSetChanged();
				// The label is set here because onPageSelected does not fire for the page shown
				// first.
				tvIndex.setText("1/" + mAdapter.getCount());
			} else {
				Toast.makeText(getApplicationContext(), "查询失败",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

}
