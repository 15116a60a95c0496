/*
 * Shows a paged, pull-to-refresh list of the resumes received for one job, filtered by a
 * tab-selected mode, and lets the user confirm a hire or mark an applicant unsuitable. onCreate
 * reads the job from the intent, builds the tabs and the adapter, then binds the service; each
 * list refresh sends a GetRecResumeListCMD carrying jobId, page and mode. Replies come back
 * through onReceiveMsgFromService. A list page either replaces or extends the adapter data, while
 * a confirm or reject reply patches the status of the item at its stored position and redraws the
 * list. The mode and pageIndex fields are shared by the tab listener, the refresh listener and the
 * reply handler.
 */
package com.galvalio.android.activity.recruit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.jsonmodel.RecResumeListJsonModel.RecResumeItem;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.ComfireInCMD;
import com.galvalio.android.procotol.recruit.GetRecResumeListCMD;
import com.galvalio.android.procotol.recruit.SetNotSuitableCMD;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

public class RecResumeActivity extends BaseActivity {
	MyListView listView;
	AutoAdapter<RecResumeItem> adapter;
	/**
	 * Index of the last page loaded successfully, set only from a successful list reply; "load
	 * more" asks for pageIndex + 1, and a page-0 reply resets it.
	 */
	int pageIndex;
	/**
	 * Filter sent with every list request and compared against the reply's type. The tabs set it
	 * to 0, 7, 1 or 6, and it starts at 0, the value the first tab sets.
	 */
	public int mode;
	int jobId;
	String jobName;
	/**
	 * Bound to the main looper; used only to delay opening the keyboard in the unsuitable dialog.
	 */
	Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Appends a random string to the class name, so the tag differs between instances of this
		// screen.
		TAG = RecResumeActivity.class.getSimpleName() + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rec_resume);

		mHandler = new Handler(getMainLooper());

		// Defaults to 0 when the extra is absent, and is passed unchanged in every list request.
		jobId = getIntent().getIntExtra("jobId", 0);
		jobName = getIntent().getStringExtra("jobName");
		// A missing or empty job name falls back to a fixed label, so the title never shows
		// "null".
		if (CommonUtil.isEmpty(jobName)) {
			jobName = "收到的简历";
		}

		setViews();

		// Binding the service leads to the first load, through onConnectedServiceCallBack.
		startBindService();
	}

	RecResumeItem items;
	/**
	 * Returns "" for null and passes every other string through unchanged, so concatenated labels
	 * never show "null". For example, a null currentWorkCompany leaves only the label with nothing
	 * after it.
	 */
	public String chanageText(String str) {
		if(str==null||str.equals("")){
			return "";
		}else{
			return str;
		}
	}
	private void setViews() {
		setTitle("【" + jobName + "】收到的简历");
		setTopLeftImageButtonBackAction();

		//===============================================================滑动部分
		LinearLayout llAll = (LinearLayout) autoFindView(R.id.layoutUnreadResume);
		LinearLayout llUnreadResume = (LinearLayout) autoFindView(R.id.layoutUnreadResume_tab2);
		LinearLayout llWaitingProcess = (LinearLayout) autoFindView(R.id.layoutWaitingProcess);
		LinearLayout llEntered = (LinearLayout) autoFindView(R.id.layoutEntered);
		final TextView tvAll = (TextView) autoFindView(R.id.tvAll);
		final TextView tvUnreadResume = (TextView) autoFindView(R.id.tvUnreadResume);
		final TextView tvWaitingProcess = (TextView) autoFindView(R.id.tvWaitingProcess);
		final TextView tvEntered = (TextView) autoFindView(R.id.tvEntered);

		// A single listener serves all four tabs. It picks mode by view id, colours the chosen
		// tab's label blue and the others grey, and then calls autoRefresh to reload page 0 in the
		// new mode. An id outside the switch leaves mode unchanged but still refreshes.
		OnClickListener onTabClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.layoutUnreadResume:
					mode=0;
					tvAll.setTextColor(0xFF1E90FF);
					tvUnreadResume.setTextColor(0xFF666666);
					tvWaitingProcess.setTextColor(0xFF666666);
					tvEntered.setTextColor(0xFF666666);
					break;
				case R.id.layoutUnreadResume_tab2:
					mode=7;
					tvAll.setTextColor(0xFF666666);
					tvUnreadResume.setTextColor(0xFF1E90FF);
					tvWaitingProcess.setTextColor(0xFF666666);
					tvEntered.setTextColor(0xFF666666);
					break;
				case R.id.layoutWaitingProcess:
					mode=1;
					tvAll.setTextColor(0xFF666666);
					tvUnreadResume.setTextColor(0xFF666666);
					tvWaitingProcess.setTextColor(0xFF1E90FF);
					tvEntered.setTextColor(0xFF666666);
					break;
				case R.id.layoutEntered:
					mode=6;
					tvAll.setTextColor(0xFF666666);
					tvUnreadResume.setTextColor(0xFF666666);
					tvWaitingProcess.setTextColor(0xFF666666);
					tvEntered.setTextColor(0xFF1E90FF);
					break;
				}

				listView.autoRefresh();
			}
		};

		llAll.setOnClickListener(onTabClick);
		llUnreadResume.setOnClickListener(onTabClick);
		llWaitingProcess.setOnClickListener(onTabClick);
		llEntered.setOnClickListener(onTabClick);

		//===================================================================中间部分
		final int headImgSize = AndroidUtil.convertDipsToPixels(getAppCtx(), 36);
		// Rows are recycled, so every branch of bindView explicitly sets enabled state, colours
		// and visibility. Without this, a row reused from an item with another status would keep
		// its stale look.
		adapter = new AutoAdapter<RecResumeItem>(this, R.layout.item_rec_resume) {


			@Override
			protected void bindView(final int position,final RecResumeItem item, @NonNull View convertView) {
				ImageView ivImg = getAutoView(R.id.ivImg, convertView);//头像
				TextView tvName = getAutoView(R.id.tvName, convertView);//姓名

				TextView tvJobName = getAutoView(R.id.tvJobName, convertView);//应聘职位
				ImageView ivStatus = getAutoView(R.id.ivStatus, convertView);//新投递 的小图片
				TextView tvStatusTime = getAutoView(R.id.tvStatusTime, convertView);//创建时申请的时间
				Button tvIntro = getAutoView(R.id.tvIntro, convertView);//确认入职
				Button tvEnter = getAutoView(R.id.tvEnter, convertView);//不合适
				TextView tvReward = getAutoView(R.id.tvReward, convertView);//显示金额或应聘信息

				//-------------推荐人、入职人-------
				TextView tvBright = getAutoView(R.id.tvBright, convertView);
				ImageView ivRecommendImg = getAutoView(R.id.ivRecommendImg, convertView);//推荐人头像
				ImageView ivEntrantImg = getAutoView(R.id.ivEntrantImg, convertView);//入职人头像
				TextView tvRecommend = getAutoView(R.id.tvRecommend, convertView);//推荐人姓名
				TextView tvEntrant = getAutoView(R.id.tvEntrant, convertView);//入职人姓名
				TextView tvBonusTitle = getAutoView(R.id.tvBonusTitle, convertView);//奖金栏标题
				TextView tvBonus = getAutoView(R.id.tvBonus, convertView);//奖金数量

				View layoutRoleBottom = getAutoView(R.id.layoutRoleBottom, convertView);//角色部分占底
				View layoutRecommend = getAutoView(R.id.layoutRecommend, convertView);//推荐人部分

				items = item;

				setTitle("【" + item.jobName + "】收到的简历");

				//------------三种状态都有的----------------

				//头像
				ImageLoader.getInstance(getAppCtx()).loadImage(item.user.img, ivImg, false, headImgSize,headImgSize);
				//姓名
				tvName.setText(item.user.name);
				//申请时间
				tvStatusTime.setText(item.statusTime);
				if (item.status == 10) {//10是新投递状态
					ivStatus.setVisibility(View.VISIBLE);
				} else {
					ivStatus.setVisibility(View.INVISIBLE);
				}
				//------------------------------------------------------

				if (item.status == 90) {//90是已入职状态
					tvEnter.setEnabled(false);
					tvIntro.setEnabled(false);

					tvJobName.setVisibility(View.VISIBLE);
					String zpJobName="应聘职位："+item.jobName;
					tvJobName.setText(zpJobName);

					tvEnter.setBackgroundColor(Color.parseColor("#BDBDBD"));
					tvEnter.setTextColor(0xFF666666);

					tvIntro.setBackgroundColor(Color.parseColor("#BDBDBD"));
					tvIntro.setTextColor(0xFF666666);


					String zz1="推荐奖金金额"+item.reward+"元";
					tvReward.setText(zz1);//显示金额
					ImageLoader.getInstance(getAppCtx()).loadImage(item.recommendUser.img, ivRecommendImg, false, headImgSize,headImgSize);//推荐人的头像
					ImageLoader.getInstance(getAppCtx()).loadImage(item.user.img, ivEntrantImg, false, headImgSize,headImgSize);//入职人的头像
					tvRecommend.setText(item.recommendUser.name);
					tvEntrant.setText(item.user.name);
					// The applicant's share comes from CommonUtil.jianFa(reward,
					// rewardIntroducer), while the confirm dialog computes its own figure as
					// reward - rewardIntroducer.
					String zz2="获得奖金"+CommonUtil.jianFa(item.reward, item.rewardIntroducer)+"元";
					tvBonus.setText(zz2);//显示金额
					// With reward at 0 or below, the reward line is GONE and frees its space,
					// while the bonus title and amount are INVISIBLE and keep theirs.
					if(item.reward>0){
						tvReward.setVisibility(View.VISIBLE);
						tvBonusTitle.setVisibility(View.VISIBLE);
						tvBonus.setVisibility(View.VISIBLE);						
					}else{
						tvReward.setVisibility(View.GONE);
						tvBonusTitle.setVisibility(View.INVISIBLE);
						tvBonus.setVisibility(View.INVISIBLE);

					}

					if (item.user == null || item.recommendUser == null) {
						LogUtil.e(RecResumeActivity.this.TAG, "user or recommendUser is null");
					} else {
						// 如果是自推
						if (item.user.id == item.recommendUser.id) {
							tvBright.setText("自荐人");
							layoutRoleBottom.setVisibility(View.VISIBLE);
							layoutRecommend.setVisibility(View.GONE);
							String zz3="获得奖金"+CommonUtil.jianFa(item.reward, item.rewardIntroducer)+"元";
							tvBonusTitle.setText(zz3);

						} else {
							tvBright.setText("推荐人");
							layoutRoleBottom.setVisibility(View.VISIBLE);
							layoutRecommend.setVisibility(View.VISIBLE);
							String zz5="获得奖金"+item.rewardIntroducer+"元";
							tvBonusTitle.setText(zz5);
						}
					}
				} else {
					// The listeners capture this item and its position. The position travels
					// inside the command and comes back in the reply, and the reply handler uses
					// it to find the row to update.
					tvIntro.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showComfireDialog(item, position);
						}
					});
					tvEnter.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showUnsuitableDialog(item.applyId, position);
						}
					});

					tvReward.setVisibility(View.VISIBLE);
					tvJobName.setVisibility(View.GONE);
					layoutRoleBottom.setVisibility(View.GONE);
					layoutRecommend.setVisibility(View.GONE);

					//应聘职位、目前公司、目前职位
					String str1="应聘职位："+chanageText(item.jobName);
					String str2=chanageText(item.currentWorkCompany);
					String str3=chanageText(item.currentWorkTitle);
					String str4="\n目前公司："+str2;
					String str5="\n目前职位："+str3;
					tvReward.setText(str1+str4+str5);

					//87是不合适状态，禁用按钮
					if (item.status == 87) {
						tvEnter.setEnabled(false);
						tvEnter.setBackgroundColor(0xFFBDBDBD);
						tvEnter.setTextColor(0xFF666666);

						tvIntro.setEnabled(false);
						tvIntro.setBackgroundColor(0xFFBDBDBD);
						tvIntro.setTextColor(0xFF666666);

					} else {
						tvIntro.setEnabled(true);
						tvIntro.setBackgroundResource(R.drawable.btn_2);
						tvIntro.setTextColor(Color.WHITE);

						tvEnter.setEnabled(true);
						tvEnter.setBackgroundResource(R.drawable.btn_2);
						tvEnter.setTextColor(Color.WHITE);
					}
				}

				// onItemClick reads the item back from this tag. On a view where it was never set,
				// getTag returns null and the click is ignored.
				convertView.setTag(R.id.tag_first, item);
			}

			@Override
			protected void onItemClick(View itemView) {

				RecResumeItem item = (RecResumeItem) itemView.getTag(R.id.tag_first);
				if (item != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("itemData", item);

					Intent intent = new Intent(getActivity(), UserResumeDetailActivity.class).putExtra("applyId", item.applyId);

					intent.putExtra("name",item.user.name);
					intent.putExtra("jobName",item.jobName);
					intent.putExtra("recommendUser",item.recommendUser.name);
					intent.putExtra("rewardIntroducer",item.rewardIntroducer);
					intent.putExtra("reward",item.reward);

					RecResumeActivity.this.startActivity(intent);
				}
			}
		};

		listView = (MyListView) autoFindView(R.id.listView);
		// Sets an 8dp gap between rows, converted to pixels.
		listView.getMyListView().setDividerHeight(AndroidUtil.convertDipsToPixels(getAppCtx(), 8));
		listView.setAdapterWithBottomViewIfCan(adapter, true);
		// Pull-to-refresh asks for page 0, and the bottom click asks for the page after pageIndex.
		// Both send the current mode, which the reply is checked against.
		listView.setOnPullRefreshListener(new OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {
				RecResumeActivity.this.sendMsgToService(new GetRecResumeListCMD(getAppCtx(), jobId, 0, mode));
			}

			@Override
			public void onBottomClick() {
				RecResumeActivity.this.sendMsgToService(new GetRecResumeListCMD(getAppCtx(), jobId, pageIndex + 1, mode));
			}
		});
	}

	/**
	 * 同意录用. 弹出确认框
	 * 
	 * @param item
	 */
	final void showComfireDialog(final RecResumeItem item, final int position) {
		// The message splits the payout. For example, reward 1000 and rewardIntroducer 600 show
		// 600 for the referrer and 1000 - 600 = 400 for the applicant. Confirm opens a wait
		// dialog, which the ComfireInCMD reply handler later dismisses; cancel just closes.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确认入职吗？");
		builder.setMessage("入职人："+changeText(item.user.name) + "\n" +
				"入职职位："+changeText(item.jobName) + "\n\n" +
				"需要支付推荐金额：\n" +
				"推荐人："+changeText(item.recommendUser.name) +" "+ item.rewardIntroducer+"元"+ "\n" +
				"入职人："+changeText(item.user.name) +" "+ (item.reward-item.rewardIntroducer)+"元" );
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				showWaitDialog();
				sendMsgToService(new ComfireInCMD(getAppCtx(), item.applyId, position));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

	/**
	 * Same null-to-empty mapping as chanageText, used when building the confirm dialog text.
	 */
	private String changeText(String str){
		if(str==null||str.equals("")){
			return "";
		}else{
			return str;
		}
	}
	/**
	 * 不合适理由. 弹出确认框
	 * 
	 * @param applyId
	 */
	final void showUnsuitableDialog(final int applyId, final int position) {
		// The reason typed into the EditText is sent exactly as entered, including when it is
		// empty. Both buttons hide the keyboard.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("不合适理由");
		final EditText text = new EditText(this);
		builder.setView(text);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				String result = text.getText().toString();
				showWaitDialog();
				sendMsgToService(new SetNotSuitableCMD(getAppCtx(), applyId, position, result));
				AndroidUtil.hideKeyBoard(getActivity(), text);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AndroidUtil.hideKeyBoard(getActivity(), text);
			}
		});
		builder.show();

		// Opening the keyboard is deferred by 200 ms on the main looper, so it runs after show()
		// has returned.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				AndroidUtil.showKeyBoard(getActivity(), text);
			}
		}, 200);
	}

	@Override
	protected void onDestroy() {
		// Unbinds the service before the base class tears the activity down.
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		// The first load happens once the service is connected, because every request goes through
		// sendMsgToService.
		listView.autoRefresh();
	}

	@Override
	protected void onReceiveMsgFromService(int msgType, BaseCmdPackage bcp, boolean success) {
		super.onReceiveMsgFromService(msgType, bcp, success);

		switch (msgType) {
		case GetRecResumeListCMD.CMD:
			GetRecResumeListCMD cmd = (GetRecResumeListCMD) bcp;
			// A reply whose type differs from the current mode is dropped and logged, and the
			// refresh indicator is not cleared for it. For example, if the user switches from mode
			// 0 to 7 while a mode-0 request is in flight, the mode-0 reply is ignored and the
			// mode-7 reply fills the list.
			if (mode == cmd.type) {
				listView.setRefreshComplete();

				if (success) {
					this.pageIndex = cmd.pageIndex;
					// Page 0 scrolls to the top, shows the total count and replaces the data; any
					// later page is appended.
					if (this.pageIndex == 0) {
						listView.setSelection(0);
						TextView goalText = (TextView)autoFindView(R.id.tvNum);
						goalText.setText("本职位共收到"+cmd.recResumeListJsonModel.total+"份简历");
						adapter.addNewDatasAndClearBefore(cmd.recResumeListJsonModel.data);
					} else {
						adapter.addNewDatas(cmd.recResumeListJsonModel.data);
					}
				} else {
					showShortToast(bcp.getServerMsg());
				}
			} else {
				LogUtil.e(TAG, "request type != this.type");
			}
			break;
		case ComfireInCMD.CMD:
			dismissWaitDialog();
			if (success) {
				ComfireInCMD comfireInCMD = (ComfireInCMD) bcp;

				// Sets status 90 locally instead of reloading, so bindView redraws the row in its
				// hired layout. The index is the position captured when the dialog opened.
				adapter.getItem(comfireInCMD.position).status = 90;

				adapter.notifyDataSetChanged();
			} else {
				showShortToast(bcp.getServerMsg());
			}
			break;
		case SetNotSuitableCMD.CMD:
			dismissWaitDialog();
			if (success) {
				SetNotSuitableCMD setNotSuitableCMD = (SetNotSuitableCMD) bcp;

				// Same local patch for status 87, which makes bindView grey out both buttons.
				adapter.getItem(setNotSuitableCMD.position).status = 87;

				adapter.notifyDataSetChanged();
			} else {
				showShortToast(bcp.getServerMsg());
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also reloads page 0 each time the screen returns to the foreground, for example when
		// coming back from the detail screen.
		listView.autoRefresh();
	}
}
