/*
 * Shows the users who can be invited to answer the question whose id arrives as the "qid" extra,
 * in one of four modes picked from a radio group. Every fetch goes to the bound service as an
 * HttpGetInviteUser command and comes back through onReceiveMsgFromService, which fills the shared
 * datas list behind the adapter. The first page is requested only from onConnectedServiceCallBack;
 * the bottom view asks for currentPageIndex+1, and search mode waits for the search button. Each
 * row's button either sends an HttpInviteToAnswer command or opens an existing answer. A
 * successful invite turns that row to status 2.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.galvalio.android.R;
import com.galvalio.android.activity.CommonUserListActivity.CommonAdapter;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetInviteUser;
import com.galvalio.android.procotol.HttpInviteToAnswer;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

public class InviteToAnswerActivity extends BaseActivity{
	
	private MyListView mListView;
	MyBaseAdapter mAdapter;
	int qid;
	ProgressBar pbLoading;
	// 1 industry, 2 attention me, 3 mutual attention, 4 search
	int mode = 1;
	EditText etSearch;
	String keyWord;
	ArrayList<UserInfoBean> datas;
	/**
	 * Index of the last page received for the current mode. A mode switch resets it to 0, and a
	 * bottom click requests the page after it.
	 */
	int currentPageIndex;
	Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.TAG = "InviteToAnswerActivity"+CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_user_list);
		qid = getIntent().getIntExtra("qid", 0);
		// A qid of 0 is the default for a missing extra, so the activity finishes before it builds
		// views or binds the service, and no request ever carries qid 0.
		if(qid == 0){
			LogUtil.e(TAG, "qid is 0");
			finish();
			return;
		}
		
		// Created on the main thread, so the delayed keyboard runnable posted in search mode runs
		// on the UI thread.
		mHandler = new Handler();
		setViews();
		// No data is requested here; the first page is sent from onConnectedServiceCallBack.
		startBindService();
	}
	
	private void setViews(){
		this.setTitle("邀请回答");
		setTopLeftImageButtonBackAction();
		final View view = findViewById(R.id.searchLayout);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		final Button button = (Button)view.findViewById(R.id.searchBt);
		button.setOnClickListener(mOnClick);
		etSearch = (EditText) view.findViewById(R.id.etSearch);
		etSearch.setOnEditorActionListener(new OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				// The IME search key goes through performClick, so the button's in-flight guard
				// and empty-keyword check also apply to keyboard searches. Returning true consumes
				// the action.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					button.performClick();
					result = true;
				}
				return result;
			}
			
		});
		RadioGroup rg = (RadioGroup) findViewById(R.id.rgMode);
		OnCheckedChangeListener listener = new OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				// Rows from the old mode are cleared at once. A late reply for that mode is
				// dropped in onReceiveMsgFromService because its mode no longer matches.
				datas.clear();
				mAdapter.notifyDataSetChanged();
				currentPageIndex = 0;
				switch (checkId) {
				case R.id.rbIndustry:{
					if(view.getVisibility() == View.VISIBLE)
						view.setVisibility(View.GONE);
					
					AndroidUtil.hideKeyBoard(getActivity(), etSearch);
					
					mode = 1;
					pbLoading.setVisibility(View.VISIBLE);
					// Page 0 with no keyword; the reply replaces the list and scrolls to the top.
					sendMsgToService(new HttpGetInviteUser(getApplicationContext(), mode, qid, 0));
				}
					break;
				case R.id.rbAttentionMe:{
					if(view.getVisibility() == View.VISIBLE)
						view.setVisibility(View.GONE);
					
					AndroidUtil.hideKeyBoard(getActivity(), etSearch);
					mode = 2;
					pbLoading.setVisibility(View.VISIBLE);
					sendMsgToService(new HttpGetInviteUser(getApplicationContext(), mode, qid, 0));
					break;
				}
				case R.id.rbMutualAttention:{
					if(view.getVisibility() == View.VISIBLE)
						view.setVisibility(View.GONE);
					
					AndroidUtil.hideKeyBoard(getActivity(), etSearch);
					mode = 3;
					pbLoading.setVisibility(View.VISIBLE);
					sendMsgToService(new HttpGetInviteUser(getApplicationContext(), mode, qid, 0));
					break;
				}
				case R.id.rbSearch:{
					// The list is cleared and the search panel shown only when the panel was
					// hidden, so the user starts searching from an empty list.
					if(view.getVisibility() != View.VISIBLE){
						datas.clear();
						mAdapter.notifyDataSetChanged();
						view.setVisibility(View.VISIBLE);
						// The 150 ms delay lets the newly shown panel lay out before it takes
						// focus and the keyboard opens.
						mHandler.postDelayed(new Runnable(){
	
							@Override
							public void run() {
								etSearch.requestFocus();
								AndroidUtil.showKeyBoard(getActivity(), etSearch);
							}
							
						}, 150);
					}
					
					mode = 4;
					// Search mode sends nothing until a keyword is entered. Hiding the progress
					// bar also releases the guard in the search button's handler.
					pbLoading.setVisibility(View.GONE);
					break;
				}
				}
			}
			
		};
		rg.setOnCheckedChangeListener(listener);
		
		mListView = (MyListView)findViewById(R.id.lvData);
        mListView.setNeedHeader(false);
        
        datas = new ArrayList<UserInfoBean>();
        mAdapter = new CommonAdapter(this, datas,R.layout.user_industry_item){

			// invite status: 1 not invited, 2 waiting for answer, 3 answered
			private OnClickListener onInviteBtClick = new OnClickListener(){

				@Override
				public void onClick(View v) {
					// The position tag is set in setButton. Status 3 opens AnswerDetailActivity
					// when aid is positive, and status 1 sends an invite. Status 2 buttons are
					// unclickable, so nothing else happens here.
					Integer pos = (Integer)v.getTag();
					if(pos!=null){
					if(getMyDatas().get(pos)._inviteStatus == 3){
						UserInfoBean _user = getMyDatas().get(pos);
						if(_user._aid>0)
						    startActivity(new Intent(getActivity(),AnswerDetailActivity.class).putExtra("aid", _user._aid));
						else 
							LogUtil.e(InviteToAnswerActivity.this.TAG, "aid == 0");
					}else if(getMyDatas().get(pos.intValue())._inviteStatus == 1){
						showWaitDialog(getActivity(), "请稍等..", null);
						// The row position travels with the request, so the reply can mark the
						// same row as waiting.
						sendMsgToService(new HttpInviteToAnswer(getActivity(), (int)getMyDatas().get(pos.intValue()).uid, qid, pos));
					}
					}
				}
				
			};

			@Override
			protected String getText1(UserInfoBean data) {
				return data.position;
			}

			@Override
			protected String getText2(UserInfoBean data) {
				return data.industry;
			}

			@Override
			public boolean setButton(Button button, UserInfoBean data,int position) {
				// The listener is shared by all rows, and the tag is rewritten on each bind so the
				// click reads the row currently shown.
				button.setOnClickListener(onInviteBtClick);
				button.setTag(position);
				// For answered users the label uses the pronoun matching gender: 1 gives the male
				// form, -1 the female form, and any other value the neutral "Ta".
				if(data._inviteStatus == 3){
					if (getMyDatas().get(position).gender==1)
					    button.setText("他的回答");
					else if(getMyDatas().get(position).gender==-1)
					    button.setText("她的回答");
					else 
						button.setText("Ta的回答");
					button.setClickable(true);
					button.setBackgroundResource(R.drawable.bt_get_user_info_selector);
				}else if(data._inviteStatus == 1){
					button.setText("邀请回答");
					button.setClickable(true);
					button.setBackgroundResource(R.drawable.bt_get_user_info_selector);
				}else if(data._inviteStatus == 2){
					// A user who is already invited gets a grey, unclickable button, so the same
					// person cannot be invited twice from this screen.
					button.setText("等待回答");
					button.setClickable(false);
					button.setBackgroundResource(R.drawable.bt_bg_grey);
				}
				
				return true;
			}
        	
        };
        mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
        mListView.setOnPullRefreshListener(new OnPullRefreshListener(){
			@Override
			public void onStartRefresh() {
			}

			@Override
			public void onBottomClick() {
				pbLoading.setVisibility(View.VISIBLE);
				// For example, after page 2 has loaded this requests page 3. In search mode the
				// last submitted keyword goes with it so the results stay on the same query.
				HttpGetInviteUser postJson = new HttpGetInviteUser(getApplicationContext(), mode, qid, currentPageIndex+1);
				if(mode == 4){
					postJson.keyword = keyWord;
				}
				sendMsgToService(postJson);
			}
        });
	}
	
	private OnClickListener mOnClick = new OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.searchBt:{
				// A visible progress bar means a load is still pending, so a second search is
				// ignored until it ends.
				if(pbLoading.getVisibility() == View.VISIBLE)
					return;
				keyWord = etSearch.getText().toString();
				// An empty keyword only shows a toast and sends no request.
				if(!CommonUtil.isEmpty(keyWord)){
					AndroidUtil.hideKeyBoard(getActivity(), v);
					pbLoading.setVisibility(View.VISIBLE);
					HttpGetInviteUser postJson = new HttpGetInviteUser(getApplicationContext(), mode, qid, 0);
					postJson.keyword = keyWord;
					sendMsgToService(postJson);
				}else{
					showShortToast("请输入搜索关键字");
				}
			}
				break;
			}
		}
		
	};

	@Override
	protected void onReceiveMsgFromService(int requestCode, BaseCmdPackage baseCmdPackage, boolean isSuccess) {
		switch (requestCode) {
		case HttpGetInviteUser.CMD:{
			dismissWaitDialog();
			HttpGetInviteUser cmd = (HttpGetInviteUser) baseCmdPackage;
			// A reply is applied only if its mode is still selected. For example, switching from
			// mode 1 to 2 while page 0 of mode 1 is loading discards that reply and leaves the
			// progress bar for mode 2's request.
			if(mode == cmd.mode){
				pbLoading.setVisibility(View.GONE);
				if(mListView.isRefreshing()){
					mListView.setRefreshComplete(false, null);
				}
				if(isSuccess){
					currentPageIndex = cmd.pageIndex;
					// Page 0 replaces the list and scrolls to the top; later pages are appended
					// below the existing rows.
					if(cmd.pageIndex == 0){
						datas.clear();
					}
					datas.addAll(cmd.datas);
					mAdapter.notifyDataSetChanged();
					
					if(cmd.pageIndex == 0){
						mListView.setSelection(0);
					}
				}else{
					// On failure currentPageIndex is unchanged, so the next bottom click asks for
					// the same page again.
					showShortToast(baseCmdPackage.getServerMsg());
				}
			}
		}
			break;
		case HttpInviteToAnswer.CMD:{
			HttpInviteToAnswer cmdPackage = (HttpInviteToAnswer) baseCmdPackage;
			dismissWaitDialog();
			if(isSuccess){
		       int position = cmdPackage.position;
		       // Status 2 means waiting for an answer; setButton then shows the grey, unclickable
		       // button for this row.
		       datas.get(position)._inviteStatus = 2;
		       mAdapter.notifyDataSetChanged();
			}else{
				showShortToast(baseCmdPackage.getServerMsg());
			}
		}
			break;
		}
	}

	@Override
    protected void onConnectedServiceCallBack() {
    	// The initial fetch uses the current mode, which is 1 unless a radio button was changed
    	// first.
    	pbLoading.setVisibility(View.VISIBLE);
		sendMsgToService(new HttpGetInviteUser(getApplicationContext(), mode, qid, 0));
    }

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}


}
