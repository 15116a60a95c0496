/*
 * Shows one group's topics as a paged, pull-to-refresh list fed by a bound service, with a
 * top-right menu for the group's members, info and sharing screens and a button to post a new
 * share. onCreate reads the group id, name and admin flag from the intent, builds the views and
 * binds the service. onConnectedServiceCallBack then works out how many liker avatars fit in a row
 * and requests page 0. onReceiveMsgFromService replaces the adapter data for page 0 and appends it
 * for later pages. canAddChildCount is shared by every list request and by bindView, which lays
 * out at most that many liker avatars per row.
 */
package com.galvalio.android.activity.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.SendTextWithImageActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.bean.group.mygroup.Topic;
import com.galvalio.android.bean.group.mygroup.TopicUser;
import com.galvalio.android.bean.group.mygroup.UserItem;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.group.GetGroupInnerContentList;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.FaceUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

public class GroupInnerContentListActivity extends BaseActivity {
	/**
	 * Request codes for the screens started for a result; onActivityResult switches on them.
	 */
	public static final int REQUEST_CODE_GROUP_INFO = 1;
	public static final int REQUEST_CODE_SEND_GROUP_SHARE = 2;
	public static final int REQUEST_CODE_GO_SHARE_DETAIL = 3;
	
	private MyListView mListView;
	private AutoAdapter<Topic> mAdapter;
	
	private ImageView ivGoodAction;
	
	/**
	 * Built on the first tap of the top-right button and reused on later taps.
	 */
	PopupWindow mTopRightMenu;
	
	int gId;
	String gName;
	/**
	 * Page index of the last successful list response; a bottom click asks for this value plus
	 * one.
	 */
	int mPageIndex;
	boolean isCanAdmin = false;
	
	/**
	 * Pixel sizes of 26dp and 6dp, computed once in onCreate; used for the liker avatar size and
	 * for left margins.
	 */
	int dip26;
	int dip6;
	/**
	 * Stays 0 until the service connects and onConnectedServiceCallBack sets it. Every list
	 * request sends it, and bindView shows no more liker avatars than this per row.
	 */
	int canAddChildCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so any use of TAG during the base class's onCreate already
		// sees this value.
		TAG = "GroupContentActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_list);
		
		// gId falls back to 0 when the intent has no "gId" extra.
		gId = getIntent().getIntExtra("gId", 0);
		gName = getIntent().getStringExtra("gName");
		isCanAdmin = getIntent().getBooleanExtra("isCanAdmin", false);
		
		dip26 = AndroidUtil.convertDipsToPixels(getApplicationContext(), 26);
		dip6 = AndroidUtil.convertDipsToPixels(getApplicationContext(), 6);
		
		setViews();
		// The first list request is sent from onConnectedServiceCallBack, not here.
		startBindService();
	}

	private void setViews() {
		setTitle(gName);
		setTopLeftImageButtonBackAction();
		setTopRightImageButton(R.drawable.menu_top, new OnClickListener() {
			
			@SuppressLint("InflateParams")
			public void onClick(View v) {
				if (null == mTopRightMenu) {
					OnClickListener click = new OnClickListener() {
						
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.ll_group_member:
								startActivity(new Intent(getActivity(), GroupMemberList.class).putExtra("gId", gId));
								break;
							case R.id.ll_group_info:
								startActivityForResult(new Intent(getActivity(), GroupInfoActivity.class).putExtra("gId", gId), REQUEST_CODE_GROUP_INFO);
								break;
							case R.id.ll_group_share:
								startActivity(new Intent(getActivity(), ShareGroupActivity.class).putExtra("gId", gId).putExtra("gName", gName));
								break;

							default:
								break;
							}
							// Runs after every click, including ids the switch does not handle, so
							// each tap closes the menu.
							mTopRightMenu.dismiss();
						}
					};
					View view = getLayoutInflater().inflate(R.layout.menu_top_group_content, null);
					view.findViewById(R.id.ll_group_member).setOnClickListener(click);
					view.findViewById(R.id.ll_group_info).setOnClickListener(click);
					view.findViewById(R.id.ll_group_share).setOnClickListener(click);
					
					// 140dp wide. The background drawable together with outside-touchable and
					// focusable lets a tap outside the popup dismiss it.
					mTopRightMenu = new PopupWindow(view, AndroidUtil.convertDipsToPixels(getActivity(), 140), LayoutParams.WRAP_CONTENT);
					mTopRightMenu.setOutsideTouchable(true);
					mTopRightMenu.setFocusable(true);
					mTopRightMenu.setBackgroundDrawable(new PaintDrawable());
				}
				
				// The same button toggles the menu open and shut.
				if (mTopRightMenu.isShowing()) {
					mTopRightMenu.dismiss();
				} else {
					mTopRightMenu.showAsDropDown(v, 0, 0);
				}
			}
		});
		
		((Button) findViewById(R.id.bt_edit_share)).setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(), SendTextWithImageActivity.class).putExtra("gId", gId).putExtra("isCanAdmin", isCanAdmin),
						REQUEST_CODE_SEND_GROUP_SHARE);
			}
		});

		mListView = (MyListView) findViewById(R.id.mlv);
		mListView.setDividerHeight(0);
		
		mListView.setOnPullRefreshListener(new OnPullRefreshListener() {
			
			public void onStartRefresh() {
				// Pull-to-refresh asks for page 0, whose response replaces the whole list.
				sendMsgToService(new GetGroupInnerContentList(getApplicationContext(), gId, canAddChildCount, 0));
			}

			public void onBottomClick() {
				// Asks for the page after the last one received; its response is appended.
				sendMsgToService(new GetGroupInnerContentList(getApplicationContext(), gId, canAddChildCount, mPageIndex + 1));
			}
		});
		
		mAdapter = new AutoAdapter<Topic>(this, R.layout.content_item) {
			
			// One listener shared by all rows; the user id comes from the tapped avatar's tag.
			private OnClickListener onAvatarClick = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Integer uid = (Integer) (v.getTag());
					if (null != uid) {
						startActivity(new Intent(getActivity(), UserProfileActivity.class).putExtra("uid", uid.longValue()));
					}
				}
			};

			@Override
			protected void bindView(final int position, Topic data, View view) {
				ImageView ivAvatar = getAutoView(R.id.iv_avatar, view);
				// The Integer uid tag is read back by onAvatarClick and passed as a long extra.
				ivAvatar.setTag(data.getUid());
				ivAvatar.setOnClickListener(onAvatarClick);
				
				TextView tvType = getAutoView(R.id.tv_type, view);
				TextView tvName = getAutoView(R.id.tv_name, view);
				ImageView ivGender = getAutoView(R.id.iv_gender, view);
				TextView tvDate = getAutoView(R.id.tv_date, view);
				TextView tvDeatail = getAutoView(R.id.tv_content, view);
				
				LinearLayout llImages = getAutoView(R.id.ll_pic_container, view);
				
				View rlAgreeContainer = getAutoView(R.id.rl_agree_container, view);
				
				TextView tvGoodCount = getAutoView(R.id.tv_good_count, view);
				
				TextView tvEyeCount = getAutoView(R.id.tv_eye_count, view);
				TextView tvCommentCount = getAutoView(R.id.tv_comment_count, view);
				
				tvGoodCount.setText(String.valueOf(data.getCnt().getVup()));
				tvEyeCount.setText(String.valueOf(data.getCnt().getFdc()));
				tvCommentCount.setText(String.valueOf(data.getCnt().getCc()));
				
				LinearLayout rlGoodContainer = getAutoView(R.id.ll_good_container, view);
					
				ImageLoader.getInstance(getApplicationContext()).loadImage(data.getUserItem().getImg(), ivAvatar, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
				// Type -1 shows the type label and hides the counts and likes area; any other type
				// does the reverse.
				if (data.getType() == -1) {
					tvType.setVisibility(View.VISIBLE);
					rlAgreeContainer.setVisibility(View.GONE);
				} else {
					tvType.setVisibility(View.GONE);
					rlAgreeContainer.setVisibility(View.VISIBLE);
				}

				tvName.setText(data.getUserItem().getName());
				// Gender 1 shows the male icon, -1 the female icon, and any other value hides the
				// icon.
				if (data.getUserItem().getGender() == 1) {
					ivGender.setImageResource(R.drawable.group_male);
					ivGender.setVisibility(View.VISIBLE);
				} else if (data.getUserItem().getGender() == -1) {
					ivGender.setImageResource(R.drawable.group_female);
					ivGender.setVisibility(View.VISIBLE);
				} else {
					ivGender.setVisibility(View.GONE);
				}

				tvDate.setText(data.getLastTime());
				
				FaceUtil.replace(tvDeatail, data.getDetail());
				
				// Shows up to four comma-separated image URLs, and URLs past the fourth are
				// ignored. Rows are recycled, so image views are created only when a slot is
				// missing, and unused slots are made INVISIBLE rather than removed. For "a,b",
				// slots 0 and 1 load images, and slots 2 and 3 are hidden if they already exist.
				if (!CommonUtil.isEmpty(data.getImg())) {
					llImages.setVisibility(View.VISIBLE);
					String[] images = data.getImg().split(",");
					int imgLenght = images.length;
					for (int i = 0; i < 4; i++) {
						ImageView ivPic = (ImageView) (llImages.getChildAt(i));

						if (i < imgLenght) {
							if (null == ivPic) {
								ivPic = new ImageView(getActivity());
								ivPic.setScaleType(ScaleType.CENTER_CROP);

								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DZQConstant.SMALL_SIZE_DIP,
										DZQConstant.SMALL_SIZE_DIP);
								layoutParams.leftMargin = dip6;

								llImages.addView(ivPic, layoutParams);
							} else {
								ivPic.setVisibility(View.VISIBLE);
							}

							ImageLoader.getInstance(getApplicationContext()).loadImage(images[i], ivPic, false, DZQConstant.SMALL_SIZE_DIP,
									DZQConstant.SMALL_SIZE_DIP);
						} else {
							if (null != ivPic) {
								ivPic.setVisibility(View.INVISIBLE);
							}
						}
					}
				} else {
					llImages.setVisibility(View.GONE);
				}

				if (null != data.getAgreeUser()) {
					int goodCount = data.getAgreeUser().size();
					if (goodCount > 0) {
						// When the server returns more likers than canAddChildCount, only an error
						// is logged, and the container's visibility and avatars are left as they
						// were.
						if (goodCount <= canAddChildCount) {
							rlGoodContainer.setVisibility(View.VISIBLE);

							for (int i = 0; i < canAddChildCount; i++) {
								// Avatar slots start at child index 1, after the container's first
								// child. For example, with canAddChildCount 5 and 2 likers,
								// children 1 and 2 load avatars, and children 3 to 5 are hidden if
								// present.
								ImageView ivGoodAvatar = (ImageView) rlGoodContainer.getChildAt(i + 1);
								if (i < goodCount) {
									if (null == ivGoodAvatar) {
										ivGoodAvatar = new ImageView(getActivity());

										LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip26, dip26);

										layoutParams.leftMargin = dip6;

										rlGoodContainer.addView(ivGoodAvatar, layoutParams);
									} else {
										ivGoodAvatar.setVisibility(View.VISIBLE);
									}

									ImageLoader.getInstance(getApplicationContext()).loadImage(data.getAgreeUser().get(i).getItem().getImg(),
											ivGoodAvatar, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
								} else {
									if (null != ivGoodAvatar) {
										ivGoodAvatar.setVisibility(View.INVISIBLE);
									}
								}
							}
						} else {
							LogUtil.e(GroupInnerContentListActivity.this.TAG, "服务端逻辑错误, 返回数量大于请求数量 request count : " + canAddChildCount + "  response count : " + goodCount);
						}
					} else {
						rlGoodContainer.setVisibility(View.GONE);
					}
				} else {
					rlGoodContainer.setVisibility(View.GONE);
				}

				// onItemClick reads this position back to find the tapped topic.
				view.setTag(R.id.tag_first, position);
			}
			
			@Override
			protected void onItemClick(View v) {
				Integer position = (Integer) (v.getTag(R.id.tag_first));
				if (null != position) {
					int tid = getItem(position).getTid();
					// A tid of 0 or less only logs a warning and opens nothing.
					if(tid > 0){
						startActivityForResult(new Intent(getActivity(), GroupShareDetailActivity.class).putExtra("tid", tid), REQUEST_CODE_GO_SHARE_DETAIL);	
					} else {
						LogUtil.w(GroupInnerContentListActivity.this.TAG, "tid = 0, 可能是公告");
					}
				}
			}
		};
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_GROUP_INFO:
			if (resultCode == RESULT_OK) {
			    // STATUS 1 or 2 closes this screen. Any other value, including a missing extra
			    // (0), keeps it open.
			    int status = data.getIntExtra("STATUS", 0);
			    if(status == 1 || status == 2){
			    	finish();
			    }
			}
			break;
		case REQUEST_CODE_SEND_GROUP_SHARE:
			if (resultCode == RESULT_OK) {
				if (null != mListView) {
					// Auto-refresh starts only when no refresh is running, so page-0 requests do
					// not overlap.
					if (!mListView.isRefreshing()) {
						mListView.autoRefresh();
					}
				}
			}
			break;
		case REQUEST_CODE_GO_SHARE_DETAIL:
			if (resultCode == RESULT_OK) {
				// The list reloads only when the detail screen reports "isDelete" as true.
				if(data.getBooleanExtra("isDelete", false)){
					if (null != mListView) {
						if (!mListView.isRefreshing()) {
							mListView.autoRefresh();
						}
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The service is unbound before the base class tears down.
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onConnectedServiceCallBack() {
		// Cancelling the wait dialog finishes the activity instead of leaving it without data.
		showWaitDialog(getActivity(), "请稍等..", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				GroupInnerContentListActivity.this.finish();
			}
		});

		// Screen width minus 108dp, divided by 32dp per avatar, using integer division. At density
		// 3 with a width of 1080px, this gives (1080 - 324) / 96 = 7.
		canAddChildCount = (screenWidth - AndroidUtil.convertDipsToPixels(getApplicationContext(), 108)) / AndroidUtil.convertDipsToPixels(getApplicationContext(), 32);

		sendMsgToService(new GetGroupInnerContentList(getApplicationContext(), gId, canAddChildCount, 0));
	}
	
	@Override
	protected void onReceiveMsgFromService(int requestCode, BaseCmdPackage bcp, boolean isSuccess) {
		switch (requestCode) {
		case GetGroupInnerContentList.CMD:
			// The wait dialog and the refresh indicator are cleared on both success and failure.
			dismissWaitDialog();
			if (mListView.isRefreshing()) {
				mListView.setRefreshComplete(true, null);
			}

			if (isSuccess) {
				GetGroupInnerContentList pack = (GetGroupInnerContentList)bcp;
				mPageIndex = pack.pageIndex;
				// Page 0 replaces the adapter's data; any other page is appended after the current
				// items.
				if (pack.pageIndex == 0) {
					mAdapter.addNewDatasAndClearBefore(pack.dataModel.data);
				} else {
					mAdapter.addNewDatas(pack.dataModel.data);
				}
			} else {
				showShortToast(bcp.getServerMsg());
			}
			break;

		// On success, takes a row position and its likes container from ivGoodAction's tags. It
		// adds the current user's avatar at the front of that topic's liker list and of the
		// container, then disables ivGoodAction. On failure, it shows the server's message.
		case 110013:
			dismissWaitDialog();
			if(isSuccess){
				Integer position = (Integer) (ivGoodAction.getTag());
				LinearLayout rlGoodContainer = (LinearLayout) ivGoodAction.getTag(R.id.tag_first);
				
				if(null != position && null != rlGoodContainer){
					TopicUser user = new TopicUser();
					UserItem item = new UserItem();
					
					item.setImg(UserInfoBean.getUserAvatarId(getApplicationContext(), DZQPrefrence.getMyUid(getApplicationContext())));
					
					user.setItem(item);
					
					mAdapter.getItem(position).getAgreeUser().add(0, user);
					
					ImageView ivGoodAvatar = new ImageView(getActivity());
					
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip26, dip26);

					layoutParams.leftMargin = dip6;

					// Index 1 keeps the container's first child first and puts the new avatar
					// ahead of the others.
					rlGoodContainer.addView(ivGoodAvatar, 1, layoutParams);
					
					
					ImageLoader.getInstance(getApplicationContext()).loadImage(item.getImg(), ivGoodAvatar, false, dip26, dip26);
					
					// One is subtracted because the first child is not an avatar. With
					// canAddChildCount 7 and 7 avatars already shown, the insert makes 9 children,
					// and 9 - 1 = 8 > 7, so the last avatar is removed.
					if(rlGoodContainer.getChildCount() - 1 > canAddChildCount){
						rlGoodContainer.removeViewAt(rlGoodContainer.getChildCount() - 1);
					}
					
					ivGoodAction.setEnabled(false);
					// The container may have been hidden because the topic had no likers before
					// this one.
					if(rlGoodContainer.getVisibility() != View.VISIBLE){
						rlGoodContainer.setVisibility(View.VISIBLE);
					}
				}
			} else {
				showShortToast(bcp.getServerMsg());
			}
			break;
		}
	}
}
