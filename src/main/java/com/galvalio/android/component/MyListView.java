/*
 * Wraps a MyListViewTemp in a SwipeRefreshLayout so the layout's spinner drives pull-to-refresh,
 * with the inner list's own header turned off at creation. Most public methods forward straight to
 * the inner list. One OnPullRefreshListener is handed to the inner list and is also called from
 * the layout's refresh callback and from autoRefresh. Its onStartRefresh begins a load, which
 * callers end with setRefreshComplete to stop both the spinner and the inner list. isNeedHeader
 * decides whether a swipe reaches the listener or is cancelled at once.
 */
package com.galvalio.android.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

public class MyListView extends SwipeRefreshLayout {
	private MyListViewTemp myListView;

	MyListViewTemp.OnPullRefreshListener mOnPullRefreshListener;

	public MyListView(Context context) {
		super(context);
		initInnerView();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initInnerView();
	}

	/**
	 * Runs in each constructor, so the inner list exists before any forwarding method can touch
	 * it.
	 */
	private void initInnerView() {
		myListView = new MyListViewTemp(getContext());
		myListView.setNeedHeader(false);
		myListView.setDivider(null);
		myListView.setDividerHeight(1);
		myListView.setScrollingCacheEnabled(false);
		addView(myListView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		setBackgroundColor(Color.parseColor("#eeeeee"));
	}

	public void addHeaderView(View view) {
		myListView.addHeaderView(view);
	}

	/**
	 * Calls onStartRefresh itself because setRefreshing(true) alone does not fire the
	 * OnRefreshListener; this path calls the listener even when isNeedHeader is false.
	 */
	public void autoRefresh() {
		setRefreshing(true);
		if (mOnPullRefreshListener != null) {
			mOnPullRefreshListener.onStartRefresh();
		}
	}

	public MyListViewTemp getMyListView() {
		return myListView;
	}

	public void hideBottomView() {
		myListView.hideBottomView();
	}

	@Override
	public boolean isRefreshing() {
		// True while either the layout's spinner or the inner list is refreshing.
		return super.isRefreshing() || myListView.isRefreshing();
	}

	public void removeFooterView() {
		myListView.removeFooterView();
	}

	public void setAdapterWithBottomViewIfCan(MyBaseAdapter adapter,
			boolean needBottom) {
		myListView.setAdapterWithBottomViewIfCan(adapter, needBottom);
	}

	public void setDivider(Drawable divider) {
		myListView.setDivider(divider);
	}

	public void setDividerHeight(int height) {
		myListView.setDividerHeight(height);
	}

	public void setFastScrollEnabled(boolean enabled) {
		myListView.setFastScrollEnabled(enabled);
	}

	public void setHeaderDividersEnabled(boolean headerDividersEnabled) {
		myListView.setHeaderDividersEnabled(headerDividersEnabled);
	}

	/**
	 * Defaults to true, so a swipe reaches the pull listener until setNeedHeader(false) is called.
	 */
	boolean isNeedHeader = true;

	public void setNeedHeader(boolean isNeedHeader) {
		this.isNeedHeader = isNeedHeader;
		if (!this.isNeedHeader) {
			// Zero colors are fully transparent, hiding the spinner when no header is wanted.
			setColorSchemeColors(0, 0, 0, 0);
		} else {
			setColorSchemeColors(Color.parseColor("#1E90dd"),
					Color.parseColor("#58d5f9"), Color.parseColor("#8fe3ff"),
					Color.parseColor("#cbf2ff"));
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		myListView.setOnItemClickListener(listener);
	}

	public void setOnPullRefreshListener(MyListViewTemp.OnPullRefreshListener l) {
		mOnPullRefreshListener = l;
		myListView.setOnPullRefreshListener(l);
		// Each call replaces the layout's refresh callback. With isNeedHeader false, a swipe only
		// hides the spinner again and the listener is not called.
		setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (isNeedHeader) {
					if (mOnPullRefreshListener != null) {
						mOnPullRefreshListener.onStartRefresh();
					}
				} else {
					setRefreshing(false);
				}
			}
		});
		// Sets colors only when the header is wanted, so an earlier setNeedHeader(false) keeps its
		// transparent scheme.
		if (isNeedHeader) {
			setColorSchemeColors(Color.parseColor("#1E90dd"),
					Color.parseColor("#58d5f9"), Color.parseColor("#8fe3ff"),
					Color.parseColor("#cbf2ff"));
		}
	}

	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		myListView.setOnScrollListener(l);
	}

	public void setRefreshComplete() {
		setRefreshComplete(false, null);
	}

	/**
	 * Stops the layout's spinner, then ends the inner list's refresh with false and a null
	 * listener, whatever was passed in.
	 */
	public void setRefreshComplete(boolean showError, final MyListViewTemp.OnCompleteListener listener) {
		setRefreshing(false);
		myListView.setRefreshComplete(false,null);
	}

	public void setSelection(int position) {
		myListView.setSelection(position);
	}

	public void showBottomView() {
		myListView.showBottomView();
	}

	/**
	 * These nested interfaces add no methods to the listener types they extend.
	 */
	public interface OnItemClickListener extends
			AdapterView.OnItemClickListener {

	}

	public interface OnPullRefreshListener extends
			MyListViewTemp.OnPullRefreshListener {
	}

	public interface OnScrollListener extends AbsListView.OnScrollListener {
	}
}
