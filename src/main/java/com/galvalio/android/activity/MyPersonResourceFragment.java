/*
 * Builds the current user's contact-network screen: a header with avatar and friend, follow and
 * fan counts from the cached profile, a grid of entry points that open user-list, suggestion and
 * invite screens, and up to three recommended-user sections built from a server reply. onCreate
 * calls startBindService, and onCreateView inflates the layout once into viewCache and wires it
 * through setViews. Once the service connects, a delayed task waits for isViewinited and then
 * sends a recommend-list request and a user-detail request. onReceiveMsgFromService routes replies
 * by packet type: user detail refreshes the header, the recommend list builds sections, and follow
 * or unfollow replies restyle the button held in clickButton.
 */
package com.galvalio.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpCancelAttention;
import com.galvalio.android.procotol.HttpGetRecommendUserList;
import com.galvalio.android.procotol.HttpPayAttention;
import com.galvalio.android.procotol.SocketGetUserDetailCmd;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;

import java.util.ArrayList;

public class MyPersonResourceFragment extends BaseFragment {
	
	/**
	 * Set true only after setViews has finished in onCreateView; the delayed task in
	 * onConnectedServiceCallBack waits on it so no request goes out before the views its replies
	 * fill exist.
	 */
	boolean isViewinited = false;
	
	/**
	 * Fills the header from the profile cached for the stored uid. Called at the end of setViews
	 * and again after each successful user-detail reply, so the counts move from cached to fresh
	 * values.
	 */
	private void initTopViews(){
		long myUid = DZQPrefrence.getMyUid(getActivity());
		UserInfoBean userInfo = UserInfoBean.getUserInfo(getActivity(), myUid);
		
		// 52 dip converted to pixels, used as both the width and height the avatar is loaded at.
		int width = AndroidUtil.convertDipsToPixels(getActivity(), 52.0F);
		ImageView avatar = (ImageView) autoFindViewById(R.id.iv_avatar);
		
		TextView total = (TextView) autoFindViewById(R.id.tv_total_index);
		total.setText("当前行业人脉指数："+userInfo.connectionsCount);
		
		TextView friend = (TextView) autoFindViewById(R.id.friend);
		TextView attention = (TextView) autoFindViewById(R.id.attention);
		TextView fans = (TextView) autoFindViewById(R.id.fans);
		
		friend.setText("好友\n"+userInfo.friendCount);
		attention.setText("关注\n"+userInfo.attentionCount);
		fans.setText("粉丝\n"+userInfo.fansCount);
		
		// One listener serves all three count views and dispatches on view id: friends open
		// ListUserInfoActivity with queryType 1, while follows and fans open
		// CommonUserListActivity with modes 5 and 6 plus the user's own uid.
		View.OnClickListener topl = new View.OnClickListener(){

			@SuppressWarnings("incomplete-switch")
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				//点击好友
				case R.id.friend:
					startActivity(new Intent(getActivity(), ListUserInfoActivity.class)
									.putExtra("queryType", 1));
					break;
				//点击关注
				case R.id.attention:
					Intent itt2 = new Intent(getActivity(), CommonUserListActivity.class);
					itt2.putExtra("mode", 5);
					// The uid is read again at click time rather than captured when the header was
					// built.
					itt2.putExtra("queryUid", DZQPrefrence.getMyUid(getActivity()));
					startActivity(itt2);
					break;
				//点击粉丝
				case R.id.fans:
					Intent itt3 = new Intent(getActivity(), CommonUserListActivity.class);
					itt3.putExtra("mode", 6);
					itt3.putExtra("queryUid", DZQPrefrence.getMyUid(getActivity()));
					startActivity(itt3);
					break;
				}
			}
			
		};
		
		friend.setOnClickListener(topl);
		attention.setOnClickListener(topl);
		fans.setOnClickListener(topl);
		
		ImageLoader.getInstance(getActivity()).loadImage(userInfo.avatarId, avatar, false, width, width);
	}
	
	/**
	 * Fills one recommended-user row. Gender 1 shows the male icon, -1 the female icon, anything
	 * else hides it; userType 5, 1 and 2 each pick a badge and other values hide it. haveFromDesc
	 * chooses between "来自：" plus _fromDesc and the user's sign for the third line.
	 */
	private void setItemView( View v,UserInfoBean ub, View.OnClickListener l, View.OnClickListener attentionL, boolean haveFromDesc){
	
		ImageView head = (ImageView) v.findViewById(R.id.iv_head);
		TextView name = (TextView) v.findViewById(R.id.name);
		TextView gangwei = (TextView) v.findViewById(R.id.gangwei);
		TextView xueyuanxiao = (TextView) v.findViewById(R.id.xueyuanxiao);
		Button bt = (Button) v.findViewById(R.id.bt_attention);
		TextView total = (TextView) v.findViewById(R.id.total);
		ImageView gender = (ImageView) v.findViewById(R.id.iv_gender);
		ImageView alone = (ImageView) v.findViewById(R.id.iv_alone);
		ImageView star = (ImageView) v.findViewById(R.id.iv_star);
		
		
		ImageLoader.getInstance(getApplicationContext())
		.loadImage(ub.avatarId, head, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
		
		name.setText(ub.name);
		
		
		if(ub.gender == 1){
			gender.setVisibility(View.VISIBLE);
			gender.setImageResource(R.drawable.icon_sex_man);
		}else if(ub.gender == -1){
			gender.setVisibility(View.VISIBLE);
			gender.setImageResource(R.drawable.icon_sex_woman);
		}else{
			gender.setVisibility(View.GONE);
		}
		
		if(ub.aloneType == 1){
			alone.setVisibility(View.VISIBLE);
		}else{
			alone.setVisibility(View.GONE);
		}
		
		if (ub.userType == 5) {
			star.setVisibility(View.VISIBLE);
			star.setImageResource(R.drawable.icon_yyb);
		} else if (ub.userType == 1) {
			star.setVisibility(View.VISIBLE);
			star.setImageResource(R.drawable.icon_xyh);
		} else if (ub.userType == 2) {
			star.setVisibility(View.VISIBLE);
			star.setImageResource(R.drawable.icon_dztz);
		} else {
			star.setVisibility(View.GONE);
		}
		
		total.setText(" "+ub.connectionsCount);
		gangwei.setText(ub.position);
		if(haveFromDesc){
			xueyuanxiao.setText("来自："+ub._fromDesc);
		}else{
			xueyuanxiao.setText(ub.sign);
		}
		
		if(ub.isMyAttention == 1){
			bt.setBackgroundResource(R.drawable.icon_hasgz);
		}else{
			bt.setBackgroundResource(R.drawable.icon_gz);
		}
		
		// The row listener reads this tag back with a cast to Long and opens that user's profile.
		v.setTag(ub.uid);
		v.setOnClickListener(l);
		
		bt.setTag(ub.uid);
		// 1 = already following, so the next click cancels
		bt.setTag(R.id.content_url_id, ub.isMyAttention == 1 ? 1 : 0);
		// The row's follow state lives in the keyed tag above; the button listener reads it to
		// choose the request, and the reply handlers rewrite it.
		bt.setOnClickListener(attentionL);
		
	}
	/**
	 * The follow button most recently pressed. Only one is kept, so a reply always restyles
	 * whichever button was clicked last.
	 */
	Button clickButton;
	
	/**
	 * Fills the rows llItem1, llItem2 and llItem3 from list entries 0 to 2. When an index is
	 * missing, list.get throws, the exception is printed and the method returns, leaving that row
	 * and any later ones unfilled. All rows share the two listeners built here.
	 */
	private void setItemViews(View parent, final ArrayList<UserInfoBean> list, boolean showRecomDesc){
		
		View.OnClickListener l = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Long uid = (Long) v.getTag();
				// A row whose tag is null opens nothing.
				if(uid!=null){
					Intent tt = new Intent(getActivity(), UserProfileActivity.class);
					tt.putExtra("uid", uid.longValue());
					startActivity(tt);
				}
			}
			
		};
		
		
		View.OnClickListener attentionL = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Long uid = (Long) v.getTag();
				Integer flag = (Integer) v.getTag(R.id.content_url_id);
				
				
				// Both tags are needed. Flag 1 means already following, so HttpCancelAttention is
				// sent; any other value sends HttpPayAttention. The wait dialog shown here is
				// dismissed in the matching reply case.
				if(uid != null  && flag != null){
					showWaitDialog(getActivity(), "请稍等..", null);
					clickButton = (Button) v;
					if(flag.intValue() == 1){
						sendMsgToService(new HttpCancelAttention(getApplicationContext(), uid, 0));
					}else{
						sendMsgToService(new HttpPayAttention(getApplicationContext(), uid, 0, null));
					}
				}
			}
			
		};
		
		UserInfoBean item1,item2,item3;
		try{
			item1 = list.get(0);
		}catch(Exception e){
			e.printStackTrace();
			return;
		}
		setItemView(parent.findViewById(R.id.llItem1), item1, l, attentionL, showRecomDesc);
		
		try{
			item2 = list.get(1);
		}catch(Exception e){
			e.printStackTrace();
			return;
		}
		setItemView(parent.findViewById(R.id.llItem2), item2, l, attentionL,  showRecomDesc);
		
		try{
			item3 = list.get(2);
		}catch(Exception e){
			e.printStackTrace();
			return;
		}
		setItemView(parent.findViewById(R.id.llItem3), item3, l, attentionL, showRecomDesc);
	}
	
	/**
	 * Adds up to three sections to ll_recom_container in a fixed order: favorites, famous, active.
	 * Each is built only when its list is non-null with at least three entries, so a list of two
	 * gets no section. Only the favorites section shows the "来自" line. Sections are appended
	 * rather than replaced.
	 */
	private void setListView(HttpGetRecommendUserList rst){
		LinearLayout container = (LinearLayout) findViewById(R.id.ll_recom_container);
		
		if(rst.favoritelist!=null && rst.favoritelist.size()>=3){
			// Inflated with attachToRoot false so the container's layout params apply, then
			// attached explicitly by addView.
			View parent = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_user_listview, container, false);
			TextView title = (TextView) parent.findViewById(R.id.title);
			title.setText("您可能感兴趣的人");
			View more = parent.findViewById(R.id.rl_more);
			// "More" for favorites opens SuggestionActivity in mode 1.
			more.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity()
							,SuggestionActivity.class)
							.putExtra("mode", 1));
				}
				
			});
			
			setItemViews(parent, rst.favoritelist, true);
			container.addView(parent);
		}
		if(rst.famouslist!=null && rst.famouslist.size()>=3){
			View parent = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_user_listview, container, false);
			TextView title = (TextView) parent.findViewById(R.id.title);
			title.setText("您可能认识的专家达人");
			View more = parent.findViewById(R.id.rl_more);
			// "More" for experts opens SuggestionActivity in mode 2, the same screen as the
			// lecturer entry in setViews.
			more.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity()
							,SuggestionActivity.class)
							.putExtra("mode", 2));
				}
				
			});
			setItemViews(parent, rst.famouslist, false);
			container.addView(parent);
		}
		if(rst.activitylist!=null && rst.activitylist.size()>=3){
			View parent = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_user_listview, container, false);
			TextView title = (TextView) parent.findViewById(R.id.title);
			title.setText("活跃圈友");
			View more = parent.findViewById(R.id.rl_more);
			// "More" for active members opens CommonUserListActivity in mode 3.
			more.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity()
							,CommonUserListActivity.class)
							.putExtra("mode", 3));
				}
				
			});
			setItemViews(parent, rst.activitylist, false);
			container.addView(parent);
		}
		
	}
	/**
	 * Sets the title, wires every entry and its refresh button to one shared listener, and finally
	 * fills the header. Most entries and their refresh buttons lead to the same screen, for
	 * example rl_lecturers and btn_refresh_00 both open SuggestionActivity in mode 2.
	 */
	private void setViews(View parent){
		super.setTitle(parent, "我的人脉");
		
		View.OnClickListener l = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				//讲师
				case R.id.rl_lecturers:
					startActivity(new Intent(getActivity()
										,SuggestionActivity.class)
										.putExtra("mode", 2));
					break;
				//行业
				case R.id.rl_industry:
					// Industry-based suggestions need an industry in the cached profile; empty
					// shows a toast instead of opening the screen.
					String industry = UserInfoBean.getUserInfoForString(getActivity(), DZQPrefrence.getMyUid(getActivity()), "industry");
					if(CommonUtil.isEmpty(industry)){
						showShortToast("请先填写您所在的行业");
					}else{
						startActivity(new Intent(getActivity()
												,SuggestionActivity.class)
												.putExtra("mode", 3));	
					}
					break;
				//性别
				case R.id.rl_gender:
					// A gender of 0 counts as not filled in, so the same-gender list is not
					// opened.
					if (UserInfoBean.getUserInfoForInt(getActivity(), "gender", DZQPrefrence.getMyUid(getActivity())) == 0) {
						showShortToast("请先填写您的性别");
					} else {
						startActivity(new Intent(getActivity()
							,CommonUserListActivity.class)
							.putExtra("mode", 1));
					}
					break;
				//学校
				case R.id.rl_xueyuan:
					// With no college on file a dialog is shown. "确定" is set as the negative
					// button and opens MyProfileActivity with request code 11; "取消" is set as the
					// positive button and only dismisses.
					if (CommonUtil.isEmpty(UserInfoBean.getUserInfoForString(getActivity(), DZQPrefrence.getMyUid(getActivity()), "college"))) {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle("提示");
						builder.setMessage("你还没有填写毕业院校，是否前往填写?");
						builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(getActivity(),
										MyProfileActivity.class);
								startActivityForResult(intent, 11);
								dialog.dismiss();
							}
						});
						builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();

									}
								});
						builder.show();
					} else {
						startActivity(new Intent(getActivity()
							,CommonUserListActivity.class)
							.putExtra("mode", 2));
					}
					break;
					
				//点击更多活跃圈友
				case R.id.rl_activity_more:
					startActivity(new Intent(getActivity()
							,CommonUserListActivity.class)
							.putExtra("mode", 4));
					break;
					
				//专家达人刷新
				case R.id.btn_refresh_00:
					startActivity(new Intent(getActivity()
							,SuggestionActivity.class)
							.putExtra("mode", 2));
					break;
					
				//行业刷新
				case R.id.btn_refresh_01:
					if(CommonUtil.isEmpty(UserInfoBean.getUserInfoForString(getActivity(), DZQPrefrence.getMyUid(getActivity()), "industry"))){
						showShortToast("请先填写您所在的行业");
					}else{
						startActivity(new Intent(getActivity()
												,SuggestionActivity.class)
												.putExtra("mode", 3));
					}
					break;
					
				//性别刷新
				case R.id.btn_refresh_03:
					if (UserInfoBean.getUserInfoForInt(getActivity(), "gender", DZQPrefrence.getMyUid(getActivity())) == 0) {
						showShortToast("请先填写您的性别");
					} else {
						startActivity(new Intent(getActivity()
							,CommonUserListActivity.class)
							.putExtra("mode", 1));
					}
					break;
					
				//学院校刷新
				case R.id.btn_refresh_02:
					// The college refresh button does the same check but only shows a toast
					// instead of the dialog.
					if (CommonUtil.isEmpty(UserInfoBean.getUserInfoForString(getActivity(), DZQPrefrence.getMyUid(getActivity()), "college"))) {
						showShortToast("请先填写您的毕业学校");
					} else {
						startActivity(new Intent(getActivity()
							,CommonUserListActivity.class)
							.putExtra("mode", 2));
					}
					break;
					
				//刷新活跃圈友
				case R.id.btn_refresh_04:
					startActivity(new Intent(getActivity()
							,CommonUserListActivity.class)
							.putExtra("mode", 4));
					break;
					
				//点击添加手机联系人 
				case R.id.llPhoneLinkMan:
					// Phone contacts, Weibo and WeChat map to AddFriendFromOutsideActivity modes
					// 1, 2 and 3; each entry and its refresh button share a mode.
					startActivity(new Intent(getActivity()
					,AddFriendFromOutsideActivity.class)
					.putExtra("mode", 1));
					break;
					
				//点击刷新手机联系人
				case R.id.btn_refresh_10:
					startActivity(new Intent(getActivity()
					,AddFriendFromOutsideActivity.class)
					.putExtra("mode", 1));
					break;
					
				//点击微信朋友
				case R.id.llWexinFriend:
					startActivity(new Intent(getActivity()
							,AddFriendFromOutsideActivity.class)
							.putExtra("mode", 3));
					break;
					
					//点击刷新点击微信朋友
				case R.id.btn_refresh_11:
					startActivity(new Intent(getActivity()
							,AddFriendFromOutsideActivity.class)
							.putExtra("mode", 3));
					break;
					
				//点击微博朋友
				case R.id.llweiboFriend:
					startActivity(new Intent(getActivity()
							,AddFriendFromOutsideActivity.class)
							.putExtra("mode", 2));
					break;
					
				//点击刷新微博朋友
				case R.id.btn_refresh_12:
					startActivity(new Intent(getActivity()
							,AddFriendFromOutsideActivity.class)
							.putExtra("mode", 2));
					break;
				//点击人脉图
				case R.id.tv_details:
					long myUid = DZQPrefrence.getMyUid(getActivity());
					// A uid of 0 or below is treated as not loaded yet, so only a toast is shown.
					if(myUid >0){
						//我的人脉图
						String url = "http://www.circle.example/user/contacts?uid="+ myUid;
						
						startActivity(new Intent(getActivity(), WebPageActivity.class).putExtra("url", url));
					}else{
						showShortToast("加载数据中，请稍等..");
					}
					break;
				}
			}
		};
		
		//专家达人
		findViewById(parent, R.id.rl_lecturers).setOnClickListener(l);
		findViewById(parent, R.id.btn_refresh_00).setOnClickListener(l);
		
		//学院院校
		findViewById(parent, R.id.rl_xueyuan).setOnClickListener(l);
		findViewById(parent, R.id.btn_refresh_02).setOnClickListener(l);
		
		//活跃圈友
		findViewById(parent, R.id.rl_activity_more).setOnClickListener(l);
		findViewById(parent, R.id.btn_refresh_04).setOnClickListener(l);
		
		//手机通讯录
		findViewById(parent, R.id.llPhoneLinkMan).setOnClickListener(l);
		findViewById(parent, R.id.btn_refresh_10).setOnClickListener(l);
		
		//行业
		findViewById(parent, R.id.rl_industry).setOnClickListener(l);
		findViewById(parent, R.id.btn_refresh_01).setOnClickListener(l);
		
		//性别
		findViewById(parent, R.id.rl_gender).setOnClickListener(l);
		findViewById(parent, R.id.btn_refresh_03).setOnClickListener(l);
		
		
		//添加微信朋友
		findViewById(parent, R.id.llWexinFriend).setOnClickListener(l);
		findViewById(parent, R.id.btn_refresh_11).setOnClickListener(l);
		
		//添加人脉图
		findViewById(R.id.tv_details).setOnClickListener(l);
		
		//添加微博朋友
		findViewById(parent, R.id.llweiboFriend).setOnClickListener(l);
		findViewById(R.id.btn_refresh_12).setOnClickListener(l);
		
		// The refresh-all link opens AddFriendActivity with no extras.
		findViewById(R.id.tv_refresh_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AddFriendActivity.class));
			}
		});
		// Runs last so the header shows cached values before the user-detail reply arrives.
		initTopViews();
	}
	
	/**
	 * Number of initial replies still pending. Set to 2 when the recommend-list and user-detail
	 * requests go out, and decremented by each of those two replies.
	 */
	int count;
	
	@Override
	protected void onConnectedServiceCallBack() {
		// Polls every 100 ms: if the views are not built yet the task reposts itself, otherwise it
		// shows the wait dialog and sends both initial requests.
		mHandler.postDelayed(new Runnable(){

			@Override
			public void run() {
				if(isViewinited){
					count = 2;
					showWaitDialog(getActivity(),"请稍等..", null);
					sendMsgToService(new HttpGetRecommendUserList(getApplicationContext()));
					long uid = DZQPrefrence.getMyUid(getActivity());
					sendMsgToService(new SocketGetUserDetailCmd(getActivity(), uid));
				}else{
					mHandler.postDelayed(this, 100);
				}
				
			}
			
		}, 100);
		
	}
	
	@Override
	protected void onReceiveMsgFromService(int packetType, BaseCmdPackage pack,
			boolean success) {
		
		switch(packetType){
		
		// user detail
		case 257:
			// The dialog is dismissed on every user-detail reply; the count check below repeats
			// the call once both initial replies are in.
			dismissWaitDialog();
			count--;
			if(count == 0){
				dismissWaitDialog();
			}
			if(success){
				initTopViews();
			}else{
				showShortToast(pack.getServerMsg());
			}
			break;
		// cancel attention
		case HttpCancelAttention.CMD:
			dismissWaitDialog();
			if(success){
				// clickButton is null until a follow button has been pressed, so a reply without
				// one only closes the dialog.
				if(clickButton != null){
					clickButton.setBackgroundResource(R.drawable.icon_gz);
					// Resetting the flag to 0 makes the next click on this button send a follow
					// request.
					clickButton.setTag(R.id.content_url_id, 0);
				}
			}else{
				showShortToast(pack.getServerMsg());
			}
			break;
		// pay attention
		case HttpPayAttention.CMD:
			dismissWaitDialog();
			if(success){
				if(clickButton != null){
					clickButton.setBackgroundResource(R.drawable.icon_hasgz);
					// Setting the flag to 1 makes the next click on this button send an unfollow
					// request.
					clickButton.setTag(R.id.content_url_id, 1);
				}
			}else{
				showShortToast(pack.getServerMsg());
			}
			break;
		// recommended users
		case HttpGetRecommendUserList.CMD:
			// Same dismissal pattern as the user-detail case: the dialog closes on this reply
			// whatever the count.
			dismissWaitDialog();
			count--;
			if(count == 0){
				dismissWaitDialog();
			}
			if(success){
				// The packet is cast to the recommend-list type to read its three user lists.
				setListView((HttpGetRecommendUserList) pack);
			}else{
				showShortToast(pack.getServerMsg());
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The random suffix gives each fragment instance its own TAG.
		TAG = "FindFriendActivity"
				+ CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		
		// Paired with stopBindService in onDestroy, so the service is bound for the fragment's
		// whole lifetime.
		startBindService();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated view is kept in viewCache across view recreation: setViews runs only when
		// it is null, and isViewinited is false during that setup and true after.
		if (viewCache == null) {
			viewCache = inflater.inflate(R.layout.my_person_resource, container, false);
			isViewinited = false;
			setViews(viewCache);
			isViewinited = true;
		}
		return viewCache;
	}
	
	@Override
	public void onDestroy() {
		stopBindService();
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		// Detaches the cached view from its old parent so onCreateView can hand the same view to a
		// new container; Android throws when a view that still has a parent is added elsewhere.
		ViewGroup parent = (ViewGroup) viewCache.getParent();
		parent.removeView(viewCache);
		super.onDestroyView();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to super; request code 11 from the college dialog gets no extra handling
		// here.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
