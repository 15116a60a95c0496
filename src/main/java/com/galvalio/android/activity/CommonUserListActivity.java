/*
 * Shows a paged list of users in one of seven modes chosen by the "mode" intent extra. Modes 1–3
 * load common user info, mode 4 loads nearby users by location and has a filter dialog, modes 5
 * and 6 load the follow and fan lists of queryUid, and mode 7 loads that user's friends. setViews
 * picks the title and adapter and wires pull-to-refresh and bottom-click paging. After the service
 * binds, onConnectedServiceCallBack sends the first-page request, and onReceiveMsgFromService
 * merges each reply into the datas list that CommonAdapter reads. currentPageIndex keeps the last
 * page received, so the next bottom click asks for that page plus one.
 */
package com.galvalio.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQApplication;
import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.IndustryBean;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpCancelAttention;
import com.galvalio.android.procotol.HttpCommonGetUserInfo;
import com.galvalio.android.procotol.HttpGetAttentionList;
import com.galvalio.android.procotol.HttpGetFansList;
import com.galvalio.android.procotol.HttpGetIndustry;
import com.galvalio.android.procotol.HttpGetNearby;
import com.galvalio.android.procotol.HttpPayAttention;
import com.galvalio.android.procotol.SocketGetFriendListCmd;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

/**
 * 通用用户列表界面
 * 
 */
public class CommonUserListActivity extends BaseActivity {

	/**
	 * Hidden after a list reply that leaves datas non-empty, and shown when datas is empty.
	 */
	private TextView hintText;

	/**
	 * Built on the same datas instance the activity fills, so adding to datas and calling
	 * notifyDataSetChanged redraws the list.
	 */
	private CommonAdapter mAdapter;

	MyListView mListView;

	/**
	 * 0:未初始化 1~：modeId
	 */
	int mode = 1;

	/**
	 * 页号
	 */
	int currentPageIndex;
	/**
	 * 当前的用户列表数据
	 */
	private ArrayList<UserInfoBean> datas;

	/**
	 * Taken from the "name" intent extra. In modes 5–7 a non-empty name puts that user's name in
	 * the title; mode 7 cannot open without it.
	 */
	private String name;

	/**
	 * Assigned only in mode 4, where it takes the location listener.
	 */
	DZQApplication app;

	/**
	 * 要查询的uid
	 */
	long queryUid;

	/** 性别 */
	int gender;
	/** 职位 */
	String position;
	/** 行业 */
	String industry;
	/** 行业数据 */
	String[] datasIndustry = null;

	/**
	 * Created only in mode 4. It posts the location-failure UI work and the delayed refresh that
	 * follows a filter confirm.
	 */
	Handler mHandler;
	/**
	 * isAttention, isAlone, gender, position and industry are the filter values. The filter
	 * dialog's listeners write them directly, and mode 4 nearby requests copy them.
	 */
	boolean isAttention = false;
	boolean isAlone = false;
	/**
	 * One-shot flag set just before the refresh started by the filter confirm. The location
	 * callback reads it and clears it, so only that one refresh carries the new filter.
	 */
	boolean isJustClick = false;

	/**
	 * Input is in kilometres. 3.5 gives "3.50km". 0.25 becomes 250 metres and gives "250m". 0.005
	 * becomes 5 metres, which is not above 10, so it gives "1m". Any distance of 10 m or less
	 * shows as "1m". String.format uses the default locale, so the decimal separator can differ.
	 */
	final String getDistanceStr(double distance) {
		String distanceStr;
		if (distance >= 1) {
			distanceStr = String.format("%.2f", distance) + "km";
		} else {
			distance = distance * 1000;
			if (distance > 10) {
				distanceStr = String.format("%.0f", distance) + "m";
			} else {
				distanceStr = "1m";
			}
		}
		return distanceStr;
	}

	/**
	 * Needs setContentView already done and mode, name and queryUid already read from the intent.
	 * It allocates datas before any adapter, so the adapter and the activity share one list. The
	 * early returns after finish() skip the adapter and listener setup below.
	 */
	private void setViews() {
		datas = new ArrayList<UserInfoBean>();
		hintText = (TextView) findViewById(R.id.act_common_user_list_hint_text);
		mListView = (MyListView) findViewById(R.id.myList);
		switch (mode) {
		case 1:
			setTitle("单身异性");
			mListView.setNeedHeader(false);
			mAdapter = new CommonAdapter(this, datas, R.layout.item_nearby);
			break;
		case 2:
			setTitle("校友 - "
					+ UserInfoBean.getUserInfoForString(getActivity(),
							DZQPrefrence.getMyUid(getApplicationContext()),
							"college"));
			mListView.setNeedHeader(false);
			mAdapter = new CommonAdapter(this, datas, R.layout.item_nearby);
			break;
		case 3:
			setTitle("活跃圈友");
			mListView.setNeedHeader(false);
			mAdapter = new CommonAdapter(this, datas, R.layout.item_nearby);
			break;
		case 4:
			setTitle("附近圈友");
			mHandler = new Handler();
			app = (DZQApplication) getApplication();
			// Mode 4 subclasses the adapter so the first text line shows distance and online
			// status instead of the job position.
			mAdapter = new CommonAdapter(this, datas, R.layout.item_nearby) {

				@Override
				protected String getText1(UserInfoBean bean) {
					return getDistanceStr(bean._distance) + " | "
							+ bean._onlineTimeStatus;
				}

			};
			setTopRightButtonListener("筛选", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Industries are fetched only on the first click. The HttpGetIndustry reply
					// builds datasIndustry and opens the dialog itself. Later clicks open it at
					// once.
					if (datasIndustry == null) {
						showWaitDialog(getActivity(), "正在加载数据..", null);
						sendMsgToService(new HttpGetIndustry(
								getApplicationContext()));
					} else {
						showSiftDialog();
					}
				}
			});
			break;
		case 5:
			// Modes 5–7 need a positive uid. A missing extra reads as -1, and the activity closes.
			if (queryUid <= 0) {
				LogUtil.e(TAG, "queryUid <= 0");
				finish();
				return;
			}
			if (!CommonUtil.isEmpty(name)) {
				setTitle(name + "的关注");
				mListView.setNeedHeader(false);
			} else {
				setTitle("我的关注");
			}
			mAdapter = new CommonAdapter(this, datas, R.layout.item_nearby);
			break;
		case 6:
			if (queryUid <= 0) {
				LogUtil.e(TAG, "queryUid <= 0");
				finish();
				return;
			}
			if (!CommonUtil.isEmpty(name)) {
				setTitle(name + "的粉丝");
				mListView.setNeedHeader(false);
			} else {
				setTitle("我的粉丝");
			}
			mAdapter = new CommonAdapter(this, datas, R.layout.item_nearby);
			break;
		case 7:
			if (queryUid <= 0) {
				LogUtil.e(TAG, "queryUid <= 0");
				finish();
				return;
			}
			// Mode 7 also needs a name; without one the activity closes.
			if (!CommonUtil.isEmpty(name)) {
				setTitle(name + "的好友");
				mListView.setNeedHeader(false);
				mAdapter = new CommonAdapter(this, datas, R.layout.item_nearby);
				break;
			} else {
				LogUtil.e(TAG, "name is null");
				finish();
				return;
			}
		// Covers 0 and any value above 7.
		default:
			LogUtil.e(TAG, "mode is 0");
			finish();
			return;
		}
		setTopLeftImageButtonBackAction();
		// Wiring happens only for modes that passed the checks above.
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
		mListView.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {
				// A pull only sends a request in modes 4, 5 and 6. Each of these asks for page 0,
				// and its reply clears datas before adding.
				switch (mode) {
				case 4:
					// The nearby request waits for this location callback and uses the latitude
					// and longitude it delivers, always from page 0.
					app.setLocListener(new DZQApplication.LocListener() {

						@Override
						public void onGetLocSuccess(String latitude,
								String longitude, String storedLoc) {
							HttpGetNearby cmd = new HttpGetNearby(
									getApplicationContext(), latitude,
									longitude, 0, false);
							// Consume the one-shot flag. Without a dialog confirm, the stored
							// gender, position, industry and the follow and single flags are reset
							// here, so later bottom-click pages are not filtered by stale values.
							if (isJustClick) {
								isJustClick = false;
								cmd.gender = gender;
								cmd.position = position;
								cmd.industry = industry;
								cmd.isFollow = isAttention;
								cmd.isAlone = isAlone;
							} else {
								gender = 0;
								position = "";
								industry = "";
								isAttention = false;
								isAlone = false;
							}
							sendMsgToService(cmd);
						}

						@Override
						public void onGetLocFail() {
							// Posting through mHandler runs the list and toast updates on the
							// thread that created it, the main thread, because setViews runs from
							// onCreate.
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									mListView.setRefreshComplete(false, null);
									Toast.makeText(getApplicationContext(),
											"定位失败>_<", Toast.LENGTH_SHORT)
											.show();
								}
							});
						}

					});
					break;
				case 5:// 关注
					// First page of 20 follows for queryUid.
					sendMsgToService(new HttpGetAttentionList(
							getApplicationContext(), 0, 20, queryUid, false));
					break;
				case 6:// 粉丝
					sendMsgToService(new HttpGetFansList(
							getApplicationContext(), 0, 20, queryUid, false));
					break;
				}
			}

			@Override
			public void onBottomClick() {
				// Every mode asks for currentPageIndex + 1. For example, after a reply for page 2
				// is stored, the click requests page 3.
				if (mode == 4) {
					String myLoc = DZQPrefrence
							.getMyLoc(getApplicationContext());
					// The stored location is expected as "longitude,latitude". Without a comma the
					// next page cannot be requested, and the user is asked to refresh instead.
					if (!CommonUtil.isEmpty(myLoc) && myLoc.contains(",")) {
						// The two halves of the stored location go to the same constructor
						// parameters the location callback fills.
						String[] temp = myLoc.split(",");
						HttpGetNearby cmd = new HttpGetNearby(
								getApplicationContext(), temp[0], temp[1],
								currentPageIndex + 1, true);
						// Later pages reuse the stored filter values. The page-0 request either
						// applied these values or reset them, so every page matches the first.
						cmd.gender = gender;
						cmd.position = position;
						cmd.industry = industry;
						cmd.isFollow = isAttention;
						cmd.isAlone = isAlone;
						sendMsgToService(cmd);
					} else {
						LogUtil.e(TAG, "LOC is null");
						Toast.makeText(getApplicationContext(), "请重新刷新",
								Toast.LENGTH_SHORT).show();
					}
				} else if (mode >= 1 && mode <= 3) {
					// Modes 1–3 pass the mode number itself to the request.
					sendMsgToService(new HttpCommonGetUserInfo(
							getApplicationContext(), mode,
							currentPageIndex + 1));
				} else if (mode == 5) {// 关注
					sendMsgToService(new HttpGetAttentionList(
							getApplicationContext(), currentPageIndex + 1, 20,
							queryUid, true));
				} else if (mode == 6) {// 粉丝
					sendMsgToService(new HttpGetFansList(
							getApplicationContext(), currentPageIndex + 1, 20,
							queryUid, true));
				} else if (mode == 7) {
					// Friends are paged through a socket command rather than an HTTP one.
					sendMsgToService(new SocketGetFriendListCmd(
							getApplicationContext(), currentPageIndex + 1,
							queryUid, true));
				}
			}
		});

	}

	/**
	 * 弹出筛选框
	 */
	@SuppressLint("InflateParams")
	final void showSiftDialog() {
		// All filter fields are reset first, so the dialog starts blank. Cancelling leaves them
		// reset, and the next plain refresh resets them again anyway.
		gender = 0;
		position = "";
		industry = "";
		isAttention = false;
		isAlone = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("筛选");
		View v = getLayoutInflater().inflate(
				R.layout.dialog_nearby_right_item_view, null);
		v.findViewById(R.id.dialog_nearby_group_name).setVisibility(View.GONE);
		v.findViewById(R.id.dialog_nearby_group_name_text).setVisibility(
				View.GONE);
		CheckBox myAttentionCk = (CheckBox) v
				.findViewById(R.id.dialog_nearby_right_item_attention_ck);
		myAttentionCk
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Writes the checkbox state straight into the field; it is read only when
						// a request is built.
						isAttention = isChecked;
					}
				});
		CheckBox singleCk = (CheckBox) v
				.findViewById(R.id.dialog_nearby_right_item_single_ck);
		singleCk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isAlone = isChecked;
			}
		});
		RadioGroup group = (RadioGroup) v
				.findViewById(R.id.dialog_nearby_right_item_rg);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 1 means male and -1 means female, the same codes the adapter maps to icons. With
				// no radio chosen, gender stays 0, which means no gender filter.
				switch (checkedId) {
				case R.id.dialog_nearby_right_item_rg_male:
					gender = 1;
					break;
				case R.id.dialog_nearby_right_item_rg_female:
					gender = -1;
					break;
				}
			}
		});
		Spinner spinner = (Spinner) v
				.findViewById(R.id.dialog_nearby_right_item_industry);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, datasIndustry);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Index 0 is the "全部" entry that the HttpGetIndustry reply prepends, and it maps
				// to an empty industry. Other indexes line up with datasIndustry, so the name is
				// used as is.
				if (position == 0) {
					industry = "";
				} else {
					industry = datasIndustry[position];
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		final EditText positionEdit = (EditText) v
				.findViewById(R.id.dialog_nearby_right_item_txt_position);
		builder.setView(v);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The position text is read only on confirm, not as the user types.
				position = positionEdit.getText().toString();
				// Ends any refresh in progress and scrolls to the top. After 300 ms it raises
				// isJustClick and starts a refresh, so the location callback applies the new
				// filter to page 0.
				if (mListView.isRefreshing()) {
					mListView.setRefreshComplete(false, null);
				}
				mListView.setSelection(0);
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						isJustClick = true;
						mListView.autoRefresh();
					}
				}, 300);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	@Override
	protected void onConnectedServiceCallBack() {
		// Runs once the service connection is up, so the first request can be sent. Modes 1–3 and
		// 5–7 show a wait dialog, and cancelling it finishes the activity. Mode 4 goes through
		// autoRefresh, so its first request comes from the location callback.
		switch (mode) {
		case 1:
		case 2:
		case 3:
			showWaitDialog(getActivity(), "请稍等..", new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			sendMsgToService(new HttpCommonGetUserInfo(getApplicationContext(),
					mode, 0));
			break;
		case 4:
			mListView.autoRefresh();
			break;
		case 5:// 关注
			showWaitDialog(getActivity(), "请稍等..", new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			sendMsgToService(new HttpGetAttentionList(getApplicationContext(),
					0, 20, queryUid, false));
			break;
		case 6:// 粉丝
			showWaitDialog(getActivity(), "请稍等..", new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			sendMsgToService(new HttpGetFansList(getApplicationContext(), 0,
					20, queryUid, false));
			break;
		case 7:// 好友
			showWaitDialog(getActivity(), "请稍等..", new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			sendMsgToService(new SocketGetFriendListCmd(getApplicationContext(), 0,
					queryUid, false));
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A random suffix keeps each instance's log tag distinct. It is assigned before
		// super.onCreate runs.
		TAG = "CommonUserListActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_user_list);
		// With no extra, mode defaults to 1 and queryUid to -1, which modes 5–7 reject in
		// setViews.
		mode = getIntent().getIntExtra("mode", 1);
		name = getIntent().getStringExtra("name");
		queryUid = getIntent().getLongExtra("queryUid", -1);
		setViews();
		// No data is requested here; loading starts in onConnectedServiceCallBack after binding.
		startBindService();
	}

	/**
	 * Adapter reading the caller's list. Protected hooks let subclasses change the text lines, the
	 * follow button and per-row extras.
	 */
	public static class CommonAdapter extends MyBaseAdapter {

		/**
		 * The button's tag holds the row position. The position travels inside the request, so the
		 * reply handler can update that same row's isMyAttention.
		 */
		private View.OnClickListener mOnClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A button without an Integer tag is ignored.
				Integer position = (Integer) v.getTag();
				if (position != null) {
					baseActivity.showWaitDialog(baseActivity, "请稍等..", null);
					if (myDatas.get(position).isMyAttention == 1) {
						baseActivity.sendMsgToService(new HttpCancelAttention(
								baseActivity, myDatas.get(position).uid,
								position));
					} else {
						baseActivity.sendMsgToService(new HttpPayAttention(
								baseActivity, myDatas.get(position).uid,
								position, null));
					}
				}
			}
		};

		private View.OnClickListener mOnItemClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The whole row carries the user's uid as a Long tag and opens that user's
				// profile.
				Long uid = (Long) v.getTag();
				if (uid != null) {
					baseActivity.startActivity(new Intent(baseActivity,
							UserProfileActivity.class).putExtra("uid", uid.longValue()));
				}
			}
		};

		private LayoutInflater layoutInflater;

		ArrayList<UserInfoBean> myDatas;
		/**
		 * Cached count, updated only in the constructor and in notifyDataSetChanged. Changes to
		 * myDatas stay invisible to getCount until that call.
		 */
		private int size;

		BaseActivity baseActivity;
		private int itemResId;

		public final int getCount() {
			return size;
		}

		public CommonAdapter(BaseActivity activity,
				ArrayList<UserInfoBean> myDatas, int resId) {
			layoutInflater = LayoutInflater.from(activity);
			this.myDatas = myDatas;
			size = this.myDatas.size();
			this.baseActivity = activity;
			itemResId = resId;
		}

		public UserInfoBean getItem(int position) {
			return myDatas.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given; otherwise inflates the layout passed to the
			// constructor.
			if (convertView == null) {
				convertView = layoutInflater.inflate(itemResId, parent, false);
			}
			UserInfoBean noticeBean = myDatas.get(position);
			ImageView mAvatarImg = (ImageView) convertView
					.findViewById(R.id.item_nearby_avatar);
			TextView mName = (TextView) convertView
					.findViewById(R.id.item_nearby_name);
			TextView text1 = (TextView) convertView
					.findViewById(R.id.item_nearby_type_text);
			TextView text2 = (TextView) convertView
					.findViewById(R.id.item_nearby_sign_text);
			Button payAttentionBtn = (Button) convertView
					.findViewById(R.id.item_nearby_pay_attention);
			TextView friendCountText = (TextView) convertView
					.findViewById(R.id.item_nearby_friend_count_text);
			ImageView genderIcon = (ImageView) convertView
					.findViewById(R.id.item_nearby_gender_icon);
			ImageView singleIcon = (ImageView) convertView
					.findViewById(R.id.item_nearby_single_icon);
			ImageView typeIcon = (ImageView) convertView
					.findViewById(R.id.item_nearby_type_icon);

			// 设置头像
			ImageLoader.getInstance(baseActivity).loadImage(
					noticeBean.avatarId, mAvatarImg, false, DZQConstant.SMALL_SIZE_DIP,
					DZQConstant.SMALL_SIZE_DIP);
			// 设置姓名
			mName.setText(noticeBean.name);
			// 性别
			if (noticeBean.gender == 1) {
				genderIcon.setVisibility(View.VISIBLE);
				genderIcon.setImageResource(R.drawable.male);

			} else if (noticeBean.gender == -1) {
				genderIcon.setVisibility(View.VISIBLE);
				genderIcon.setImageResource(R.drawable.female);
			} else {
				genderIcon.setVisibility(View.GONE);
			}
			// 单身异性
			if (noticeBean.aloneType == 1) {
				singleIcon.setVisibility(View.VISIBLE);
			} else {
				singleIcon.setVisibility(View.GONE);
			}
			// 身份认证
			if (noticeBean.userType == 5) {
				// userType 5, 1 and 2 each get their own badge; any other value hides it.
				typeIcon.setVisibility(View.VISIBLE);
				typeIcon.setImageResource(R.drawable.icon_music);
			} else if (noticeBean.userType == 1) {
				typeIcon.setVisibility(View.VISIBLE);
				typeIcon.setImageResource(R.drawable.icon_v);
			} else if (noticeBean.userType == 2) {
				typeIcon.setVisibility(View.VISIBLE);
				typeIcon.setImageResource(R.drawable.icon_m);
			} else {
				typeIcon.setVisibility(View.GONE);
			}
			// 好友数
			friendCountText.setText(" " + noticeBean.connectionsCount);
			// text1、text2
			text1.setText(getText1(noticeBean));
			text2.setText(getText2(noticeBean));

			// The button can be missing from the row layout. If setButton returns true, the
			// subclass has styled the button and the default background, listener and tag are
			// skipped.
			if (payAttentionBtn != null) {
				if (!setButton(payAttentionBtn, noticeBean, position)) {
					// 是否关注
					if (noticeBean.isMyAttention == 1) {
						payAttentionBtn
								.setBackgroundResource(R.drawable.card_cardholder_button_cancel_selector);
					} else {
						payAttentionBtn
								.setBackgroundResource(R.drawable.card_cardholder_button_attention_selector);
					}
					payAttentionBtn.setOnClickListener(mOnClick);
					payAttentionBtn.setTag(position);
				}
			}

			// The row's tag is the uid, while the button's tag is the position. mOnItemClick and
			// mOnClick each read their own.
			convertView.setTag(Long.valueOf(noticeBean.uid));
			convertView.setOnClickListener(mOnItemClick);

			// Runs after all default binding, so a subclass can override any view set above.
			getView(position, convertView, noticeBean);

			return convertView;
		}

		/**
		 * Empty hook for per-row additions.
		 */
		protected void getView(int position, View convertView, UserInfoBean bean) {

		}

		/**
		 * 重新设置Button显示的内容
		 * 
		 * @param btn
		 *            需要设置的Button
		 * @param bean
		 *            数据bean
		 * @param position
		 *            当前显示的position
		 * @return 如果重新设置了，就返回true
		 */
		public boolean setButton(Button btn, UserInfoBean bean,
				int position) {
			// Default leaves the follow button to the standard styling.
			return false;
		}

		/**
		 * 设置text1显示的内容
		 * 
		 * @param noticeBean
		 *            数据bean
		 * @return 当前item的text1显示的内容
		 */
		protected String getText1(UserInfoBean noticeBean) {
			// Default first text line is the user's position; mode 4 replaces it with distance.
			return noticeBean.position;
		}

		/**
		 * 设置text2显示的内容
		 * 
		 * @param noticeBean
		 *            数据bean
		 * @return 当前item的text2显示的内容
		 */
		protected String getText2(UserInfoBean noticeBean) {
			return noticeBean.sign;
		}

		protected final ArrayList<UserInfoBean> getMyDatas() {
			return myDatas;
		}

		@Override
		public void notifyDataSetChanged() {
			// Updates size before the base call, so getCount matches the list when the views
			// redraw.
			size = myDatas.size();
			super.notifyDataSetChanged();
		}

	}

	@Override
	protected void onReceiveMsgFromService(int command, BaseCmdPackage pack,
			boolean isSuccessResp) {
		// Each list reply follows the same steps. It ends any refresh and dismisses the wait
		// dialog. On success it stores the reply's page index, clears datas for page 0, appends
		// the rows and toggles the empty hint. On failure it shows the server message.
		switch (command) {
		case HttpCommonGetUserInfo.CMD:
			if (mListView.isRefreshing()) {
				mListView.setRefreshComplete(false, null);
			}
			dismissWaitDialog();
			if (isSuccessResp) {
				HttpCommonGetUserInfo cmd = (HttpCommonGetUserInfo) pack;
				currentPageIndex = cmd.pageIndex;
				if (cmd.pageIndex == 0) {
					datas.clear();
				}
				datas.addAll(cmd.datas);
				mAdapter.notifyDataSetChanged();
				if (datas.size() > 0) {
					hintText.setVisibility(View.GONE);
				} else {
					hintText.setVisibility(View.VISIBLE);
				}
			} else {
				showShortToast(pack.getServerMsg());
			}
			break;
		case HttpPayAttention.CMD:
			dismissWaitDialog();
			if (isSuccessResp) {
				HttpPayAttention cmd = (HttpPayAttention) pack;
				// _position is the row index that mOnClick sent, used here to mark that row as
				// followed.
				datas.get(cmd._position).isMyAttention = 1;
				mAdapter.notifyDataSetChanged();
			} else {
				showShortToast(pack.getServerMsg());
			}
			break;
		case HttpCancelAttention.CMD:
			dismissWaitDialog();
			if (isSuccessResp) {
				HttpCancelAttention cmd = (HttpCancelAttention) pack;
				// Marks the row as not followed; the row stays in the list.
				datas.get(cmd._position).isMyAttention = 0;
				mAdapter.notifyDataSetChanged();
				if (datas.size() > 0) {
					hintText.setVisibility(View.GONE);
				} else {
					hintText.setVisibility(View.VISIBLE);
				}
			} else {
				showShortToast(pack.getServerMsg());
			}
			break;
		case HttpGetIndustry.CMD:
			dismissWaitDialog();
			if (isSuccessResp) {
				// Builds the spinner entries with "全部" at index 0. For example, 3 stored
				// industries give an array of 4 with the names at 1–3. The dialog opens right
				// after.
				String[] temp = IndustryBean.getAllIndustry(getApplicationContext());
				int size = temp.length;
				datasIndustry = new String[size + 1];
				datasIndustry[0] = "全部";
				for (int i = 1; i <= size; i++) {
					datasIndustry[i] = temp[i - 1];
				}
				showSiftDialog();
			} else {
				// On failure datasIndustry stays null, so the next filter click asks again.
				Toast.makeText(getApplicationContext(), "加载数据失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case HttpGetNearby.CMD:
			if (mListView.isRefreshing()) {
				mListView.setRefreshComplete(true, null);
			}
			dismissWaitDialog();
			if (isSuccessResp) {
				HttpGetNearby cmd = (HttpGetNearby) pack;
				currentPageIndex = cmd.pageIndex;

				if (cmd.pageIndex == 0) {
					datas.clear();
				}
				datas.addAll(cmd.datas);
				mAdapter.notifyDataSetChanged();
				if (datas.size() > 0) {
					hintText.setVisibility(View.GONE);
				} else {
					hintText.setVisibility(View.VISIBLE);
				}
			} else {
				showShortToast(pack.getServerMsg());
			}
			break;
		// Friend list reply. Its page index comes from mPageIndex.
		case 258:
			if (mListView.isRefreshing()) {
				mListView.setRefreshComplete(false, null);
			}
			dismissWaitDialog();
			if (isSuccessResp) {
				SocketGetFriendListCmd cmd = (SocketGetFriendListCmd) pack;
				currentPageIndex = cmd.mPageIndex;
				if (cmd.mPageIndex == 0) {
					datas.clear();
				}
				datas.addAll(cmd.datas);
				mAdapter.notifyDataSetChanged();
				if (datas.size() > 0) {
					hintText.setVisibility(View.GONE);
				} else {
					hintText.setVisibility(View.VISIBLE);
				}
			} else {
				showShortToast(pack.getServerMsg());
			}
			break;
		// Follow list reply.
		case 100002:
			if (mListView.isRefreshing()) {
				mListView.setRefreshComplete(true, null);
			}
			dismissWaitDialog();
			if (isSuccessResp) {
				HttpGetAttentionList cmd = (HttpGetAttentionList) pack;
				currentPageIndex = cmd.pageIndex;
				if (cmd.pageIndex == 0) {
					datas.clear();
				}
				datas.addAll(cmd.datas);
				mAdapter.notifyDataSetChanged();
				if (datas.size() > 0) {
					hintText.setVisibility(View.GONE);
				} else {
					hintText.setVisibility(View.VISIBLE);
				}
			} else {
				showShortToast(pack.getServerMsg());
			}
			break;
		// Fan list reply.
		case HttpGetFansList.CMD:
			if (mListView.isRefreshing()) {
				mListView.setRefreshComplete(true, null);
			}
			dismissWaitDialog();
			if (isSuccessResp) {
				HttpGetFansList cmd = (HttpGetFansList) pack;
				currentPageIndex = cmd.pageIndex;
				if (cmd.pageIndex == 0) {
					datas.clear();
				}
				datas.addAll(cmd.datas);
				mAdapter.notifyDataSetChanged();
				if (datas.size() > 0) {
					hintText.setVisibility(View.GONE);
				} else {
					hintText.setVisibility(View.VISIBLE);
				}
			} else {
				showShortToast(pack.getServerMsg());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unbinds before the base teardown, matching startBindService in onCreate.
		stopBindService();
		super.onDestroy();
	}

}
