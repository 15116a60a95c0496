/*
 * Lists the job recommendations the user has made, with each one's reward and the people who
 * applied through it. The data is loaded page by page with GetMoneyFollowListCMD, sent through a
 * bound service. onCreate builds the list and binds the service. Once the service connects,
 * autoRefresh triggers onStartRefresh, which requests page 0, and each bottom click requests the
 * page after pageIndex. onReceiveMsgFromService stores the page number from the response, replaces
 * the list for page 0 and appends for any other page.
 */
package com.galvalio.android.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.jsonmodel.GetMoneyFollowListJsonModel;
import com.galvalio.android.jsonmodel.GetMoneyFollowListJsonModel.ApplyInfo;
import com.galvalio.android.jsonmodel.GetMoneyFollowListJsonModel.MoneyFollowItem;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.GetMoneyFollowListCMD;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;

public class MoneyFollowActivity extends BaseActivity {

	MyListView listView;
	AutoAdapter<GetMoneyFollowListJsonModel.MoneyFollowItem> adapter;
	
	/**
	 * Holds the page number taken from the last successful response, not the page last requested.
	 * For example, after page 2 arrives, the next bottom click asks for page 3. A failed response
	 * leaves it unchanged.
	 */
	int pageIndex;

	private void setViews() {
		// Converts 26dp to pixels once, and every invite avatar is loaded at this square size.
		final int headSize = AndroidUtil.convertDipsToPixels(getAppCtx(), 26);
		
		listView = (MyListView) autoFindView(R.id.list);

		listView.getMyListView().setDividerHeight(AndroidUtil.convertDipsToPixels(getAppCtx(), 6));
		final LayoutInflater inflater = getLayoutInflater();
		adapter = new AutoAdapter<GetMoneyFollowListJsonModel.MoneyFollowItem>(this,
				R.layout.cell_position_follow) {

			@Override
			protected void onItemClick(View view) {

			}

			@Override
			protected void bindView(int arg0, final MoneyFollowItem item, @NonNull View itemView) {
				TextView desc = (TextView) getAutoView(2131297102, itemView);
				// The listener is set again on every bind so it captures this item. Tapping opens
				// PositionDetailActivity with jobId passed under "pid".
				desc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getActivity(), PositionDetailActivity.class);
						intent.putExtra("pid", item.jobId);
						startActivity(intent);
					}
				});
				TextView desc2 = (TextView) getAutoView(R.id.desc2, itemView);
				LinearLayout invites = (LinearLayout) getAutoView(R.id.invites, itemView);
				desc.setText("推荐职位：" + item.jobName + "\n推荐奖金：" + item.reward + "元");
				// Status 1 and status 2 each pick a right-side drawable. Any other value leaves
				// the drawable that the reused view already had.
				if(item.jobStatus == 1) {
					desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_position_open, 0);
				}else if(item.jobStatus == 2) {
					desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_position_close, 0);
				}
				desc2.setText("推荐后已经有" + item.applyJobCount + "人投递了简历，" + item.joinCount
						+ "人已入职");

				if (item.applies != null && item.applies.size() > 0) {
					invites.setVisibility(View.VISIBLE);
					int lineCount = invites.getChildCount();
					// Keeps the first child and removes the rest, so invite rows from an earlier
					// bind do not pile up. For example, 4 children leads to removeViews(1, 3),
					// which leaves 1.
					if (lineCount > 1) {
						invites.removeViews(1, lineCount - 1);
					}
					for (ApplyInfo applyInfo : item.applies) {
						// Applies with a null user are skipped. If every user is null, the section
						// stays visible with only its first child.
						if(applyInfo.user == null) {
							continue;
						}
						// The parent is passed so layout params apply, but attachToRoot is false,
						// so the next line adds the view itself.
						View view = inflater.inflate(R.layout.cell_position_follow_item, invites, false);
						invites.addView(view);
						ImageView avatar = (ImageView) view.findViewById(2131296614);
						TextView nickname = (TextView) view.findViewById(R.id.nickname);
						TextView tips = (TextView) view.findViewById(2131296698);
						TextView btn = (TextView) view.findViewById(R.id.btn);
						ImageLoader.getInstance(getAppCtx()).loadImage(applyInfo.user.img, avatar, false, headSize, headSize);
						nickname.setText(applyInfo.user.name);
						tips.setText(applyInfo.statusName);
						btn.setText(applyInfo.rewardInfo);
					}
				} else {
					invites.setVisibility(View.GONE);
				}
			}
		};

		listView.setAdapterWithBottomViewIfCan(adapter, true);

		listView.setOnPullRefreshListener(new OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {
				// A pull refresh always restarts from page 0.
				sendMsgToService(new GetMoneyFollowListCMD(getAppCtx(), 0));
			}

			@Override
			public void onBottomClick() {
				sendMsgToService(new GetMoneyFollowListCMD(getAppCtx(), pageIndex + 1));
			}
		});
	}
	
	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		// The first load waits until the service binding completes, because requests go through
		// the bound service.
		listView.autoRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A random suffix gives each instance its own TAG. It is set before super.onCreate so it
		// is already in place when the base onCreate runs.
		TAG = "MoneyFollowActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moneyfollow);

		setTitle("推荐奖金跟踪进度");
		setTopLeftImageButtonBackAction();

		setViews();

		startBindService();
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	/**
	 * 收到service消息
	 * 
	 * @param method
	 *            服务端的逻辑key
	 * @param returnCmd
	 *            命令
	 * @param isOk
	 *            是否成功
	 */
	protected void onReceiveMsgFromService(int method, BaseCmdPackage returnCmd, boolean isOk) {
		super.onReceiveMsgFromService(method, returnCmd, isOk);

		switch (method) {
		case GetMoneyFollowListCMD.CMD:
			// The refresh indicator is cleared on both success and failure.
			listView.setRefreshComplete();
			if (isOk) {
				GetMoneyFollowListCMD cmd = (GetMoneyFollowListCMD) returnCmd;
				pageIndex = cmd.pageIndex;
				
				((TextView)autoFindView(2131296461)).setText("您一共推荐过" + cmd.moneyFollowListJsonModel.total + "个职位");
				
				// Page 0 replaces the data, so a refresh does not keep stale rows. Any later page
				// is appended.
				if (pageIndex == 0) {
					adapter.addNewDatasAndClearBefore(cmd.moneyFollowListJsonModel.data);
				} else {
					adapter.addNewDatas(cmd.moneyFollowListJsonModel.data);
				}
			} else {
				// On failure, shows the server's message and leaves the current list and pageIndex
				// unchanged.
				showShortToast(returnCmd.getServerMsg());
			}
			break;
		}
	}
}
