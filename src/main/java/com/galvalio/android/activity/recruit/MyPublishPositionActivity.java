/*
 * Shows the user's own job postings in a paged, pull-to-refresh list filtered by a three-option
 * radio group, and lets the user take a job offline, put it back online, add a reward or get a
 * deposit refunded. Each server action is sent with sendMsgToService, and its answer arrives in
 * onReceiveMsgFromService, which edits the matching item in place rather than reloading the list.
 * The first load waits until the service is connected, and the list reloads again on every resume
 * and every tab change. The fields mode, pageIndex and clickPosition are shared between the row
 * listeners, the list callbacks and the reply handlers.
 */
package com.galvalio.android.activity.recruit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.jsonmodel.MyPublishJobListJsonModel.MyPublishJobItem;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.GetMoneyBackCMD;
import com.galvalio.android.procotol.recruit.GetMyPublishJobListCMD;
import com.galvalio.android.procotol.recruit.JobDownlineCMD;
import com.galvalio.android.procotol.recruit.ReOnlineCMD;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

/**
 * 我发布的职位
 */
public class MyPublishPositionActivity extends BaseActivity
{
	/**
	 * Filter sent with every list request, set to 0, 1 or 2 by the radio group; a list reply whose
	 * mode differs from this value is ignored.
	 */
	int		mode				= 0;
	/**
	 * Index of the last page that loaded successfully; "load more" asks for pageIndex + 1, and a
	 * reply for page 0 replaces the whole list.
	 */
	int		pageIndex;
	public final static int	REQUEST_CODE_ADD_REWARD	= 101;
	MyListView									listView;
	AutoAdapter<MyPublishJobItem>	adapter;
	/**
	 * Row whose add-reward link was tapped, kept so that onActivityResult, which only gets the
	 * request code, knows which item to update.
	 */
	int clickPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		TAG = "MyPublishPositionActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myposition);
		setTitle("我发布的职位");
		setTopLeftImageButtonBackAction();
		setViews();
		// The first list load is not started here but in onConnectedServiceCallBack, once the
		// binding is ready.
		startBindService();
	}

	@Override
	protected void onDestroy()
	{
		stopBindService();
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	private void setViews()
	{
		listView = autoFindView(R.id.list);
		listView.getMyListView().setDividerHeight(
				AndroidUtil.convertDipsToPixels(getAppCtx(), 8));
		adapter = new AutoAdapter<MyPublishJobItem>(this,
				R.layout.item_my_position) {
			@Override
			protected void onItemClick(View v)
			{
				// The tag is set at the end of bindView; a tap on a row that was never bound finds
				// null and does nothing.
				MyPublishJobItem view = (MyPublishJobItem) v.getTag(R.id.view);
				if (view != null)
					startActivity(new Intent(getActivity(),
							ModifyPositionActivity.class).putExtra(
							"jobId", view.jobId));
			}

			@Override
			protected void bindView(final int position, final MyPublishJobItem item,
					@NonNull View view)
			{
				TextView nameTV = getAutoView(R.id.text1, view);
				TextView salaryTV = getAutoView(R.id.text2, view);
				TextView rewardTV = getAutoView(R.id.text4, view);
				TextView addRewardAT = getAutoView(R.id.text5, view);
				TextView releaseTimeTV = getAutoView(R.id.text6, view);
				Button btnResume = getAutoView(R.id.btnResume, view);
				TextView hortTV = getAutoView(R.id.hotView, view);
				Button btnDownLine = getAutoView(R.id.btnDownLine, view);
				Button btnUpLine = getAutoView(R.id.btnUpLine, view);
				
				TextView viewCountTV=getAutoView(R.id.tv_view_count, view);
				TextView recommendCountTV=getAutoView(R.id.tv_recommend_count, view);
				TextView applyCountTV=getAutoView(R.id.tv_apply_count, view);
				
				viewCountTV.setText("阅读 "+item.viewCount);
				recommendCountTV.setText("转发 "+item.recommendCount);
				applyCountTV.setText("收到简历 "+item.applyCount+"份");

				// 职位名称
				nameTV.setText(item.name);
				// 月薪
				salaryTV.setText("月薪 " + item.salaryName);
				// an offline job with a deposit left can have its reward refunded
				Button btnDrawback = getAutoView(R.id.btnDrawback, view);
				// The row position travels inside GetMoneyBackCMD so the reply handler can clear
				// that item's deposit and reward.
				if (item.status == 2 && item.rewardDeposit > 0)
				{
					btnDrawback.setVisibility(View.VISIBLE);
					btnDrawback.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v)
						{
							showWaitDialog();
							sendMsgToService(new GetMoneyBackCMD(getAppCtx(), item.jobId, position));
						}
					});
				}
				else
					btnDrawback.setVisibility(View.GONE);
				// 奖励
				if (item.reward > 0)
				{
					rewardTV.setText("奖金：" + item.reward + "元");
					addRewardAT.setVisibility(View.INVISIBLE);
				}
				else
				{
					rewardTV.setText("奖金：无");
					// The add-reward link appears only when the job has no reward, e.g. reward 0
					// shows "奖金：无" plus the link, and reward 200 shows "奖金：200元" with the link
					// hidden.
					addRewardAT.setVisibility(View.VISIBLE);
					addRewardAT.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v)
						{
							clickPosition=position;
							startActivityForResult(new Intent(getActivity(),
									SetMoneyActivity.class).putExtra(
									"jobId", item.jobId).putExtra(
									"jobName", item.name),
									REQUEST_CODE_ADD_REWARD);
						}
					});
				}
				
				// A positive drawback appends the refunded label after the display time.
				if (item.drawback > 0)
				{
					releaseTimeTV.setText(item.timeForDisp + "  " + "已退款");
				}
				else
					releaseTimeTV.setText(item.timeForDisp);

				// 热点
				if (item.redLabelValue > 0)
				{
					hortTV.setVisibility(View.VISIBLE);
					hortTV.setText("" + item.redLabelValue);
				}
				else
					hortTV.setVisibility(View.GONE);

				// 查看简历
				btnResume.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v)
					{
						startActivity(new Intent(MyPublishPositionActivity.this.getActivity(),
								RecResumeActivity.class).putExtra(
								"jobId", item.jobId).putExtra("jobName", item.name));
					}
				});

				// Status 1 shows only the offline button and status 2 only the online button; any
				// other value hides both and logs an error. Each branch sets both buttons because
				// row views are reused.
				if (item.status == 1)
				{
					// 下线
					btnDownLine.setVisibility(View.VISIBLE);
					btnDownLine.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v)
						{
							showWaitDialog();
							sendMsgToService(new JobDownlineCMD(getAppCtx(),
									item.jobId, position));
						}
					});
					btnUpLine.setVisibility(View.GONE);
				}else if(item.status==2){
					// 上线
					btnDownLine.setVisibility(View.GONE);
					btnUpLine.setVisibility(View.VISIBLE);
					btnUpLine.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v)
						{
							// The deduction warning appears only when both deposit and reward are
							// positive; after a refund both are 0, so the job goes back online at
							// once without the dialog.
							if (item.rewardDeposit > 0&&item.reward>0)
							{
								showComfireDialog(item.jobId,position);
							}
							else
							{
								showWaitDialog();
								sendMsgToService(new ReOnlineCMD(getAppCtx(), item.jobId,position));
							}
						}
					});
				}else{
					btnDownLine.setVisibility(View.GONE);
					btnUpLine.setVisibility(View.GONE);
					LogUtil.e(MyPublishPositionActivity.this.TAG, "unexpect job status !!!");
				}

				view.setTag(R.id.view, item);
			}
		};
		listView.setAdapterWithBottomViewIfCan(adapter, true);
		// A pull refresh always asks for page 0, while the bottom click asks for the page after
		// the last one loaded.
		listView.setOnPullRefreshListener(new OnPullRefreshListener() {
			@Override
			public void onStartRefresh()
			{
				sendMsgToService(new GetMyPublishJobListCMD(getAppCtx(), mode,
						0));
			}

			@Override
			public void onBottomClick()
			{
				sendMsgToService(new GetMyPublishJobListCMD(getAppCtx(), mode,
						pageIndex + 1));
			}
		});

		RadioGroup radioGroup = autoFindView(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
					case R.id.radioZaiLin:
						mode = 0;
						break;
					case R.id.radioYiXiaXian:
						mode = 1;
						break;
					case R.id.radioYiGuoQi:
						mode = 2;
						break;
				}
				// Reloads for the new filter; an unmatched checked id keeps the old mode but still
				// refreshes.
				listView.autoRefresh();
			}
		});

	}

	@Override
	protected void onConnectedServiceCallBack()
	{
		super.onConnectedServiceCallBack();
		// Starts the first load, which could not be sent before the service was bound.
		listView.autoRefresh();
	}

	@Override
	protected void onReceiveMsgFromService(int cmdType, BaseCmdPackage bcp,
			boolean reqSuccess)
	{
		super.onReceiveMsgFromService(cmdType, bcp, reqSuccess);
		switch (cmdType)
		{
			case GetMyPublishJobListCMD.CMD:
				final GetMyPublishJobListCMD gcp = (GetMyPublishJobListCMD) bcp;
				// A reply for a tab the user has already left is dropped before
				// setRefreshComplete, so the refresh indicator keeps waiting for the current tab's
				// reply.
				if (mode != gcp.mode)
					break;
				listView.setRefreshComplete();
				if (reqSuccess)
				{
					pageIndex = gcp.pageIndex;
					// Page 0 scrolls to the top, shows the total count in the title and replaces
					// all items; later pages are appended.
					if (pageIndex == 0)
					{
						listView.setSelection(0);
						((TextView) autoFindView(R.id.title)).setText("一共发布了"
								+ gcp.myPublishJobListJsonModel.total + "个职位");
						adapter.addNewDatasAndClearBefore(gcp.myPublishJobListJsonModel.data);
					}
					else
						adapter.addNewDatas(gcp.myPublishJobListJsonModel.data);
				}
				else
					showShortToast(bcp.getServerMsg());
				break;
			case JobDownlineCMD.CMD:
				dismissWaitDialog();
				if (reqSuccess)
				{
					JobDownlineCMD r=(JobDownlineCMD) bcp;
					// Setting status to 2 makes the rebound row show the online button and, if a
					// deposit remains, the refund button.
					adapter.getItem(r.position).status=2;
					adapter.notifyDataSetChanged();
				}
				else
					showShortToast(bcp.getServerMsg());
				break;
			case GetMoneyBackCMD.CMD:
				dismissWaitDialog();
				if (reqSuccess)
				{
					GetMoneyBackCMD r=(GetMoneyBackCMD) bcp;
					// Zeroing both fields hides the refund button and brings back the add-reward
					// link when the row is rebound.
					adapter.getItem(r.position).rewardDeposit=0;
					adapter.getItem(r.position).reward=0;
					adapter.notifyDataSetChanged();
				}
				else
					showShortToast(bcp.getServerMsg());
				break;
			case ReOnlineCMD.CMD:
				dismissWaitDialog();
				if (reqSuccess)
				{
					ReOnlineCMD r=(ReOnlineCMD) bcp;
					// Status 1 switches the row back to showing the offline button.
					adapter.getItem(r.position).status=1;
					adapter.notifyDataSetChanged();
				}
				else
					showShortToast(bcp.getServerMsg());
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case REQUEST_CODE_ADD_REWARD:
				if (resultCode == RESULT_OK)
				{
					// A missing extra yields 0, which is only logged; the reward is truncated to
					// int while the deposit keeps the full value, e.g. 50.5 gives reward 50 and
					// deposit 50.5.
					double total = data.getDoubleExtra("data", 0);
					if (total > 0)
					{
						adapter.getItem(clickPosition).reward = (int) total;
						adapter.getItem(clickPosition).rewardDeposit = total;
						adapter.notifyDataSetChanged();
					}
					else
						LogUtil.e(TAG, "total is 0 !!");
				}
				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloads page 0 on each return to this screen, so edits made in the edit, reward or
		// resume screens show up.
		listView.autoRefresh();
	}

	/**
	 * Confirming sends ReOnlineCMD with the same jobId and position as the direct path; cancelling
	 * closes the dialog without sending anything or showing the wait dialog.
	 */
	final void showComfireDialog(final int jobId,final int position)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("重新上线这个职位将会从你的账户扣除相应的推荐奖金，如果不足则需要进行充值。");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				showWaitDialog();
				sendMsgToService(new ReOnlineCMD(getAppCtx(), jobId,position));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});

		builder.show();
	}
}
