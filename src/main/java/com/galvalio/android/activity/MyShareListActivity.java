/*
 * Shows a paged list of shares with pull-to-refresh, a bottom load-more action and a tap that
 * opens a detail screen. Once the service binding is up, the activity sends a request for page 0.
 * Replies arrive in onReceiveMsgFromService, which either appends a page to datas or replaces it,
 * then notifies the adapter. The inner adapter caches the list size and updates it only in
 * notifyDataSetChanged, so every change to datas must be followed by that call. Each row's body is
 * rebuilt by setSpecialContent, which merges text pieces into TextViews and lays out images in one
 * horizontal row, downloading uncached external images on a background thread.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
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
import com.galvalio.android.utils.FileDownloader.HttpDownloadListener;
import com.galvalio.android.utils.ImageIdUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 显示我的分享
 */

public class MyShareListActivity extends BaseActivity {
	
	class BaguaAdapter extends MyBaseAdapter{
		
		/**
		 * Returned by getCount instead of datas.size(), so the ListView sees a count that only
		 * changes when notifyDataSetChanged runs.
		 */
		private int size;
		
		public BaguaAdapter(MyShareListActivity activity){
			// Reads datas right away, so datas must already exist when the adapter is built;
			// setViews creates it first.
			this.size = activity.datas.size();
		}
		@Override
		public int getCount() {
			return this.size;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field below is set on each call to overwrite the
			// previous row's values.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.bagua_listitem, parent, false);
			}
			ShareBean info = datas.get(position);
			TextView tvUsername = (TextView) convertView.findViewById(R.id.listitem_username);
			if(info._anonymous>0){
				tvUsername.setText("匿名");
			}else{
				tvUsername.setText(info.userName);
			}
			ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.listitem_avatar);
			int avatarSize = AndroidUtil.convertDipsToPixels(getApplicationContext(), 36);
			ImageLoader.getInstance(getApplicationContext()).loadImage(info.img, ivAvatar, false, avatarSize, avatarSize);
			TextView tvPosition = (TextView) convertView.findViewById(R.id.listitem_position);
			tvPosition.setText(info.position);
			// A gender of 1 shows the male icon and -1 the female icon; any other value clears the
			// drawable so a recycled row does not keep an old icon.
			if(info.gender == 1){
				tvPosition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.userinfo_male, 0, 0, 0);
			}else if(info.gender == -1){
				tvPosition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.userinfo_female, 0, 0, 0);
			}else{
				tvPosition.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			TextView tvTitle = (TextView)convertView.findViewById(R.id.listitem_baguatitle);
			FaceUtil.replace(tvTitle, info.baguaTitle);
			LinearLayout list = (LinearLayout) convertView.findViewById(R.id.listitem_baguacontent);
			// setSpecialContent only adds views, so without this a recycled row would keep the
			// previous item's content.
			list.removeAllViews();
			setSpecialContent(list, info.contents, info._imgCount);
			TextView tvDate = (TextView) convertView.findViewById(R.id.listitem_date);
			tvDate.setText(DateFormat.format(info.dateStr));
			
			TextView tvVoteup = (TextView) convertView.findViewById(R.id.listitem_vote_up);
			tvVoteup.setText(""+info.voteUp);
			TextView tvShareCount = (TextView) convertView.findViewById(R.id.listitem_share_count);
			tvShareCount.setText(""+info.shareCount);
			TextView tvCommentCount = (TextView) convertView.findViewById(R.id.listitem_comment_count);
			tvCommentCount.setText(""+info.commentCount);
			
			// The item click listener in setViews reads this tag back as an Integer.
			convertView.setTag(info.baguaId);
			return convertView;
		}
		@Override
		public void notifyDataSetChanged() {
			// The size is refreshed before the base notification so that getCount already reports
			// the new count when the list redraws.
			this.size = datas.size();
			super.notifyDataSetChanged();
		}
		
	}

	/**
	 * Set once the first load has been sent after binding; together with isFrist, it lets onResume
	 * reload.
	 */
	private boolean isConnect = false;
	private BaguaAdapter mAdapter;
	private MyListView mListView;
	ArrayList<ShareBean> datas;
	ProgressBar pbLoading;// 加载时显示的进度
	int currentPageIndex = 0;// 保存当前显示到的页面index，在下拉后，用来重发新请求时用
	private int isFrist;
	
	/**
	 * A new TextView has no layout params yet, so the null branch supplies full-width, wrap-height
	 * params.
	 */
	private TextView getTextView(){
		TextView tv = new TextView(getApplicationContext());
		LayoutParams layoutParams = tv.getLayoutParams();
		if(layoutParams == null){
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}else{
			layoutParams.width = LayoutParams.MATCH_PARENT;
			layoutParams.height = LayoutParams.WRAP_CONTENT;
		}
		tv.setLayoutParams(layoutParams);
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setTextSize(15);
		return tv;
	}
	
	/**
	 * When this view goes into an image row, the params given to addView there replace these.
	 */
	private ImageView getImageView(){
		ImageView iv = new ImageView(this);
		LayoutParams layoutParams = iv.getLayoutParams();
		if(layoutParams == null){
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}else{
			layoutParams.width = LayoutParams.MATCH_PARENT;
			layoutParams.height = LayoutParams.WRAP_CONTENT;
		}
		iv.setLayoutParams(layoutParams);
		// 最大高度设置为100dp
		iv.setMaxHeight(AndroidUtil.convertDipsToPixels(getApplicationContext(), 100));
		iv.setScaleType(ScaleType.FIT_CENTER);
		return iv;
	}
	
	/**
	 * Walks the pieces in order, keyed by type. Types 1 and 4 append text to the last TextView,
	 * type 3 adds a line break, and type 2 adds an image to the item's image row. lastType starts
	 * at 0, so the first piece always starts a new TextView.
	 */
	final void setSpecialContent(LinearLayout list, ArrayList<BaguaContentInfo> contents, int imgCount){
		LinearLayout imgList = null;
		// In pixels, this is both the thumbnail side and the target size for downsampling
		// downloads; at a density of 3 it is 210.
		final int imgWH = AndroidUtil.convertDipsToPixels(getApplicationContext(), 70);
		int imgMargin = AndroidUtil.convertDipsToPixels(getApplicationContext(), 10);
		int lastType = 0;
		for (final BaguaContentInfo info : contents) {
			switch (info.type) {
			case 2:// image list
				ImageView iv = getImageView();
				String imgID = null;
				// Inner images pass the value straight to ImageLoader, and the value also serves
				// as the id for sizing.
				if(info.isImgInner){
					imgID = info.value;
					ImageLoader.getInstance(getApplicationContext()).loadImage(info.value, iv, false, imgWH, imgWH);
				}else{
					// For example, ".../abc.jpg" gives imgID "abc.jpg" and a cache file named
					// "abc" in the small-image folder.
					int startIndex = info.value.lastIndexOf("/") + 1; 
					imgID = info.value.substring(startIndex);
					File file = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, imgID.split("\\.")[0]);
					// A non-empty cached file is decoded synchronously here instead of being
					// downloaded again.
					if(file.exists() && file.length()>0){
						Bitmap loadingBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						if(loadingBitmap!=null){
							iv.setImageBitmap(loadingBitmap);
						}else{
							LogUtil.w(TAG, "file exists but bitmap is null");
						}
					}else{
						// A weak reference lets the ImageView be collected while the thread runs.
						// Its later get() checks skip showing the bitmap if it is gone.
						final WeakReference<ImageView> wiv = new WeakReference<ImageView>(iv);
						final File wFile = file;
						new Thread(new Runnable() {
							@Override
							public void run() {
								FileDownloader fDownloader = new FileDownloader();
								fDownloader.getForBytes2(info.value, 2, 1000, new HttpDownloadListener() {
									
									@Override
									public void onDownloadFinish(byte[] bytes, String url, boolean isOffline,
											String contentType) {
										FileOutputStream fos = null;
										Options opts = new BitmapFactory.Options();
										// The first decode reads only the dimensions, which pick
										// the sample size before the real decode.
										opts.inJustDecodeBounds = true;
										
										BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
										// The longer side picks the sample size; for example, a
										// 700x400 image with imgWH 210 gives round(700/210.0) = 3.
										int wh = opts.outWidth>opts.outHeight? opts.outWidth : opts.outHeight;
										if(wh > imgWH) {
											opts.inSampleSize = Math.round(((float)wh)/imgWH);
										}
										opts.inInputShareable = true;
							            opts.inPurgeable = true;
										// RGB_565 uses two bytes per pixel and has no alpha
										// channel.
										opts.inPreferredConfig = Bitmap.Config.RGB_565;
										opts.inJustDecodeBounds = false;
										final Bitmap bitmap = BitmapUtil.getBitmap(bytes, opts);
										if(bitmap != null){
											//保存到本地
											try {
												if(wFile!=null){
													// Rewrites the cache file as JPEG, so the next time
													// this row is bound the file-exists branch loads it.
													wFile.delete();
													fos = new FileOutputStream(wFile);
													bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
												}
												// The callback runs off the UI thread, so the update
												// is posted. get() is checked again inside because
												// the view may be collected before the post runs.
												if(wiv.get()!=null){
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															ImageView view = wiv.get();
															if(view != null){
																view.setImageBitmap(bitmap);
															}
														}
													});
												}
											} catch (Exception e) {
												e.printStackTrace();
												// An exception while saving skips showing the
												// bitmap; the finally block still closes the stream.
												return;
											}finally{
												if(null != fos){
													try {
														fos.close();
													} catch (IOException e) {
														e.printStackTrace();
													}
												}
											}
										}else{
											LogUtil.w(TAG, "下载的问答图片有异常，不能转换为bitmap");
										}
									}
									
									@Override
									public void onDownloadFail(String reason) {
										LogUtil.e(TAG, "下载外部图片失败");
									}
								});
							}
						}).start();
					}
				}
				
				// Created at the item's first image and reused for every later image of the same
				// item, even when text comes between.
				if(imgList ==null){
					imgList = new LinearLayout(this);
					LayoutParams layoutParams = imgList.getLayoutParams();
					if(layoutParams == null){
						layoutParams = new LinearLayout.LayoutParams(0, 0);
					}
					layoutParams.width = LayoutParams.MATCH_PARENT;
					layoutParams.height = LayoutParams.WRAP_CONTENT;
					imgList.setLayoutParams(layoutParams);
					imgList.setOrientation(LinearLayout.HORIZONTAL);
					// 添加换行符
					if(list.getChildCount() > 0){
						// Ends the preceding text with a line break before the image row is added
						// below it.
						View view = list.getChildAt(list.getChildCount()-1);
						if(view instanceof TextView ){
							TextView tv = (TextView) view;
							tv.append("\n");
						}
					}
					list.addView(imgList, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				}
				// Only the first four images are added to the row; later image pieces still build
				// a view and may start a download.
				if(imgList.getChildCount()<4){
					// Images after the first get a 10dp left margin and a fixed square,
					// center-cropped cell.
					if(imgList.getChildCount()>0){
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWH, imgWH);
						layoutParams.setMargins(imgMargin, 0, 0, 0);
						iv.setScaleType(ScaleType.CENTER_CROP);
						imgList.addView(iv, layoutParams);
					}else{
						LinearLayout.LayoutParams layoutParams = null;
						// For a single image, the longer side is 160dp and the other side follows
						// the ratio parsed from the id. For example, {800,400} gives 160x80dp and
						// {300,600} gives 80x160dp; when no size is found, the box stays 160x160.
						if(imgCount == 1){
							int width = 160;
							int height = 160;
							int[] wh = ImageIdUtil.getWidthAndHeightFromImgId(imgID);
							if(wh!=null){
								if(wh[0] > wh[1]){
									height = Math.round(width * (((float)wh[1])/wh[0]));
								}else{
									width = Math.round(width * (((float)wh[0])/wh[1]));
								}
							}
							layoutParams = new LinearLayout.LayoutParams(AndroidUtil.convertDipsToPixels(getApplicationContext(), width), AndroidUtil.convertDipsToPixels(getApplicationContext(), height));
							iv.setScaleType(ScaleType.FIT_CENTER);
						}else{
							layoutParams = new LinearLayout.LayoutParams(imgWH, imgWH);
							iv.setScaleType(ScaleType.CENTER_CROP);
						}
						imgList.addView(iv, layoutParams);
					}
				}
				break;
			case 3:// text\n\n
				// After an earlier piece, the break goes onto the last TextView. If the last child
				// is an image row, a new empty TextView is added instead, so later text starts
				// below the row.
				if(lastType>0){
					View view = list.getChildAt(list.getChildCount()-1);
					if(view instanceof TextView ){
						TextView tv = (TextView) view;
						tv.append("\n");
					}else{
						TextView tv = getTextView();
						list.addView(tv);
					}
				}else{
					TextView tv = getTextView();
					tv.setText("\n");
					list.addView(tv);
				}
				break;
			case 1:// text
			case 4:// text
				// Consecutive text pieces share one TextView; text after an image row starts a new
				// one.
				if(lastType>0){
					View view = list.getChildAt(list.getChildCount()-1);
					if(view instanceof TextView ){
						TextView tv = (TextView) view;
						tv.append(info.value);
					}else{
						TextView tv = getTextView();
						tv.setText(info.value);
						list.addView(tv);
					}
				}else{
					TextView tv = getTextView();
					tv.setText(info.value);
					list.addView(tv);
				}
				break;
			default:
				break;
			}
			// Updated for every piece, including unknown types, which still count as an earlier
			// piece for the text cases.
			lastType = info.type;
		}
	}
	
	/**
	 * Requires setContentView to have run, since it looks up views from the layout.
	 */
	private void setViews(){
		setTopLeftImageButtonBackAction();
		setTitle("我的分享");
		pbLoading = (ProgressBar) findViewById(R.id.bagua_home_loading);
		mListView = (MyListView) findViewById(R.id.bagua_home_listview);
		mListView.setNeedHeader(false);
		datas = new ArrayList<ShareBean>();
		mAdapter = new BaguaAdapter(MyShareListActivity.this);
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true); 
		mListView.setFastScrollEnabled(true);
		mListView.setOnPullRefreshListener(new OnPullRefreshListener() {
			@Override
			public void onStartRefresh() {
				// Pull-to-refresh always asks for page 0.
				sendMsgToService(new HttpGetMyShareList(getApplicationContext(), 0, false));
			}

			@Override
			public void onBottomClick() {
				pbLoading.setVisibility(View.VISIBLE);
				// Asks for the page after the last one received; the progress bar is hidden again
				// when a reply of the handled type arrives.
				sendMsgToService(new HttpGetMyShareList(getApplicationContext(), currentPageIndex + 1, true));
			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int baguaId =(Integer) view.getTag();
				Intent intent = new Intent(MyShareListActivity.this,ShareDetailActivity.class);
				intent.putExtra("baguaId", baguaId);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onConnectedServiceCallBack() {
		// First load once the service is connected; isFrist and isConnect then let onResume reload
		// page 0.
		pbLoading.setVisibility(View.VISIBLE);
		sendMsgToService(new HttpGetMyShareList(getApplicationContext(), 0, false));
		isConnect = true;
		isFrist = 1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The random suffix gives each instance its own log tag; it is set before super.onCreate
		// runs.
		TAG = "ShareListActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bagua_list);
		setViews();
		// Binding starts after setViews because the connection callback uses pbLoading.
		startBindService();
	}
	
	
	@Override
	public void onDestroy() {
		stopBindService();
		super.onDestroy();
	}
	
	@Override
	protected void onReceiveMsgFromService(int fromType, BaseCmdPackage cmdPkg, boolean isDone) {
		// Only replies with this type code are handled; others are ignored.
		if (fromType == 100081) {
			if(mListView.isRefreshing()){
				mListView.setRefreshComplete(false, null);
			}
			pbLoading.setVisibility(View.GONE);
			// On success, the page index is stored, and isMore decides between appending and
			// replacing. A replace also scrolls back to the top. On failure, the list is emptied
			// and the server's message is shown.
			if (isDone) {
				HttpGetBaguaList temp = (HttpGetBaguaList) cmdPkg;
				currentPageIndex = temp.pageIndex;
				if(temp.isMore){
					datas.addAll(temp.datas);
					mAdapter.notifyDataSetChanged();
				}else{
					datas.clear();
					datas.addAll(temp.datas);
					mAdapter.notifyDataSetChanged();
					mListView.setSelection(0);
				}
			} else {
				datas.clear();
				mAdapter.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), cmdPkg.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// onResume also runs right after onCreate, before any connection, when isConnect is still
		// false, so that first load comes only from the connection callback.
		if(isConnect&&isFrist==1){
		    sendMsgToService(new HttpGetMyShareList(getApplicationContext(), 0, false));
		}
	}
}
