/*
 * Shows a paged list of parties for the user whose id arrives in the launching intent. Each page
 * is requested by sending an HttpGetUserPartyList command to the bound service, and the reply
 * comes back through onReceiveMsgFromService into the shared datas list that RecentAdapter
 * renders. Pull-to-refresh loads page 0 and replaces the list, while the bottom click asks for the
 * next page and appends it. In invite mode, each row gets a checkbox that records party ids in
 * checkMap, and the top-right button sends those ids plus inviteUid in one HTTP request whose
 * result is shown as a toast through mhandler.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.bean.PartyBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.http.AsynHttpRequest;
import com.galvalio.android.http.ObserverCallBack;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetUserPartyList;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserPartyListActivity extends BaseActivity {
	/**
	 * Backing list for RecentAdapter; replaced on a first-page reply and appended to on a later
	 * page.
	 */
	ArrayList<PartyBean> datas;
	private TextView hintText;
	private MyListView mListView;
	private MyBaseAdapter mAdapter;
	/**
	 * Page index of the last successful reply; the next bottom click requests this plus one.
	 */
	int mCurrentPageIndex = 0;
	
	/**
	 * Id of the user whose parties are listed; -1 means the extra was missing and the activity
	 * closes.
	 */
	long uid;
	
	/**
	 * When true, rows show checkboxes and the top-right confirm button sends an invite for the
	 * checked parties.
	 */
	boolean isForInvite = false;
	long inviteUid;
	private String inviteName;
	
	/**
	 * Checked party ids, stored as both key and value, so the values iterated by the confirm
	 * button are the ids themselves.
	 */
	Map<Object, Integer> checkMap=new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// TAG is set before super.onCreate so it already holds this value while the base class
		// call runs.
		TAG = "UserPartyListActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_party_list_activity);
		uid = getIntent().getLongExtra("uid", -1);
		
		isForInvite = getIntent().getBooleanExtra("isForInvite", false);
		inviteName = getIntent().getStringExtra("inviteName");
		inviteUid = getIntent().getLongExtra("inviteUid", -1);
		
		// With no uid, neither the views nor the service binding are set up, so no later callback
		// may rely on mListView.
		if (uid == -1) {
			LogUtil.e(TAG, "uid = -1");
			finish();
		} else {
			setViews();
			startBindService();
		}
	}

	private void setViews() {
		String name=	getIntent().getStringExtra("name");
		if (CommonUtil.isEmpty(name))
			name="我";
		// datas must exist before RecentAdapter is built, because its constructor reads
		// datas.size().
		datas = new ArrayList<PartyBean>();
		mAdapter = new RecentAdapter(this, getLayoutInflater());
		setTitle(name+"的活动");
		setTopLeftImageButtonBackAction();
		
		if(isForInvite){
			// Invite mode overrides the name-based title set just above.
			setTitle("选择邀请的活动");
			this.setTopRightButtonListener("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// HashMap iteration order is unspecified, so the ids may be joined in any
					// order; for ids {12, 30} the buffer ends as "12,30," and the trailing comma
					// is cut to give "12,30".
					if(checkMap.size()>0){
						StringBuffer pids = new StringBuffer("");
						for (Iterator iterator = checkMap.values().iterator(); iterator.hasNext();) {
							Integer type = (Integer) iterator.next();
							pids.append(type).append(",");
						}
						// drop the trailing comma
						String url = "http://www.partyapp.example/wenda/m/party/partyAction!inviteUser.action?pids="
								+ pids.toString().substring(0,pids.toString().length()-1) + "&tuid=" + inviteUid;
						// Request code 5 is the only case observerCallBack handles, so a different
						// code here would make the result silently ignored.
						AsynHttpRequest.RequestHttp(getActivity(), observerCallBack, null, url,
								5, true, true);	
					}else{
						showShortToast("还未选中要邀请回答的活动");
					}
				}
			});
		}
		
		hintText = (TextView) findViewById(R.id.hintText);
		mListView = (MyListView) findViewById(R.id.detail_questions_lv);
		// Row spacing is given as 18 dp and converted to pixels for the current screen density.
		mListView.setDividerHeight(AndroidUtil.convertDipsToPixels(
				getApplicationContext(), 18));
		mListView.setNeedHeader(false);
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
		mListView.setOnPullRefreshListener(mOnPullRefreshListener);
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onConnectedServiceCallBack() {
		// Loading only starts once the service is connected, since page requests travel through
		// sendMsgToService.
		mListView.autoRefresh();
	}

	@Override
	protected void onReceiveMsgFromService(int ptcCode,
			final BaseCmdPackage bcp, boolean isSuc) {
		switch (ptcCode) {
		case HttpGetUserPartyList.CMD:
			// The refresh indicator is stopped on both success and failure so the list never stays
			// stuck in the loading state.
			mListView.setRefreshComplete(true, null);
			final HttpGetUserPartyList h = (HttpGetUserPartyList) bcp;
			if (isSuc) {
				// The page index is taken from the reply, not from the request, so a failed
				// request leaves it unchanged.
				mCurrentPageIndex = h.pageIndex;
				if (h.isMore) {
					datas.addAll(h.datas);
				} else {
					// A non-append reply replaces all rows and scrolls back to the top, and only
					// this path toggles the empty hint: it shows when page 0 returns no parties.
					datas.clear();
					mListView.setSelection(0);
					datas.addAll(h.datas);
					if (h.datas.size() > 0) {
						hintText.setVisibility(View.GONE);
					} else {
						hintText.setVisibility(View.VISIBLE);
					}
				}
				// This also refreshes RecentAdapter's cached count, which getCount returns.
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getApplicationContext(), bcp.getServerMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private MyListView.OnPullRefreshListener mOnPullRefreshListener = new MyListView.OnPullRefreshListener() {

		@Override
		public void onStartRefresh() {
			// Page 0 with the append flag false makes the reply replace the list.
			sendMsgToService(new HttpGetUserPartyList(getApplicationContext(),
					uid, 0, false));
		}

		@Override
		public void onBottomClick() {
			// For example, after page 0 is loaded, mCurrentPageIndex is 0, so this asks for page 1
			// and appends it.
			sendMsgToService(new HttpGetUserPartyList(getApplicationContext(),
					uid, mCurrentPageIndex + 1, true));
		}

	};
	ObserverCallBack observerCallBack=new ObserverCallBack() {
		@Override
		public void back(String result, int requeseCode, String Errormsg) {
			switch (requeseCode) {
			case 5:
				// An empty error message means success (what 0); otherwise the message travels as
				// msg.obj of what 1.
				if (CommonUtil.isEmpty(Errormsg)) {
					mhandler.sendEmptyMessage(0);
				} else {
					mhandler.obtainMessage(1, Errormsg).sendToTarget();
				}
				break;
			}
		}
	};
	/**
	 * The Handler is created with the activity, so its messages run on the looper of the thread
	 * that built the activity, where the toasts are shown.
	 */
	Handler mhandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				showShortToast("邀请成功");
				break;
			case 1:
				showShortToast((String) msg.obj);
				break;
			}
		};
	};
	/**
	 * Renders one party row per entry of the activity's datas list, reusing recycled row views, so
	 * every branch below must reset each view it touches.
	 */
	static class RecentAdapter extends MyBaseAdapter {
		/**
		 * Up to six registrant avatar slots; extra image URLs beyond six are not shown.
		 */
		private final int[] AVATAR_IDS = new int[] { R.id.avatar1, R.id.avatar2,
				R.id.avatar3, R.id.avatar4, R.id.avatar5, R.id.avatar6 };

		final UserPartyListActivity activity;

		private final LayoutInflater layoutInflater;

		/**
		 * Cached row count, refreshed only in notifyDataSetChanged, so changes to datas appear
		 * only after that call.
		 */
		private int size;

		public RecentAdapter(UserPartyListActivity paramChatActivity,
				LayoutInflater paramLayoutInflater) {
			this.activity = paramChatActivity;
			this.layoutInflater = paramLayoutInflater;
			this.size = this.activity.datas.size();
		}

		public int getCount() {
			return this.size;
		}

		/**
		 * Rows are read straight from activity.datas in getView, so item and id lookups are not
		 * backed by data.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public void notifyDataSetChanged() {
			this.size = this.activity.datas.size();
			super.notifyDataSetChanged();
		}

		public View getView(int position, View holder, ViewGroup parent) {
			View convertView = holder;
			if (convertView == null) {
				convertView = this.layoutInflater.inflate(
						R.layout.party_list_item, parent, false);
			}
			final PartyBean bean = this.activity.datas.get(position);

			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			ImageLoader.getInstance(activity.getApplicationContext())
					.loadImage(bean.img, img, false,
							DZQConstant.PARTY_LIST_SIZE_DIP,
							DZQConstant.PARTY_LIST_SIZE_DIP);

			TextView titleText = (TextView) convertView
					.findViewById(R.id.titleText);
			TextView partyTypeText = (TextView) convertView
					.findViewById(R.id.partyTypeText);
			TextView startTimeText = (TextView) convertView
					.findViewById(R.id.startTimeText);
			TextView addressText = (TextView) convertView
					.findViewById(R.id.addressText);
			TextView statusText = (TextView) convertView
					.findViewById(R.id.statusText);
			final RadioButton registText = (RadioButton) convertView
					.findViewById(R.id.registText);
			final RadioButton discussText = (RadioButton) convertView
					.findViewById(R.id.discussText);
			CheckBox type_check = (CheckBox) convertView.findViewById(R.id.type_check);
			if(activity.isForInvite){
				type_check.setVisibility(View.VISIBLE);
				// The old listener is removed first so that restoring the checked state of a
				// recycled row does not add or remove the previous party's id in checkMap.
				type_check.setOnCheckedChangeListener(null);
				type_check.setChecked(activity.checkMap.containsKey(bean.activityId));
				type_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							if(!activity.checkMap.containsKey(bean.activityId)){
								activity.checkMap.put(bean.activityId, bean.activityId);
							}
						}else{
							if(activity.checkMap.containsKey(bean.activityId)){
								activity.checkMap.remove(bean.activityId);
							}
						}
					}
				});
			}else{
				type_check.setVisibility(View.GONE);
			}
			titleText.setText(bean.title);
			partyTypeText.setText(bean.partyTypeName);
			startTimeText.setText(bean.startTime);
			addressText.setText(bean.address);
			switch (bean.status) {
			case 0:
				statusText.setBackgroundResource(R.drawable.xgc_bg);
				statusText.setText("刚刚创建");
				break;
			case 1:
				statusText.setBackgroundResource(R.drawable.xgc_bg);
				statusText.setText("等待审核");
				break;
			case 2:
				statusText.setBackgroundResource(R.drawable.birm_bg);
				statusText.setText("正在报名");
				break;
			case 3:
				statusText.setBackgroundResource(R.drawable.mnwt_bg);
				statusText.setText("审核不过");
				break;
			case 4:
				statusText.setBackgroundResource(R.drawable.wait_bg);
				statusText.setText("报名暂停");
				break;
			case 5:
				statusText.setBackgroundResource(R.drawable.end_bg);
				statusText.setText("活动结束");
				break;
			case 7:
				statusText.setBackgroundResource(R.drawable.end_bg);
				statusText.setText("活动取消");
				break;
			case 8:
				statusText.setBackgroundResource(R.drawable.wait_bg);
				statusText.setText("报名结束");
				break;
			case 9:
				statusText.setBackgroundResource(R.drawable.birm_bg);
				statusText.setText("正在举行");
				break;

			default:
				LogUtil.e(activity.TAG, "未知活动状态  status code:" + bean.status);
				break;
			}
			registText.setText(String.valueOf(bean.registCount) + " 报名");
			discussText.setText(String.valueOf(bean.discussCount) + " 讨论");
			final View registPersonArea = convertView
					.findViewById(R.id.registPersonArea);
			final View discussArea = convertView.findViewById(R.id.discussArea);
			View bottomView1 = convertView.findViewById(R.id.bottomView1);
			View bottomView2 = convertView.findViewById(R.id.bottomView2);
			View bottomView3 = convertView.findViewById(R.id.bottomView3);
			RadioGroup radioGroup = (RadioGroup) convertView
					.findViewById(R.id.radioGroup);

			// The group listener switches between the registration and discussion areas when the
			// user taps one of the two radio buttons.
			radioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup arg0, int id) {
							switch (id) {
							case R.id.registText:
								if (registPersonArea.getVisibility() != View.VISIBLE) {
									registPersonArea.setVisibility(View.VISIBLE);
									discussArea.setVisibility(View.GONE);
								}
								break;

							case R.id.discussText:
								if (discussArea.getVisibility() != View.VISIBLE) {
									discussArea.setVisibility(View.VISIBLE);
									registPersonArea.setVisibility(View.GONE);
								}
								break;
							}
						}
					});
			// When registration names exist, the registration area is shown whether or not there
			// is a last discussion; with discussion only, the discussion area is shown; with
			// neither, backgrounds are cleared and both areas are hidden.
			if (!CommonUtil.isEmpty(bean.registNameArray)
					&& !CommonUtil.isEmpty(bean.lastPersonName)) {
				registText.setBackgroundResource(R.drawable.flat_btn_bg);
				discussText.setBackgroundResource(R.drawable.flat_btn_bg);
				bottomView1.setBackgroundResource(R.drawable.flat_btn_mid_bg);
				bottomView2.setBackgroundResource(R.drawable.flat_btn_mid_bg);
				bottomView3.setBackgroundResource(R.drawable.flat_btn_mid_bg);
				registPersonArea.setVisibility(View.VISIBLE);
				discussArea.setVisibility(View.GONE);
				registText.setChecked(true);
			} else if (!CommonUtil.isEmpty(bean.registNameArray)
					&& CommonUtil.isEmpty(bean.lastPersonName)) {
				registText.setBackgroundResource(R.drawable.flat_btn_bg);
				discussText.setBackgroundResource(R.drawable.flat_btn_bg);
				bottomView1.setBackgroundResource(R.drawable.flat_btn_mid_bg);
				bottomView2.setBackgroundResource(R.drawable.flat_btn_mid_bg);
				bottomView3.setBackgroundResource(R.drawable.flat_btn_mid_bg);
				registPersonArea.setVisibility(View.VISIBLE);
				discussArea.setVisibility(View.GONE);
				registText.setChecked(true);
			} else if (CommonUtil.isEmpty(bean.registNameArray)
					&& !CommonUtil.isEmpty(bean.lastPersonName)) {
				registText.setBackgroundResource(R.drawable.flat_btn_bg);
				discussText.setBackgroundResource(R.drawable.flat_btn_bg);
				bottomView1.setBackgroundResource(R.drawable.flat_btn_mid_bg);
				bottomView2.setBackgroundResource(R.drawable.flat_btn_mid_bg);
				bottomView3.setBackgroundResource(R.drawable.flat_btn_mid_bg);
				registPersonArea.setVisibility(View.GONE);
				discussArea.setVisibility(View.VISIBLE);
				discussText.setChecked(true);
			} else {
				// The listener is cleared so no later check change on this row can reveal either
				// of the areas that are hidden here.
				radioGroup.setOnCheckedChangeListener(null);
				registText.setBackgroundDrawable(null);
				discussText.setBackgroundDrawable(null);
				bottomView1.setBackgroundDrawable(null);
				bottomView2.setBackgroundDrawable(null);
				bottomView3.setBackgroundDrawable(null);
				registPersonArea.setVisibility(View.GONE);
				discussArea.setVisibility(View.GONE);
			}

			// The party id is kept as the row tag and cast back to Integer on click to pass as the
			// pid extra.
			convertView.setTag(bean.activityId);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pid = (Integer) v.getTag();
					Intent intent = new Intent(activity,
							PartyDetailActivity.class);
					intent.putExtra("pid", pid);
					intent.putExtra("partyBean", bean);
					activity.startActivity(intent);
				}
			});

			TextView personHintText = (TextView) convertView
					.findViewById(R.id.personHintText);
			if (!CommonUtil.isEmpty(bean.registNameArray)) {
				String[] imgArray = null;
				// With no image list, length stays 0 and every avatar slot is hidden even though
				// names exist.
				int length = 0;
				if (!CommonUtil.isEmpty(bean.registImgArray)) {
					imgArray = bean.registImgArray.split(",");
					length = imgArray.length;
				}
				// For "a,b,c", slots 0 to 2 load those images and slots 3 to 5 are hidden.
				for (int i = 0; i < AVATAR_IDS.length; i++) {
					ImageView avatarView = (ImageView) convertView
							.findViewById(AVATAR_IDS[i]);
					if (i < length) {
						avatarView.setVisibility(View.VISIBLE);
						// The old image of a recycled row is cleared before the new one loads, so
						// it does not show in the meantime.
						avatarView.setImageDrawable(null);
						ImageLoader
								.getInstance(activity.getApplicationContext())
								.loadImage(imgArray[i], avatarView, false,
										DZQConstant.SMALL_SIZE_DIP,
										DZQConstant.SMALL_SIZE_DIP);
					} else {
						avatarView.setVisibility(View.GONE);
					}
				}
				if (!CommonUtil.isEmpty(bean.registNameArray)) {
					final String[] nameArray = bean.registNameArray.split(",");
					// Two or more names show the first two joined with 、; a single name is shown
					// alone before the same suffix.
					if (nameArray.length >= 2) {
						personHintText.setText(nameArray[0] + "、" + nameArray[1]
								+ " 等你可能认识的人也报名了");
					} else {
						personHintText.setText(nameArray[0]
								+ " 等你可能认识的人也报名了");
					}
				} else {
					personHintText.setText("");
				}
			} else {
				for (int i = 0; i < AVATAR_IDS.length; i++) {
					ImageView avatarView = (ImageView) convertView
							.findViewById(AVATAR_IDS[i]);
					avatarView.setVisibility(View.GONE);
				}
				personHintText.setText("");
			}

			ImageView discussAvatar = (ImageView) convertView
					.findViewById(R.id.avatar);
			TextView discussNameText = (TextView) convertView
					.findViewById(R.id.avatarNameText);
			TextView discussGenderText = (TextView) convertView
					.findViewById(R.id.contentText);
			TextView discussContentText = (TextView) convertView
					.findViewById(R.id.discussContentText);

			if (!CommonUtil.isEmpty(bean.lastPersonName)) {
				discussAvatar.setVisibility(View.VISIBLE);
				discussNameText.setVisibility(View.VISIBLE);
				discussGenderText.setVisibility(View.VISIBLE);
				discussContentText.setVisibility(View.VISIBLE);
				ImageLoader.getInstance(activity.getApplicationContext())
						.loadImage(bean.lastPersonAvatar, discussAvatar, false,
								DZQConstant.SMALL_SIZE_DIP,
								DZQConstant.SMALL_SIZE_DIP);
				discussNameText.setText(bean.lastPersonName);
				// Gender 1 shows the man icon and -1 the woman icon; any other value removes the
				// icon.
				if (bean.lastPersonGender == 1) {
					discussGenderText.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.man_icon, 0, 0, 0);
				} else if (bean.lastPersonGender == -1) {
					discussGenderText.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.woman_icon, 0, 0, 0);
				} else {
					discussGenderText.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, 0, 0);
				}

				discussContentText.setText(bean.lastPersonContent);
			} else {
				discussAvatar.setVisibility(View.GONE);
				discussNameText.setVisibility(View.GONE);
				discussGenderText.setVisibility(View.GONE);
				discussContentText.setVisibility(View.GONE);
			}

			return convertView;
		}
	}
}
