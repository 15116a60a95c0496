/*
 * Shows a paged list of the jobs a user has posted. Unless the screen was opened from a user
 * profile, the viewer can tick jobs and invite inviteUid to them. Pull-to-refresh and the bottom
 * click request pages of 20 with net code 1, and mhandler then replaces or appends to lists.
 * Confirm sends the ticked ids with net code 2, and the reply becomes a toast through message 1.
 * checkMap holds the selection shared by the adapter's checkboxes and the confirm handler.
 */
package com.galvalio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.PositionDetailActivity;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.http.AsynHttpRequest;
import com.galvalio.android.http.ObserverCallBack;
import com.galvalio.android.list.UserJobList;
import com.galvalio.android.list.UserJobList.data;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.view.JZADScoreTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserJobListActivity extends BaseActivity {

	private ImageView back;
	private TextView title, confirm;
	MyListView mlistview;
	public MyBaseAdapter adapter;
	List<data> lists = new ArrayList<data>();
	int pagerIndex = 0;
	boolean isRefresh = false;
	private String inviteName;
	private int inviteJobId;
	TextView hintText;
	long inviteUid;
	boolean isFromUserProfile = false;

	/**
	 * Ticked job ids, each stored as both key and value; keys answer membership when rows bind,
	 * values are what confirm joins. Ticking jobs 7 and 12 gives {7=7, 12=12}.
	 */
	Map<Object, Integer> checkMap = new HashMap<Object, Integer>();

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_iv:

				finish();
				break;
			case R.id.userjoblist_confirm:
				// The size check guarantees at least one id, so cutting the last character only
				// drops the trailing comma: values 7 and 12 build "7,12," and become "7,12". The
				// order follows HashMap iteration, not list order.
				if (checkMap.size() > 0) {
					StringBuffer url = new StringBuffer("");
					for (Integer jobid : checkMap.values()) {
						url.append(jobid).append(",");
					}
					String jobs = url.toString().substring(0,
							url.toString().length() - 1);
					// The buffer is reused for the URL; the trailing toString result is discarded,
					// but the appends have already changed the buffer.
					url = new StringBuffer(
							"http://www.jobcircle.example/job/api/profile/inviteHandResume.json?");
					url.append("inviteuid=")
							.append(inviteUid)
							.append("&")
							.append("jobs=")
							.append(jobs)
							.toString();
					// Net code 2 routes the reply to the invite branch of observerCallBack.
					AsynHttpRequest.RequestHttp(getActivity(),
							observerCallBack, null, url.toString(),
							2, true, true);
				} else {
					showShortToast("还未选中要邀请的职位");
				}
				break;
			}
		}
	};

	private void init() {
		back = (ImageView) findViewById(R.id.left_iv);
		title = (TextView) findViewById(R.id.title_tv);
		confirm = (TextView) findViewById(R.id.userjoblist_confirm);
		hintText = (TextView) findViewById(R.id.hint_tv);
		hintText.setText("还没有发布职位");
		// Viewing your own jobs titles the screen "my posted jobs"; another user's uses
		// inviteName. Profile mode hides confirm, because inviting applies only outside it.
		if (isFromUserProfile) {
			if (inviteUid == DZQPrefrence.getMyUid(getActivity())) {
				title.setText("我发布的职位");
			} else {
				title.setText(inviteName + "发布的职位");
			}

			// INVISIBLE keeps the button's layout space, unlike GONE.
			confirm.setVisibility(View.INVISIBLE);
		} else {
			confirm.setVisibility(View.VISIBLE);
		}
		mlistview = (MyListView) findViewById(R.id.user_joblist_lv);
		adapter = new Adapter(UserJobListActivity.this,
				UserJobListActivity.this, lists);
		mlistview.setAdapterWithBottomViewIfCan(adapter, true);

		mlistview.setOnPullRefreshListener(new OnPullRefreshListener() {
			String url = "http://www.jobcircle.example/job/api/job/queryUserJobList.json?";
			// Shared by both callbacks and rebuilt for each request.
			Map<String, String> params;

			@Override
			public void onStartRefresh() {

				// Tells mhandler that the coming reply replaces the list and resets pagerIndex.
				isRefresh = true;
				params = new HashMap<String, String>();
				params.put("pageIndex", "" + 0);
				params.put("limit", "20");
				// quid selects whose jobs are listed: the profile's user, or the signed-in user
				// otherwise.
				if (isFromUserProfile) {
					params.put("quid", "" + inviteUid);
				} else {
					params.put("quid",
							""
									+ DZQPrefrence
											.getMyUid(getApplicationContext()));
				}
				AsynHttpRequest.RequestHttp(getActivity(), observerCallBack,
						params, url, 1, false, true);
			}

			@Override
			public void onBottomClick() {
				params = new HashMap<String, String>();
				// Sends the page after pagerIndex, the last page loaded. The handler resets it to 0
				// on refresh and adds one after each appended page.
				params.put("pageIndex", "" + (pagerIndex + 1));
				params.put("limit", "20");
				if (isFromUserProfile) {
					params.put("quid", "" + inviteUid);
				} else {
					params.put("quid",
							""
									+ DZQPrefrence
											.getMyUid(getApplicationContext()));
				}
				// Cleared so the reply to this page is appended rather than replacing the list.
				isRefresh = false;
				AsynHttpRequest.RequestHttp(getActivity(), observerCallBack,
						params, url, 1, false, true);
			}
		});
		mlistview.autoRefresh();

		back.setOnClickListener(onClickListener);
		confirm.setOnClickListener(onClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.TAG = "UserJobListActivity" + CommonUtil.getRandomStr();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_joblist);
		inviteName = getIntent().getStringExtra("inviteName");
		// The -1 defaults mark absent extras; only an inviteJobId above 0 is pre-ticked below.
		inviteUid = getIntent().getLongExtra("inviteUid", -1);
		inviteJobId = getIntent().getIntExtra("inviteJobId", -1);
		isFromUserProfile = getIntent().getBooleanExtra("isFromUserProfile",
				false);

		if (inviteJobId > 0) {
			checkMap.put(inviteJobId, inviteJobId);
		}

		init();

	}

	/**
	 * Binds rows from the activity's own lists object, so mhandler's changes show after
	 * notifyDataSetChanged.
	 */
	class Adapter extends MyBaseAdapter {
		private LayoutInflater inflater = null;
		private Context context;
		List<data> list;
		final UserJobListActivity activity;

		Adapter(UserJobListActivity activity, Context context, List list) {
			this.activity = activity;
			this.context = context;
			this.list = list;
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return list.size();
		}

		/**
		 * Returns the position itself, not the job data.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int i, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.item_competitive_position_list, null);
				holder.checkbox_layout = (LinearLayout) convertView
						.findViewById(R.id.item_competitive_position_list_cb_layout);
				holder.checkbox = (CheckBox) convertView
						.findViewById(R.id.item_competitive_position_list_cb);
				holder.tv_position_name = (TextView) convertView
						.findViewById(R.id.item_competitive_position_tv_postion_name);
				holder.tv_position_money = (TextView) convertView
						.findViewById(R.id.item_competitive_position_tv_salary);
				holder.tv_desc2 = (TextView) convertView
						.findViewById(R.id.item_competitive_position_tv_desc_2);
				holder.tv_award_money = (JZADScoreTextView) convertView
						.findViewById(R.id.item_competitive_position_tv_award_money);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (activity.isFromUserProfile) {
				holder.checkbox_layout.setVisibility(View.GONE);
			} else {
				holder.checkbox_layout.setVisibility(View.VISIBLE);
			}

			if (list.get(i).getReward() > 0) {
				holder.tv_award_money.setVisibility(View.VISIBLE);
			} else {

				holder.tv_award_money.setVisibility(View.INVISIBLE);
			}

			// Recycled rows still carry the previous row's listener; without clearing it,
			// setChecked would fire that listener and add or remove the old row's job id in
			// checkMap.
			holder.checkbox.setOnCheckedChangeListener(null);
			holder.checkbox.setChecked(checkMap.containsKey(list.get(i).getJobId()));
			holder.checkbox
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// The listener captures i from this bind, and the contains checks keep
							// repeated events from duplicating or failing.
							if (isChecked) {

								if (!activity.checkMap.containsKey(list.get(i)
										.getJobId())) {
									activity.checkMap.put(list.get(i)
											.getJobId(),
											list.get(i).getJobId());
								}

							} else {
								if (activity.checkMap.containsKey(list.get(i)
										.getJobId())) {
									activity.checkMap.remove(list.get(i)
											.getJobId());
								}
							}
						}
					});

			holder.tv_position_name.setText(list.get(i).getName());
			holder.tv_position_money.setText(list.get(i).getSalaryDisplay());
			holder.tv_desc2.setText(list.get(i).getCityName() + " "
					+ list.get(i).getCompanyName());
			// The reward text is set even when the view is hidden, because reward is 0 or less.
			holder.tv_award_money.setText(list.get(i).getReward() + "");

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity.getActivity(),
							PositionDetailActivity.class).putExtra("pid", list
							.get(i).getJobId()));
				}
			});

			return convertView;
		}
	}

	/**
	 * net_code echoes the code passed to RequestHttp: 1 for list pages, 2 for the invite.
	 */
	ObserverCallBack observerCallBack = new ObserverCallBack() {

		@Override
		public void back(String result, int net_code, String url) {
			switch (net_code) {
			case 1:
				UserJobList list = new Gson().fromJson(result,
						new TypeToken<UserJobList>() {
						}.getType());

				Message message = mhandler.obtainMessage();
				message.what = 0;
				message.obj = list;
				message.sendToTarget();
				break;
			case 2:
				message = mhandler.obtainMessage();
				message.what = 1;
				// The toast shows the third callback argument when it is non-null, or a fixed
				// success text otherwise.
				message.obj = url == null ? "邀请成功" : url;
				message.sendToTarget();
				finish();
				break;

			}
		}
	};

	Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				try {

					// Stops the refresh indicator before anything that could throw.
					mlistview.setRefreshComplete();

					// A refresh reply replaces the list and sets pagerIndex to 0. Any other reply
					// appends and increments it, so after a refresh the next bottom click asks for
					// page 1 and its reply makes pagerIndex 1. A null result with isRefresh set
					// falls into the append branch, throws there, and is caught below.
					if (isRefresh && msg.obj != null) {
						lists.clear();
						lists.addAll(((UserJobList) msg.obj).getData());
						pagerIndex = 0;
						adapter.notifyDataSetChanged();

					} else {

						lists.addAll(((UserJobList) msg.obj).getData());
						++pagerIndex;
						adapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();

				}

				// Runs even after a caught exception, so the empty-list hint always matches lists.
				if (lists.size() > 0) {
					hintText.setVisibility(View.GONE);
				} else {
					hintText.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				showShortToast((String) msg.obj);
				break;
			}
		}
	};

	/**
	 * Cached row views, kept in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		LinearLayout checkbox_layout;
		CheckBox checkbox;
		TextView tv_position_name;
		TextView tv_position_money;
		TextView tv_desc2;
		JZADScoreTextView tv_award_money;
	}
}
