/*
 * Shows questions grouped by domain, with a strip of domain tabs above a pageable list. Once the
 * service connects, it requests the domain list, builds the tabs from it and auto-refreshes the
 * list for the first domain. Pull-to-refresh asks for page 0 of the current domain and the bottom
 * view asks for the next page. Replies arrive in onReceiveMsgFromService, which updates
 * currentPageIndex and currentId and replaces or appends rows in the shared datas list that
 * WendaAdapter reads. A top-right popup menu opens the ask editor or search, and a successful ask
 * triggers a delayed list refresh.
 */
package com.galvalio.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpFindQuestionByDomain;
import com.galvalio.android.procotol.HttpGetWendaDomain;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;

import java.util.ArrayList;

public class QuestionListActivity extends BaseActivity {

	/**
	 * onActivityResult reacts only when the ask editor returns RESULT_OK under this code.
	 */
	private static final int REQUEST_CODE_FOR_ASK = 1;
	private String customTitle;
	ArrayList<HttpFindQuestionByDomain.Question> datas;
	MyListView mListView;
	private WendaAdapter mAdapter;
	private ProgressBar pbLoading;
	private Handler mHandler;
	PopupWindow mTopRightMenu;
	/**
	 * Both values are overwritten by every successful question reply, and currentId also by tab
	 * clicks; the pull listener builds its page requests from them.
	 */
	int currentPageIndex, currentId;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The refresh is posted through mHandler 600 ms later rather than run inside the result
		// callback.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FOR_ASK) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mListView.autoRefresh();
				}
			}, 600);
		}
	}

	@Override
	protected void onConnectedServiceCallBack() {
		// The spinner shown here is hidden when the domain reply arrives, whether it succeeded or
		// failed.
		pbLoading.setVisibility(View.VISIBLE);
		sendMsgToService(new HttpGetWendaDomain(getApplicationContext()));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// TAG is set before super.onCreate runs; the random suffix gives each instance its own
		// tag.
		TAG = "WendaActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenda);
		customTitle = getIntent().getStringExtra("customTitle");
		// datas must exist before setViews, because the WendaAdapter constructor reads
		// activity.datas.size().
		datas = new ArrayList<HttpFindQuestionByDomain.Question>();
		mHandler = new Handler();
		setViews();
		// Binding starts only after the views exist, since the connect and reply callbacks use
		// pbLoading and mListView.
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The lazily built popup may still be null if the menu was never opened.
		if (mTopRightMenu != null && mTopRightMenu.isShowing())
			mTopRightMenu.dismiss();
	}

	
	@Override
	protected void onReceiveMsgFromService(int cmdId, BaseCmdPackage pack, boolean success) {
		switch (cmdId) {
		case HttpGetWendaDomain.CMD: {
			pbLoading.setVisibility(View.GONE);
			if (success) {
				HttpGetWendaDomain domain = (HttpGetWendaDomain) pack;
				initDomainViews(domain.keys);
				// With no domains the tab strip stays empty, currentId keeps its default and no
				// list request is sent.
				if (!domain.keys.isEmpty()) {
					currentId = domain.keys.get(0).id;
					mListView.autoRefresh();
				}
			} else {
				// A failed domain request leaves nothing to show, so the screen closes after the
				// message.
				showShortToast(pack.getServerMsg());
				finish();
			}
		}
			break;
		case HttpFindQuestionByDomain.CMD: {
			// The refresh indicator is stopped before checking success, so a failed page still
			// ends the pull animation.
			if (mListView.isRefreshing())
				mListView.setRefreshComplete(true, null);
			if (success) {
				HttpFindQuestionByDomain fq = (HttpFindQuestionByDomain) pack;
				currentPageIndex = fq.pageIndex;
				currentId = fq.domainId;
				// Page 0 replaces the rows and later pages append; for example, a reply with
				// pageIndex 2 adds to the rows already loaded from pages 0 and 1.
				if (fq.pageIndex == 0)
					datas.clear();
				datas.addAll(fq.datas);
				// WendaAdapter's override copies datas.size() before notifying, so the new rows
				// are counted.
				mAdapter.notifyDataSetChanged();
				if (fq.pageIndex == 0)
					mListView.setSelection(0);
			} else {
				showShortToast(pack.getServerMsg());
			}
		}
			break;
		default:
			break;
		}
	}

	private void setViews() {
		// Falls back to a fixed title when no customTitle extra was passed.
		if (!CommonUtil.isEmpty(customTitle))
			setTitle(customTitle);
		else
			setTitle("专业问答");
		setTopLeftImageButtonBackAction();
		setTopRightImageButton(R.drawable.title_more, new View.OnClickListener() {
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				// The popup is built on the first click and reused afterwards.
				if (mTopRightMenu == null) {
					View.OnClickListener onMenuClickListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.popup_wenda_menu_ask: {
								Intent intent = new Intent(QuestionListActivity.this,
										TextEditCommonActivity.class);
								intent.putExtra("mode", 1);
								startActivityForResult(intent, REQUEST_CODE_FOR_ASK);
							}
								break;
							case R.id.popup_wenda_menu_search: {
								startActivity(new Intent(QuestionListActivity.this,
										SearchWendaActivity.class));
							}
								break;
							default:
								break;
							}
							// Any click on a menu item closes the popup, including ids not matched
							// above.
							mTopRightMenu.dismiss();
						}
					};
					View popview = getLayoutInflater().inflate(R.layout.popup_wenda_menu, null);
					popview.findViewById(R.id.popup_wenda_menu_ask).setOnClickListener(onMenuClickListener);
					popview.findViewById(R.id.popup_wenda_menu_search).setOnClickListener(
							onMenuClickListener);
					mTopRightMenu = new PopupWindow(popview,
							AndroidUtil.convertDipsToPixels(QuestionListActivity.this, 140),
							LayoutParams.WRAP_CONTENT);
					mTopRightMenu.setOutsideTouchable(true);
					mTopRightMenu.setFocusable(true);
					// A background drawable is set so touches outside the popup can dismiss it.
					mTopRightMenu.setBackgroundDrawable(new PaintDrawable());
				}
				if (mTopRightMenu.isShowing())
					mTopRightMenu.dismiss();
				else {
					int w = mTopRightMenu.getWidth();
					int w2 = v.getWidth();
					// The x offset right-aligns popup and button: a 420 px popup under a 120 px
					// button gets -300, so their right edges line up.
					mTopRightMenu.showAsDropDown(v, -(w - w2), 0);
				}
			}
		});

		pbLoading = (ProgressBar) findViewById(R.id.common_progress);
		mListView = (MyListView) findViewById(R.id.wenda_listview);
		mAdapter = new WendaAdapter(this);
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
		mListView.setOnPullRefreshListener(new OnPullRefreshListener() {
			@Override
			public void onStartRefresh() {
				// A pull always restarts from page 0 of the domain in currentId.
				sendMsgToService(new HttpFindQuestionByDomain(getApplicationContext(), currentId, 0));
			}

			@Override
			public void onBottomClick() {
				// The bottom view asks for the page after the last one a successful reply
				// reported.
				sendMsgToService(new HttpFindQuestionByDomain(getApplicationContext(), currentId,
						currentPageIndex + 1));
			}
		});
	}

	private void initDomainViews(final ArrayList<HttpGetWendaDomain.KeyBean> keys) {
		final ViewPager pager = (ViewPager) findViewById(R.id.wenda_indicator);
		pager.setAdapter(new PagerAdapter() {
			// count is read once, when the adapter is created.
			final int count = keys.size();
			// lastView holds the highlighted tab, so the next click can reset it to grey.
			View lastView = null;
			View.OnClickListener onClick = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each tab carries its position as the plain tag and its domain id under
					// R.id.key__.
					int position = (Integer) v.getTag();
					Integer currentId = (Integer) v.getTag(R.id.key__);
					if (lastView != null)
						lastView.setBackgroundColor(Color.parseColor("#aaaaaa"));
					v.setBackgroundResource(R.drawable.bg_indicator_selected);
					lastView = v;
					// Scrolls so the clicked tab sits third from the left: with five tabs visible,
					// clicking position 5 shows item 3, while positions 0 and 1 clamp to 0.
					pager.setCurrentItem((position - 2) >= 0 ? (position - 2) : 0, true);
					// The local currentId shadows the field, so the field is assigned through the
					// outer instance before refreshing.
					QuestionListActivity.this.currentId = currentId;
					mListView.autoRefresh();
				}
			};

			@Override
			public int getCount() {
				return count;
			}

			@Override
			public float getPageWidth(int position) {
				// Each tab takes a fifth of the pager width.
				return 0.2f;
			}

			@Override
			public boolean isViewFromObject(View view, Object key) {
				return view == key;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView view = new TextView(getActivity());
				view.setGravity(Gravity.CENTER);
				view.setTextColor(Color.parseColor("#ffffff"));
				view.setTextSize(14);
				view.setTag(position);
				view.setTag(R.id.key__, keys.get(position).id);
				view.setOnClickListener(onClick);
				view.setText(keys.get(position).name);
				view.setBackgroundColor(Color.parseColor("#aaaaaa"));
				// The first tab is highlighted only while no tab has been selected, matching the
				// first domain loaded after the domain reply.
				if (position == 0 && lastView == null) {
					lastView = view;
					view.setBackgroundResource(R.drawable.bg_indicator_selected);
				}
				container.addView(view);
				return view;
			}
		});
	}

	/**
	 * Keeps its own row count instead of reading datas directly; it changes only through
	 * notifyDataSetChanged.
	 */
	class WendaAdapter extends MyBaseAdapter {
		private int size;
		private int avatarSize;

		public WendaAdapter(QuestionListActivity activity) {
			// datas is still empty when this runs from setViews, so size starts at 0.
			size = activity.datas.size();
			avatarSize = AndroidUtil.convertDipsToPixels(activity.getApplicationContext(), 36);
		}

		@Override
		public int getCount() {
			return size;
		}

		/**
		 * The question id is read back from the tag set in getView.
		 */
		private OnClickListener mOnQuestionClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				int qid = (Integer) v.getTag();
				Intent intent = new Intent(QuestionListActivity.this, QuestionDetailActivity.class);
				intent.putExtra("qid", qid);
				startActivity(intent);
			}
		};
		private OnClickListener mOnAnswerClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				int aid = (Integer) v.getTag();
				Intent intent = new Intent(QuestionListActivity.this, AnswerDetailActivity.class);
				intent.putExtra("aid", aid);
				startActivity(intent);
			}
		};

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// A recycled convertView is reused; every field below is reset, so no state from
				// its earlier row remains.
				view = getLayoutInflater().inflate(R.layout.item_question, parent, false);
			}
			HttpFindQuestionByDomain.Question q = datas.get(position);
			TextView qTitle = (TextView) view.findViewById(R.id.question_item_title);
			ImageView avatar = (ImageView) view.findViewById(R.id.answers_item_avatar);
			TextView answerContent = (TextView) view.findViewById(R.id.common_item_content);
			TextView answerCount = (TextView) view.findViewById(R.id.answers_item_answer_count);
			TextView voteCount = (TextView) view.findViewById(R.id.answers_item_vote_count);
			View divider = view.findViewById(R.id.detail_item_divider);
			qTitle.setText(q.title);
			View questionView = view.findViewById(R.id.question_item_action);
			questionView.setTag(q.qid);
			questionView.setOnClickListener(mOnQuestionClick);
			View answerView = view.findViewById(R.id.layout_answer);
			// The answer tag and listener are set even when the answer section is hidden below.
			answerView.setTag(q.answerId);
			answerView.setOnClickListener(mOnAnswerClick);
			answerCount.setText(String.valueOf(q.answerCount));
			// The answer block and its divider show only when answerContent is non-empty, and only
			// then are avatar and vote count filled.
			if (!CommonUtil.isEmpty(q.answerContent)) {
				answerView.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				ImageLoader.getInstance(getApplicationContext()).loadImage(q.triggerUserImage, avatar,
						false, avatarSize, avatarSize);
				answerContent.setText(q.answerContent);
				voteCount.setText(String.valueOf(q.voteCount));
			} else {
				answerView.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
			}
			return view;
		}

		@Override
		public void notifyDataSetChanged() {
			// size is synced before super.notifyDataSetChanged so getCount matches datas when the
			// list redraws.
			this.size = datas.size();
			super.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared first, so it triggers only one refresh.
		if (DZQPrefrence.isNeedRefreshWenda(getApplicationContext())) {
			DZQPrefrence.setIsNeedRefreshWenda(getApplicationContext(), false);
			if (mListView != null) {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// The delayed refresh is skipped if a refresh is already under way.
						if (!mListView.isRefreshing())
							mListView.autoRefresh();
					}
				}, 300);
			}
		}
	}
}
