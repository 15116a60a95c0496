/*
 * Shows a paged list of users in one of four modes, chosen by the launching intent's queryType: 1
 * friends, 2 followed users, 3 followers, 4 nearby users. Each list belongs to the current user or
 * to the user given by queryUid. onCreate reads the extras, and initViews picks the title, row
 * layout and adapter and wires pull-to-refresh and load-more to request commands sent through the
 * bound service. Replies arrive in onReceiveMsgFromService, which passes list results to dealBack
 * or updates one row's follow state in place. mArrayUserInfos is the single list shared by the
 * adapter and every handler, and currentPageIndex records the last page applied.
 */
package com.galvalio.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.galvalio.android.DZQApplication.LocListener;
import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.IndustryBean;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpCancelAttention;
import com.galvalio.android.procotol.HttpGetAttentionList;
import com.galvalio.android.procotol.HttpGetFansList;
import com.galvalio.android.procotol.HttpGetIndustry;
import com.galvalio.android.procotol.HttpGetNearby;
import com.galvalio.android.procotol.HttpPayAttention;
import com.galvalio.android.procotol.SocketGetFriendListCmd;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListUserInfoActivity extends BaseActivity {
	/**
	 * User whose lists are shown; -1 (the extra's default) means the current user, and any value
	 * above 0 makes replies' own data fill the list instead of the local store.
	 */
	long queryUid;
	/**
	 * Only 1 to 4 are handled; any other value makes initViews log and finish the activity.
	 */
	int queryType;
	/**
	 * The adapters keep a reference to this same ArrayList, so handlers clear and refill it in
	 * place instead of reassigning it.
	 */
	ArrayList<UserInfoBean> mArrayUserInfos;
	/**
	 * Zero-based page index of the last successful list reply; load-more asks for currentPageIndex
	 * + 1.
	 */
	int currentPageIndex = 0;
	MyListView mMyListView;
	MyBaseAdapter mListUserAdapter;
	DZQApplication app;
	Handler mHandler;
	/**
	 * When true in the own friend list, tapping a row returns that user's name to the caller
	 * instead of doing anything else.
	 */
	boolean isFindForAt = false;

	// 当前3个偏好设置
	int gender; // 0全部 1男 -1女
	String position;
	String industry;
	/**
	 * Stays null until the industry reply arrives; afterwards index 0 is the "all" entry and the
	 * real industries follow, so the filter button fetches once and then opens the dialog
	 * directly.
	 */
	String[] datasIndustry = null;// 行业数据

	/**
	 * Nearby filter flags set from the filter dialog and sent with the next nearby request.
	 */
	boolean isAttention = false;
	boolean isAlone = false;
	/**
	 * Set only just before the refresh triggered by the filter dialog's confirm, and cleared by
	 * the nearby refresh that consumes it.
	 */
	boolean isJustClick = false;

	/**
	 * Applies one list reply. Any running pull-refresh animation is ended first, whatever the
	 * outcome. On failure only msg is toasted, and the list and page index stay unchanged. On
	 * success, nearby lists and other users' lists take the reply's datas: appended for load-more,
	 * replacing the list for a refresh. Own lists ignore datas and reload from the local store
	 * with a limit of 20 rows per page loaded.
	 */
	private void dealBack(boolean isSuccess, boolean isMore,
			ArrayList<UserInfoBean> datas, String msg, int currentPageIndexTmp) {
		if (mMyListView.isRefreshing()) {
			mMyListView.setRefreshComplete(true, null);
		}
		if (isSuccess) {
			// Stored before the limit below is computed, so the limit uses the new page; for
			// example, page index 2 gives (2 + 1) * 20 = 60 rows.
			this.currentPageIndex = currentPageIndexTmp;
			if (isMore) {
				if (queryType == 4 || queryUid > 0) {
					if (datas != null) {
						mArrayUserInfos.addAll(datas);
					}
				} else {
					// For own lists, load-more rebuilds the whole list with the larger limit
					// instead of appending a page.
					mArrayUserInfos.clear();
					mArrayUserInfos.addAll(UserInfoBean.getArrayUserInfos(
							this.getApplicationContext(), queryType,
							(currentPageIndex + 1) * 20, null));
				}
				mListUserAdapter.notifyDataSetChanged();
			} else {
				mArrayUserInfos.clear();
				if (queryType == 4 || queryUid > 0) {
					if (datas != null) {
						mArrayUserInfos.addAll(datas);
					}
				} else {
					mArrayUserInfos.addAll(UserInfoBean
							.getArrayUserInfos(this.getApplicationContext(),
									queryType, 20, null));
				}
				mListUserAdapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns a row icon for an industry name, or 0 for a null, empty or unmatched name; 0 means
	 * no drawable where the result is used. Only the first test is an exact match. The rest are
	 * substring tests checked in order, so a name containing two keywords gets the icon of the
	 * earlier test.
	 */
	public static int getIndustryIconResId(String industry) {
		int resId = 0;
		if (!CommonUtil.isEmpty(industry)) {
			if (industry.equals("通信与网络")) {
				resId = R.drawable.bk_wangluojishu;
			} else if (industry.contains("行业服务")) {
				resId = R.drawable.bk_xingyefuwu;
			} else if (industry.contains("安防")) {
				resId = R.drawable.bk_anfang;
			} else if (industry.contains("航空")) {
				resId = R.drawable.bk_hangkong;
			} else if (industry.contains("智能")) {
				resId = R.drawable.bk_zhineng;
			} else if (industry.contains("医疗")) {
				resId = R.drawable.bk_yiliao;
			} else if (industry.contains("LED")) {
				resId = R.drawable.bk_led;
			} else if (industry.contains("集成")) {
				resId = R.drawable.bk_jicheng;
			} else if (industry.contains("电脑")) {
				resId = R.drawable.bk_diannao;
			} else if (industry.contains("汽车")) {
				resId = R.drawable.bk_qiche;
			} else if (industry.contains("工业")) {
				resId = R.drawable.bk_gongye;
			} else if (industry.contains("消费")) {
				resId = R.drawable.bk_xiaofei;
			} else if (industry.contains("新能源")) {
				resId = R.drawable.bk_xinnengyuan;
			}
		}
		return resId;
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Passed to setAdapterWithBottomViewIfCan; only the own friend list turns it off, since
		// that list loads all pages itself.
		boolean isAddBottomView = true;
		int itemLayoutId = R.layout.item_listuserinfo;
		// Each case sets the title and may change the row layout; the default finishes and returns
		// before the list view is looked up.
		switch (queryType) {
		case 1:
			// for @他的好友列表
			if (queryUid == -1) {
				isAddBottomView = false;
				itemLayoutId = R.layout.item_listuserinfo_inside;
				View searchLayout = findViewById(R.id.rl_search_friend);
				searchLayout.setVisibility(View.VISIBLE);
				final EditText searchET = (EditText) findViewById(R.id.et_search_friend);
				final View clearBtn = findViewById(R.id.et_clear_friend);
				searchET.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Every edit rebuilds the list from the local store with limit 0 and the
						// keyword; empty text rebuilds without a keyword and hides the clear
						// button.
						String keyword = s.toString();
						if (!CommonUtil.isEmpty(keyword)) {
							mArrayUserInfos.clear();
							mArrayUserInfos
									.addAll(UserInfoBean.getArrayUserInfos(
											getApplicationContext(),
											queryType, 0, keyword));
							mListUserAdapter.notifyDataSetChanged();
							clearBtn.setVisibility(View.VISIBLE);
						} else {
							mArrayUserInfos.clear();
							mArrayUserInfos
									.addAll(UserInfoBean.getArrayUserInfos(
											getApplicationContext(),
											queryType, 0, null));
							mListUserAdapter.notifyDataSetChanged();
							clearBtn.setVisibility(View.GONE);
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
				clearBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Emptying the text fires onTextChanged with an empty string, which
						// restores the unfiltered list and hides this button.
						searchET.setText(null);
					}
				});
			}
			String title = "";
			if (queryUid > 0) {
				title = "好友列表";
			} else {
				title = "我的好友";
			}
			setTitle(title);
			break;
		case 2:
			// title was declared in case 1, but the switch body is one scope, so cases 2 and 3
			// assign it without declaring it again.
			if (queryUid > 0) {
				title = "关注列表";
			} else {
				title = "我关注的";
			}
			setTitle(title);
			break;
		case 3:
			if (queryUid > 0) {
				title = "粉丝列表";
			} else {
				title = "我的粉丝";
			}
			setTitle(title);
			break;
		case 4:
			// Starts a timed analytics event that onDestroy ends only for this same queryType.
			MobclickAgent.onEventBegin(this, "nearby_user_time");
			isAddBottomView = true;
			itemLayoutId = R.layout.item_listuserinfo_nearby;
			setTitle("附近圈友");
			setTopRightButtonListener("筛选", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The first tap requests the industry list; the reply handler builds
					// datasIndustry and then opens the dialog.
					if (datasIndustry == null) {
						showWaitDialog(ListUserInfoActivity.this,
								"正在加载数据..", null);
						sendMsgToService(new HttpGetIndustry(
								getApplicationContext()));
					} else {
						showSiftDialog();
					}
				}
			});
			break;
		default:
			LogUtil.e(TAG, "没有传正确的类型");
			finish();
			return;
		}
		setTopLeftImageButtonBackAction();
		// Nearby lists and other users' lists start empty and fill from replies. Own lists start
		// with the first 20 locally stored rows, so rows show before any reply arrives.
		if (queryType == 4 || queryUid > 0) {
			mArrayUserInfos = new ArrayList<UserInfoBean>();
		} else {
			mArrayUserInfos = UserInfoBean.getArrayUserInfos(
					getApplicationContext(), queryType, 20,
					null);
		}
		mMyListView = (MyListView) findViewById(R.id.lv);
		// queryUid -1, the default when no uid is passed, selects this shared adapter only for
		// your own friend list (queryType 1). FriendListAdapter serves all other lists.
		if (queryUid == -1 && queryType == 1) {
			mListUserAdapter = new CommonUserListActivity.CommonAdapter(this, mArrayUserInfos,
					R.layout.item_listuserinfo_inside) {

				@Override
				protected String getText1(UserInfoBean udBean) {
					// Joins company and position with " | " when both are set, returns whichever
					// one is set otherwise, and returns an empty string when neither is.
					String text = "";
					if (!CommonUtil.isEmpty(udBean.company)
							&& !CommonUtil.isEmpty(udBean.position)) {
						text = udBean.company + " | " + udBean.position;
					} else if (!CommonUtil.isEmpty(udBean.company)
							&& CommonUtil.isEmpty(udBean.position)) {
						text = udBean.company;
					} else if (CommonUtil.isEmpty(udBean.company)
							&& !CommonUtil.isEmpty(udBean.position)) {
						text = udBean.position;
					}
					return text;
				}

				@Override
				protected String getText2(UserInfoBean udBean) {
					return udBean.industry;
				}

				@Override
				public void getView(final int position, View contentView,
						UserInfoBean obj) {
					final TextView tvFlag = (TextView) contentView
							.findViewById(R.id.tv_flag);
					// A letter header shows on the first row and wherever a row's first letter
					// differs from the previous row's, so each run of equal letters gets one
					// header.
					if (position == 0) {
						tvFlag.setText(obj.getFirstLetter());
						tvFlag.setVisibility(View.VISIBLE);
					} else {
						if (obj.getFirstLetter().equals(
								getMyDatas().get(position - 1)
										.getFirstLetter())) {
							tvFlag.setVisibility(View.GONE);
						} else {
							tvFlag.setText(obj.getFirstLetter());
							tvFlag.setVisibility(View.VISIBLE);
						}
					}
					// The click handler is attached only when the caller asked to pick a friend to
					// mention.
					if (isFindForAt && queryType == 1) {
						contentView.setOnClickListener(onItemClick);
						contentView.setTag(obj);
					}
				}

				private View.OnClickListener onItemClick = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The row's bean was stored as the view tag in getView just above.
						UserInfoBean udBean = (UserInfoBean) v.getTag();
						setResult(RESULT_OK,
								new Intent().putExtra("userNameForAt",
										udBean.name));
						finish();
					}
				};

			};
			mMyListView.setAdapterWithBottomViewIfCan(mListUserAdapter,
					isAddBottomView);
		} else {
			mListUserAdapter = new FriendListAdapter(getLayoutInflater(),
					mArrayUserInfos, itemLayoutId);
			mMyListView.setAdapterWithBottomViewIfCan(mListUserAdapter,
					isAddBottomView);
		}
		mMyListView.setOnPullRefreshListener(new OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {
				// Pull-to-refresh always requests page 0 with isMore false, so dealBack replaces
				// the list. Own lists pass uid 0 to the friend command but the stored own uid to
				// the HTTP commands.
				switch (queryType) {
				case 1:

					if (queryUid > 0) {
						sendMsgToService(new SocketGetFriendListCmd(
								getApplicationContext(), 0, queryUid, false));
					} else {
						sendMsgToService(new SocketGetFriendListCmd(
								getApplicationContext(), 0, 0, false));
					}
					break;
				case 2:
					if (queryUid > 0) {
						sendMsgToService(new HttpGetAttentionList(
								getApplicationContext(), 0, 20,
								queryUid, false));
					} else {
						sendMsgToService(new HttpGetAttentionList(
								getApplicationContext(), 0, 20,
								DZQPrefrence.getMyUid(getApplicationContext()),
								false));
					}
					break;
				case 3:
					if (queryUid > 0) {
						sendMsgToService(new HttpGetFansList(
								getApplicationContext(), 0, 20,
								queryUid, false));
					} else {
						sendMsgToService(new HttpGetFansList(
								getApplicationContext(), 0, 20,
								DZQPrefrence.getMyUid(getApplicationContext()),
								false));
					}
					break;
				case 4:
					// Nearby refresh waits for a location fix; the request is built and sent only
					// inside the success callback.
					app.setLocListener(new LocListener() {

						@Override
						public void onGetLocSuccess(String latitude,
								String longitude, String locInfo) {
							HttpGetNearby sender = new HttpGetNearby(
									getApplicationContext(), latitude,
									longitude, 0, false);
							// Only the filter dialog's confirm sets isJustClick, so only that
							// refresh carries the filters. A plain pull-to-refresh clears gender,
							// position, industry, isAttention and isAlone.
							if (isJustClick) {
								isJustClick = false;
								sender.gender = gender;
								sender.position = position;
								sender.industry = industry;
								sender.isFollow = isAttention;
								sender.isAlone = isAlone;
							} else {
								gender = 0;
								position = null;
								industry = null;
								isAttention = false;
								isAlone = false;
							}
							sendMsgToService(sender);
						}

						@Override
						public void onGetLocFail() {
							// mHandler was created in onCreate, so the refresh reset and toast run
							// on that thread rather than in the location callback.
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									mMyListView.setRefreshComplete(false, null);
									Toast.makeText(getApplicationContext(),
											"定位失败>_<", Toast.LENGTH_SHORT)
											.show();
								}
							});
						}
					});
					break;
				default:
					LogUtil.e(TAG, "刷新数据，类型错误, queryType: " + queryType);
					break;
				}
			}

			@Override
			public void onBottomClick() {
				// Load-more asks for the page after currentPageIndex with isMore true, so dealBack
				// appends or widens the list.
				switch (queryType) {
				case 1:
					if (queryUid > 0) {// 别人的好友
						sendMsgToService(new SocketGetFriendListCmd(
								getApplicationContext(), currentPageIndex + 1,
								queryUid, true));
					} else {
						sendMsgToService(new SocketGetFriendListCmd(
								getApplicationContext(), currentPageIndex + 1,
								0, true));
					}
					break;
				case 2:
					if (queryUid > 0) {
						sendMsgToService(new HttpGetAttentionList(
								getApplicationContext(), currentPageIndex + 1,
								20, queryUid, true));
					} else {
						sendMsgToService(new HttpGetAttentionList(
								getApplicationContext(), currentPageIndex + 1,
								20, DZQPrefrence
										.getMyUid(getApplicationContext()),
								true));
					}
					break;
				case 3:
					if (queryUid > 0) {
						sendMsgToService(new HttpGetFansList(
								getApplicationContext(), currentPageIndex + 1,
								20, queryUid, true));
					} else {
						sendMsgToService(new HttpGetFansList(
								getApplicationContext(), currentPageIndex + 1,
								20, DZQPrefrence
										.getMyUid(getApplicationContext()),
								true));
					}
					break;
				case 4:
					// Load-more reuses the last saved location, stored as "longitude,latitude",
					// together with the filters currently held.
					String loc = DZQPrefrence.getMyLoc(getApplicationContext());
					// Without a saved location containing a comma there are no coordinates to
					// send, so the user is asked to pull to refresh instead.
					if (!CommonUtil.isEmpty(loc) && loc.contains(",")) {
						String[] tmp = loc.split(",");
						HttpGetNearby _sender = new HttpGetNearby(
								getApplicationContext(), tmp[0], tmp[1],
								currentPageIndex + 1, true);
						_sender.gender = gender;
						_sender.position = position;
						_sender.industry = industry;
						_sender.isFollow = isAttention;
						_sender.isAlone = isAlone;
						sendMsgToService(_sender);
					} else {
						LogUtil.e(TAG, "LOC is null");
						Toast.makeText(getApplicationContext(), "请重新刷新",
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					LogUtil.e(TAG, "查看更多，类型错误, queryType: " + queryType);
					break;
				}
			}
		});
	}

	/**
	 * Confirms a new follow; the positive button only closes the dialog.
	 */
	private void showAttentionResult(String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("已成功关注\"" + name + "\"");
		builder.setMessage("如对方也关注你将成为好友");
		builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

	/**
	 * Every opening resets all filters, so earlier choices never carry over. The check box, radio
	 * and spinner listeners write straight into the fields. Confirm copies the position text, ends
	 * any running refresh, scrolls to the top and, after 300 ms, sets isJustClick and starts a
	 * refresh, so that refresh's nearby request carries the filters. Cancel sends nothing, and the
	 * next plain refresh clears the filters again.
	 */
	@SuppressLint("InflateParams")
	final void showSiftDialog() {
		gender = 0;
		position = "";
		industry = "";

		isAttention = false;
		isAlone = false;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("筛选");
		View contentView = getLayoutInflater().inflate(R.layout.sift_dialog,
				null);
		contentView.findViewById(R.id.ll_type).setVisibility(View.GONE);

		contentView.findViewById(R.id.ll_single).setVisibility(View.GONE);

		// 关注
		CheckBox cbAtt = (CheckBox) contentView.findViewById(R.id.sift_attention);
		cbAtt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isAttention = isChecked;
			}
		});

		// 单身
		CheckBox cbAlone = (CheckBox) contentView.findViewById(R.id.sift_single);
		cbAlone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isAlone = isChecked;
			}
		});

		// 类型
		RadioGroup rgType = (RadioGroup) contentView.findViewById(R.id.sift_type);
		rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Uses the same convention as the gender field: 1 male, -1 female. Other ids leave
				// gender as it was.
				switch (checkedId) {
				case R.id.sift_man:
					gender = 1;
					break;
				case R.id.sift_woman:
					gender = -1;
					break;

				default:
					break;
				}
			}
		});
		// 行业
		Spinner spinnerIndustry = (Spinner) contentView
				.findViewById(R.id.sift_industry);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, datasIndustry);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerIndustry.setAdapter(adapter);
		spinnerIndustry
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// The spinner's adapter is backed by datasIndustry itself, so positions
						// map directly; position 0 is the "all" entry and means no industry
						// filter.
						if (position == 0) {
							industry = null;
						} else {
							industry = datasIndustry[position];
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		// 职位
		final EditText position = (EditText) contentView
				.findViewById(R.id.sift_position);
		builder.setView(contentView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Qualified with the class name because the local EditText named position hides
				// the field.
				ListUserInfoActivity.this.position = position.getText()
						.toString();
				if (mMyListView.isRefreshing()) {
					mMyListView.setRefreshComplete(false, null);
				}
				mMyListView.setSelection(0);
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Set inside the delayed task, right before autoRefresh, so only this
						// refresh uses the filters.
						isJustClick = true;
						mMyListView.autoRefresh();
					}
				}, 300);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();
	}

	/**
	 * Runs once the service is bound. Every list except the own friend list starts with a refresh;
	 * that list already shows its locally stored rows.
	 */
	@Override
	protected void onConnectedServiceCallBack() {
		if (queryUid > 0) {
			mMyListView.autoRefresh();
		} else {
			if (queryType != 1) {
				mMyListView.autoRefresh();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A random suffix gives each activity instance its own log tag.
		this.TAG = "ListUserInfoActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listuserinfo);
		// Missing extras give queryType -1, which initViews rejects, and queryUid -1, which
		// selects the current user's lists.
		queryType = getIntent().getIntExtra("queryType", -1);
		queryUid = getIntent().getLongExtra("queryUid", -1);
		isFindForAt = getIntent().getBooleanExtra("isFindForAt", false);
		System.out.println("isFindForAt" + isFindForAt);
		LogUtil.i(TAG, "quid : " + queryUid + " queryType : " + queryType);
		app = (DZQApplication) getApplication();
		mHandler = new Handler();
		initViews();
		// Binding starts after initViews, because the connect callback calls autoRefresh on
		// mMyListView.
		startBindService();
	}

	@Override
	protected void onDestroy() {
		// Ends the timed analytics event begun in initViews for nearby lists.
		if (queryType == 4) {
			MobclickAgent.onEventEnd(this, "nearby_user_time");
		}
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int type, BaseCmdPackage cmd,
			boolean isSuccess) {
		switch (type) {
		// Own friend list: each successful page immediately requests the next while
		// currentPageIndexFromServer + 1 is below totalPageCountFromServer. For example, with 3
		// pages the replies for pages 0 and 1 request pages 1 and 2, and page 2 stops because 3 <
		// 3 is false. Only then is every stored row loaded with limit -1 and the refresh ended.
		// Other users' friend lists go through dealBack.
		case 258:
			// 好友列表
			if (queryType == 1 && queryUid == -1) {
				if (isSuccess) {
					SocketGetFriendListCmd tmpCmd = (SocketGetFriendListCmd) cmd;
					if (tmpCmd.currentPageIndexFromServer + 1 < tmpCmd.totalPageCountFromServer) {
						LogUtil.i(TAG, "自动翻下一页");
						sendMsgToService(new SocketGetFriendListCmd(getApplicationContext(),
								tmpCmd.currentPageIndexFromServer + 1, 0, true));
					} else {
						LogUtil.i(TAG, "已经是最后一页");
						mArrayUserInfos.clear();
						mArrayUserInfos.addAll(UserInfoBean.getArrayUserInfos(
								getApplicationContext(), queryType, -1, null));
						mListUserAdapter.notifyDataSetChanged();
						mMyListView.setRefreshComplete(true, null);
					}
				} else {
					mMyListView.setRefreshComplete(true, null);
					Toast.makeText(this.getApplicationContext(), cmd.getServerMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				SocketGetFriendListCmd _cmd = (SocketGetFriendListCmd) cmd;
				dealBack(isSuccess, _cmd.isMore, _cmd.datas,
						cmd.getServerMsg(), _cmd.mPageIndex);
			}
			break;
		case HttpGetIndustry.CMD:
			// 行业数据
			dismissWaitDialog();
			if (isSuccess) {
				// Prepends the "all" entry, shifting each industry up by one; for example, 5
				// industries give an array of 6.
				String[] tmp = IndustryBean.getAllIndustry(getApplicationContext());
				int size = tmp.length;
				datasIndustry = new String[size + 1];
				datasIndustry[0] = "全部";
				for (int i = 1; i <= size; i++) {
					datasIndustry[i] = tmp[i - 1];
				}
				showSiftDialog();
			} else {
				Toast.makeText(this.getApplicationContext(), "加载数据失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// Reply to the followed-users request, applied like the other list replies.
		case 100002:
			HttpGetAttentionList sender1 = (HttpGetAttentionList) cmd;
			dealBack(isSuccess, sender1.isMore, sender1.datas,
					cmd.getServerMsg(), sender1.pageIndex);

			break;
		case HttpGetFansList.CMD:
			HttpGetFansList sender2 = (HttpGetFansList) cmd;
			dealBack(isSuccess, sender2.isMore, sender2.datas,
					cmd.getServerMsg(), sender2.pageIndex);
			break;
		case HttpCancelAttention.CMD:
			// 取消关注
			dismissWaitDialog();
			// A successful unfollow clears the row's follow flag and removes the row unless
			// isNeedRemove was turned off; a negative stored position skips the row update. The
			// position comes from the button tag set when the row was bound.
			if (isSuccess) {
				HttpCancelAttention cancelSender = (HttpCancelAttention) cmd;
				if (cancelSender._position >= 0) {
					mArrayUserInfos.get(cancelSender._position).isMyAttention = 0;
					if (cancelSender.isNeedRemove) {
						mArrayUserInfos.remove(cancelSender._position);
					}
				}
				mListUserAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this.getApplicationContext(), cmd.getServerMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;

		case HttpGetNearby.CMD:
			HttpGetNearby sender4 = (HttpGetNearby) cmd;
			dealBack(isSuccess, sender4.isMore, sender4.datas,
					cmd.getServerMsg(), sender4.pageIndex);
			break;
		case 100004:
			dismissWaitDialog();
			if (isSuccess) {
				Toast.makeText(this.getApplicationContext(), "请求消息已发送",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this.getApplicationContext(), cmd.getServerMsg(),
						Toast.LENGTH_SHORT).show();
			}
			// falls through to the attention handling below
		case HttpPayAttention.CMD:

			dismissWaitDialog();
			// A successful follow marks the row as followed and refreshes it, then shows the
			// confirmation with the followed user's name.
			if (isSuccess) {
				@SuppressWarnings("deprecation")
				HttpPayAttention attSender = (HttpPayAttention) cmd;
				mArrayUserInfos.get(attSender._position).isMyAttention = 1;
				mListUserAdapter.notifyDataSetChanged();
				showAttentionResult(attSender._tName);
			} else {
				Toast.makeText(this.getApplicationContext(), cmd.getServerMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Binds rows for every list except the own friend list when it uses the shared adapter. It
	 * shares the activity's list by reference, and its row count is cached, refreshed only in
	 * notifyDataSetChanged. So every change to the list must be followed by that call before the
	 * list view reads the rows. For the own friend list it sorts by first letter in the
	 * constructor and on every notify.
	 */
	class FriendListAdapter extends MyBaseAdapter {
		private LayoutInflater layoutInflater;
		private ArrayList<UserInfoBean> users;
		private int count;
		private int layoutResId;
		private MyComparator comparator;
		public FriendListAdapter(LayoutInflater layoutInflater,
				ArrayList<UserInfoBean> users, int layoutResId) {
			super();
			this.layoutInflater = layoutInflater;
			this.users = users;
			// Snapshot of the size at construction; getCount returns this value until the next
			// notify.
			count = users.size();
			this.layoutResId = layoutResId;
			if(queryType == 1 && queryUid==-1){
				comparator = new MyComparator();
				Collections.sort(this.users, comparator);
			}
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(layoutResId, parent, false);
			}
			// The bean is stored as the row tag, and the header, text, avatar, buttons and icons
			// below are set again on each bind because recycled views keep their old state.
			UserInfoBean udBean = users.get(position);
			convertView.setTag(udBean);
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_item_name);
			TextView tvIntro = (TextView) convertView.findViewById(R.id.tv_item_intro);
			ImageView imgLogo = (ImageView) convertView.findViewById(R.id.iv_item_logo);
			// Letter headers follow the same rule as the shared adapter: shown on the first row
			// and wherever the first letter changes from the previous row.
			if(queryType == 1 && queryUid==-1){
				TextView tvFlag = (TextView) convertView.findViewById(R.id.tv_flag);
				if(position == 0){
					tvFlag.setText(udBean.getFirstLetter());
					tvFlag.setVisibility(View.VISIBLE);
				}else{
					if(udBean.getFirstLetter().equals(users.get(position-1).getFirstLetter())){
						tvFlag.setVisibility(View.GONE);
					}else{
						tvFlag.setText(udBean.getFirstLetter());
						tvFlag.setVisibility(View.VISIBLE);
					}
				}
			}
			tvName.setText(udBean.name);
			
			if(!CommonUtil.isEmpty(udBean.company) && !CommonUtil.isEmpty(udBean.position)){
				tvIntro.setText(udBean.company + " | " + udBean.position);
			}else{
				tvIntro.setText(udBean.company+udBean.position);
			}
			ImageLoader.getInstance(getApplicationContext()).loadImage(
					udBean.avatarId, imgLogo, false, DZQConstant.SMALL_SIZE_DIP,
					DZQConstant.SMALL_SIZE_DIP);
			if (queryType == 2
					|| queryType == 3) {
				// Follow and unfollow buttons appear only on the current user's own lists. They
				// carry the uid, name and row position as tags for the click listeners below.
				if(queryUid==-1){// 只有自己的列表可以取消
					TextView cancelAttentionBtn = (TextView) convertView
							.findViewById(R.id.cancel_attention_btn);
					cancelAttentionBtn.setTag(udBean.uid);
					cancelAttentionBtn.setTag(R.string.tag_key_name, udBean.name);
					cancelAttentionBtn.setTag(R.string.tag_key_position, position);
					if(queryType == 2){
						cancelAttentionBtn.setText("取消关注");
						cancelAttentionBtn.setTextColor(Color.GRAY);
						cancelAttentionBtn.setBackgroundResource(R.drawable.shape_cancel_attention);
						cancelAttentionBtn.setVisibility(View.VISIBLE);
						cancelAttentionBtn.setOnClickListener(mCancelClick);
					}else if(queryType == 3){
						// Followers the current user already follows back get no button; the
						// others get a follow button.
						if(udBean.isMyAttention == 1){
							cancelAttentionBtn.setVisibility(View.GONE);
						}else{
							cancelAttentionBtn.setText("关注");
							cancelAttentionBtn.setTextColor(Color.WHITE);
							cancelAttentionBtn.setBackgroundResource(R.drawable.shape_he_offer_atten_bg_btn);
							cancelAttentionBtn.setVisibility(View.VISIBLE);
							cancelAttentionBtn.setOnClickListener(mOnAttClickListener);
						}
					}
				}else{
					convertView.findViewById(R.id.cancel_attention_btn).setVisibility(View.GONE);
				}
			}
			// Nearby rows show the distance and online status, gender and industry icons, a single
			// marker and a follow toggle.
			if (queryType == 4) {
				// 距离
				TextView tv_nearby_distance = (TextView) convertView
						.findViewById(R.id.tv_nearby_distance);
				tv_nearby_distance.setText(getDistanceStr(udBean._distance) + " | "
						+ udBean._onlineTimeStatus);

				// 行业
				TextView tv_nearby_industry = (TextView) convertView
						.findViewById(R.id.tv_nearby_industry);
				TextView tv_nearby_alone = (TextView) convertView
						.findViewById(R.id.tv_nearby_alone);
				if (udBean.gender == 1) {
					tv_nearby_industry.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.shape_list_male, 0, getIndustryIconResId(udBean.industry), 0);
					tv_nearby_alone.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.yao_hint_single, 0, 0, 0);
				} else if (udBean.gender == -1) {
					tv_nearby_industry.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.shape_list_female, 0, getIndustryIconResId(udBean.industry), 0);
					tv_nearby_alone.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.yao_hint_single, 0, 0, 0);
				} else {
					tv_nearby_industry.setCompoundDrawablesWithIntrinsicBounds(0,
							0, getIndustryIconResId(udBean.industry), 0);
					tv_nearby_alone.setCompoundDrawablesWithIntrinsicBounds(0,
							0, 0, 0);
				}
				
				// The single marker shows only when aloneType is 1 and gender is 1 or -1; every
				// other case clears it.
				if(udBean.aloneType == 1){
					if (udBean.gender == 1) {
						tv_nearby_alone.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.yao_hint_single, 0, 0, 0);
					} else if (udBean.gender == -1) {
						tv_nearby_alone.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.yao_hint_single, 0, 0, 0);
					} else {
						tv_nearby_alone.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, 0, 0);
					}
				}else{
					tv_nearby_alone.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, 0, 0);
				}

				final Button att_btn =  (Button)convertView.findViewById(R.id.nearby_btn);
				att_btn.setTag(udBean.uid);
				att_btn.setTag(R.string.tag_key_position, position);
				// Followed nearby rows tag their name as the string "null", which mCancelClick
				// reads as a signal to keep the row after unfollowing.
				if(udBean.isMyAttention == 1){
					att_btn.setTag(R.string.tag_key_name, "null");
					att_btn.setText("取消关注");
					att_btn.setTextColor(Color.GRAY);
					att_btn.setBackgroundResource(R.drawable.shape_cancel_attention);
					att_btn.setOnClickListener(mCancelClick);
				}else{
					att_btn.setTag(R.string.tag_key_name, udBean.name);
					att_btn.setText("加关注");
					att_btn.setTextColor(Color.WHITE);
					att_btn.setBackgroundResource(R.drawable.shape_he_offer_atten_bg_btn);
					att_btn.setOnClickListener(mOnAttClickListener);
				}
				
			} else {
				// Rows outside the nearby list put a gender icon after the name and the industry
				// icon before the interest text.
				if (udBean.gender == 1) {
					tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.shape_list_male, 0);
				} else if (udBean.gender == -1) {
					tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.shape_list_female, 0);
				} else {
					tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}

				TextView industry = (TextView) convertView
						.findViewById(R.id.tv_item_interest);
				if (udBean.aloneType == 1) {
					if (udBean.gender == 1) {
						industry.setCompoundDrawablesWithIntrinsicBounds(
								getIndustryIconResId(udBean.industry), 0, R.drawable.yao_hint_single,
								0);
					} else if (udBean.gender == -1) {
						industry.setCompoundDrawablesWithIntrinsicBounds(
								getIndustryIconResId(udBean.industry), 0, R.drawable.yao_hint_single,
								0);
					} else {
						industry.setCompoundDrawablesWithIntrinsicBounds(
								getIndustryIconResId(udBean.industry), 0, 0,
								0);
					}
				} else {
					industry.setCompoundDrawablesWithIntrinsicBounds(
							getIndustryIconResId(udBean.industry), 0, 0, 0);
				}
			}
			return convertView;
		}
		
		/**
		 * Formats a distance given in km: from 1 up it shows two decimals, so 1.234 gives
		 * "1.23km". Below 1 it converts to metres rounded to whole units, so 0.4567 gives "457m".
		 * Any value of 10 m or less shows "1m", so 0.005 (5 m) and 0.01 (10 m) both give "1m".
		 */
		private String getDistanceStr(double distance){
			String str;
			if(distance>=1){
				str = String.format("%.2f", distance) + "km";
			}else{
				double tmp = distance * 1000;
				if(tmp > 10){
					str = String.format("%.0f", tmp) + "m";
				}else{
					str = "1m";
				}
			}
			return str;
		}

		@Override
		public void notifyDataSetChanged() {
			// Re-sorts the own friend list before counting, so headers and order stay right after
			// any refill.
			if(queryType == 1 && queryUid==-1){
				Collections.sort(this.users, comparator);
			}
			// The cached count is updated before the base notify, so the list view sees the new
			// size.
			count = users.size();
			super.notifyDataSetChanged();
		}

		/******************** 处理关注相关 **********************/

		private View.OnClickListener mOnAttClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tag types must match what getView stored: uid as Long and position as Integer;
				// otherwise these unboxing casts throw.
				long _quid = (Long) v.getTag();
				String name = (String) v.getTag(R.string.tag_key_name);
				int position = (Integer) v.getTag(R.string.tag_key_position);
				showWaitDialog(ListUserInfoActivity.this, "请稍等..", null);
				HttpPayAttention sender = new HttpPayAttention(
						getApplicationContext(), _quid, position, name);
				sendMsgToService(sender);
			}
		};

		private View.OnClickListener mCancelClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				long _uid = (Long) v.getTag();
				int position_ = (Integer) v.getTag(R.string.tag_key_position);
				String name = (String) v.getTag(R.string.tag_key_name);
				showWaitDialog(ListUserInfoActivity.this, "请稍等..", null);
				HttpCancelAttention sender = new HttpCancelAttention(
						getApplicationContext(), _uid, position_);
				// The "null" marker comes only from nearby rows that were already followed; those
				// rows stay in the list after unfollowing.
				if (name != null && name.equals("null")) {
					sender.isNeedRemove = false;
				}
				sendMsgToService(sender);
			}
		};

	}

	/**
	 * 好友列表排序
	 */
	public class MyComparator implements Comparator<UserInfoBean>{

		/**
		 * Orders beans by the first char of getFirstLetter only, returning 0 for equal letters.
		 * Collections.sort is stable, so users sharing a letter keep their existing relative
		 * order.
		 */
		@Override
		public int compare(UserInfoBean lhs, UserInfoBean rhs) {
			int i = 0;
			char lFlag = lhs.getFirstLetter().toCharArray()[0];
			char rFlag = rhs.getFirstLetter().toCharArray()[0];
			if(lFlag>rFlag){
				i=1;
			}else if(rFlag>lFlag){
				i=-1;
			}
			return i;
		}

	}
}
