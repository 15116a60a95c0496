/*
 * Shows the discussion thread of one item, identified by the "pid" extra, as a paged list of
 * topics and replies. Pages come from HttpGetAllDiscuss requests sent through the bound service.
 * Replies arrive back in onReceiveMsgFromService, which fills the shared discusses list that
 * DiscussAdapter renders. The first page is requested only once onConnectedServiceCallBack reports
 * the service bound. Replying to a topic adds the new row locally without a reload, while
 * publishing a new post reloads from index 0.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.Discuss;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetAllDiscuss;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

// 讨论列表
public class DiscussListActivity extends BaseActivity {

	private static final int REQUESTCODE_REPLY = 1;
	private static final int REQUESTCODE_PUBLISH = 2;
	private MyListView mListView;
	private DiscussAdapter mAdapter;
	private ProgressBar mProgressBar;
	/**
	 * Index at which a reply returned from AddDiscussActivity is inserted; set when a topic row is
	 * tapped.
	 */
	int clickIndex;
	int pid;
	/**
	 * The same list object is handed to DiscussAdapter, so every change here must be followed by
	 * mAdapter.notifyDataSetChanged() or the adapter's cached count goes stale.
	 */
	ArrayList<Discuss> discusses;
	/**
	 * Offset of the next page to request, advanced by 20 after each successful load.
	 */
	int startIndex = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_REPLY:
				// The reply is built locally from the signed-in user's profile and the current
				// time, so it shows at once without waiting for the server.
				String replayContent = data.getStringExtra("replayContent");
				UserInfoBean myInfo = UserInfoBean.getUserInfo(getApplicationContext(), DZQPrefrence.getMyUid(getApplicationContext()));
				Discuss discuss = new Discuss();
				discuss.isTopic = false;
				discuss.content = replayContent;
				discuss.uid = myInfo.uid;
				discuss.gender = myInfo.gender;
				discuss.name = myInfo.name;
				discuss.img = myInfo.avatarId;
				discuss.ctime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale
						.getDefault()).format(new Date());
				// 回复插在被点击的话题之后
				discusses.add(clickIndex, discuss);
				// Required because the adapter only refreshes its row count inside
				// notifyDataSetChanged.
				mAdapter.notifyDataSetChanged();
				break;
			case REQUESTCODE_PUBLISH:
				// A newly published post is not added locally; the whole list is reloaded from
				// offset 0, which also clears the old rows.
				sendMsgToService(new HttpGetAllDiscuss(getApplicationContext(),
						pid, 0));
				break;
			}
		}
	}

	@Override
	protected void onConnectedServiceCallBack() {
		mProgressBar.setVisibility(View.VISIBLE);
		// The first page is requested here rather than in onCreate because sendMsgToService needs
		// the bound service.
		sendMsgToService(new HttpGetAllDiscuss(getApplicationContext(), pid, 0));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "DiscussListActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_discuss_list);
		pid = getIntent().getIntExtra("pid", 0);
		// A missing extra reads as 0, so the screen closes before binding the service.
		if (pid <= 0) {
			LogUtil.e(TAG, "pid is error");
			finish();
			return;
		}
		final String topic = getIntent().getStringExtra("topic");
		setTitle("讨论列表");
		setTopRightButtonListener("留言", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DiscussListActivity.this,
						AddDiscussActivity.class);
				intent.putExtra("pid", pid);
				intent.putExtra("topic", topic);
				startActivityForResult(intent, REQUESTCODE_PUBLISH);
			}
		});
		setTopLeftImageButtonBackAction();
		discusses = new ArrayList<Discuss>();
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		mListView = (MyListView) findViewById(R.id.listview);
		mListView.setNeedHeader(false);
		mAdapter = new DiscussAdapter(this, discusses);
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Data rows sit one below the list position, so position 1 maps to discusses index
				// 0.
				final Discuss discuss = discusses.get(position - 1);
				if (discuss.isTopic) {
					// Storing the raw position places the reply right after its topic: a topic at
					// index 3 (position 4) gets its reply inserted at index 4.
					clickIndex = position;
					Intent intent = new Intent(DiscussListActivity.this,
							AddDiscussActivity.class);
					intent.putExtra("discuss", discuss);
					startActivityForResult(intent, REQUESTCODE_REPLY);
				}
			}
		});
		mListView.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {
			}

			@Override
			public void onBottomClick() {
				// Requests the next page from the offset saved by the last successful load.
				sendMsgToService(new HttpGetAllDiscuss(getApplicationContext(),
						pid, startIndex));
			}
		});
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int msg_id,
			BaseCmdPackage cmdMsgPack, boolean isSuccess) {
		switch (msg_id) {
		case HttpGetAllDiscuss.CMD:
			mProgressBar.setVisibility(View.GONE);
			// The progress bar and refresh state are reset on both success and failure.
			mListView.setRefreshComplete(false, null);
			if (isSuccess) {
				HttpGetAllDiscuss discussPack = (HttpGetAllDiscuss) cmdMsgPack;
				// A response for offset 0 replaces the list, and later offsets append to it.
				if (discussPack.startIndex == 0) {
					discusses.clear();
				}
				discusses.addAll(discussPack.discusses);
				mAdapter.notifyDataSetChanged();
				// For example, a reply for offset 20 sets the next request to start at 40,
				// whatever number of rows actually came back.
				startIndex = discussPack.startIndex + 20;
				if (discussPack.startIndex == 0) {
					mListView.setSelection(0);
				}
			} else {
				Toast.makeText(getApplicationContext(),
						cmdMsgPack.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	class DiscussAdapter extends MyBaseAdapter {
		/**
		 * Cached count returned by getCount, updated only in notifyDataSetChanged.
		 */
		private int size;
		private ArrayList<Discuss> discusses;
		private long myUid;

		private View.OnClickListener onClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The tag holds the poster's uid as a Long, set in getView whenever the listener
				// is attached.
				long uid = (Long) v.getTag();
				if (uid > 0) {
					Intent intent = new Intent(DiscussListActivity.this,
							UserProfileActivity.class);
					intent.putExtra("uid", uid);
					startActivity(intent);
				}
			}
		};

		public DiscussAdapter(DiscussListActivity discussList,
				ArrayList discusses) {
			super();
			this.discusses = discusses;
			size = 0;
			// The signed-in user's uid is read once so that getView can leave the user's own
			// avatar unclickable.
			myUid = DZQPrefrence.getMyUid(discussList.getApplicationContext());
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			// Rows are recycled, so every branch below sets each view's visibility, listener, text
			// and drawable again to overwrite values left by an earlier row.
			if (contentView == null) {
				contentView = getLayoutInflater().inflate(
						R.layout.list_item_discuss, parent, false);
			}
			View dotView = contentView.findViewById(R.id.dotView);
			Discuss discuss = discusses.get(position);
			// Topic rows hide the dot and use the large creator image, and reply rows show the dot
			// and the small icon.
			if (discuss.isTopic) {
				dotView.setVisibility(View.GONE);
			} else {
				dotView.setVisibility(View.VISIBLE);
			}
			ImageView imgIcon_topic = (ImageView) contentView
					.findViewById(R.id.party_detail_creator_image);
			ImageView imgIcon_common = (ImageView) contentView
					.findViewById(R.id.imgIcon);
			ImageView imgIcon;
			if (discuss.isTopic) {
				imgIcon_topic.setVisibility(View.VISIBLE);
				imgIcon_common.setVisibility(View.GONE);
				imgIcon = imgIcon_topic;
			} else {
				imgIcon_topic.setVisibility(View.GONE);
				imgIcon_common.setVisibility(View.VISIBLE);
				imgIcon = imgIcon_common;
			}
			if (discuss.uid == myUid) {
				// The listener is cleared as well as not set, so a recycled view does not keep
				// another user's profile link.
				imgIcon.setOnClickListener(null);
			} else {
				imgIcon.setTag(Long.valueOf(discuss.uid));
				imgIcon.setOnClickListener(onClick);
			}

			TextView tvName = (TextView) contentView.findViewById(R.id.tvName);
			TextView tvTime = (TextView) contentView.findViewById(R.id.tvTime);
			TextView te = (TextView) contentView
					.findViewById(R.id.tvContent);
			ImageLoader.getInstance(getApplicationContext()).loadImage(
					discuss.img, imgIcon, false, DZQConstant.SMALL_SIZE_DIP,
					DZQConstant.SMALL_SIZE_DIP);
			
			tvName.setText(discuss.name);
			tvTime.setText(discuss.ctime);
			if (discuss.isTopic) {
				if(!CommonUtil.isEmpty(discuss.contentHTML)){
				// Topic bodies are rendered from HTML, and every embedded image is replaced by the
				// launcher icon.
				Spannable span = Spannable.Factory.getInstance()
						.newSpannable(
								Html.fromHtml(discuss.contentHTML,
										new Html.ImageGetter() {
											@Override
											public Drawable getDrawable(
													String source) {
												Drawable d = getResources()
														.getDrawable(
																R.drawable.ic_launcher);
												// Drawables returned to Html.fromHtml need bounds,
												// otherwise they draw with zero size.
												d.setBounds(
														0,
														0,
														d.getIntrinsicWidth(),
														d.getIntrinsicHeight());
												return d;
											}
										}, null));
				// Cuts the span to the length TextUtils.getTrimmedLength reports, removing the
				// trailing blank lines Html.fromHtml can leave after block tags.
				te.setText(span.subSequence(0, TextUtils
						.getTrimmedLength(span)));
				} else{
					te.setText("");
				}
			} else {
				te.setText(discuss.content);
			}
			// A gender of 1 shows the male icon and -1 the female icon; any other value clears the
			// drawable so a recycled row shows none.
			if (discuss.gender == 1) {
				tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.i_male, 0);
			} else if (discuss.gender == -1) {
				tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.i_female, 0);
			} else {
				tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			return contentView;
		}

		@Override
		public void notifyDataSetChanged() {
			// The count is copied before the base notification so that the list view reads the new
			// size during relayout.
			this.size = discusses.size();
			super.notifyDataSetChanged();
		}
	}

}
