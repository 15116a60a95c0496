package com.galvalio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.ADBean;
import com.galvalio.android.bean.TagBean;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.list.CommentPraiseList;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.GetDTListCMD;
import com.galvalio.android.procotol.GetDTListCMD.MyObject;
import com.galvalio.android.procotol.HttpCheckNewVersion;
import com.galvalio.android.procotol.HttpCommentVote;
import com.galvalio.android.procotol.HttpGetAdInfo;
import com.galvalio.android.procotol.HttpSendErrorLogToNet;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.ImageIdUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.view.mGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class Tab0DTFragment extends BaseFragment{
	TextView tvTitle;
	private static final int REQUEST_SHARE = 1;
	private static final int REQUEST_QUESION = 2;
	private static final int REQUEST_CODE_BAGUA_COMMENT = 3;
	MyListView mListView;
	ArrayList<GetDTListCMD.MyObject> datas;
	Handler mHandler;
	DTAdapter mAdapter;
	private MyHandler myHandler;
	int serverFromTime, serverToTime;
	int ctype = 1;

	PopupWindow mCenterPopupWindow;
	PopupWindow mTopRightMenu;
	
	ViewPager viewPager;
	
	TextView APraise;
	TextView lastTextViewItem;
	
	List<TextView> praiseList = new ArrayList<TextView>();
	
	private List<CommentPraiseList> CommentList = new ArrayList<CommentPraiseList>();
	private List<HttpGetAdInfo.DiscoverItem> DiscoverList = new ArrayList<HttpGetAdInfo.DiscoverItem>();
	private GvAdapter Adadapter;
	private TextView Acomment;
	int dip10;
	
	public int clickIndex = -1;
	int lastItemId = R.id.rb_main_yuedu_list;
	String titleStr = "最新动态";
	boolean isChangeMode = true;
	public static final String DELETE_ACTION = "DELETE_ACTION";
	
	int adSize;
	
	private static final int[] IDS = {R.id.item_list_img1, R.id.item_list_img2, R.id.item_list_img3, R.id.item_list_img4, R.id.item_list_img5,
							R.id.item_list_img6, R.id.item_list_img7, R.id.item_list_img8, R.id.item_list_img9, R.id.item_list_img10, R.id.item_list_img11,
							R.id.item_list_img12, R.id.item_list_img13, R.id.item_list_img14, R.id.item_list_img15, R.id.item_list_img16, R.id.item_list_img17,
							R.id.item_list_img18, R.id.item_list_img19, R.id.item_list_img20};
	
	private DeleteBrocast mDeleteBrocast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the tag is in place before the base class's onCreate
		// runs.
		TAG = "TabDTFragment";
		super.onCreate(savedInstanceState);
		
		mHandler = new Handler();
		myHandler = new MyHandler();
		dip10 = AndroidUtil.convertDipsToPixels(getActivity(), 10);
		
		//通知刷新设置
		Intent intent = new Intent("action_notify_new_settings");
		// The package is set so the broadcast reaches this app only.
		intent.setPackage(getActivity().getPackageName());
		getActivity().sendBroadcast(intent);
		
		//注册监听
		IntentFilter intentFilter = new IntentFilter(DELETE_ACTION);
		mDeleteBrocast = new DeleteBrocast();
		// Registered here and unregistered in onDestroy; the two must stay paired.
		getActivity().registerReceiver(mDeleteBrocast, intentFilter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The inflated view is cached across view re-creation. Views are set up and the service
		// bound only on the first call.
		if(viewCache == null){
			viewCache = inflater.inflate(R.layout.layout_fragment_dt, container, false);
			setViews(viewCache, inflater);
			startBindService();
		}
		
		return viewCache;
	}
	
	@Override
	protected void onConnectedServiceCallBack(){
		// Polls every 200 ms until the list view exists, then starts a refresh unless one is
		// already running.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(mListView != null){
					if(!mListView.isRefreshing()){
						mListView.autoRefresh();
					}
					if(!DZQPrefrence.getLastErrorLog(getActivity()).isEmpty() && DZQPrefrence.getLastErrorLog(getActivity()) != null)
						sendMsgToService(new HttpSendErrorLogToNet(getActivity(), DZQPrefrence.getLastErrorLog(getActivity()), false));
				}else{
					mHandler.postDelayed(this, 200);
				}
			}
		}, 200);

		//ischeckversion
		if(!DZQPrefrence.isCheckedNewVersionToday(getActivity().getApplicationContext()))
			sendMsgToService(new HttpCheckNewVersion(getActivity().getApplicationContext(), 2.3F));
		
		//统计首次注册
		if(DZQPrefrence.isFirstLogined(getActivity().getApplicationContext())){
			MobclickAgent.onEvent(getActivity(), "register_ok");
			DZQPrefrence.setIsFirstLogined(getActivity().getApplicationContext(), false);
		}
	}
	
	LinkedList<ImageView> mViewCache = new LinkedList<ImageView>();
	ArrayList<ADBean> mDatas = new ArrayList<ADBean>();
	
    private void dealBackData(ArrayList<ADBean> adBeans) {
    	// Appends rather than replaces, so each ad response adds to what is already in mDatas.
    	// adSize follows the total.
    	mDatas.addAll(adBeans);
		adSize = mDatas.size();
		
		viewPager = (ViewPager) findViewById(R.id.ad_content);
		viewPager.setAdapter(new ADAdapter());
		
		// Auto-play runs only with more than one ad; a single ad stays put.
		if(adSize > 1){
			myHandler.sendEmptyMessageDelayed(ADAdapter.AUTO_PLAY, 5000);
		}
	}
	
	private ImageView getImageView() {
		ImageView imageView = new ImageView(getActivity());
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		if(params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		imageView.setLayoutParams(params);
		imageView.setMaxHeight(AndroidUtil.convertDipsToPixels(getActivity(), 100));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageView;
	}
	
	private TextView getTextView() {
		TextView textView = new TextView(getActivity());
		ViewGroup.LayoutParams params = textView.getLayoutParams();
		if(params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		textView.setLayoutParams(params);
		textView.setTextColor(Color.parseColor("#666666"));
		textView.setTextSize(15);
		return textView;
	}
	
	private void initAdViews(HttpGetAdInfo cmd) {
		dealBackData(cmd.datas);
		setTagViews(cmd.tagDatas);
	}
	
	final void setSpecialContent(final LinearLayout layout, ArrayList<GetDTListCMD.RichContentInfo> datas, int publishPlace) {
		layout.setVisibility(View.VISIBLE);
		
		LinearLayout imgLayout = null;
		final int imgWidth = AndroidUtil.convertDipsToPixels(getActivity(), 70);
		int margin = AndroidUtil.convertDipsToPixels(getActivity(), 10);
		int lastType = 0;
		// Consecutive text, mention and line-break items merge into the last TextView. A new
		// TextView starts only when nothing precedes the item or the last child is not a TextView,
		// such as an image row.
		for(final GetDTListCMD.RichContentInfo info : datas) {
			switch (info.type) {
			case 1: //text
				// lastType stays 0 until the first item is handled, so the first item always
				// creates its own view.
				if(lastType > 0) {
					View view = layout.getChildAt(layout.getChildCount() - 1);
					if(view instanceof TextView) {
						((TextView) view).append(info.value);
					} else {
						TextView textView = getTextView();
						textView.setText(info.value);
						layout.addView(textView);
					}
				} else {
					TextView textView = getTextView();
					textView.setText(info.value);
					layout.addView(textView);
				}
				break;
			case 2: //image
				final ImageView imageView = getImageView();
				final String imgUrl;
				if(info.isImgInner) {
					imgUrl = info.value;
					//load 70*70 size images
					ImageLoader.getInstance(getActivity()).loadImage(info.value, imageView, false, imgWidth, imgWidth);
				} else {
					// External images are cached under their file name up to the first dot. For
					// example, ".../ab12.jpg" is stored as "ab12" in the small image folder.
					final int subPos = info.value.lastIndexOf("/") + 1;
					imgUrl = info.value.substring(subPos);
					final File file = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, imgUrl.split("\\.")[0]);
					// An empty cached file counts as missing and is downloaded again.
					if(file.exists() && file.length() > 0) {
						Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						if(bitmap != null)
							imageView.setImageBitmap(bitmap);
						else
							LogUtil.w(TAG, "file exists but bitmap is null");
					} else {
						// Downloads off the main thread; the bitmap is handed back through
						// imageView.post because views may only be touched on the UI thread.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								final Bitmap bitmap = ImageLoader.getInstance(getActivity()).loadImage(info.value, imgWidth, imgWidth, true);
								if(bitmap != null) {
									imageView.post(new Runnable() {
										
										@Override
										public void run() {
											imageView.setImageBitmap(bitmap);
										}
									});
								}
							}
						}).start();
					}
				}

				// One horizontal image row is created per call and shared by every image item in
				// it.
				if(imgLayout == null) {
					imgLayout = new LinearLayout(getActivity());
					ViewGroup.LayoutParams params = imgLayout.getLayoutParams();
					if(params == null) {
						params = new LinearLayout.LayoutParams(0, 0);
					}
					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					imgLayout.setLayoutParams(params);
					imgLayout.setOrientation(LinearLayout.HORIZONTAL);
					if(layout.getChildCount() > 0) {
						View view = layout.getChildAt(layout.getChildCount() - 1);
						if(view instanceof TextView) {
							TextView textView = (TextView) view;
							// Ends the preceding text with a line break before the image row is
							// added.
							textView.append("\n");
						}
					}
					layout.addView(imgLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}

				// A row holds at most four images. Further image items still load but are never
				// added to the layout.
				if(imgLayout.getChildCount() < 4) {
					if(imgLayout.getChildCount() > 0) {
						// Images after the first are 70dp squares, cropped, with a 10dp left gap.
						LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
						imgParams.setMargins(margin, 0, 0, 0);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imgLayout.addView(imageView, imgParams);
					} else {
						final LinearLayout.LayoutParams imgParams;
						// With publishPlace 1 the first image fits a 160dp box and keeps its
						// aspect ratio. An 800x400 id gives ratio 0.5, so h = 80 and w = 160.
						// Without size info it stays 160x160.
						if(publishPlace == 1){
							int w=160, h=160;
							int[] imgSize = ImageIdUtil.getWidthAndHeightFromImgId(imgUrl);
							if(imgSize != null){
								if(imgSize[0] > imgSize[1]) { // w > h
									float ratio = (float)imgSize[1] / imgSize[0];
									h = Math.round(w * ratio);
								}else {
									float ratio = (float)imgSize[0] / imgSize[1];
									w = Math.round(h * ratio);
								}
							}
							imgParams = new LinearLayout.LayoutParams(AndroidUtil.convertDipsToPixels(getActivity(), w), AndroidUtil.convertDipsToPixels(getActivity(), h));
							imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						} else {
							imgParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}
						
						
						imgLayout.addView(imageView, imgParams);
					}
				}
				break;
			case 3: //换行
				if(lastType > 0) {
					View view = layout.getChildAt(layout.getChildCount() - 1);
					if(view instanceof TextView) {
						TextView textView = (TextView) view;
						textView.append("\n");
					} else {
						// After a non-text view a line break becomes an empty TextView, which
						// later text can append to.
						layout.addView(getTextView());
					}
				} else {
					TextView textView = getTextView();
					textView.setText("\n");
					layout.addView(textView);
				}
				break;
			case 4: //@
				if(lastType > 0) {
					View view = layout.getChildAt(layout.getChildCount() - 1);
					if(view instanceof TextView) {
						((TextView) view).append(info.value);
					} else {
						TextView textView = getTextView();
						textView.setText(info.value);
						layout.addView(textView);
					}
				} else {
					TextView textView = getTextView();
					textView.setText(info.value);
					layout.addView(textView);
				}
				break;
			default:
				break;
			}
			lastType = info.type;
		}
	}
	
	private void setViews(View root, final LayoutInflater inflater){
		// init title
		tvTitle = (TextView) root.findViewById(R.id.txt_top_activity_title);
		tvTitle.setText(titleStr);
		tvTitle.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				String[] titles = new String[]{"最新动态", "最新精华", "搜索"};
				// The field is cleared before each show and again on dismiss, so onPause only ever
				// dismisses the popup that is currently open.
				mCenterPopupWindow=null;
				View popuWindow=inflater.inflate(R.layout.tab_0_centerpop_layout, null);
				LinearLayout container = (LinearLayout) popuWindow.findViewById(R.id.tab_layout_com);
				TextView mLastTextView = null;
				for(int i = 0; i < titles.length; i++){
					LinearLayout scloumn = (LinearLayout) inflater.inflate(R.layout.tab_0_sclolm_1, null);
					mLastTextView = (TextView) scloumn.findViewById(R.id.tab0_sc1_txt2);
					mLastTextView.setTag(i);
					ImageView mCheck= (ImageView)scloumn.findViewById(R.id.tab0_sc1_img);
					if(titles[i].equals(titleStr)){
						mCheck.setImageDrawable(getResources().getDrawable(R.drawable.center_choose));
					}
					((TextView)scloumn.findViewById(R.id.tab0_sc1_txt2)).setText(titles[i]);
					((TextView)scloumn.findViewById(R.id.tab0_sc1_txt2)).setOnClickListener(mOnMenuClickListener);
					container.addView(scloumn);
				}
				// Height is one row's dimension per title, capped at three rows.
				int mHeight=(int)getResources().getDimension(R.dimen.centerpopupwindow_height);//每一栏高度
				if(titles.length<3){
					mHeight=mHeight*titles.length;
				}else{
					mHeight=mHeight*3;
				}
				
				mCenterPopupWindow=new PopupWindow(popuWindow, LinearLayout.LayoutParams.MATCH_PARENT, 
						mHeight);
				mCenterPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
				container.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
				mCenterPopupWindow.setFocusable(true);
				mCenterPopupWindow.setOutsideTouchable(true);
				mCenterPopupWindow.setAnimationStyle(R.anim.center_popuwindow_anim);
				mCenterPopupWindow.showAtLocation((View)v.getParent(), Gravity.TOP, 0, 0);
				
				mCenterPopupWindow.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss() {
						if(mCenterPopupWindow != null){
							mCenterPopupWindow = null;
						}
					}
				});
			}
			
		});
		
		ImageView mMsgImg = (ImageView) root.findViewById(R.id.btn_top_activity_function);
		mMsgImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(DZQPrefrence.isLogin(getActivity())){
					MobclickAgent.onEvent(getActivity(), "message_center");
					getActivity().startActivity(new Intent(getActivity(), MessageActivity.class));
				}else{
					AlertLoginDialog.showThis(getActivity());
				}
			}
		});
		
		mListView = (MyListView) root.findViewById(R.id.lv_dt_main);
		if(datas == null)
			datas = new ArrayList<GetDTListCMD.MyObject>();
		if(mAdapter == null)
			mAdapter = new DTAdapter();
		mListView.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {
			
			@Override
			public void OnRefresh(int mode) {
				// When the relogin flag is set the list is emptied first, so the refresh below
				// falls through to the time-0 request.
				if(ReloginService.sHasClearListCache && datas != null)
					datas.clear();
				// Mode 0 is a pull refresh. It sends serverFromTime once data exists and 0 on an
				// empty list. Any other mode loads more from serverToTime with change mode off.
				if(mode == 0){
					if(datas != null && datas.size() > 0)
						sendMsgToService(new GetDTListCMD(getActivity(), ctype, serverFromTime, false, isChangeMode));
					else
						sendMsgToService(new GetDTListCMD(getActivity(), ctype, 0, false, isChangeMode));
				}else{
					sendMsgToService(new GetDTListCMD(getActivity(), ctype, serverToTime, true, false));
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions include header views, so the header count is subtracted.
				// Positions past the data, such as a footer, are ignored.
				if(position - mListView.getHeaderViewsCount() >= datas.size())
					return;
				Intent intent = new Intent(getActivity(), TopicActivity.class);
				intent.putExtra(Constant.PARAM_TOPIC_ID, datas.get(position - mListView.getHeaderViewsCount()).topicInfo.id);
				int publishPlace = datas.get(position - mListView.getHeaderViewsCount()).topicInfo.publishPlace;
				if(publishPlace == Constant.PUBLISH_PLACE_FATIE || publishPlace == Constant.PUBLISH_PLACE_FAIPIAN)	intent.putExtra(TopicActivity.TRY_NEW_STYLE, true);
				startActivityForResult(intent, REQUEST_SHARE);
			}
		});
		
		//加广告头
		View adHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.dt_list_header, mListView.getMyListView(), false);
		//设置GridView
		mGridView mGridView=(mGridView) adHeaderView.findViewById(R.id.gv_dt_header);
		Adadapter=new GvAdapter(getActivity(), DiscoverList);
		mGridView.setAdapter(Adadapter);
		//add to listview
		mListView.getMyListView().addHeaderView(adHeaderView);
		
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
	}
	
	
	private void showBottonPopuWindow(View targetView, Context mContext, int funType){
		View popuWindow=LayoutInflater.from(mContext).inflate(R.layout.frg_bottom_popwindow, null);
		final PopupWindow mPopupWindow=new PopupWindow(popuWindow, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		//设置窗体背景
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The activity window is dimmed to half alpha while the bottom popup shows; onDismiss
		// restores it to 1.0.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        //设置窗体透明度
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        //设置窗体出现时发生全局变化的动画
        getActivity().getWindow().setWindowAnimations(R.style.PopupAnimation);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				//关闭窗口后，背景色恢复1.0透明度
		        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		        lp.alpha = 1.0f;
		        getActivity().getWindow().setAttributes(lp);
			}
		});
		OnClickListener mOnClickListener=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int itemId = v.getId();
				// Dismissing first restores the window alpha before the chosen action starts
				// another screen.
				mPopupWindow.dismiss();
				switch (itemId) {
				case R.id.txt_shot_photo:
					//拍摄图片
					UserCache.getInstance().setPublic(true);
					ImageIdUtil.getBitmapNameByPhoto(Tab0DTFragment.this);
					break;
				case R.id.txt_choose_from_gallery:
					//从相册选择图片
					ImageIdUtil.getBitmapNameFromGallery(Tab0DTFragment.this);
					break;
				case R.id.txt_cancel:
					break;
				}
			}
		};
		TextView txtShotPhoto = (TextView) popuWindow.findViewById(R.id.txt_shot_photo);
		TextView txtChooseFromGallery = (TextView) popuWindow.findViewById(R.id.txt_choose_from_gallery);
		TextView txtCancel = (TextView) popuWindow.findViewById(R.id.txt_cancel);
		TextView txtFourthItem = (TextView) popuWindow.findViewById(2131297258);
		txtShotPhoto.setOnClickListener(mOnClickListener);
		txtChooseFromGallery.setOnClickListener(mOnClickListener);
		txtCancel.setOnClickListener(mOnClickListener);
		txtFourthItem.setOnClickListener(mOnClickListener);
		mPopupWindow.showAtLocation((View)targetView.getParent(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.v(TAG, "onActivityResult");
		if(resultCode == Activity.RESULT_OK) {
			if(REQUEST_SHARE == requestCode || REQUEST_QUESION == requestCode) {
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(!mListView.isRefreshing())
							mListView.autoRefresh();
					}
				}, 700);
			}else if(requestCode == REQUEST_CODE_BAGUA_COMMENT){
				if(resultCode == Activity.RESULT_OK){
					isChangeMode = true;
					mListView.autoRefresh();
				}
			}
		}
	}
	
	View.OnClickListener mOnMenuClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag holds the title index set when the menu was built: 0 latest, 1 essence, 2
			// search.
			int index = (Integer) v.getTag();
			titleStr = ((TextView) v).getText().toString();
			switch(index){
			case 0: //最新动态
				// ctype picks the feed for every later list request: 1 for latest, 2 for essence.
				ctype = 1;
				mListView.setRefreshing();
				break;
			case 1: //最新精华
				ctype = 2;
				mListView.setRefreshing();
				break;
			case 2: //搜索
				ViewUtils.openSearchTwitter(getActivity());
				break;
			default:
				break;
			}
			if(mCenterPopupWindow != null)
				mCenterPopupWindow.dismiss();
		}
	};
	
	@Override
	protected void onReceiveMsgFromService(int msgType, BaseCmdPackage pack, boolean isSuccess) {
		if(msgType == 100099){
			// The refresh indicator is stopped for every list response, whether it succeeded or
			// failed.
			if(mListView.isRefreshing())
				mListView.setRefreshComplete(true, null);

			if(isSuccess){
				GetDTListCMD cmd = (GetDTListCMD) pack;
				if(cmd.isMore){
					// A load-more response with total 0 means there is nothing older, so only a
					// toast is shown.
					if(cmd.total > 0){
						serverFromTime = cmd.serverFromTime;
						datas.addAll(cmd.datas);
						mAdapter.notifyDataSetChanged();

					}else{
						Toast.makeText(getActivity(), "已经是最后一页", Toast.LENGTH_SHORT).show();
					}
				}else{
					serverToTime = cmd.serverToTime;
					// The older-side cursor is taken from a refresh only while it is still unset;
					// after that only the load-more branch moves it.
					if(serverFromTime == 0)
						serverFromTime = cmd.serverFromTime;
					
					// A plain refresh with fewer than 20 new items prepends them; total 0 changes
					// nothing. A mode switch, or 20 or more items, replaces the whole list
					// instead.
					if(!cmd.isChangeMode && cmd.total < 20){
						if(cmd.total > 0 && cmd.total < 20){
							int oldListSize = datas.size();
							// Prepending new items must not grow the list past 20. The tail is
							// trimmed first: with 18 items and 5 new ones, beyondSize is 3, so the
							// last 3 go and 20 remain after the insert. Since total is under 20,
							// beyondSize is always smaller than oldListSize.
							int beyondSize = cmd.total + oldListSize - 20;
							if(beyondSize > 0){
								for(int i=0;i<beyondSize;i++){
									// Removes from the end backwards, so the indexes still to be
									// removed do not shift.
									datas.remove(oldListSize - 1 - i);
								}
							}

							datas.addAll(0, cmd.datas);
							mAdapter.notifyDataSetChanged();
							mListView.setSelection(0);
							Toast.makeText(getActivity(), cmd.total + "条新动态", Toast.LENGTH_SHORT).show();
						}
					}else{
						serverFromTime = cmd.serverFromTime;
						datas.clear();
						datas.addAll(cmd.datas);
						mAdapter.notifyDataSetChanged();
						mListView.setSelection(0);
						if(!cmd.isChangeMode)
							Toast.makeText(getActivity(), (cmd.total > 20 ? 20 : cmd.total) + "条新动态", Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				Toast.makeText(getActivity(), pack.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			
			// Reset after every list response, success or not, so change mode applies to one
			// request only. onActivityResult sets it again for REQUEST_CODE_BAGUA_COMMENT.
			isChangeMode = false;
			
		}else if(msgType == 100050){
			HttpCheckNewVersion cmd = (HttpCheckNewVersion) pack;
			if(isSuccess){
				// The yyyy-MM-dd date string is stored so the daily version check can tell a new
				// day.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				String curTime = df.format(new Date());
				//保留检查的结果
				DZQPrefrence.setLastCheckedNewVersionDate(getActivity().getApplicationContext(), curTime);
				DZQPrefrence.setIsCheckedNewVersionToday(getActivity().getApplicationContext(), true);
				if(cmd.versionCode > 2.3F){
					DZQPrefrence.setIsHasNewVersion(getActivity(), true);
					showInfo(cmd.title, cmd.updateInfo, cmd.updateUrl);
				}else {
					DZQPrefrence.setIsHasNewVersion(getActivity(), false);
				}
			}else{
				LogUtil.i(TAG, cmd.getServerMsg());
			}
		}
		else if(msgType == 100056) {
			if(isSuccess) {
				HttpGetAdInfo cmd = (HttpGetAdInfo) pack;
				initAdViews(cmd);
				
				DiscoverList.clear();
				// DiscoverList is the same list object GvAdapter was built with, so it is refilled
				// in place and the adapter notified.
				DiscoverList.addAll(HttpGetAdInfo.discovers);
				Adadapter.notifyDataSetChanged();
			}
		}else if(msgType == 200056){
			HttpSendErrorLogToNet cmd = (HttpSendErrorLogToNet) pack;
			if(HttpSendErrorLogToNet.sendSuccess)
				DZQPrefrence.setLastErrorLog(getActivity(), "");
		}else if(msgType == 100065){
			HttpCommentVote cmd = (HttpCommentVote) pack;
			if(isSuccess){
				if(cmd.voteType == 1){//点击赞
					// The praise count is read back from the TextView text. Integer.valueOf throws
					// if that text is not a plain number.
					APraise.setText(""+(Integer.valueOf((APraise.getText().toString()))+1));
					Drawable drawable=getResources().getDrawable(R.drawable.pop_fabo);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					APraise.setCompoundDrawables(drawable, null, null, null);
					praiseList.add(APraise);
				}else if(cmd.voteType == -1){
					APraise.setText(""+(Integer.valueOf((APraise.getText().toString()))+1));
				}
			}else{
				Toast.makeText(getApplicationContext(), pack.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
		}else if(msgType==100059){
			if(isSuccess){
				APraise.setText(""+(Integer.valueOf((APraise.getText().toString()))+1));
				Drawable drawable=getResources().getDrawable(R.drawable.pop_fabo);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				APraise.setCompoundDrawables(drawable, null, null, null);
				praiseList.add(APraise);
				}else{
					showShortToast(pack.getServerMsg());
				}
		}
	}
	

	
	private void showInfo(String title, String[] updateInfo, final String updateUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_update_info_item, updateInfo);
		builder.setAdapter(adapter, null);
		
		builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = null;
				// A URL that fails to parse leaves intent null and falls through to the toast
				// below.
				try{
					Uri uri = Uri.parse(updateUrl);
					intent = new Intent(Intent.ACTION_VIEW,uri);
				}catch (Exception e){
					
				}
				// Without an activity to handle the view intent, a toast replaces startActivity,
				// which would otherwise throw.
				if ((null == intent)||(intent.resolveActivity(getActivity().getPackageManager()) == null))
				{
					Toast.makeText(getActivity(),"尚未安装浏览器，请安装浏览器后再更新",Toast.LENGTH_SHORT).show();
				} else {
					startActivity(intent);
				}
				MobclickAgent.onEvent(getActivity(), "begin_update");
			}
		});
		builder.setNegativeButton("稍候更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				MobclickAgent.onEvent(getActivity(), "cancel_update");
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		
	}

	public class DTAdapter extends BaseAdapter{
		
		public DTAdapter() {
		}
		
		@Override
		public int getItemViewType(int position) {
			return datas.get(position).type;
		}

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public GetDTListCMD.MyObject getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			MyObject handData = getItem(position);
			if(convertView == null) {
				viewHolder = new ViewHolder();
				// Type 1 rows use the article layout and its holder fields; every other type uses
				// the feed item layout.
				if(handData.type == 1){
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_for_game_notice_get_list, parent, false);
					viewHolder.inflateForArticle(convertView);
				}else{
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_dt_list, parent, false);
					viewHolder.inflate(convertView);
				}
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.setValue(position, handData);
			
			return convertView;
		}
		
		class ViewHolder{
			TextView txtHeader;
			TextView txtFirstTopicName;
			TextView txtAddTime;
			TextView txtViewHits;
			TextView txtComments;
			RoundedImg img1, img2, img3;
			ImageView imgVar;
			ImageView imgComment;
			LinearLayout layoutContent;
			
			/**
			 * 有人发表了文章的item视图控件
			 */
			TextView txtDesc;
			TextView titleTv;
			ImageView authorIconImg;
			//名字
			TextView authorNameTv;
			
			
			void inflate(View root){
				layoutContent = (LinearLayout) root.findViewById(R.id.layout_dt_item_content);
				txtHeader = (TextView) root.findViewById(R.id.txt_item_dtlist_chit);
				txtFirstTopicName = (TextView) root.findViewById(R.id.txt_item_dt_author);
				txtAddTime = (TextView) root.findViewById(R.id.txt_item_dt_addtime);
				txtViewHits = (TextView) root.findViewById(R.id.txt_item_dt_hits);
				txtComments = (TextView) root.findViewById(R.id.txt_item_dt_comments);
				img1 = (RoundedImg) root.findViewById(R.id.img_item_dt_list1);
				img2 = (RoundedImg) root.findViewById(R.id.img_item_dt_list2);
				img3 = (RoundedImg) root.findViewById(R.id.img_item_dt_list3);
				imgVar = (ImageView) root.findViewById(R.id.img_item_dt_list_vatar);
				imgComment = (ImageView) root.findViewById(R.id.img_item_dt_comments);
				
				img1.setFrameId(R.drawable.image_frame_round_02);
				img2.setFrameId(R.drawable.image_frame_round_02);
				img3.setFrameId(R.drawable.image_frame_round_02);
			}
			
			/**
			 * 有人发表了文章的item
			 */
			void inflateForArticle(View root) {
				titleTv=(TextView) root.findViewById(R.id.tv_list_item_lead_to);
				txtDesc=(TextView) root.findViewById(R.id.txt_list_item_content);
				txtHeader=(TextView) root.findViewById(R.id.tv_list_item_user_type);
				authorIconImg=(ImageView) root.findViewById(R.id.iv_list_item_icon);
				authorNameTv=(TextView) root.findViewById(R.id.tv_list_item_tnick);
				txtAddTime = (TextView) root.findViewById(R.id.tv_list_item_send_time);
				txtComments = (TextView) root.findViewById(R.id.tv_list_item_reply_count);
				ImageView view_icon = (ImageView) root.findViewById(R.id.iv_list_item_top_icon);
				view_icon.setBackgroundResource(R.drawable.comment_image);
			}
			
			/**
			 * 文章描述的
			 */
			private void setDescripText(String text){
				// Strips HTML markup and CRLF pairs before showing the description.
				text = Html.fromHtml(text).toString().replace("\r\n", "");
				txtDesc.setText(text);
			}
			
			public void setValue(final int position, MyObject dt){
				if(dt.type == 1){
					ArticleInfo info = dt.article;
					//配置文章标题
					titleTv.setText(info.subject);
					//配置文章的描述
					setDescripText(info.description);
					//配置文章创建的时间
					txtAddTime.setText(info.createTime);
					
					txtComments.setText(""+info.clickNum);
					initTags(dt.article.tags);
					List<UserInfo> users = dt.users;
					//设置创建人的用户的信息
					if(users != null && users.size() > 0){
						config(users.get(0));
					}
				}else{
					if(dt.users != null){
						// Shows up to three avatars. Unused slots are set INVISIBLE rather than
						// GONE, so the row keeps its width.
						if(dt.users.size() >= 3){
							config(dt.users.get(0), img1, imgVar);
							config(dt.users.get(1), img2, null);
							config(dt.users.get(2), img3, null);
							if(imgComment != null){
								// The row position is stored in the tag so the click reads the row
								// that is bound at click time.
								imgComment.setTag(position);
								imgComment.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										int mPos = (Integer) v.getTag();
										if(mPos + 1 > mListView.getCount()) return;
										MyObject myObject = datas.get(mPos);
										if(myObject.users == null || myObject.users.size() < 3) return;
										ArrayList<UserInfo> likes = new ArrayList<UserInfo>();
										likes.add(myObject.users.get(0));
										likes.add(myObject.users.get(1));
										likes.add(myObject.users.get(2));
										CommentPraiseDialog.showThis(getActivity(), mPos, likes, null);
									}
								});
							}
						}else if(dt.users.size() >= 2){
							config(dt.users.get(0), img1, imgVar);
							config(dt.users.get(1), img2, null);
							img3.setVisibility(View.INVISIBLE);
							if(imgComment != null){
								imgComment.setTag(position);
								imgComment.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										int mPos = (Integer) v.getTag();
										if(mPos + 1 > mListView.getCount() || datas == null) return;
										MyObject myObject = datas.get(mPos);
										if(myObject.users == null || myObject.users.size() < 2) return;
										ArrayList<UserInfo> likes = new ArrayList<UserInfo>();
										likes.add(myObject.users.get(0));
										likes.add(myObject.users.get(1));
										CommentPraiseDialog.showThis(getActivity(), mPos, likes, null);
									}
								});
							}
						}else if(dt.users.size() >= 1){
							config(dt.users.get(0), img1, imgVar);
							img2.setVisibility(View.INVISIBLE);
							img3.setVisibility(View.INVISIBLE);
							if(imgComment != null){
								imgComment.setTag(position);
								imgComment.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										int mPos = (Integer) v.getTag();
										if(mPos + 1 > mListView.getCount()) return;
										MyObject myObject = datas.get(mPos);
										if(myObject.users == null || myObject.users.size() < 1) return;
										ArrayList<UserInfo> likes = new ArrayList<UserInfo>();
										likes.add(myObject.users.get(0));
										CommentPraiseDialog.showThis(getActivity(), mPos, likes, null);
									}
								});
							}
						}else{
							img1.setVisibility(View.INVISIBLE);
							img2.setVisibility(View.INVISIBLE);
							img3.setVisibility(View.INVISIBLE);
							imgVar.setVisibility(View.INVISIBLE);
						}
					}else{
						img1.setVisibility(View.INVISIBLE);
						img2.setVisibility(View.INVISIBLE);
						img3.setVisibility(View.INVISIBLE);
						imgVar.setVisibility(View.INVISIBLE);
					}
				}
			}
		
			private void initTags(List<TagInfo> tags) {
				
			}
			
			private void config(UserInfo userInfo) {
				// The author icon is loaded at 41dp square; feed avatars use 31dp.
				ImageLoader.getInstance(getActivity()).loadImage(userInfo.iconUrl, authorIconImg, true,
						AndroidUtil.convertDipsToPixels(getActivity(),41f), AndroidUtil.convertDipsToPixels(getActivity(),41f));
				authorNameTv.setText(userInfo.nickName);
			}
			
			private void config(final UserInfo info, RoundedImg img, final ImageView imgVar){
				img.setVisibility(View.VISIBLE);
				ImageLoader.getInstance(getActivity()).loadImage(info.iconUrl, img, true,
						AndroidUtil.convertDipsToPixels(getActivity(),31f), AndroidUtil.convertDipsToPixels(getActivity(),31f));
				img.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), PersonalActivity.class);
						intent.putExtra(PersonalActivity.PERSONALINFO_USERID, info.id);
						getActivity().startActivity(intent);
					}
				});
				if(imgVar != null) {
					imgVar.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), PersonalActivity.class);
							intent.putExtra(PersonalActivity.PERSONALINFO_USERID, info.id);
							getActivity().startActivity(intent);
							
						}
					});
				}
			}
		}
	}
	public class GvAdapter extends BaseAdapter{

		private Context mContext;
		List<HttpGetAdInfo.DiscoverItem> gvDatas;
		public GvAdapter(Context context, List<HttpGetAdInfo.DiscoverItem> datas) {
			mContext=context;
			this.gvDatas = datas;
		}
		public int getCount() {
			return gvDatas == null ? 0 : gvDatas.size();
		}

		public Object getItem(int position) {
			return gvDatas.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}
	 
		public View getView(final int position, View convertView, ViewGroup parent) {
			GvViewHolder mViewHolder = null;
			final HttpGetAdInfo.DiscoverItem item = (HttpGetAdInfo.DiscoverItem)getItem(position);
			if(convertView==null){
				convertView=LayoutInflater.from(mContext).inflate(R.layout.dt_list_header_mgriv_item, parent, false);
				mViewHolder = new GvViewHolder();
				convertView.setTag(mViewHolder);
				mViewHolder.initGvView(convertView);
			}else{
				mViewHolder=(GvViewHolder) convertView.getTag();
			}
			mViewHolder.setValue(item);
			return convertView;
		}

	 class GvViewHolder{
		 //内容图片
		ImageView iconImg;
		TextView nameTv;
		 void initGvView(View root){
			 iconImg=(ImageView) root.findViewById(R.id.item_img_dt_list);
			 nameTv=(TextView) root.findViewById(R.id.txt_item_dt_list);
		}
		public void setValue(HttpGetAdInfo.DiscoverItem item){
			ImageLoader.getInstance(getActivity()).loadImage(item.iconUrl, iconImg);
			nameTv.setText(item.name);
		}
	}
}
	
	class ADAdapter extends PagerAdapter{
		
		final static int AUTO_PLAY = 0;
		
		ADAdapter(){
		}


		@Override
		public int getCount() {
			return mDatas.size();
		}
		

		class OnClickListenerImpl implements OnClickListener {

			@Override
			public void onClick(View view) {
				int mPos = (Integer) view.getTag();
				ADBean cur = mDatas.get(mPos);
				int type = cur.type;
				// Ad types: 1 opens an article, 2 a browser, 3 does nothing, 4 a topic or a web
				// page.
				if(type==1){
					Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
					intent.putExtra(Constant.PARAM_ARTICLE_ID, cur.param.articleId);
					startActivity(intent);
				}else if(type==2){
					DZQAndroidUtil.openBrowse(getActivity(), cur.param.url, cur.param.title);
				}else if(type==3){
					//现在的dt上没有
				}else if(type==4){
					// A type 4 ad with a non-empty title is a topic; without one it is a special
					// page opened by URL.
					if(cur.param.title != null && !cur.param.title.isEmpty()) {
						//话题
						Intent intent = new Intent(getActivity(), TopicActivity.class);
						intent.putExtra(Constant.PARAM_TOPIC_ID, cur.param.topicId);
						intent.putExtra(TopicActivity.FROM_TAB0, true);
						startActivity(intent);
					}else {
						//专题
						Intent intent=getWebViewIntent("专题详情页");
						intent.putExtra(WebviewActivity.ACTIVITY_PARAM_URL, cur.param.url);
						getActivity().startActivity(intent);
					}
				}
			}
			
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		

		@Override
		public Object instantiateItem(final View container, int position) {
			ImageView view;
			// Reuses an ImageView that destroyItem returned to mViewCache before creating a new
			// one.
			if(mViewCache.size() <= 0)
				view = getImageView();
			else
				view = mViewCache.removeFirst();
			
			
			// Maps the pager position onto mDatas; with adSize 3, position 4 would map to index 1.
			// adSize is never zero here, because getCount is also mDatas.size().
			int pos = position % adSize;
			// The data index travels in the tag so OnClickListenerImpl can read it back.
			view.setTag(pos);
			ADBean cur = mDatas.get(pos);
			if(cur==null){
				//啥也不存....
			}else if(cur.adImg.indexOf("com.galvalio.android") != -1){
				view.setImageResource(ImageIdUtil.getIdByImgId(cur.adImg));
			}else{
				ImageLoader.getInstance(getActivity())
					.loadImage(cur.adImg, view);
			}
			view.setOnClickListener(new OnClickListenerImpl());
			((ViewPager)container).addView(view);
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			//This pager will be delete
			if(object instanceof ImageView)
				mViewCache.add((ImageView) object);
			((ViewPager)container).removeView((View)object);
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}
	
	class MyHandler extends Handler{
		
	    @Override
	    public void handleMessage(Message msg) {
	    	switch(msg.what){
	    	case ADAdapter.AUTO_PLAY:
	    		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
	    		// Clears any pending tick before scheduling the next one, so only one auto-play
	    		// message is queued at a time, 5000 ms apart.
	    		myHandler.removeMessages(ADAdapter.AUTO_PLAY);
	    		myHandler.sendEmptyMessageDelayed(ADAdapter.AUTO_PLAY, 5000);
	    		break;
	    	}
	    }
	    
		
	}
    
  //tagadaption
    private void setTagViews(final ArrayList<TagBean> tagDatas) {
    	final OnClickListener tagCallback = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(v.getContext(), "tag_title");
				// Resource ids from IDS serve as the setTag keys, because keyed view tags must be
				// application resource ids.
				int tagId = (Integer) v.getTag(IDS[0]);
				String name = (String) v.getTag(IDS[1]);
				
				Intent intent = new Intent(v.getContext(), TagListActivity.class);
				intent.putExtra(TagListActivity.NEED_TAG_NAME, name);
				intent.putExtra(TagListActivity.NEED_TAG_ID, tagId);
				v.getContext().startActivity(intent);
			}
		};
		
		// At least four tags are needed; only the first four are shown and any extras are ignored.
		if(tagDatas == null || tagDatas.size() < 4) {
			LogUtil.e(TAG, "tag datas size is wrong, size:" + (tagDatas == null ? 0 : tagDatas.size()));
			return;
		}
		
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				for(int i = 0; i< 4; i++){
					TextView btnTagName = (TextView) findViewById(IDS[i]);
					// Tag text i pairs with image IDS[i+16]: img1 to img4 hold the names and img17
					// to img20 the icons.
					ImageView imgView = (ImageView) findViewById(IDS[i+16]);
					
					imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					btnTagName.setText(tagDatas.get(i).name);
					
					btnTagName.setTag(IDS[0], tagDatas.get(i).id);
					btnTagName.setTag(IDS[1], tagDatas.get(i).name);
					
					btnTagName.setOnClickListener(tagCallback);
					
					int resourceId = ImageIdUtil.getIdByImgId(tagDatas.get(i).iconUrl);
					// -1 means there is no bundled drawable for this icon id, so it is fetched
					// through ImageLoader.
					if(resourceId != -1){
						imgView.setImageResource(resourceId);
					}else{
						ImageLoader.getInstance(getActivity())
						.loadImage(tagDatas.get(i).iconUrl, imgView);
					}
				}
			}
		}, 100);
		
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Only clears the refresh-share flag; nothing else happens on resume.
    	if(DZQPrefrence.isNeedRefreshShare(getActivity())){
    		DZQPrefrence.setIsNeedRefreshShare(getActivity(), false);
    	}
    	
    }
	
    class DeleteBrocast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String content_id = intent.getStringExtra(TopicActivity.PARAM_CONTENT_ID);
			// Broadcasts without a content id are ignored.
			if(content_id == null || content_id.isEmpty())
				return;
			if(datas != null){
				for(int i = 0; i < datas.size(); i++){
					MyObject myObject = datas.get(i);
					// Only the first item of the conduce type with a matching topic id is removed.
					// The loop stops right after, so the index shift from remove does not matter.
					if(myObject.type == DZQConstant.DiscoveryObj_Type_Conduce && content_id.equals(myObject.topicInfo.id)){
						datas.remove(i);
						if(mAdapter != null) mAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
			
		}
    }
    

	@Override
	public void onDestroyView() {
		
		mListView.setRefreshComplete();
		((ViewGroup)viewCache.getParent()).removeView(viewCache);
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
		if(mCenterPopupWindow != null && mCenterPopupWindow.isShowing())
			mCenterPopupWindow.dismiss();
		if(mTopRightMenu != null && mTopRightMenu.isShowing())
			mTopRightMenu.dismiss();
		super.onPause();
	}
    
	@Override
	public void onDestroy() {
		// Drops pending auto-play messages so no ticks reach the pager after destroy.
		myHandler.removeCallbacksAndMessages(null);
		stopBindService();
		getActivity().unregisterReceiver(mDeleteBrocast);
		super.onDestroy();
	}
}
