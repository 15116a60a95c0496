/*
 * Turns a ListView into a pull-to-refresh list with an optional "load more" footer. A header's top
 * padding follows pullDip, measured in dips: -60 hides the header, and 0 or more arms a refresh.
 * onTouchEvent grows pullDip while the list is at its top. A release at 0 or more shows the
 * spinner and calls onStartRefresh; a footer click calls onBottomClick instead. The caller then
 * calls setRefreshComplete, which resets the views and either snaps the header shut or lets
 * MyHandler shrink it step by step, calling onComplete at the end. The adapter must be set through
 * setAdapterWithBottomViewIfCan.
 */
package com.galvalio.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyListViewTemp extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Callbacks for a refresh started by pulling or by autoRefresh, and for a tap on the footer.
	 */
	public interface OnPullRefreshListener {
		void onStartRefresh();

		void onBottomClick();
	}

	public interface OnCompleteListener {
		void onComplete();
	}

	/**
	 * Screen density, cached by the first call that has a context; -1 means it has not been read
	 * yet.
	 */
	private static float scale = -1;

	/**
	 * The result is truncated toward zero, e.g. 60 dips at density 1.5 gives 90 pixels.
	 */
	static int convertDipsToPixels(Context context, float dips) {
		if (scale == -1 && context != null) {
			scale = context.getResources().getDisplayMetrics().density;
		}
		return (int) (scale * dips);
	}

	// 每次收回10dip，直到头部完全隐藏
	static class MyHandler extends Handler {
		private View weakView;
		private Context weakContext;
		private MyListViewTemp weakMyList;

		public MyHandler(Looper mainLooper, MyListViewTemp mlv) {
			super(mainLooper);
			weakView = mlv.headerView;
			weakContext = mlv.getContext();
			weakMyList = mlv;
		}

		/**
		 * Each message carries the current header offset in arg1, which is lowered by 10, clamped
		 * at -60 and applied. The message is re-sent until -60 is reached. Starting from 0 this
		 * takes six messages (-10 through -60), after which isBacking clears, touches are accepted
		 * again and onComplete fires.
		 */
		@Override
		public void handleMessage(Message msg) {
			int pullDipInner = msg.arg1;
			pullDipInner -= 10;
			if (pullDipInner < -60) {
				pullDipInner = -60;
			}
			weakView.setPadding(0, convertDipsToPixels(weakContext,
					pullDipInner), 0, 0);
			if (pullDipInner > -60) {
				sendMessage(obtainMessage(0, pullDipInner, 0));
			} else {
				weakMyList.isBacking = false;
				pullDip = -60;
				if (weakMyList.mOnCompleteListener != null) {
					weakMyList.mOnCompleteListener.onComplete();
				}
			}
		}
	}

	/**
	 * Header offset in dips; it is static, so all instances share one value.
	 */
	static int pullDip = -60;

	/**
	 * Updated by onScroll; pulling and bounce-back only happen while the first row, the header, is
	 * visible.
	 */
	int firstVisibleItem = 0;

	Handler mHandler;

	View headerView;

	SimpleDateFormat sdf;

	private float lastMoveY = 0;
	private boolean isNeedHeader = true;

	public MyListViewTemp(Context context) {
		super(context);
		init();
	}

	public MyListViewTemp(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyListViewTemp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Swallows item clicks while the header is even partly pulled out, so a pull gesture that ends
	 * on a row does not also click it.
	 */
	public boolean performItemClick(View view, int position, long id) {
		if (pullDip == -60) {
			return super.performItemClick(view, position, id);
		}
		return true;
	}

	private RotateAnimation animation, reverseAnimation;

	/**
	 * True while MyHandler is shrinking the header; onTouchEvent consumes every event meanwhile.
	 */
	boolean isBacking = false;

	/**
	 * Only logs and does not call super, so no adapter is attached this way.
	 */
	@Override
	@Deprecated
	public void setAdapter(ListAdapter adapter) {
		LogUtil.e("MyListView", "不要直接调用此方法!!!");
		LogUtil.e("MyListView", "不要直接调用此方法!!!");
		LogUtil.e("MyListView", "不要直接调用此方法!!!");
		LogUtil.e("MyListView", "不要直接调用此方法!!!");
		LogUtil.e("MyListView", "不要直接调用此方法!!!");
		LogUtil.e("MyListView", "不要直接调用此方法!!!");
		LogUtil.e("MyListView", "setAdapterWithBottomViewIfCan 替代");
	}

	/**
	 * 注意方法名，只能用此方法，不能用无参count的setAdapter
	 * 
	 * @param adapter
	 * @param isNeedBottomView
	 */
	public void setAdapterWithBottomViewIfCan(MyBaseAdapter adapter,
			boolean isNeedBottomView) {
		// With the footer enabled, the listener re-checks the count after every data change: 10 or
		// more rows show the footer, fewer remove it.
		super.setAdapter(adapter);
		if (isNeedBottomView) {
			adapter.setAdapterListener(new MyBaseAdapter.AdapterListener() {

				public void onNotifyDataSetChanged(MyBaseAdapter adapter1) {
					if (adapter1.getCount() >= 10) {
						addFooterView();
					} else {
						removeFooterView();
					}
				}
			});
			if (adapter.getCount() >= 10) {
				addFooterView();
			}
		} else {
			removeFooterView();
		}

	}

	ImageView ivArrow;
	ProgressBar pbRefresh;

	TextView tvRefreshTime;
	TextView tvPullTips;

	/**
	 * 是否正在刷新
	 */
	boolean isRefreshing = false;

	/**
	 * True while the arrow is at its resting angle; startAnim flips it so each rotation runs once
	 * per crossing of zero.
	 */
	boolean flag = true;

	private void init() {
		// ---------------------下拉刷新、加载更多
		headerView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_mylistview_header, this, false);
		// Negative padding of 60 dips pushes the header above the list's top edge.
		headerView.setPadding(0, -convertDipsToPixels(getContext(), 60), 0, 0);
		ivArrow = (ImageView) headerView.findViewById(R.id.iv_arrow);
		pbRefresh = (ProgressBar) headerView.findViewById(R.id.pb_refresh);
		tvRefreshTime = (TextView) headerView
				.findViewById(R.id.tv_last_refresh_time);
		tvPullTips = (TextView) headerView.findViewById(R.id.tv_pull_tips);
		addHeaderView(headerView);
		// Two 150 ms half-turns with fillAfter, so the arrow holds its end angle until the other
		// animation runs or the animation is cleared.
		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(150);
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(150);
		reverseAnimation.setFillAfter(true);
		// Bound to the main looper, so bounce-back steps and posted completion code touch views on
		// the UI thread.
		mHandler = new MyHandler(getContext().getMainLooper(), this);
		setOnScrollListener(this);
	}

	private void setRefreshingViews() {
		headerView.setPadding(0, 0, 0, 0);
		isRefreshing = true;
		// Clearing drops the rotation that fillAfter holds before the arrow is hidden.
		ivArrow.clearAnimation();
		ivArrow.setVisibility(View.GONE);
		pbRefresh.setVisibility(View.VISIBLE);
	}

	private View footerView;

	public void hideBottomView() {
		if (footerView != null && footerView.getVisibility() != View.GONE) {
			footerView.setVisibility(View.GONE);
		}
	}

	public void showBottomView() {
		if (footerView != null && footerView.getVisibility() != View.VISIBLE) {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Also true during bounce-back, so callers can wait until the header is fully closed.
	 */
	public boolean isRefreshing() {
		return isRefreshing || isBacking;
	}

	private OnClickListener mFooterClick = new OnClickListener() {

		// isBottomClick marks the load as footer-driven, so setRefreshComplete leaves the header
		// arrow and refresh time alone.
		public void onClick(View v) {
			if (mOnPullRefreshListener != null) {
				isBottomClick = true;
				setBottomViewRefreshing();
				mOnPullRefreshListener.onBottomClick();
			}
		}
	};

	boolean isBottomClick = false;

	/**
	 * At most one footer is attached; the view is inflated once and reused after being removed.
	 */
	final void addFooterView() {
		if (getFooterViewsCount() == 0) {
			if (footerView == null) {
				footerView = LayoutInflater.from(getContext()).inflate(
						R.layout.view_mylistview_footer, this, false);
			}
			addFooterView(footerView);
			footerView.setOnClickListener(mFooterClick);
		}
	}

	public void removeFooterView() {
		if (getFooterViewsCount() > 0 && footerView != null) {
			removeFooterView(footerView);
		}
	}

	/**
	 * Runs the same steps as a release past zero, but without a gesture; it does nothing without a
	 * listener.
	 */
	public void autoRefresh() {
		if (mOnPullRefreshListener != null) {
			pullDip = 0;
			headerView.setPadding(0, 0, 0, 0);
			setRefreshingViews();
			setBottomViewRefreshing();
			tvPullTips.setText("加载数据中...");
			mOnPullRefreshListener.onStartRefresh();
		}
	}

	/**
	 * Removing the click listener blocks repeat taps during a load. Setting isRefreshing makes
	 * onTouchEvent skip pull handling until completion.
	 */
	final void setBottomViewRefreshing() {
		if (footerView != null) {
			isRefreshing = true;
			footerView.setOnClickListener(null);
			((TextView) footerView.findViewById(R.id.tv_loadmore_remind))
					.setText("正在加载数据...");
			((ProgressBar) footerView.findViewById(R.id.pb_loadmore))
					.setVisibility(View.VISIBLE);
		}
	}

	final void resetBottomViews() {
		if (footerView != null) {
			footerView.setOnClickListener(mFooterClick);
			((TextView) footerView.findViewById(R.id.tv_loadmore_remind))
					.setText("查看更多");
			((ProgressBar) footerView.findViewById(R.id.pb_loadmore))
					.setVisibility(View.GONE);
		}
	}

	OnPullRefreshListener mOnPullRefreshListener;

	public void setOnPullRefreshListener(
			OnPullRefreshListener mOnPullRefreshListener) {
		this.mOnPullRefreshListener = mOnPullRefreshListener;
	}

	public void setNeedHeader(boolean isNeedHeader) {
		this.isNeedHeader = isNeedHeader;
	}

	OnCompleteListener mOnCompleteListener;

	/**
	 * The work is posted to mHandler so it runs on the main thread. If the header is out, the list
	 * is at its top and bounce is allowed, MyHandler animates the header closed from min(pullDip,
	 * 0); a pullDip of 25, for example, starts at 0. Otherwise the header snaps shut. onComplete
	 * fires from MyHandler or from the snap branch, but not when the header was already hidden.
	 */
	public void setRefreshComplete(final boolean allowBounceBackAnim,
			final OnCompleteListener listener) {
		mOnCompleteListener = listener;
		mHandler.post(new Runnable() {

			public void run() {
				isRefreshing = false;
				flag = true;
				if (!isBottomClick) {
					ivArrow.setVisibility(View.VISIBLE);
					pbRefresh.setVisibility(View.GONE);
					if (sdf == null) {
						sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
								Locale.getDefault());
					}
					tvRefreshTime.setText(sdf.format(new Date()));
				}
				tvPullTips.setText("下拉刷新");
				resetBottomViews();
				isBottomClick = false;

				if (pullDip > -60) {
					if (firstVisibleItem == 0 && allowBounceBackAnim) {
						// A bounce already running is left alone, so two message chains never step
						// the header at once.
						if (!isBacking) {
							isBacking = true;
							mHandler.obtainMessage(0, pullDip < 0 ? pullDip : 0,
									0).sendToTarget();
						}
					} else {
						headerView.setPadding(0, -convertDipsToPixels(
								getContext(), 60), 0, 0);
						pullDip = -60;
						if (listener != null) {
							mOnCompleteListener.onComplete();
						}
					}
				} else {
					pullDip = -60;
				}
			}
		});
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	};

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	/**
	 * Wraps the caller's listener and drops clicks whose position falls on a header row; the
	 * positions passed on still count the header.
	 */
	static class MyOnItemClickListener implements OnItemClickListener {
		private AdapterView.OnItemClickListener listener;
		private final MyListViewTemp listView;

		public MyOnItemClickListener(MyListViewTemp listView,
				OnItemClickListener listener) {
			super();
			this.listView = listView;
			this.listener = listener;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (listView.getHeaderViewsCount() <= position) {
				listener.onItemClick(parent, view, position, id);
			}
		}
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		super.setOnItemClickListener(new MyOnItemClickListener(this, listener));
	}

	/**
	 * Runs the flip animation and changes the prompt only when pullDip crosses zero, not on every
	 * move.
	 */
	private void startAnim() {
		if (pullDip >= 0) {
			if (flag) {
				flag = false;
				ivArrow.startAnimation(animation);
				tvPullTips.setText("松开刷新");
			}
		} else {
			if (!flag) {
				flag = true;
				ivArrow.startAnimation(reverseAnimation);
				tvPullTips.setText("下拉刷新");
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches are eaten during bounce-back; while loading, or with the header disabled, the
		// list scrolls as normal.
		if (isBacking) {
			return true;
		} else if (isRefreshing || !isNeedHeader) {
			return super.onTouchEvent(ev);
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 恢复初始状态
			pullDip = -60;
			break;
		case MotionEvent.ACTION_UP:
			// A release past zero starts a load; a release short of it calls
			// setRefreshComplete(true, null), which animates the header closed.
			if (pullDip >= 0) {
				if (mOnPullRefreshListener != null) {
					setRefreshingViews();
					setBottomViewRefreshing();
					tvPullTips.setText("加载数据中...");
					mOnPullRefreshListener.onStartRefresh();
				}
			} else {
				setRefreshComplete(true, null);
			}
			// Zero marks that the next move has no previous position.
			lastMoveY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (firstVisibleItem == 0) {
				// The first move of a gesture only records Y and lets the list scroll.
				if (lastMoveY == 0) {
					lastMoveY = ev.getY();
					return super.onTouchEvent(ev);
				}
				float moveY = ev.getY() - lastMoveY;
				lastMoveY = ev.getY();
				if (moveY > 0) {
					// Half the finger movement is added, rounded up: a move of 7 adds 4, and a
					// move of -7 adds -3.
					pullDip += Math.ceil(moveY / 2);
					headerView.setPadding(0,
							convertDipsToPixels(getContext(), pullDip), 0, 0);
					startAnim();
					return true;
				} else if (moveY < 0) {
					pullDip += Math.ceil(moveY / 2);
					if (pullDip >= -60) {
						headerView.setPadding(0, convertDipsToPixels(
								getContext(), pullDip), 0, 0);
						startAnim();
						return true;
					} else {
						// A push past fully hidden clamps at -60 and lets the move fall through to
						// normal scrolling.
						pullDip = -60;
					}
				}
			}
			break;
		}

		return super.onTouchEvent(ev);
	}
}
