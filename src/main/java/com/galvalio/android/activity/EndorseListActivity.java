/*
 * Shows the recommendation letters a user has received, one page at a time, using HttpEndorseList
 * requests sent through the bound service. The target is named by an int "rid" extra, or by a
 * "uid" string when rid is absent. The page index and user id live in static fields of
 * HttpEndorseList, so they are set on that class before each request rather than passed in.
 * Results come back in onReceiveMsgFromService, which replaces or extends the adapter's data
 * depending on that shared page index.
 */
package com.galvalio.android.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpEndorseList;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;

public class EndorseListActivity extends BaseActivity {

	private ImageView back;
	private TextView title;
	private Button invite;
	MyListView mlistview;
	/**
	 * Stays false until the service is bound, so pull and bottom actions made earlier only end the
	 * refresh animation.
	 */
	boolean isHttpConnect = false;
	private String nickname = null;
	/**
	 * Stays -1 when the extra is missing, and onCreate then requires the "uid" extra instead.
	 */
	int rid;
	private AutoAdapter myBaseAdapter;
	private String userid="";


	private void init() {
		back = (ImageView) findViewById(R.id.imgBtnBack);
		title = (TextView) findViewById(R.id.title);
		invite = (Button) findViewById(R.id.invitebtn);
		LinearLayout ll_invite = (LinearLayout) findViewById(R.id.ll_invite);
		mlistview = (MyListView) findViewById(R.id.mlistview);
		// A nickname means another user's letters are shown, so the invite bar is hidden; without
		// one the screen shows the user's own letters and offers invitations.
		if (nickname!=null) {
			title.setText(nickname + "收到的推荐信");
			ll_invite.setVisibility(View.GONE);
		} else {
			title.setText("我收到的推荐信");
			ll_invite.setVisibility(View.VISIBLE);
		}
		myBaseAdapter = new AutoAdapter<HttpEndorseList.EndorseList>(this,
				R.layout.list_item_inviteinfo) {

			@Override
			protected void onItemClick(View item) {

			}

			@Override
			protected void bindView(final int position,
					final HttpEndorseList.EndorseList list,
					@NonNull View contentView) {
				ImageView img = (ImageView) contentView.findViewById(R.id.nav_header_headImg);
				TextView name = (TextView) contentView.findViewById(R.id.nav_header_name);
				TextView qiye = (TextView) contentView.findViewById(R.id.tv_unionInfo);
				TextView detail = (TextView) contentView.findViewById(R.id.endorse);
				ImageLoader.getInstance(getActivity()).loadImage(list.img, img, false,DZQConstant.PARTY_LIST_SIZE_DIP, DZQConstant.PARTY_LIST_SIZE_DIP);			
				name.setText(chanageText(list.name));
				qiye.setText(chanageText(list.industry));
				detail.setText(chanageText(list.detail));
				contentView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The letter's id is turned into a long through its string form and passed
						// as the profile's uid.
						startActivity(new Intent(EndorseListActivity.this, UserProfileActivity.class).putExtra("nickName",list.name).putExtra("uid", Long.parseLong(list.id + "")));
						
					}
				});
			}

		};
		mlistview.setAdapterWithBottomViewIfCan(myBaseAdapter, true);
		mlistview.setDivider(new ColorDrawable(0xffbbbbbb)); // 分割线颜色
		mlistview.setDividerHeight(1); // 分割线高度
		mlistview
				.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {
					@Override
					public void onStartRefresh() {
						if (isHttpConnect) {
							// The static page index must be reset before sending, because the
							// response handler reads it to decide between replacing and appending.
							HttpEndorseList.pagerIndex = 0;
							sendMsgToService(new HttpEndorseList(
									EndorseListActivity.this, rid));
						} else {
							mlistview.setRefreshComplete();
						}
					}

					@Override
					public void onBottomClick() {
						if (isHttpConnect) {
							// The index is advanced before the request is sent, so a page that
							// fails to arrive is still counted as requested.
							HttpEndorseList.pagerIndex++;
							sendMsgToService(new HttpEndorseList(
									EndorseListActivity.this, rid));
						} else {
							mlistview.setRefreshComplete();
						}
					}
				});

		back.setOnClickListener(onClickListener);
		invite.setOnClickListener(onClickListener);

	}

	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		showWaitDialog();
		// Resets the shared paging state before the first request, since the static fields may
		// still hold values from an earlier use of this screen.
		HttpEndorseList.pagerIndex = 0;
		HttpEndorseList.userid=userid;
		sendMsgToService(new HttpEndorseList(EndorseListActivity.this, rid));
		isHttpConnect = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "EndorseListActivity" + CommonUtil.getRandomStr();
		// Window features must be requested before any content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_inviteinfolist);
		try {
			rid = getIntent().getIntExtra("rid", -1);
			nickname=getIntent().getStringExtra("nickname");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no rid, the "uid" string must be present; otherwise the screen closes before init
		// and binding.
		if (rid<0) {
			userid=getIntent().getStringExtra("uid");
			if (userid == null || userid.length()==0) {
				showShortToast("rid获取错误");
				finish();
				return;
			}
		}
		init();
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
		super.onReceiveMsgFromService(msg_id, cmdMsgPack, isSuccess);
		switch (msg_id) {
		case HttpEndorseList.CMD:
			dismissWaitDialog();
			HttpEndorseList ipl = (HttpEndorseList) cmdMsgPack;
			mlistview.setRefreshComplete();
			// Page 0 replaces the adapter's data, and any later page is appended.
			if (HttpEndorseList.pagerIndex == 0) {
				myBaseAdapter.addNewDatasAndClearBefore(ipl.lists);
			} else {
				myBaseAdapter.addNewDatas(ipl.lists);
			}

			// An empty page after the first means there is nothing more to load.
			if (!(0 == HttpEndorseList.pagerIndex)
					&& ipl.lists.size() == 0) {
				showShortToast("已到最后一页");
			}
			break;

		default:
			break;
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgBtnBack:
				finish();
				break;
			case R.id.invitebtn:
				// Opens the friend-invite list with type 1.
				startActivity(new Intent(EndorseListActivity.this,
						InviteFriendsListActivity.class).putExtra("type", 1));
				break;
			}
		}
	};


}
