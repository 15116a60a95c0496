/*
 * Shows the user's paged list of subscribed job postings and lets them dislike, like or apply to
 * each one. Pages are loaded through the bound service: the static request fields on
 * HttpSubscribeList are set, a command is sent, and onReceiveMsgFromService either replaces or
 * extends the rows depending on the page index. Dislike and like go out as direct HTTP calls whose
 * callbacks post handler messages 0 and 1. Apply posts message 2, which asks for confirmation and
 * then sends a resume command. The fields mPosition, likeItem and applyItem carry the tapped row
 * from the click to the matching reply.
 */
package com.galvalio.android.activity.recruit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.http.AsynHttpRequest;
import com.galvalio.android.http.ObserverCallBack;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpSubscribeList;
import com.galvalio.android.procotol.HttpSubscribeList.SubscribeList;
import com.galvalio.android.procotol.recruit.SendMyResumeCMD;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.view.JZADScoreTextView;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class SubscribeListActivity extends BaseActivity{


	private MyListView listView;
	private TextView hintText;
	AutoAdapter<HttpSubscribeList.SubscribeList> myBaseAdapter;
	/**
	 * Mirrors the rows the adapter shows; it is replaced when page 0 arrives and appended to for
	 * later pages.
	 */
	List<HttpSubscribeList.SubscribeList> list = new ArrayList<>();

	/**
	 * Zero-based page counter, reset to 0 on pull refresh and on return from the subscription
	 * screen, and incremented on each bottom click.
	 */
	int pageIndex = 0;
	/**
	 * Row index of the last dislike tap, read by handler case 0 to remove that row.
	 */
	int mPosition = 0;
	/**
	 * Set once the subscription screen returns OK, so that leaving through the back button reports
	 * RESULT_OK to this screen's caller.
	 */
	boolean NeedRefresh = false;
	/**
	 * 初始化
	 */
	private void init() {
		hintText = (TextView)findViewById(R.id.hint_text);
		hintText.setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(onClickListener);
		listView = (MyListView)findViewById(R.id.lv);
		findViewById(R.id.back).setOnClickListener(onClickListener);
		findViewById(R.id.tj_resume).setOnClickListener(onClickListener);
		// bindView runs for each visible row on recycled views, so every visibility, image and
		// listener is set again each time; otherwise a row could keep the previous item's state.
		myBaseAdapter =new AutoAdapter<HttpSubscribeList.SubscribeList>(this, R.layout.job_subscribe_list_item) {
			@Override
			protected void bindView(final int position, final SubscribeList item, @NonNull View convertView) {


				FlowLayout tagContainer_page = (FlowLayout) convertView.findViewById(R.id.flowLayout);
				LinearLayout Cadress = (LinearLayout)convertView.findViewById(R.id.contact_adress);
				LinearLayout TextShow = (LinearLayout) convertView.findViewById(R.id.text_show);
				LinearLayout buttomContainer = (LinearLayout)convertView.findViewById(R.id.buttom_container);
				JZADScoreTextView score = (JZADScoreTextView)convertView.findViewById(R.id.score);
				View Line = convertView.findViewById(R.id.line);

				tagContainer_page.setVisibility(View.VISIBLE);
				Cadress.setVisibility(View.GONE);
				TextShow.setVisibility(View.GONE);
				score.setVisibility(View.GONE);
				Line.setVisibility(View.VISIBLE);

				buttomContainer.setVisibility(View.VISIBLE);
				buttomContainer.setBackgroundResource(R.drawable.hall_buttom_container_bg);

				TextView itemName = (TextView) convertView.findViewById(R.id.item_job_name);
				TextView SalaryTv = (TextView) convertView.findViewById(R.id.item_job_salary);
				TextView Place = (TextView) convertView.findViewById(R.id.item_job_place);
				TextView Time = (TextView) convertView.findViewById(R.id.item_time);
				TextView Recommend = (TextView) convertView.findViewById(R.id.recommend);
				ImageView hate = (ImageView) convertView.findViewById(R.id.hate_img);
				final ImageView love = (ImageView) convertView.findViewById(R.id.love_img);
				final ImageView apply = (ImageView) convertView.findViewById(R.id.apply_img);

				itemName.setText(item.getName());
				SalaryTv.setText(item.getSalaryName());
				Place.setText(item.getCityName() + "  " + item.getCompanyName());
				// Keeps only the text before the first space, so a display time such as "A B"
				// shows as "A".
				String createTime = item.getTimeForDisp().split(" ")[0];
				Time.setText(createTime + " 发布");
				Recommend.setText(item.getRecommendCount() + " 推荐");

				String tagWelfare = item.getTagWelfare();
				// With no welfare tags the container is cleared, since a recycled row could still
				// hold the previous item's tags.
				if (!CommonUtil.isEmpty(tagWelfare))  {
					String[] tags = tagWelfare.split(" ");
					initTagViewCt(getActivity(), tagContainer_page, tags);
				}else{
					tagContainer_page.removeAllViews();
				}

				// An interest state of 1 shows the liked icon; any other value shows the unliked
				// one.
				if (item.getJobSubscribeInterestState() == 1){
					love.setImageResource(R.drawable.love);
				}else{
					love.setImageResource(R.drawable.unlove);
				}

				if (item.getApplied()){
					apply.setImageResource(R.drawable.applyed);
				}else {
					apply.setImageResource(R.drawable.edittext_apply_selector);
				}

				// Dislike remembers the row position and asks for confirmation before any request
				// is sent.
				hate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPosition = position;
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle("提示");
						builder.setMessage("不喜欢这个职位，标记将删除不显示？");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The dislike request sends hobbiesFlag=0 with command id 6, and
								// the like request sends 1 with id 7; observerCallBack uses that
								// id to choose the handler message.
								String url = "http://www.jobsite.example/job/api/job/jobSubscribeHobbies.json?uid="
										+ DZQPrefrence.getMyUid(getActivity()) + "&jobId=" + item.getJobId()
										+ "&hobbiesFlag=0";
								AsynHttpRequest.RequestHttp(getActivity(), observerCallBack, null, url, 6, true, false);
								dialog.dismiss();
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.show();
					}
				});

				love.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stored so handler case 1 can mark this item as liked when the reply
						// arrives; only the latest tap is kept.
						likeItem = item;
						String urlLike = "http://www.jobsite.example/job/api/job/jobSubscribeHobbies.json?uid="
								+ DZQPrefrence.getMyUid(getActivity()) + "&jobId=" + item.getJobId()
								+ "&hobbiesFlag=1";
						AsynHttpRequest.RequestHttp(getActivity(), observerCallBack, null, urlLike, 7, true, false);
					}
				});
				apply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The item travels in msg.obj and is also stored in applyItem, which the
						// resume command's reply later marks as applied.
						applyItem = item;
						Message msg = mhandler.obtainMessage();
						msg.what = 2;
						msg.obj = item;
						msg.sendToTarget();
					}
				});
				// The job id is kept as the row tag; onItemClick casts it back with (int), so it
				// must be an Integer.
				convertView.setTag(item.getJobId());
			}

			@Override
			protected void onItemClick(View view) {
				startActivity(new Intent(getActivity(), PositionDetailActivity.class)
						.putExtra("pid", (int)view.getTag()));
			}

		};

		// The bottom view enables onBottomClick, which loads the next page.
		listView.setAdapterWithBottomViewIfCan(myBaseAdapter, true);
		listView.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {
				// A pull refresh starts over at page 0. The static fields are set before each
				// request, and the reply handler later reads HttpSubscribeList.pageIndex to decide
				// between replacing and appending.
				pageIndex=0;
				HttpSubscribeList.uid=DZQPrefrence.getMyUid(getApplicationContext());
				HttpSubscribeList.pageIndex = pageIndex;
				HttpSubscribeList.limit = 20;
				sendMsgToService(new HttpSubscribeList(getApplicationContext(), 0));
			}

			@Override
			public void onBottomClick() {
				pageIndex++;
				HttpSubscribeList.uid=DZQPrefrence.getMyUid(getApplicationContext());
				HttpSubscribeList.pageIndex = pageIndex;
				HttpSubscribeList.limit = 20;
				sendMsgToService(new HttpSubscribeList(getApplicationContext(), 0));
			}
		});
	}

	SubscribeList likeItem;
	SubscribeList applyItem;
	/**
	 * Maps HTTP reply ids to handler messages without reading resultJson, so the UI update follows
	 * whenever a reply for that id comes back.
	 */
	ObserverCallBack observerCallBack = new ObserverCallBack() {
		@Override
		public void back(String resultJson, int cmd, String url) {

			switch (cmd) {
				case 6:
					mhandler.sendEmptyMessage(0);
					break;
				case 7:
					mhandler.sendEmptyMessage(1);
					break;
			}
		}
	};

	/**
	 * The handler keeps list and adapter changes on the thread that created this activity field.
	 */
	Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// Removes the row at mPosition from the backing list, then reloads the adapter
					// with the whole list.
					list.remove(mPosition);
					myBaseAdapter.addNewDatasAndClearBefore(list);
					break;
				case 1:
					likeItem.setJobSubscribeInterestState(1);
					myBaseAdapter.notifyDataSetChanged();
					break;
				case 2:
					// The apply confirmation is built here from the item carried in msg.obj.
					final SubscribeList item = (SubscribeList) msg.obj;
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("提示");
					builder.setMessage("确定要向 [ " + item.getName() + " ] 投递简历？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showWaitDialog();
							sendMsgToService(new SendMyResumeCMD(getAppCtx(), item.getJobId()));
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
					break;
			}
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()){
				case R.id.back:
					// RESULT_OK is only reported if the subscription screen changed something
					// during this visit.
					if (NeedRefresh){
						setResult(RESULT_OK);
					}
					finish();
					break;

				case R.id.tj_resume:
					Intent i = new Intent(getActivity(), SubscribeActivity.class)
									.putExtra("isFromList", true);
					// Request code 16 is matched in onActivityResult.
					startActivityForResult(i, 16);

					break;
			}
		}
	};

	/**
	 * Adds one TextView per tag, with 2dp vertical and 8dp horizontal padding and an 8dp left and
	 * top margin. A null or empty array leaves the container untouched.
	 */
	public static void initTagViewCt(Activity context, FlowLayout tagContainer_page, String[] tags) {
		if (tags != null && tags.length != 0)
		{
			int x1 = AndroidUtil.convertDipsToPixels(context, 2);
			int x2 = AndroidUtil.convertDipsToPixels(context, 8);
			tagContainer_page.removeAllViews();
			for (final String str : tags)
			{
				final ViewGroup.LayoutParams params = new FlowLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				TextView TagTv = new TextView(context);
				TagTv.setTextColor(Color.parseColor("#3A8553"));
				TagTv.setBackgroundColor(Color.parseColor("#DBFEC6"));
				TagTv.setTextSize(14);
				TagTv.setPadding(x2, x1, x2, x1);
				TagTv.setText(str);
				((ViewGroup.MarginLayoutParams)params).setMargins(x2, x2, 0, 0);
				tagContainer_page.addView(TagTv, params);
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A random suffix makes the tag unique for each instance.
		TAG = "SubscribeListActivity" + CommonUtil.getRandomStr();
		// The window feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(getWindow().FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hall_list);
		init();
		// The first page is not requested here; it loads in onConnectedServiceCallBack once the
		// service is bound.
		startBindService();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 16:
				// After the subscription screen returns OK, page 0 is loaded again and NeedRefresh
				// is set. A result of 1 instead closes this screen with -1, which is the value of
				// RESULT_OK.
				if (resultCode == RESULT_OK) {
					showWaitDialog();
					pageIndex = 0;
					HttpSubscribeList.uid = DZQPrefrence.getMyUid(getApplicationContext());
					HttpSubscribeList.pageIndex = 0;
					HttpSubscribeList.limit = 20;
					sendMsgToService(new HttpSubscribeList(getApplicationContext(), 0));
					NeedRefresh = true;
				}else if (resultCode == 1){
					setResult(-1);
					finish();
				}

				break;
		}
	}

	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		showWaitDialog();
		HttpSubscribeList.uid = DZQPrefrence.getMyUid(getApplicationContext());
		HttpSubscribeList.pageIndex = 0;
		HttpSubscribeList.limit = 20;
		sendMsgToService(new HttpSubscribeList(getApplicationContext(), 0));
	}

	@Override
	protected void onDestroy() {
		// Unbinds before the base class tears down.
		stopBindService();
		super.onDestroy();
	}

		@Override
	protected void onReceiveMsgFromService(int cmd, BaseCmdPackage cmdPackage,
			boolean isSuccess) {
		super.onReceiveMsgFromService(cmd, cmdPackage, isSuccess);
		switch (cmd) {
			case 200061:
				dismissWaitDialog();
				if (isSuccess) {
					HttpSubscribeList http = (HttpSubscribeList) cmdPackage;
					// Page 0 starts a fresh list and shows the empty hint when it has no rows.
					// Later pages are appended to list, and only the new page is added to the
					// adapter. For example, a second page of 20 makes list hold 40 while the
					// adapter receives only those 20.
					if (HttpSubscribeList.pageIndex == 0) {
						list = new ArrayList<>();
					}
					list.addAll(HttpSubscribeList.list);
					if (HttpSubscribeList.pageIndex == 0) {
						myBaseAdapter.addNewDatasAndClearBefore(list);
						if(list.size()>0){
							hintText.setVisibility(View.GONE);
						}else{
							hintText.setVisibility(View.VISIBLE);
						}
					} else {
						if (HttpSubscribeList.list.size() > 0) {
							myBaseAdapter.addNewDatas(HttpSubscribeList.list);
						} else {
							showShortToast("没有更多数据了");
						}
					}
				} else {
					showShortToast(cmdPackage.getServerMsg());
				}
				// Runs on both success and failure so the pull indicator always stops.
				listView.setRefreshComplete();
				break;
			case SendMyResumeCMD.CMD:
				dismissWaitDialog();
				if (isSuccess) {
					showShortToast("投递成功");
					// The applied flag on applyItem switches its icon to the applied image when
					// the rows redraw.
					applyItem.setApplied(true);
					myBaseAdapter.notifyDataSetChanged();
				} else {
					if(((SendMyResumeCMD) cmdPackage).code == 1100){
						showShortToast(cmdPackage.getServerMsg());
					}else{
						showShortToast(cmdPackage.getServerMsg());
					}
				}
				break;
		}
	}

}
