/*
 * Lists friends who can be invited for the kind given by the "type" intent extra, lets the user
 * tick several, and sends one invite request for all ticked ids. Every list request goes through
 * static fields of HttpGetInviteFriendList (page index, type, search flag, keywords), which must
 * be set before the request is built and sent to the bound service. The response handler reads the
 * same static page index to decide whether to replace or append rows. The first page is requested
 * once the service connects, which also enables refresh, paging and inviting. Pull refresh, the
 * bottom item, the search field and the two tabs all reload through those fields, in search or
 * full-list mode according to isSearch.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetInviteFriendList;
import com.galvalio.android.procotol.HttpGetInviteFriendList.FriendInfo;
import com.galvalio.android.procotol.HttpinviteImpression;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendsListActivity extends BaseActivity {

	private ImageView back;
	private TextView invite;
	private AutoAdapter myBaseAdapter;
	EditText search_text;
	TextView search_t;
	TextView show_t;
	
	MyListView mlistview;
	/**
	 * Invite kind from the intent; a negative value, including the -1 default when the extra is
	 * missing, closes the screen before anything is initialised or bound.
	 */
	int type;
	
	/**
	 * False until the service connection callback; until then refresh and paging only end the
	 * spinner, and invite does nothing.
	 */
	boolean isHttpConnect = false;
	/**
	 * Current list mode, so refresh, paging and the reload after an invite either repeat a search
	 * with the field's current text or reload the full list.
	 */
	boolean isSearch = false;
	/**
	 * Ids ticked by the user, kept across row recycling and paging; cleared only after a
	 * successful invite.
	 */
	List<Integer> ChecksId = new ArrayList<Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "InviteFriendsListActivity"+CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_party_inviteuser);
		type = getIntent().getIntExtra("type", -1);
		
		if(type < 0){
			showShortToast("Type获取错误");
			finish();
			return;
		}
		init();
		showWaitDialog();
		startBindService();
	}
	
	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}
	private void init(){
		back = (ImageView)findViewById(R.id.back);
		invite = (TextView)findViewById(R.id.P_UI_); 
		search_text = (EditText)findViewById(R.id.P_UI_search); 
		mlistview = (MyListView)findViewById(R.id.P_UI_list); 
		show_t = (TextView)findViewById(R.id.P_UI_show); 
		search_t = (TextView)findViewById(R.id.P_UI_Search); 
		myBaseAdapter = new AutoAdapter<FriendInfo>(this,R.layout.item_user_list){

			@Override
			protected void bindView(int pos,final FriendInfo item, @NonNull View view) {
				 final CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.P_UILI_CheckBox);
				 ImageView head = (ImageView) view.findViewById(R.id.P_UILI_Photo);
				 TextView name = (TextView) view.findViewById(R.id.P_UILI_Name);
				 TextView detail = (TextView) view.findViewById(R.id.P_UILI_Detail);
				 TextView invites = (TextView) view.findViewById(R.id.P_UILI_Invites);
				 name.setText(item.name);
				 // The detail may arrive as the literal text "null", which is shown as empty, the
				 // same as a real null.
				 if(item.detail != null && !item.detail.equals("null")){
					 detail.setText(item.detail);				
				 }else{
					 detail.setText("");
				 }
				 
				 if(item.invited){
					 invites.setVisibility(View.VISIBLE);
				 }else{
					 invites.setVisibility(View.GONE);
				 }
				// 初始化，如果以前的已经选中的人
				mCheckBox.setChecked(item.invited);
				// 设置id，方便其他人获取信息
				mCheckBox.setTag(item.id);
				// 已记录的id保持选中
				if(ChecksId.contains((Integer)mCheckBox.getTag())){
					// Rows are recycled, so the tick is rebuilt from the item's invited flag and
					// the kept id list rather than taken from the reused view.
					mCheckBox.setChecked(true);
				}
				ImageLoader.getInstance(getApplicationContext()).loadImage(
						item.img, head, false,
						DZQConstant.PARTY_LIST_SIZE_DIP,
						DZQConstant.PARTY_LIST_SIZE_DIP);
				// 点击checkbox，把id记录
				mCheckBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The box has already toggled when onClick runs, so isChecked gives the
						// new state.
						if ((mCheckBox.isChecked())) {
							ChecksId.add(new Integer((Integer) mCheckBox.getTag()));
						} else {
							// The boxed Integer selects remove(Object), so the id value is removed
							// rather than an index, e.g. removing id 3 from [7, 3] leaves [7].
							ChecksId.remove(new Integer((Integer) mCheckBox.getTag()));
						}
					}
				});
				// 点击头像，打开个人资料
				head.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// item.id is turned into a long through its text, e.g. 42 becomes 42L, and
						// passed as the "uid" extra.
						startActivity(new Intent(InviteFriendsListActivity.this,UserProfileActivity.class)
						.putExtra("nickName", item.name).putExtra("uid", Long.parseLong(""+item.id))
						);
					}
				});
			}

			@Override
			protected void onItemClick(View v) {
				
			}

			
		};
		mlistview.setAdapterWithBottomViewIfCan(myBaseAdapter, true);
		mlistview.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {
				// Refresh always restarts at page 0 in the current mode.
				if(isHttpConnect){
					if(isSearch){
						HttpGetInviteFriendList.pagerIndex = 0;
						HttpGetInviteFriendList.type = type;
						HttpGetInviteFriendList.isSearch = true;
						HttpGetInviteFriendList.keywrods = search_text.getText().toString().trim();
						sendMsgToService(new HttpGetInviteFriendList(getApplicationContext()));
					}else{
						HttpGetInviteFriendList.pagerIndex = 0;
						HttpGetInviteFriendList.type = type;
						HttpGetInviteFriendList.isSearch = false;
						sendMsgToService(new HttpGetInviteFriendList(getApplicationContext()));			
					}
				}else{
					mlistview.setRefreshComplete();
				}
			}
			@Override
			public void onBottomClick() {
				
				if(isHttpConnect){
					if(isSearch){
						// The bottom item asks for the next page by bumping the shared static
						// index; the response then appends rows instead of replacing them.
						HttpGetInviteFriendList.pagerIndex ++;
						HttpGetInviteFriendList.type = type;
						HttpGetInviteFriendList.isSearch = true;
						HttpGetInviteFriendList.keywrods = search_text.getText().toString().trim();
						sendMsgToService(new HttpGetInviteFriendList(getApplicationContext()));
					}else{
						HttpGetInviteFriendList.pagerIndex ++;
						HttpGetInviteFriendList.type = type;
						HttpGetInviteFriendList.isSearch = false;
						sendMsgToService(new HttpGetInviteFriendList(getApplicationContext()));			
					}
				}else{
					mlistview.setRefreshComplete();
				}
			
			}
		});

		search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// A matching editor action or key starts a search from page 0 and consumes the
				// event; anything else returns false so default handling continues.
				if (arg1 == 4 || (arg2 != null && arg2.getKeyCode() == 66)) {
					showWaitDialog();
					// The two tabs swap text colours; the same pair of values marks the active tab
					// in every branch that switches mode.
					search_t.setTextColor(-9579779);
					show_t.setTextColor(-6908266);
					HttpGetInviteFriendList.pagerIndex = 0;
					HttpGetInviteFriendList.type = type;
					HttpGetInviteFriendList.isSearch = true;
					HttpGetInviteFriendList.keywrods = search_text.getText().toString().trim();
					sendMsgToService(new HttpGetInviteFriendList(getApplicationContext()));
					isSearch = true;
					return true;
				}
				return false;
			}
		});
		
		back.setOnClickListener(onClickListener);
		invite.setOnClickListener(onClickListener);
		search_t.setOnClickListener(onClickListener);
		show_t.setOnClickListener(onClickListener);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
//			查询按钮
			case R.id.P_UI_Search:
				search_t.setTextColor(-9579779);
				show_t.setTextColor(-6908266);
				// A blank query sends nothing and only shows a prompt.
				if(search_text.getText().toString().trim().length() > 0){
			        	showWaitDialog();
						HttpGetInviteFriendList.pagerIndex = 0;
						HttpGetInviteFriendList.type = type;
						HttpGetInviteFriendList.isSearch = true;
						HttpGetInviteFriendList.keywrods = search_text.getText().toString().trim();
						sendMsgToService(new HttpGetInviteFriendList(getApplicationContext()));		        	
			        }else{
			        	showShortToast("请输入搜索内容");
			        }
				isSearch = true;
				break;
//				显示全部
			case R.id.P_UI_show:
				showWaitDialog();
				search_t.setTextColor(-6908266);
				show_t.setTextColor(-9579779);
				HttpGetInviteFriendList.pagerIndex = 0;
				HttpGetInviteFriendList.type = type;
				HttpGetInviteFriendList.isSearch = false;
				sendMsgToService(new HttpGetInviteFriendList(getApplicationContext()));
				isSearch = false;
				break;
//				回退
			case R.id.back:
				finish();
				break;
//				邀请
			case R.id.P_UI_:
				if(isHttpConnect){
					// Ids are joined with spaces, e.g. [12, 7] gives "12 7 "; the trimmed length
					// check rejects an empty selection.
					StringBuffer sb = new StringBuffer("");
					for(int i =0;i < ChecksId.size();i++){
					sb.append(ChecksId.get(i)+" ");
					}
					if(sb.toString().trim().length() > 0){
						showWaitDialog();
						// The invite request reads its kind from a static field, so this screen's
						// type is set just before the request is built.
						HttpinviteImpression.type = type;
						sendMsgToService(new HttpinviteImpression(getApplicationContext(), sb.toString()));					
					}else{
						showShortToast("至少选择一个邀请对象");
					}
				}
				break;
			}
			
		}
	} ;

	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		// First load after binding; the flag is set afterwards so that later user actions may send
		// requests.
		HttpGetInviteFriendList.pagerIndex = 0;
		HttpGetInviteFriendList.type = type;
		HttpGetInviteFriendList.isSearch = false;
		sendMsgToService(new HttpGetInviteFriendList(getApplicationContext()));
		isHttpConnect = true;
	}

	@Override
	protected void onReceiveMsgFromService(int action, BaseCmdPackage bcm,
			boolean isCallBack) {
		super.onReceiveMsgFromService(action, bcm, isCallBack);
		switch (action) {
		// 邀请好友列表
		case HttpGetInviteFriendList.CMD:
			dismissWaitDialog();
			HttpGetInviteFriendList mk = (HttpGetInviteFriendList) bcm;
				
				mlistview.setRefreshComplete();
				// Page 0 replaces the rows and any later page appends them, based on the static
				// index set by the most recent request.
				if(HttpGetInviteFriendList.pagerIndex == 0){
					myBaseAdapter.addNewDatasAndClearBefore(mk.mFriendList);
				}else{
					myBaseAdapter.addNewDatas(mk.mFriendList);	
				}
				
				// 翻页时未返回列表则提示已到最后一页
				try {
					// On a later page a null list makes size() throw, and the catch turns that
					// into the last-page notice.
					if(HttpGetInviteFriendList.pagerIndex != 0){
						mk.mFriendList.size();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showShortToast("已到最后一页");
				}
			break;
		// 邀请结果
		case HttpinviteImpression.CMD:
			if(HttpinviteImpression.isSuccess){
				// After a successful invite the selection is dropped and page 0 is reloaded in the
				// current mode; the wait dialog stays open until that list response dismisses it.
				ChecksId.clear();
				if(isSearch){
					HttpGetInviteFriendList.pagerIndex = 0;
					HttpGetInviteFriendList.type = type;
					HttpGetInviteFriendList.isSearch = true;
					HttpGetInviteFriendList.keywrods = search_text.getText().toString().trim();
					sendMsgToService(new HttpGetInviteFriendList(getApplicationContext()));
				}else{
					
					search_t.setTextColor(-6908266);
					show_t.setTextColor(-9579779);
					HttpGetInviteFriendList.pagerIndex = 0;
					HttpGetInviteFriendList.type = type;
					HttpGetInviteFriendList.isSearch = false;
					sendMsgToService(new HttpGetInviteFriendList(getApplicationContext()));
				}
				
				showShortToast("邀请成功");			
			}else{
				// Only the failure path closes the wait dialog here, since no reload follows.
				dismissWaitDialog();
				showShortToast("邀请失败，请重新邀请");
			}
			break;
		}
	}
}
