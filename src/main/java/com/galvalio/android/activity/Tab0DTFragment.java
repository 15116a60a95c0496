/*
 * Runs a feed screen: a pull-to-refresh list of posts with a header holding an ad pager, a grid of
 * discover items and four tag shortcuts, all filled from replies to commands sent to a bound
 * service. onCreate sets up handlers and a delete receiver, and onCreateView inflates the layout
 * only once and binds the service. When the service connects, the first refresh, ad request,
 * stored error-log upload and daily version check go out. onReceiveMsgFromService switches on the
 * message type to merge list pages, build header views, update praise counts or offer an update.
 * ctype, isChangeMode and the two time cursors, changed by the title menu and by replies, shape
 * each next list request.
 */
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
import com.galvalio.android.procotol.DiscoverItem;
import com.galvalio.android.procotol.HttpCheckNewVersion;
import com.galvalio.android.procotol.HttpCommentVote;
import com.galvalio.android.procotol.HttpGetAdInfo;
import com.galvalio.android.procotol.HttpSendErrorLogToNet;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.ImageIdUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.view.mGridView;
import unnamed.ListItemClickListener;
import unnamed.TopRightMenuClickListener;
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
	/**
	 * Request codes matched in onActivityResult; share and question results refresh the list,
	 * while a comment result also turns change mode on so the reply replaces the list.
	 */
	private static final int REQUEST_CODE_BAGUA_COMMENT = 3;
	public MyListView mListView;
	/**
	 * Backs mAdapter; load-more appends to it, and a refresh either prepends new entries or
	 * replaces it completely.
	 */
	public ArrayList<GetDTListCMD.MyObject> datas;
	Handler mHandler;
	Tab0DTFragment$DTAdapter mAdapter;
	private AutoScrollHandler myHandler;
	/**
	 * serverFromTime is the cursor that load-more sends to fetch older entries; serverToTime is
	 * the one a pull refresh sends to fetch newer ones, once the list has data.
	 */
	int serverFromTime, serverToTime;
	/**
	 * Feed kind sent with every list request: 1 for the first title-menu entry, 2 for the second.
	 */
	int ctype = 1;

	public PopupWindow mCenterPopupWindow;
	public PopupWindow mTopRightMenu;
	
	ViewPager viewPager;
	
	TextView APraise;
	GetDTListCMD.MyObject APraiseItem;
	TextView lastTextViewItem;
	
	/**
	 * Items whose praise succeeded; vote type 1 replies and message 100059 replies add APraiseItem
	 * here.
	 */
	List<GetDTListCMD.MyObject> praiseList = new ArrayList<GetDTListCMD.MyObject>();
	
	private List<CommentPraiseList> CommentList = new ArrayList<CommentPraiseList>();
	private List<DiscoverItem> DiscoverList = new ArrayList<DiscoverItem>();
	private GvAdapter Adadapter;
	private TextView Acomment;
	int dip10;
	
	public int clickIndex = -1;
	int lastItemId = R.id.rb_main_yuedu_list;
	String titleStr = "最新动态";
	/**
	 * While true, the next refresh reply replaces the whole list and shows no count toast; every
	 * list reply sets it back to false.
	 */
	boolean isChangeMode = true;
	public static final String DELETE_ACTION = "DELETE_ACTION";
	
	/**
	 * Number of ads in mDatas; more than one starts the pager's timed auto-scroll.
	 */
	int adSize;
	
	/**
	 * Twenty view ids. setTagViews uses entries 0 to 3 as tag text views and entries 16 to 19 as
	 * tag images, and reuses entries 0 and 1 as keys for View.setTag, which needs a resource id as
	 * its key.
	 */
	private static final int[] IDS = {R.id.item_list_img1, R.id.item_list_img2, R.id.item_list_img3, R.id.item_list_img4, R.id.item_list_img5,
							R.id.item_list_img6, R.id.item_list_img7, R.id.item_list_img8, R.id.item_list_img9, R.id.item_list_img10, R.id.item_list_img11,
							R.id.item_list_img12, R.id.item_list_img13, R.id.item_list_img14, R.id.item_list_img15, R.id.item_list_img16, R.id.item_list_img17,
							R.id.item_list_img18, R.id.item_list_img19, R.id.item_list_img20};
	
	private Tab0DTFragment$DeleteBrocast mDeleteBrocast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TAG = "TabDTFragment";
		super.onCreate(savedInstanceState);
		
		mHandler = new Handler();
		myHandler = new AutoScrollHandler(this);
		dip10 = AndroidUtil.convertDipsToPixels(getActivity(), 10);
		
		//通知刷新设置
		Intent intent = new Intent("action_notify_new_settings");
		// Limiting the intent to this app's package keeps the settings broadcast inside the app.
		intent.setPackage(getActivity().getPackageName());
		getActivity().sendBroadcast(intent);
		
		//注册监听
		IntentFilter intentFilter = new IntentFilter(DELETE_ACTION);
		mDeleteBrocast = new Tab0DTFragment$DeleteBrocast(this);
		// Registered here and unregistered in onDestroy, so both calls must stay in these two
		// lifecycle methods.
		getActivity().registerReceiver(mDeleteBrocast, intentFilter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// viewCache survives view recreation, so setViews and startBindService run only on the
		// first inflation; later calls return the same view, which onDestroyView detaches from its
		// old parent.
		if(viewCache == null){
			viewCache = inflater.inflate(R.layout.layout_fragment_dt, container, false);
			setViews(viewCache, inflater);
			startBindService();
		}
		
		return viewCache;
	}
	
	@Override
	protected void onConnectedServiceCallBack(){
		// Polls every 200 ms until mListView exists, then starts a refresh unless one is running,
		// asks for ads and, if an error log is stored, uploads it.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(mListView != null){
					if(!mListView.isRefreshing()){
						mListView.autoRefresh();
					}
					sendMsgToService(new HttpGetAdInfo(getActivity().getApplicationContext()));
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
			// The registration event is sent once; clearing the flag right after stops it
			// repeating on later connections.
			MobclickAgent.onEvent(getActivity(), "register_ok");
			DZQPrefrence.setIsFirstLogined(getActivity().getApplicationContext(), false);
		}
	}
	
	LinkedList<ImageView> mViewCache = new LinkedList<ImageView>();
	/**
	 * Ads gathered from replies; dealBackData appends to it, so a second ad reply adds to the ads
	 * already held.
	 */
	ArrayList<ADBean> mDatas = new ArrayList<ADBean>();
	
    /**
     * Appends the ads, sets a fresh ADAdapter on the pager and, with more than one ad, posts
     * message 1 to AutoScrollHandler after 5000 ms; onDestroy removes any such pending message.
     */
    private void dealBackData(ArrayList<ADBean> adBeans) {
    	mDatas.addAll(adBeans);
		adSize = mDatas.size();
		
		viewPager = (ViewPager) findViewById(R.id.ad_content);
		viewPager.setAdapter(new Tab0DTFragment$ADAdapter(this));
		
		if(adSize > 1){
			myHandler.sendEmptyMessageDelayed(1, 5000);
		}
	}
	
	/**
	 * Builds a full-width image view, at most 100dp high and scaled to fit; setSpecialContent
	 * replaces its layout params when it adds the view to an image row.
	 */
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
	
	/**
	 * Builds a full-width text view in grey 15sp text; setSpecialContent uses it for text, mention
	 * and line-break items.
	 */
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
	
	/**
	 * Renders a rich content list into layout. Text (1) and mention (4) items join the last child
	 * when it is a TextView, line breaks (3) append a newline, and images (2) all go into one
	 * horizontal row created on the first image.
	 */
	final void setSpecialContent(final LinearLayout layout, ArrayList<GetDTListCMD.RichContentInfo> datas, int publishPlace) {
		layout.setVisibility(View.VISIBLE);
		
		LinearLayout imgLayout = null;
		final int imgWidth = AndroidUtil.convertDipsToPixels(getActivity(), 70);
		int margin = AndroidUtil.convertDipsToPixels(getActivity(), 10);
		// Zero only before the first item, so the first text, mention or line-break item always
		// creates its own TextView.
		int lastType = 0;
		for(final GetDTListCMD.RichContentInfo info : datas) {
			switch (info.type) {
			case 1: //text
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
				// An inner image uses its full value as imgUrl and is loaded at 70x70dp through
				// ImageLoader.
				if(info.isImgInner) {
					imgUrl = info.value;
					//load 70*70 size images
					ImageLoader.getInstance(getActivity()).loadImage(info.value, imageView, false, imgWidth, imgWidth);
				} else {
					// Otherwise imgUrl is the part after the last '/', and the cached file is
					// named by the part before its first dot: "dir/abc.jpg" gives imgUrl "abc.jpg"
					// and file "abc" in the small image folder.
					final int subPos = info.value.lastIndexOf("/") + 1;
					imgUrl = info.value.substring(subPos);
					final File file = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, imgUrl.split("\\.")[0]);
					// A cached, non-empty file is decoded directly; a missing or empty one falls
					// back to ImageLoader.
					if(file.exists() && file.length() > 0) {
						Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						if(bitmap != null)
							imageView.setImageBitmap(bitmap);
						else
							LogUtil.w(TAG, "file exists but bitmap is null");
					} else {
						// ImageLoader downloads and caches the image off the main thread and sets it
						// on the view.
						ImageLoader.getInstance(getActivity()).loadImage(info.value, imageView, false, imgWidth, imgWidth);
					}
				}

				// imgLayout is created once per call and never reset, so every image in the
				// content joins this same row wherever it appears.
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
					// A trailing newline on the preceding TextView ends its text before the image
					// row starts.
					if(layout.getChildCount() > 0) {
						View view = layout.getChildAt(layout.getChildCount() - 1);
						if(view instanceof TextView) {
							TextView textView = (TextView) view;
							textView.append("\n");
						}
					}
					layout.addView(imgLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}

				// A row holds at most four images; images after the fourth are not added to the
				// layout.
				if(imgLayout.getChildCount() < 4) {
					// Every image after the first is a 70dp square with a 10dp left margin,
					// cropped to fill.
					if(imgLayout.getChildCount() > 0) {
						LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
						imgParams.setMargins(margin, 0, 0, 0);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imgLayout.addView(imageView, imgParams);
					} else {
						final LinearLayout.LayoutParams imgParams;
						// For publishPlace 1 the first image keeps its aspect ratio with its
						// longer side at 160dp: 400x200 gives ratio 0.5 and 160x80dp, 200x400
						// gives 80x160dp, and equal or unknown sizes give 160x160dp.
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
						// After a non-text child, a line break adds an empty TextView, which later
						// text items then join.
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
				// Order matters: mOnMenuClickListener reads the tag set below, with 0 and 1
				// choosing the feed kind and 2 opening search.
				String[] titles = new String[]{"最新动态", "最新精华", "搜索"};
				mCenterPopupWindow=null;
				View popuWindow=inflater.inflate(R.layout.tab_0_centerpop_layout, null);
				LinearLayout container = (LinearLayout) popuWindow.findViewById(R.id.tab_layout_com);
				TextView mLastTextView = null;
				for(int i = 0; i < titles.length; i++){
					LinearLayout scloumn = (LinearLayout) inflater.inflate(R.layout.tab_0_sclolm_1, null);
					mLastTextView = (TextView) scloumn.findViewById(R.id.tab0_sc1_txt2);
					mLastTextView.setTag(i);
					ImageView mCheck= (ImageView)scloumn.findViewById(R.id.tab0_sc1_img);
					// Only the entry equal to the current titleStr shows the check mark.
					if(titles[i].equals(titleStr)){
						mCheck.setImageDrawable(getResources().getDrawable(R.drawable.center_choose));
					}
					((TextView)scloumn.findViewById(R.id.tab0_sc1_txt2)).setText(titles[i]);
					((TextView)scloumn.findViewById(R.id.tab0_sc1_txt2)).setOnClickListener(mOnMenuClickListener);
					container.addView(scloumn);
				}
				// Popup height is the per-row dimension times the row count, capped at three rows;
				// with three titles it is three rows high.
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
				
				// Clearing the field on dismiss makes onPause and the next click see no open
				// popup.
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
		mMsgImg.setOnClickListener(new TopRightMenuClickListener(this, inflater));
		
		mListView = (MyListView) root.findViewById(R.id.lv_dt_main);
		// Created only when null, so list data and its adapter survive view recreation.
		if(datas == null)
			datas = new ArrayList<GetDTListCMD.MyObject>();
		if(mAdapter == null)
			mAdapter = new Tab0DTFragment$DTAdapter(this);
		mListView.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {
			
			@Override
			public void onStartRefresh() {
				// A pull refresh asks for what is newer than serverToTime once data exists, and
				// for the newest page (0, 0) on an empty list.
				if(datas != null && datas.size() > 0)
					sendMsgToService(new GetDTListCMD(getActivity(), ctype, serverToTime, 0, false, isChangeMode));
				else
					sendMsgToService(new GetDTListCMD(getActivity(), ctype, 0, 0, false, isChangeMode));
			}

			@Override
			public void onBottomClick() {
				// Load-more asks for entries older than serverFromTime, with change mode off.
				sendMsgToService(new GetDTListCMD(getActivity(), ctype, 0, serverFromTime, true, false));
			}
		});
		mListView.setOnItemClickListener(new ListItemClickListener(this));
		
		//加广告头
		View adHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.dt_list_header, mListView.getMyListView(), false);
		//设置GridView
		mGridView mGridView=(mGridView) adHeaderView.findViewById(R.id.gv_dt_header);
		// The grid adapter holds DiscoverList itself, so clearing and refilling that list in an ad
		// reply and notifying the adapter updates the grid.
		Adadapter=new GvAdapter(getActivity(), DiscoverList);
		mGridView.setAdapter(Adadapter);
		//add to listview
		mListView.getMyListView().addHeaderView(adHeaderView);
		
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.v(TAG, "onActivityResult");
		// Share and question results refresh after 700 ms unless a refresh is already running; a
		// comment result refreshes at once in change mode.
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
			// The index comes from the tag set when the menu was built; titleStr takes the tapped
			// text, which the next popup uses to place its check mark.
			int index = (Integer) v.getTag();
			titleStr = ((TextView) v).getText().toString();
			switch(index){
			case 0: //最新动态
				ctype = 1;
				// Resetting serverToTime and turning change mode on makes the refresh reply
				// replace the list with the newly chosen feed.
				serverToTime = 0;
				isChangeMode = true;
				mListView.autoRefresh();
				break;
			case 1: //最新精华
				ctype = 2;
				serverToTime = 0;
				isChangeMode = true;
				mListView.autoRefresh();
				break;
			case 2: //搜索
				startActivity(new Intent(getActivity(), SearchForAllActivity.class));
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
		// The refresh indicator stops on every list reply, whether it succeeded or failed.
		if(msgType == GetDTListCMD.CMD){
			if(mListView.isRefreshing())
				mListView.setRefreshComplete(true, null);

			if(isSuccess){
				GetDTListCMD cmd = (GetDTListCMD) pack;
				// Load-more moves serverFromTime further back and appends the page; a total of 0
				// shows a last-page toast instead.
				if(cmd.isMore){
					if(cmd.total > 0){
						serverFromTime = cmd.serverFromTime;
						datas.addAll(cmd.datas);
						mAdapter.notifyDataSetChanged();

					}else{
						Toast.makeText(getActivity(), "已经是最后一页", Toast.LENGTH_SHORT).show();
					}
				}else{
					// A refresh always moves serverToTime forward, but sets serverFromTime here
					// only while it is still 0.
					serverToTime = cmd.serverToTime;
					if(serverFromTime == 0)
						serverFromTime = cmd.serverFromTime;
					
					// Fewer than 20 new entries outside change mode are prepended and the list is
					// trimmed to 20. With 15 old and 8 new, beyondSize is 3, so indices 14, 13 and
					// 12 go, leaving 12 plus 8. A total of 0 changes nothing.
					if(!cmd.isChangeMode && cmd.total < 20){
						if(cmd.total > 0 && cmd.total < 20){
							int oldListSize = datas.size();
							int beyondSize = cmd.total + oldListSize - 20;
							if(beyondSize > 0){
								for(int i=0;i<beyondSize;i++){
									datas.remove(oldListSize - 1 - i);
								}
							}

							datas.addAll(0, cmd.datas);
							mAdapter.notifyDataSetChanged();
							mListView.setSelection(0);
							Toast.makeText(getActivity(), cmd.total + "条新动态", Toast.LENGTH_SHORT).show();
						}
					}else{
						// In change mode, or with 20 or more new entries, the list is replaced and
						// both cursors come from the reply; the toast count is capped at 20.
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
			
			// Cleared after every list reply, so only the first reply after a menu choice or
			// comment result replaces the list.
			isChangeMode = false;
			
		}else if(msgType == 100050){
			// Version check reply: success stores today's date and the checked flag so
			// onConnectedServiceCallBack skips the check for the rest of the day; a server version
			// above 2.3 sets the new-version flag and shows the update dialog.
			HttpCheckNewVersion cmd = (HttpCheckNewVersion) pack;
			if(isSuccess){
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
		else if(msgType == HttpGetAdInfo.CMD) {
			// An ad reply builds the pager and tags, then refills the discover grid from the
			// static HttpGetAdInfo.discovers list.
			if(isSuccess) {
				HttpGetAdInfo cmd = (HttpGetAdInfo) pack;
				initAdViews(cmd);
				
				DiscoverList.clear();
				DiscoverList.addAll(HttpGetAdInfo.discovers);
				Adadapter.notifyDataSetChanged();
			}
		}else if(msgType == HttpSendErrorLogToNet.CMD){
			HttpSendErrorLogToNet cmd = (HttpSendErrorLogToNet) pack;
			// Clearing depends on the static sendSuccess flag; otherwise the stored log stays for
			// the next connection to send again.
			if(HttpSendErrorLogToNet.sendSuccess)
				DZQPrefrence.setLastErrorLog(getActivity(), "");
		}else if(msgType == 100065){
			// APraise and APraiseItem must already point at the tapped view and item. The count
			// text is parsed with Integer.valueOf, which throws NumberFormatException for
			// non-numeric text; vote type 1 also swaps in the praised icon.
			HttpCommentVote cmd = (HttpCommentVote) pack;
			if(isSuccess){
				if(cmd.voteType == 1){//点击赞
					APraise.setText(""+(Integer.valueOf((APraise.getText().toString()))+1));
					Drawable drawable=getResources().getDrawable(R.drawable.pop_fabo);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					APraise.setCompoundDrawables(drawable, null, null, null);
					praiseList.add(APraiseItem);
				}else if(cmd.voteType == -1){
					APraise.setText(""+(Integer.valueOf((APraise.getText().toString()))+1));
				}
			}else{
				Toast.makeText(getApplicationContext(), pack.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
		}else if(msgType==100059){
			// Same on-screen praise update as a vote of type 1: count plus one, praised icon, and
			// the item recorded in praiseList.
			if(isSuccess){
				APraise.setText(""+(Integer.valueOf((APraise.getText().toString()))+1));
				Drawable drawable=getResources().getDrawable(R.drawable.pop_fabo);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				APraise.setCompoundDrawables(drawable, null, null, null);
				praiseList.add(APraiseItem);
				}else{
					showShortToast(pack.getServerMsg());
				}
		}
	}
	

	
	/**
	 * Shows each updateInfo line as a list row; the update button opens updateUrl in an app that
	 * handles ACTION_VIEW, and both buttons log an analytics event.
	 */
	private void showInfo(String title, String[] updateInfo, final String updateUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_update_info_item, updateInfo);
		builder.setAdapter(adapter, null);
		
		builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = null;
				try{
					Uri uri = Uri.parse(updateUrl);
					intent = new Intent(Intent.ACTION_VIEW,uri);
				}catch (Exception e){
					
				}
				// A parse failure leaves intent null, and resolveActivity returning null means no
				// installed app can open the link; both cases show a toast instead of starting an
				// activity.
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

	/**
	 * Adapter for the discover grid; it reads the shared DiscoverList, so changes made elsewhere
	 * need notifyDataSetChanged.
	 */
	public class GvAdapter extends BaseAdapter{

		private Context mContext;
		List<DiscoverItem> gvDatas;
		public GvAdapter(Context context, List<DiscoverItem> datas) {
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
			// Every item reports id 0, so ids cannot tell items apart.
			return 0;
		}
	 
		/**
		 * A new row gets a holder stored in its tag; a recycled row reuses that holder and is
		 * rebound to the item at this position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			GvViewHolder mViewHolder = null;
			final DiscoverItem item = (DiscoverItem)getItem(position);
			if(convertView==null){
				convertView=LayoutInflater.from(mContext).inflate(R.layout.dt_list_header_mgriv_item, parent, false);
				mViewHolder = new GvViewHolder();
				convertView.setTag(mViewHolder);
				mViewHolder.initGvView(convertView);
			}else{
				mViewHolder=(GvViewHolder) convertView.getTag();
			}
			mViewHolder.setValue(item);
			// A new listener is set on every bind so a recycled row always carries its current
			// position.
			convertView.setOnClickListener(new Tab0DTFragment$GvAdapter$1(this, position));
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
		public void setValue(DiscoverItem item){
			// Passing 0 for both sizes asks ImageLoader for the icon at its default size.
			ImageLoader.getInstance(getActivity()).loadImage(item.icon, iconImg, false, 0, 0);
			nameTv.setText(item.name);
		}
	}
}
	
    
  //tagadaption
    private void setTagViews(final ArrayList<TagBean> tagDatas) {
    	// A tag tap reads the tag name stored under key IDS[1] and opens TagOfAllInfoListActivity
    	// with it as the "key" extra.
    	final OnClickListener tagCallback = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(v.getContext(), "tag_title");
				String name = (String) v.getTag(IDS[1]);
				
				Intent intent = new Intent(v.getContext(), TagOfAllInfoListActivity.class);
				intent.putExtra("key", name);
				v.getContext().startActivity(intent);
			}
		};
		
		// At least four tags are needed and only the first four are shown; fewer logs an error and
		// leaves the tag views unset.
		if(tagDatas == null || tagDatas.size() < 4) {
			LogUtil.e(TAG, "tag datas size is wrong, size:" + (tagDatas == null ? 0 : tagDatas.size()));
			return;
		}
		
		// Binding runs 100 ms later on mHandler. Index i pairs text view IDS[i] with image
		// IDS[i+16], so i=0 uses img1 and img17, and i=3 uses img4 and img20.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				for(int i = 0; i< 4; i++){
					TextView btnTagName = (TextView) findViewById(IDS[i]);
					ImageView imgView = (ImageView) findViewById(IDS[i+16]);
					
					imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					btnTagName.setText(tagDatas.get(i).name);
					
					// The tag id and name are stored on the text view under keys IDS[0] and
					// IDS[1]; tagCallback reads the name back.
					btnTagName.setTag(IDS[0], tagDatas.get(i).id);
					btnTagName.setTag(IDS[1], tagDatas.get(i).name);
					
					btnTagName.setOnClickListener(tagCallback);
					
					ImageLoader.getInstance(getActivity())
						.loadImage(tagDatas.get(i).iconUrl, imgView, false, 0, 0);
				}
			}
		}, 100);
		
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Only clears the refresh-share flag; no list refresh is started here.
    	if(DZQPrefrence.isNeedRefreshShare(getActivity())){
    		DZQPrefrence.setIsNeedRefreshShare(getActivity(), false);
    	}
    	
    }
	
	@Override
	public void onDestroyView() {
		
		// The cached view is detached from its parent so onCreateView can return it again without
		// Android rejecting a child that already has a parent.
		mListView.setRefreshComplete();
		((ViewGroup)viewCache.getParent()).removeView(viewCache);
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
		// Open popups are dismissed on pause so their windows do not outlive the fragment's
		// visible state.
		if(mCenterPopupWindow != null && mCenterPopupWindow.isShowing())
			mCenterPopupWindow.dismiss();
		if(mTopRightMenu != null && mTopRightMenu.isShowing())
			mTopRightMenu.dismiss();
		super.onPause();
	}
    
	@Override
	public void onDestroy() {
		// Removing every pending message stops ad auto-scroll; the service is unbound and the
		// receiver from onCreate unregistered before the fragment goes away.
		myHandler.removeCallbacksAndMessages(null);
		stopBindService();
		getActivity().unregisterReceiver(mDeleteBrocast);
		super.onDestroy();
	}
}
