/*
 * Shows a paged, pull-to-refresh list of shared posts, filtered by a category picked from a
 * drop-down under the title, and loads pages through sendMsgToService and the
 * onReceiveMsgFromService callback. A refresh or a bottom click builds an HttpGetBaguaList or
 * HttpGetMyShareList request from ctype, isJustLookAttention and currentPageIndex. The reply then
 * either replaces or extends datas before the adapter is notified. Each row's body is rebuilt from
 * typed content items into text views and at most one horizontal image row, with outside images
 * downloaded on a worker thread and cached on disk. onCreate builds the views before binding the
 * service, and the connect callback still polls until mListView exists.
 */
package com.galvalio.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.ShareBean;
import com.galvalio.android.bean.ShareBean.BaguaContentInfo;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetBaguaList;
import com.galvalio.android.procotol.HttpGetMyShareList;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.BitmapUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.DateFormat;
import com.galvalio.android.utils.FaceUtil;
import com.galvalio.android.utils.FileDownloader;
import com.galvalio.android.utils.ImageIdUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShareListActivity extends BaseActivity {
	
	TextView tvTitle;
	
	MyListView mListView;
	/**
	 * Category sent with HttpGetBaguaList; a negative value switches both refresh paths to
	 * HttpGetMyShareList, which is how the "my shares" item (ctype -1) works.
	 */
	int ctype = 0;
	/**
	 * Page index echoed back by the last successful reply; a bottom click asks for this plus one,
	 * a pull refresh asks for page 0.
	 */
	int currentPageIndex = 0;
	
	/**
	 * Backing list for BaguaAdapter; it is created in setViews before the adapter, whose
	 * constructor reads its size.
	 */
	ArrayList<ShareBean> datas;
	private BaguaAdapter mAdapter;
	private static final int REQUEST_BAGUA = 1;
	Handler mHandler;
	/**
	 * Padding in pixels for the category menu items, 10dp on the left and 30dp on the right,
	 * computed once in onCreate.
	 */
	int dip10, dip30;
	/**
	 * Sent with HttpGetBaguaList; it is true only after choosing the "followed" item, which also
	 * uses ctype 0.
	 */
	boolean isJustLookAttention = false;
	
	PopupWindow mTopRightMenu;
	
	private String customTitle;
	private int menuType ;     //-1不预选分类  0所有分享  1圈内杂谈...

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// TAG is assigned before super.onCreate, so it already holds this value when the base
		// class's onCreate runs.
		TAG = "ShareListActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_bagua);
		// customTitle and menuType are read before setViews because it uses both: a non-empty
		// title locks the menu, and a menuType of 0 to 4 preselects a category.
		customTitle =getIntent().getStringExtra("customTitle");
		mHandler = new Handler();
		dip10 = AndroidUtil.convertDipsToPixels(this, 10f);
		dip30 = AndroidUtil.convertDipsToPixels(this, 30f);
		this.menuType =getIntent().getIntExtra("menuType", -1);
		setViews();
		// Binding comes after setViews; onConnectedServiceCallBack then starts the first load with
		// whatever ctype setMenuItem left.
		startBindService();
	}

	@Override
	public void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Both popups are closed on pause, so returning to the screen shows neither menu open.
		if(mPopupWindow != null && mPopupWindow.isShowing())
			mPopupWindow.dismiss();
		if(mTopRightMenu != null && mTopRightMenu.isShowing())
			mTopRightMenu.dismiss();
		super.onPause();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.v(TAG, "onActivityResult");
		// Only REQUEST_BAGUA, started from the "create share" menu item, is handled; after
		// RESULT_OK the list reloads 700 ms later, skipped if a refresh is already running.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_BAGUA:
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(!mListView.isRefreshing())
							mListView.autoRefresh();
					}
				}, 700);
				break;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The preference flag is cleared before the reload is scheduled, so each time it is set it
		// causes one reload, 300 ms after resume.
		if(DZQPrefrence.isNeedRefreshShare(getApplicationContext())) {
			DZQPrefrence.setIsNeedRefreshShare(getApplicationContext(), false);
			if(mListView != null) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(!mListView.isRefreshing())
							mListView.autoRefresh();
					}
				}, 300);
			}
		}
	}

	@Override
	protected void onReceiveMsgFromService(int msgId, BaseCmdPackage bcp, boolean isSuccess) {
		if(msgId == HttpGetBaguaList.CMD || msgId == HttpGetMyShareList.CMD) {//回复消息
			// The pull indicator is stopped on both success and failure, so a reply to either
			// request always ends the refreshing state.
			if(mListView.isRefreshing())
				mListView.setRefreshComplete(true, null);
			if(isSuccess) {
				HttpGetBaguaList realBcp = (HttpGetBaguaList) bcp;
				// Storing the returned page index makes the next bottom click request the page
				// after it.
				currentPageIndex = realBcp.pageIndex;
				// When isMore is set the rows are appended to the current ones; otherwise they
				// replace them and the list scrolls back to the first row.
				if(realBcp.isMore) {
					datas.addAll(realBcp.datas);
					mAdapter.notifyDataSetChanged();
				} else {
					datas.clear();
					datas.addAll(realBcp.datas);
					mAdapter.notifyDataSetChanged();
					mListView.setSelection(0);
				}
			} else {
				// On failure the server's message is shown as a toast and datas stays unchanged.
				Toast.makeText(getApplicationContext(), bcp.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onConnectedServiceCallBack() {
		// Polls every 200 ms until mListView exists, then starts an auto refresh unless one is
		// already running.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mListView != null) {
					if(!mListView.isRefreshing())
						mListView.autoRefresh();
				} else {
					mHandler.postDelayed(this, 200);
				}
			}
		}, 200);
	}
	
	
	//listview item 用于显示list
	class BaguaAdapter extends MyBaseAdapter {
		/**
		 * Row count cached from datas; it changes only in the overridden notifyDataSetChanged, so
		 * every change to datas must be followed by that call or getCount goes stale.
		 */
		private int size;
		public BaguaAdapter(ShareListActivity context) {
			size = context.datas.size();
		}
		@Override
		public int getCount() {
			return size;
		}
		@Override
		public View getView(int pos, View view, ViewGroup arg2) {
			if(view == null) {
				// Inflates only when no recycled row is given; a recycled row keeps its old
				// children in llContent, hence the removeAllViews below.
				view = getLayoutInflater().inflate(R.layout.item_share_bagua, arg2, false);
			}
			ShareBean bean = datas.get(pos);
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			// Any positive _anonymous value hides the author name behind the fixed anonymous
			// label.
			if(bean._anonymous > 0){
				tvName.setText("匿名");
			}else{
				tvName.setText(bean.userName);
			}
			ImageView ivImg = (ImageView) view.findViewById(R.id.ivImg);
			int imgpx = AndroidUtil.convertDipsToPixels(getApplicationContext(), 36);
	        ImageLoader.getInstance(getApplicationContext()).loadImage(bean.img, ivImg, false, imgpx, imgpx);
	        TextView tvHead = (TextView) view.findViewById(R.id.tvHead);
	        tvHead.setText(bean.position);
	        // gender 1 shows the female icon and -1 the male icon; any other value clears the left
	        // drawable, so a recycled row does not keep the previous icon.
	        if(bean.gender == 1){
	        	tvHead.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
	        }else if(bean.gender == -1){
	        	tvHead.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_man, 0, 0, 0);
	        }else{
	        	tvHead.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	        }
			FaceUtil.replace((TextView)view.findViewById(R.id.tvBaguaTitle), bean.baguaTitle);
			LinearLayout llContent = (LinearLayout) view.findViewById(R.id.llContent);
			// setSpecialContent only adds views, so the content box must be emptied first.
			llContent.removeAllViews();
	        setSpecialContent(llContent, bean.contents, bean._imgCount);
	        
	        ((TextView)view.findViewById(R.id.tvTime)).setText(DateFormat.format(bean.dateStr));
	        ((TextView)view.findViewById(R.id.tvFaceHappy)).setText("" + bean.voteUp);
	        ((TextView)view.findViewById(R.id.tvFaceRocky)).setText("" + bean.shareCount);
			((TextView)view.findViewById(R.id.tvFaceAngry)).setText("" + bean.commentCount);
			// The item click listener reads this tag back as an Integer baguaId to open the detail
			// screen.
			view.setTag(bean.baguaId);
			return view;
		}
		
		@Override
		public void notifyDataSetChanged() {
			// The cached size is refreshed before the base notification, so the list asks for the
			// new count.
			size = datas.size();
			super.notifyDataSetChanged();
		}
	}
	
	TextView lastTextViewItem;
	PopupWindow mPopupWindow;
	View popView;

	/**
	 * 获取默认的ImageView
	 */
	private ImageView getImageView() {

		ImageView iv = new ImageView(this);

		final ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
		if (layoutParams == null) {
			// A freshly created view has no layout params, so it gets full width and wrap height;
			// its height is then capped at 100dp with the image fitted inside.
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			iv.setLayoutParams(layoutParams);
		}

		iv.setMaxHeight(AndroidUtil.convertDipsToPixels(getApplicationContext(), 100));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return iv;

	}
	
	/**
	 * 获取默认的TextView
	 */
	private TextView getTextView() {

		TextView textView = new TextView(getApplicationContext());

		final ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
		if (layoutParams == null) {
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			textView.setLayoutParams(layoutParams);
		}
		// Body text style for every text piece of a post: grey #666666 at size 15.
		textView.setTextColor(Color.parseColor("#666666"));
		textView.setTextSize(15);
		return textView;

	}
	
	/**
	 * 选中指定的分享分类菜单项
	 */
	private void setMenuItem(int type) {
		// The previously highlighted item gets its plain style back before the new one is marked.
		int pad = dip10;
		int padR = dip30;
		
		lastTextViewItem.setBackgroundResource(R.drawable.bg_textview_null_to_blue);
		lastTextViewItem.setTextColor(Color.WHITE);
		lastTextViewItem.setPadding(pad, 0, padR, 0);
		// Only types 0 to 4 are mapped; any other type leaves titleStr, ctype and lastItemId as
		// they were, so the old item is highlighted again. The "followed" and "my shares" items
		// cannot be preselected this way.
		switch (type) {
		case 0://所有分享
			titleStr = "所有分享";
			isJustLookAttention = false;
			ctype = 0;
			lastItemId = R.id.tv_onlyship;
			break;
		case 1://圈内杂谈
			titleStr = "圈内杂谈";
			isJustLookAttention = false;
			ctype = 1;
			lastItemId = R.id.tv_sjz_yebi;
			break;
		case 2://资料分享
			titleStr = "资料分享";
			isJustLookAttention = false;
			ctype = 2;
			lastItemId = R.id.tv_sjz_phycold;
			break;
		case 3://供求与合作
			titleStr = "供求与合作";
			isJustLookAttention = false;
			ctype = 3;
			lastItemId = R.id.tv_sjz_phyhot;
			break;
		case 4://机遇寻求
			titleStr = "机遇寻求";
			isJustLookAttention = false;
			ctype = 4;
			lastItemId = R.id.tv_sjz_wuwei;
			break;
		default:
			break;
		}
		// popView must already be inflated; setViews calls this only at its end.
		TextView tag = (TextView) popView.findViewById(lastItemId);
		tag.setBackgroundColor(Color
				.parseColor("#40ffffff"));
		tag.setTextColor(Color.parseColor("#82c2ff"));
		tag.setPadding(pad, 0, padR, 0);
		lastTextViewItem = tag;
		// No refresh is started here; the load that follows the service connection picks up the
		// new ctype.
		if(mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		if(tvTitle != null){
			tvTitle.setText(titleStr);
		}
		
	}
	
	/**
	 * 按内容项填充分享内容（文本、图片、换行）
	 * 
	 * @param llContent
	 * @param infos
	 * @param picCount 图片数，只有一张图时按原图比例显示
	 */
	final void setSpecialContent(LinearLayout llContent, ArrayList<BaguaContentInfo> infos, int picCount) {

		String fName;
		
		// lastType starts at 0, so the first item always creates its own view rather than
		// appending.
		int type = 0, lastType = 0;
		// Created on the first image and reused for every later image of this call, so all images
		// of a post share one horizontal row.
		LinearLayout llMutiImg = null;
		// 70dp is both the thumbnail edge and the target size for downsampling downloads.
		final int imgSizePx = AndroidUtil.convertDipsToPixels(getApplicationContext(), 70);
		int marginPx = AndroidUtil.convertDipsToPixels(getApplicationContext(), 10);
		for (final BaguaContentInfo info : infos) {

			type = info.type;
			switch (type) {
			case 1:
				// 文本
				if (lastType > 0) {
					View child = llContent.getChildAt(llContent.getChildCount() - 1);
					if (child instanceof TextView) {
						((TextView)child).append(info.value);
					} else {
						TextView tv = getTextView();
						tv.setText(info.value);
						llContent.addView(tv);
					}
				} else {
					TextView tv = getTextView();
					tv.setText(info.value);
					llContent.addView(tv);
				}
				break;
			case 2:
				// 插入图片
				final ImageView iv = getImageView();
				// Inner images go through ImageLoader; any other value is treated as a URL whose
				// last path segment names the image.
				if(info.isImgInner) {
					fName = info.value;
					ImageLoader.getInstance(getApplicationContext()).loadImage(info.value, iv, false, imgSizePx, imgSizePx);
				} else {
					fName= info.value.substring(info.value.lastIndexOf("/") + 1);
					// The cache file is named by the segment's text before its first dot, e.g.
					// "a/b/x.jpg" gives "x" in the small-image folder.
					final File file = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, fName.split("\\.")[0]);
					// An existing non-empty cache file is decoded at once on the calling thread;
					// otherwise the image is downloaded on a new thread.
					if(file.exists() && file.length() > 0) {
						Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
						if(bm != null) {
							iv.setImageBitmap(bm);
						} else {
							LogUtil.w(TAG, "file exists but bitmap is null");
						}
					} else {
						new Thread(new Runnable() {
							private final WeakReference<ImageView> imageViewRef = new WeakReference<ImageView>(iv);
							private final WeakReference<File> fileRef = new WeakReference<File>(file);
							@Override
							public void run() {
								new FileDownloader().getForBytes2(info.value, 2, 1000, new FileDownloader.HttpDownloadListener() {
									@Override
									public void onDownloadFinish(byte[] data, String fileName, boolean sdcardExists, String error) {
										BitmapFactory.Options opts = new BitmapFactory.Options();
										// The first pass reads only the dimensions, so no pixel
										// memory is allocated before the sample size is chosen.
										opts.inJustDecodeBounds = true;
										BitmapFactory.decodeByteArray(data, 0, data.length, opts);
										int realMaxSizePx;
										// The longer side decides the scale; e.g. with 140 px
										// thumbnails (70dp at density 2), a 1000x600 download
										// gives round(1000/140) = round(7.14) = 7.
										if (opts.outWidth > opts.outHeight) {
											realMaxSizePx = opts.outWidth;
										} else {
											realMaxSizePx = opts.outHeight;
										}
										if (realMaxSizePx > imgSizePx) {
											//此处不能floor 也不能ceil
											opts.inSampleSize = Math.round(realMaxSizePx * 1.0f / imgSizePx);
										}
										opts.inInputShareable = true;
										opts.inPurgeable = true;
										// RGB_565 stores 2 bytes per pixel instead of 4 and has no
										// alpha channel.
										opts.inPreferredConfig = Bitmap.Config.RGB_565;
										opts.inJustDecodeBounds = false;
										final Bitmap bm = BitmapUtil.getBitmap(data, opts);
										if(bm != null) {
											FileOutputStream fos = null;
											try {
												// The scaled bitmap is written to the cache file as
												// a JPEG, so later rows decode it from disk instead
												// of downloading it again.
												if(fileRef.get() != null) {
													fos = new FileOutputStream(fileRef.get()) ;
													bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
												}
												if(imageViewRef.get() != null) {
													// View updates must run on the UI thread; the
													// reference is read again there in case it was
													// cleared in the meantime.
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															ImageView view = imageViewRef.get();
															if(view != null) {
																view.setImageBitmap(bm);
															}
														}
													});
												}
											} catch(Exception e) {
												e.printStackTrace();
											} finally {
												if(fos != null){
													try {
														fos.close();
													} catch (IOException e2) {
														e2.printStackTrace();
													}
												}
											}
										} else {
											LogUtil.w(TAG, "下载的问答图片有异常，不能转换为bitmap");
										}
									}
									@Override
									public void onDownloadFail(String error) {
										LogUtil.e(TAG, "下载外部图片失败");
									}
								});
							}
						}).start();
					}
				}
				
				// The row is added once; before that, a trailing line break is appended to a
				// preceding TextView.
				if(llMutiImg == null) {
					llMutiImg = new LinearLayout(this);
					final ViewGroup.LayoutParams layoutParams = llMutiImg.getLayoutParams();
					if (layoutParams == null) {
						// Setting 0x0 params gives getLayoutParams an object to change; its width
						// and height then become full and wrap.
						llMutiImg.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					}

					llMutiImg.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
					llMutiImg.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					llMutiImg.setOrientation(LinearLayout.HORIZONTAL);
					//加换行
					if(llContent.getChildCount() > 0) {
						View child = llContent.getChildAt(llContent.getChildCount() - 1);
						if (child instanceof TextView) {
							((TextView)child).append("\n");
						}
					}
					llContent.addView(llMutiImg, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				
				// 每行最多显示4张图片
				if(llMutiImg.getChildCount() < 4) {
					LinearLayout.LayoutParams layoutParams;
					// Images after the first are 70dp squares, centre-cropped, with a 10dp gap on
					// the left.
					if(llMutiImg.getChildCount() > 0) {
						layoutParams = new LinearLayout.LayoutParams(imgSizePx, imgSizePx);
						layoutParams.setMargins(marginPx, 0, 0, 0);
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						llMutiImg.addView(iv, layoutParams);
					} else {
						// A single image is sized inside a 160dp box from the dimensions
						// ImageIdUtil reads from its name: e.g. 800x400 gives 160x80dp and 300x600
						// gives 80x160dp, while a square image or no result keeps 160x160.
						if(picCount == 1){
							int[] madeResult = ImageIdUtil.getWidthAndHeightFromImgId(fName);
							int imgW = 160, imgH = 160;
							if(madeResult != null) {
								if(madeResult[0] > madeResult[1]) {
									imgH = Math.round(imgW * 1.0f * madeResult[1] / madeResult[0]);
								} else {
									imgW = Math.round(imgH * 1.0f * madeResult[0] / madeResult[1]);
								}
							}
							layoutParams = new LinearLayout.LayoutParams(AndroidUtil.convertDipsToPixels(getApplicationContext(), imgW), AndroidUtil.convertDipsToPixels(getApplicationContext(), imgH));
							iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
						}else{
							// With several images the first one matches the others as a 70dp
							// centre-cropped square.
							layoutParams = new LinearLayout.LayoutParams(imgSizePx, imgSizePx);
							iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}
						
						llMutiImg.addView(iv, layoutParams);
					}
				}
				break;

			// Type 4 is handled exactly like type 1.
			case 4:
				// 文本
				if (lastType > 0) {
					View child = llContent.getChildAt(llContent.getChildCount() - 1);
					if (child instanceof TextView) {
						((TextView)child).append(info.value);
					} else {
						TextView tv = getTextView();
						tv.setText(info.value);
						llContent.addView(tv);
					}
				} else {
					TextView tv = getTextView();
					tv.setText(info.value);
					llContent.addView(tv);
				}
				break;
			case 3:
				// 换行
				if (lastType > 0) {

					View child = llContent.getChildAt(llContent.getChildCount() - 1);
					if (child instanceof TextView) {
						((TextView)child).append("\n");
					} else {
						llContent.addView(getTextView());
					}

				} else {
					TextView tv = getTextView();
					tv.setText("\n");
					llContent.addView(tv);
				}
				break;
			default:
				break;
			}
			// 把lastType设置成这次执行后的type
			lastType = type;
		}
	}
	
	/**
	 * 设置页面元素交互逻辑
	 */
	@SuppressLint("InflateParams")
	private void setViews() {
		findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// popView is inflated once here, before any popup exists, so setMenuItem can restyle its
		// items even if the menu was never opened.
		popView= getLayoutInflater().inflate(R.layout.layout_popview_sjz_menu, null);
		// lastItemId and titleStr are field initializers, set during construction, so they already
		// hold the "all shares" defaults here.
		lastTextViewItem = (TextView) popView.findViewById(lastItemId);
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(titleStr);
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				// The category popup and its item listeners are created on the first title click
				// only; later clicks toggle it.
				if (mPopupWindow == null) {
					// 选择框
					popView.findViewById(R.id.tv_onlyship).setOnClickListener(mOnMenuClickListener);
					popView.findViewById(R.id.tv_sjz_yebi).setOnClickListener(mOnMenuClickListener);
					popView.findViewById(R.id.tv_sjz_phycold).setOnClickListener(mOnMenuClickListener);
					popView.findViewById(R.id.tv_sjz_phyhot).setOnClickListener(mOnMenuClickListener);
					popView.findViewById(R.id.tv_sjz_wuwei).setOnClickListener(mOnMenuClickListener);
					popView.findViewById(R.id.tv_sjz_zixi).setOnClickListener(mOnMenuClickListener);
					popView.findViewById(R.id.tv_sjz_shengsi).setOnClickListener(mOnMenuClickListener);
					mPopupWindow = new PopupWindow(
							popView,
							AndroidUtil.convertDipsToPixels(getApplicationContext(), 160),
							ViewGroup.LayoutParams.WRAP_CONTENT);
					mPopupWindow.setOutsideTouchable(true);
					mPopupWindow.setFocusable(true);
					// A background drawable is set alongside outside-touchable and focusable, so a
					// tap outside closes the popup.
					mPopupWindow.setBackgroundDrawable(new PaintDrawable());
				}
				if (mPopupWindow.isShowing())
					mPopupWindow.dismiss();
				else {
					
					mPopupWindow.showAsDropDown(tvTitle, 0, 0);
				}
			}
		});
		final ImageView ivMenu = (ImageView) findViewById(R.id.ivMenu);
		ivMenu.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				if(mTopRightMenu == null) {
					View.OnClickListener lsn = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch(v.getId()) {
							case R.id.tvRefresh:
								if(mListView != null && !mListView.isRefreshing()) {
									mListView.setSelection(0);
									mListView.autoRefresh();
								}
								break;
							case R.id.tvCreateShare:
								MobclickAgent.onEvent(ShareListActivity.this, "go_edit_share");
								// The current ctype is passed as menuType; RESULT_OK from that
								// screen triggers the delayed reload in onActivityResult.
								startActivityForResult(new Intent(ShareListActivity.this, SendTextWithImageActivity.class).putExtra("menuType", ctype), REQUEST_BAGUA);
								break;
							case R.id.tvSearch:
								MobclickAgent.onEvent(ShareListActivity.this, "go_search_share");
								startActivity(new Intent(ShareListActivity.this, SearchShareActivity.class));
								break;
							}
							// Every item closes the menu, including the ones that start another
							// screen.
							mTopRightMenu.dismiss();
						}
					};
					View contentView = getLayoutInflater().inflate(R.layout.layout_popview_topright_menu, null);
					contentView.findViewById(R.id.tvRefresh).setOnClickListener(lsn);
					contentView.findViewById(R.id.tvCreateShare).setOnClickListener(lsn);
					contentView.findViewById(R.id.tvSearch).setOnClickListener(lsn);
					mTopRightMenu = new PopupWindow(contentView, AndroidUtil.convertDipsToPixels(getApplicationContext(), 140), ViewGroup.LayoutParams.WRAP_CONTENT);
					mTopRightMenu.setOutsideTouchable(true);
					mTopRightMenu.setFocusable(true);
					mTopRightMenu.setBackgroundDrawable(new PaintDrawable());
				}
				if(mTopRightMenu.isShowing()) {
					mTopRightMenu.dismiss();
				} else {
					mTopRightMenu.showAsDropDown(ivMenu, 0, 0);
				}
			}
		});
		
		//自定义标题时设置相关属性
		if(!CommonUtil.isEmpty(customTitle)) {
			// With a custom title the category menu is disabled and the top-right menu is hidden;
			// INVISIBLE keeps its space in the layout.
			tvTitle.setText(customTitle);
			tvTitle.setOnClickListener(null);
			tvTitle.setBackgroundColor(Color.TRANSPARENT);
			ivMenu.setVisibility(View.INVISIBLE);
		}
		
		mListView = (MyListView) findViewById(R.id.list_view);
		mListView.setFastScrollEnabled(true);
		// datas must exist before the adapter is built, because BaguaAdapter's constructor reads
		// its size.
		datas = new ArrayList<ShareBean>();
		mAdapter = new BaguaAdapter(this);
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
		mListView.setOnPullRefreshListener(new OnPullRefreshListener() {
			@Override
			public void onBottomClick() {
				// A negative ctype means "my shares", whose request takes no category and no
				// follow flag.
				if(ctype >= 0)
					sendMsgToService(new HttpGetBaguaList(getApplicationContext(), currentPageIndex + 1, true, ctype, isJustLookAttention));
				else
					sendMsgToService(new HttpGetMyShareList(getApplicationContext(), currentPageIndex + 1, true));
			}
			
			@Override
			public void onStartRefresh() {
				// A refresh always asks for page 0 with the more flag off.
				if(ctype >= 0)
					sendMsgToService(new HttpGetBaguaList(getApplicationContext(), 0, false, ctype, isJustLookAttention));
				else
					sendMsgToService(new HttpGetMyShareList(getApplicationContext(), 0, false));
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The row's tag, set in getView, is the baguaId passed to the detail screen.
				int id = (Integer) arg1.getTag();
				startActivity(new Intent(ShareListActivity.this, ShareDetailActivity.class).putExtra("baguaId", id));
			}
		});
		// A menuType of -1 (the default) skips preselection and keeps "all shares".
		if(menuType>=0)
			setMenuItem(menuType);
	}
	
	/**
	 * Title text for the selected category; setViews shows it, and both selection paths update it.
	 */
	String titleStr = "所有分享";
	
	/**
	 * Shared by all seven category items; mPopupWindow is non-null whenever this runs, because the
	 * listener is attached only when that popup is built.
	 */
	View.OnClickListener mOnMenuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			// 再次点击当前分类时回到顶部并刷新
			if(lastItemId == id){
				mListView.setSelection(0);
				mListView.autoRefresh();
				mPopupWindow.dismiss();
				return;
			}
			
			lastItemId  =  id;
			
			TextView tv = (TextView) v;
			tv.setBackgroundColor(Color
					.parseColor("#40ffffff"));
			tv.setTextColor(Color.parseColor("#82c2ff"));
			
			// The previous item gets its plain style back; the new one was highlighted just above.
			lastTextViewItem.setBackgroundResource(R.drawable.bg_textview_null_to_blue);
			lastTextViewItem.setTextColor(Color.WHITE);
			lastTextViewItem.setPadding(dip10,
					0, dip30, 0);
			switch (v.getId()) {
			case R.id.tv_sjz_yebi:
				titleStr = "圈内杂谈";
				isJustLookAttention = false;
				ctype = 1;
				break;
			case R.id.tv_sjz_shengsi:
				// "My shares" sets ctype -1 and leaves isJustLookAttention alone, since that
				// request does not send it.
				titleStr = "我的分享";
				ctype = -1;
				break;
			case R.id.tv_sjz_phycold:
				titleStr = "资料分享";
				isJustLookAttention = false;
				ctype = 2;
				break;
			case R.id.tv_sjz_phyhot:
				titleStr = "供求与合作";
				isJustLookAttention = false;
				ctype = 3;
				break;
			case R.id.tv_sjz_wuwei:
				titleStr = "机遇寻求";
				isJustLookAttention = false;
				ctype = 4;
				break;
			case R.id.tv_sjz_zixi:
				// "Followed" reuses category 0 with the follow flag set.
				titleStr = "我关注的";
				isJustLookAttention = true;
				ctype = 0;
				break;
			case R.id.tv_onlyship:
				titleStr = "所有分享";
				isJustLookAttention = false;
				ctype = 0;
				break;
			}
			
			tv.setPadding(dip10,
					0, dip30, 0);
			lastTextViewItem = tv;
			mPopupWindow.dismiss();
			if(tvTitle != null){
				tvTitle.setText(titleStr);
			}
			if(mListView!=null){
				// A category change reloads at once, unlike setMenuItem, which leaves loading to
				// the service callback.
				mListView.autoRefresh();
			}
		}
	};
	/**
	 * Resource id of the highlighted category item; it starts at the "all shares" item and is
	 * updated by both setMenuItem and the menu listener.
	 */
	int lastItemId = R.id.tv_onlyship;
}
