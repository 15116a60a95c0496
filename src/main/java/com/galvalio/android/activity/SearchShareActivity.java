/*
 * Shows a search screen for shares. Typing text enables the search button, and pressing it sends a
 * page-0 search request through the bound service; the reply arrives in onReceiveMsgFromService,
 * which replaces or extends the shared datas list and refreshes the adapter. Tapping the list's
 * bottom view asks for the page after currentPageIndex, which is stored from the last successful
 * reply. Each row is built by BaguaAdapter, which calls setSpecialContent to lay out a share's
 * text, line breaks and images. Images with no small file on disk are downloaded on a background
 * thread, saved to the small-image folder and posted back to the UI thread.
 */
package com.galvalio.android.activity;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.galvalio.android.procotol.HttpSearchShare;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.BitmapUtil;
import com.galvalio.android.utils.CommonUtil;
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

public class SearchShareActivity extends BaseActivity {
	Button btSearch;
	ProgressBar pbLoading;
	EditText etSearchContent;
	/**
	 * Latest text of the search box, kept current by the text watcher; both a new search and each
	 * next-page request send this value, so a page request uses whatever text is in the box at
	 * that moment.
	 */
	String searchContent;
	
	private MyListView mListView;
	/**
	 * List behind BaguaAdapter, read by position in getView; only onReceiveMsgFromService changes
	 * it.
	 */
	ArrayList<ShareBean> datas;
	private BaguaAdapter mAdapter;

	//分页相关
	int currentPageIndex = 0;//当前页的index
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A random suffix gives each instance of this screen its own log tag; it is set before the
		// base class's onCreate runs.
		TAG = "SearchShareActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_search_share);

		setViews();

		// The views that onReceiveMsgFromService touches are created in setViews before the
		// service binding starts.
		startBindService();
	}

	@Override
	protected void onDestroy() {
		// Pairs with startBindService in onCreate and runs before the base class tears down.
		stopBindService();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hides the keyboard on back but still returns the base result, so back keeps its usual
		// behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AndroidUtil.hideKeyBoard(this, etSearchContent);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * True while the search button has its enabled style, so further non-empty edits skip
	 * restyling it and only the change from empty to non-empty does the work.
	 */
	boolean isLighted = false;

	private void setViews() {
		setTitle("搜索分享");
		setTopLeftImageButtonBackAction();
		
		// Clear icon, visible only while the box has text; clearing the text fires the watcher
		// below, which disables the search button, and then the keyboard is reopened.
		final ImageView view = (ImageView) findViewById(R.id.share_search_iv_clear); 
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearchContent.setText(null);
				AndroidUtil.showKeyBoard(SearchShareActivity.this, etSearchContent);
			}
		});
		
		//搜索按钮
		btSearch = (Button) findViewById(R.id.share_search_bt_search);
		pbLoading = (ProgressBar) findViewById(R.id.share_search_bt_loading);
		
		etSearchContent = (EditText) findViewById(R.id.share_search_et_search_content);
		etSearchContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Stored before the checks, so an empty box leaves searchContent as the empty
				// string.
				searchContent = s.toString();

				// Example: typing one letter into an empty box sets isLighted and enables the
				// button once; a second letter changes nothing here; deleting back to empty always
				// restores the grey, disabled state.
				if (s != null && s.length() > 0) {
					if (!isLighted) {
						isLighted = true;

						btSearch.setTextColor(Color.WHITE);
						btSearch.setBackgroundResource(R.drawable.trans_black_btn);
						btSearch.setEnabled(true);
						view.setVisibility(View.VISIBLE);
					}
				} else {
					isLighted = false;

					btSearch.setTextColor(Color.parseColor("#777777"));
					btSearch.setBackgroundColor(Color.parseColor("#dddddd"));
					btSearch.setEnabled(false);
					view.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});
		
		btSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The spinner takes the button's place until onReceiveMsgFromService swaps them
				// back, which it does on both success and failure.
				pbLoading.setVisibility(View.VISIBLE);
				btSearch.setVisibility(View.INVISIBLE);
				
				AndroidUtil.hideKeyBoard(SearchShareActivity.this, etSearchContent);
				
				// A new search asks for page 0 with false as the last argument, while the
				// bottom-view request below passes true.
				HttpSearchShare hss = new HttpSearchShare(getApplicationContext(), searchContent, 0, false);
				sendMsgToService(hss);
			}
		});
		
		//搜索结果在listview中显示
		mListView = (MyListView) findViewById(R.id.share_search_lv_result);
		// No pull-down header; the true flag below adds a bottom view whose click loads the next
		// page.
		mListView.setNeedHeader(false);
		datas = new ArrayList<ShareBean>();
		// Created after datas exists, because the constructor reads its size.
		mAdapter = new BaguaAdapter(this);

		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);

		mListView.setOnPullRefreshListener(new OnPullRefreshListener() {
			@Override
			public void onStartRefresh() {
			}

			@Override
			public void onBottomClick() {
				pbLoading.setVisibility(View.VISIBLE);
				btSearch.setVisibility(View.INVISIBLE);
				
				// Asks for the page one past the last successful reply; for example, after page 0
				// arrives, this requests page 1.
				HttpSearchShare hss = new HttpSearchShare(getApplicationContext(), searchContent, currentPageIndex + 1, true);
				sendMsgToService(hss);
			}
		});
		
		//item点击
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// getView stores the share id as each row's tag, so the id is taken from the
				// clicked view rather than from its position.
				int baguaId = (Integer) itemView.getTag();

				Intent intent = new Intent(SearchShareActivity.this, ShareDetailActivity.class);
				
				intent.putExtra("baguaId", baguaId);
				
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onReceiveMsgFromService(int what, BaseCmdPackage bcp, boolean success) {
		switch (what) {
		case HttpSearchShare.CMD:
			pbLoading.setVisibility(View.GONE);
			btSearch.setVisibility(View.VISIBLE);
			
			// Ends any refresh in progress before success is checked, so it is also ended when the
			// request fails.
			if (mListView.isRefreshing()) {
				mListView.setRefreshComplete(true, null);
			}

			if (success) {
				HttpSearchShare hsb = (HttpSearchShare) bcp;
				
				// The page index changes only on success, so after a failed page request the next
				// one asks for the same page again.
				currentPageIndex = hsb.pageIndex;
				
				// An appended page keeps the earlier rows. A fresh result clears the list and
				// scrolls back to the top. Both paths call notifyDataSetChanged, which also
				// updates the adapter's cached count.
				if (hsb.isMore) {
					datas.addAll(hsb.datas);

					mAdapter.notifyDataSetChanged();
				} else {
					datas.clear();

					datas.addAll(hsb.datas);

					mAdapter.notifyDataSetChanged();

					mListView.setSelection(0);
				}
			} else {
				// On failure the list is left as it was and the server's message is shown.
				Toast.makeText(getApplicationContext(), bcp.getServerMsg(), Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	class BaguaAdapter extends MyBaseAdapter {
		/**
		 * Row count cached from datas and updated only in notifyDataSetChanged, so every change to
		 * datas must be followed by that call to keep getCount in step.
		 */
		private int size;

		public BaguaAdapter(SearchShareActivity act) {
			size = act.datas.size();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View totalView = null;

			if (convertView == null) {
				totalView = getLayoutInflater().inflate(R.layout.activity_bagua_item, parent, false);
			} else {
				totalView = convertView;
			}

			ShareBean bb = datas.get(position);
			
			TextView tvName = (TextView) totalView.findViewById(R.id.bagua_item_tv_shareuser_name);
			// Any positive _anonymous value hides the user name.
			if (bb._anonymous > 0) {
				tvName.setText("匿名");
			} else {
				tvName.setText(bb.userName);
			}

			ImageView ivIcon = (ImageView) totalView.findViewById(R.id.bagua_item_iv_shareuser_icon);
			// 36 dp converted to pixels, used as both the width and the height of the icon load.
			int imgWidth = AndroidUtil.convertDipsToPixels(getApplicationContext(), 36);
			ImageLoader.getInstance(getApplicationContext()).loadImage(bb.img, ivIcon, false, imgWidth, imgWidth);
			
			TextView tvSpecificPosition = (TextView) totalView.findViewById(R.id.bagua_item_tv_specific_position);
			
			tvSpecificPosition.setText(bb.position);

			// 1 shows the male icon and -1 the female icon; any other value clears the left
			// drawable, so a reused row drops its old icon.
			if (bb.gender == 1) {
				tvSpecificPosition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mf_male, 0, 0, 0);
			} else if (bb.gender == -1) {
				tvSpecificPosition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mf_female, 0, 0, 0);
			} else {
				tvSpecificPosition.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			
			//分享名
			TextView tvShareName = (TextView) totalView.findViewById(R.id.bagua_item_tv_bagua_name);
			
			FaceUtil.replace(tvShareName, bb.baguaTitle);
			
			//填充内部
			LinearLayout ll = (LinearLayout) totalView.findViewById(R.id.bagua_item_ll_content);
			// A reused row still holds the previous share's content views, so they are removed
			// before setSpecialContent adds the new ones.
			ll.removeAllViews();
			
			setSpecialContent(ll, bb.contents, bb._imgCount);
			
			TextView tvUp = (TextView) totalView.findViewById(R.id.bagua_item_tv_up_count);
			
			tvUp.setText("" + bb.voteUp);
			
			TextView tvComment = (TextView) totalView.findViewById(R.id.bagua_item_tv_comment_count);
			
			tvComment.setText("" + bb.commentCount);
			
			TextView tvShare = (TextView) totalView.findViewById(R.id.bagua_item_tv_share_count);
			
			tvShare.setText("" + bb.shareCount);

			totalView.setTag(bb.baguaId);

			return totalView;
		}

		@Override
		public void notifyDataSetChanged() {
			// The size is read again before the base notification, so the list sees the new count.
			size = datas.size();
			
			super.notifyDataSetChanged();
		}
	}

	/**
	 * Builds a full-width, wrap-height grey text view at size 15 for body text; a freshly created
	 * view has no layout params yet, so the null branch is the one normally taken.
	 */
	private TextView getTextView() {
		TextView tv = new TextView(this);
		ViewGroup.LayoutParams params = tv.getLayoutParams();
		
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		
		tv.setLayoutParams(params);
		
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setTextSize(15);
		
		return tv;
	}

	/**
	 * Builds a full-width image view with its height capped at 100 dp; callers may replace its
	 * scale type and layout params when they place it in a row.
	 */
	private ImageView getImageView() {
		ImageView imageView = new ImageView(this);
		
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		
		imageView.setLayoutParams(params);
		
		imageView.setMaxHeight(AndroidUtil.convertDipsToPixels(this, 100));
		imageView.setScaleType(ScaleType.FIT_CENTER);
		
		return imageView;
	}

	/**
	 * Fills parent with a share's content pieces in order. Types 1 and 4 append their text to the
	 * last child when a piece came before it and that child is a text view; otherwise they add a
	 * new text view. Type 3 does the same with a line break. Type 2 adds an image to one
	 * horizontal row, created on the first image. lastType starts at 0, so the first piece always
	 * starts a new view.
	 */
	final void setSpecialContent(LinearLayout parent, ArrayList<BaguaContentInfo> cs, final int imgCount) {
		LinearLayout ll = null;

		// A 70 dp thumbnail side, also used as the target size when sampling downloads; _10dp is
		// the gap between thumbnails.
		final int imgWidth = AndroidUtil.convertDipsToPixels(getApplicationContext(), 70);
		int _10dp = AndroidUtil.convertDipsToPixels(getApplicationContext(), 10);

		int lastType = 0;

		for (final BaguaContentInfo bci : cs) {
			switch (bci.type) {
			case 1:
				if (lastType > 0) {
					// When the last child is the image row, text cannot be appended to it, so a
					// new text view is added after it.
					View v = parent.getChildAt(parent.getChildCount() - 1);
					if (v instanceof TextView) {
						((TextView) v).append(bci.value);
					} else {
						TextView tv = getTextView();
						
						tv.setText(bci.value);
						parent.addView(tv);
					}
				} else {
					TextView tv = getTextView();
					
					tv.setText(bci.value);
					parent.addView(tv);
				}
				
				break;
			case 2:
				final ImageView imageView = getImageView();
				
				String imgId = "";
				
				// Inner images are loaded through the shared loader by id. Other images are cached
				// under the last segment of their URL without its extension; for example,
				// .../abc.jpg is stored as file abc in the small-image folder.
				if (bci.isImgInner) {
					imgId = bci.value;
					
					ImageLoader.getInstance(getApplicationContext()).loadImage(bci.value, imageView, false, imgWidth, imgWidth);
				} else {
					int lastIndex = bci.value.lastIndexOf("/") + 1;

					imgId = bci.value.substring(lastIndex);

					File smallFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, imgId.split("\\.")[0]);

					// A zero-length file is treated as missing, so it is downloaded again.
					if (smallFile.exists() && smallFile.length() > 0) {
						Bitmap bitmap = BitmapFactory.decodeFile(smallFile.getAbsolutePath());

						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							LogUtil.w(TAG, "file exists but bitmap is null");
						}
					} else {
						/**
						 * 如果文件不存在，则在后台线程中下载bitmap，转换为bitmap后再加载
						 */
						final WeakReference<ImageView> iv = new WeakReference<ImageView>(imageView);

						final File smallF = smallFile;

						new Thread(new Runnable() {
							@Override
							public void run() {
								FileDownloader fd = new FileDownloader();

								fd.getForBytes2(bci.value, 2, 1000, new HttpDownloadListener() {
									@Override
									public void onDownloadFinish(byte[] result, String url, boolean fromCache, String localPath) {
										BitmapFactory.Options opts = new BitmapFactory.Options();

										// The first decode reads only the dimensions. Example: a
										// 700x350 image with imgWidth of 70 pixels gives max 700
										// and inSampleSize round(10) = 10.
										opts.inJustDecodeBounds = true;

										BitmapFactory.decodeByteArray(result, 0, result.length, opts);

										int max = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
										if (max > imgWidth) {
											opts.inSampleSize = Math.round(1.0f * max / imgWidth);
										}

										opts.inInputShareable = true;
										opts.inPurgeable = true;
										// RGB_565 uses two bytes per pixel and has no alpha
										// channel.
										opts.inPreferredConfig = Config.RGB_565;
										opts.inJustDecodeBounds = false;

										final Bitmap bitmap = BitmapUtil.getBitmap(result, opts);

										if (bitmap != null) {
											// 保存成文件
											FileOutputStream fos = null;

											try {
												// Any old file is deleted, then the decoded
												// thumbnail is written as JPEG at quality 100, so
												// the next bind of this row reads it from disk
												// instead of downloading it.
												if (smallF != null) {
													smallF.delete();
													fos = new FileOutputStream(smallF);

													bitmap.compress(CompressFormat.JPEG, 100, fos);
												}

												// The view may be gone by the time the download
												// ends, so it is checked here and again on the UI
												// thread, where setImageBitmap has to run.
												if (iv.get() != null) {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															ImageView view = iv.get();
															if (view != null) {
																view.setImageBitmap(bitmap);
															}
														}
													});
												}
											} catch (Exception e) {
												e.printStackTrace();
											} finally {
												if (fos != null) {
													try {
														fos.close();
													} catch (IOException e) {
														e.printStackTrace();
													}
												}
											}
										} else {
											LogUtil.w(TAG, "下载的问答图片有异常，不能转换为bitmap");
										}
									}

									@Override
									public void onDownloadFail(String url) {
										LogUtil.e(TAG, "下载外部图片失败");
									}
								});
							}
						}).start();
					}
				}

				// Only one image row is created per call; when it follows text, a line break is
				// first appended to that text.
				if (ll == null) {
					ll = new LinearLayout(this);
					
					ViewGroup.LayoutParams pp = ll.getLayoutParams();
					
					if (pp == null) {
						pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					} else {
						pp.width = ViewGroup.LayoutParams.MATCH_PARENT;
						pp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					}
					
					ll.setLayoutParams(pp);
					
					ll.setOrientation(LinearLayout.HORIZONTAL);

					if (parent.getChildCount() > 0) {
						View v = parent.getChildAt(parent.getChildCount() - 1);

						if (v instanceof TextView) {
							((TextView) v).append("\n");
						}
					}

					parent.addView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}

				// 每行最多显示4张图片
				if (ll.getChildCount() < 4) {
					// Thumbnails after the first get a fixed square with a 10 dp left gap and are
					// cropped to fill it.
					if (ll.getChildCount() > 0) {
						LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(imgWidth, imgWidth);
						
						lpp.setMargins(_10dp, 0, 0, 0);

						imageView.setScaleType(ScaleType.CENTER_CROP);

						ll.addView(imageView, lpp);
					} else {
						LinearLayout.LayoutParams lpp = null;
						
						// A lone image is sized from the dimensions in its id, within a 160 dp
						// box. Examples: 800x400 gives 160 by round(0.5*160) = 80 dp, 300x600
						// gives 80 by 160 dp, and an id with no dimensions keeps 160 by 160.
						if (imgCount == 1) {
							int idWidth = 160, idHeight = 160;
							int[] wh = ImageIdUtil.getWidthAndHeightFromImgId(imgId);

							if (wh != null) {
								if (wh[0] > wh[1]) {
									idHeight = Math.round(1.0f * wh[1] / wh[0] * idWidth);
								} else {
									idWidth = Math.round(1.0f * wh[0] / wh[1] * idHeight);
								}
							}

							lpp = new LinearLayout.LayoutParams(AndroidUtil.convertDipsToPixels(getApplicationContext(), idWidth), AndroidUtil.convertDipsToPixels(
									getApplicationContext(), idHeight));

							imageView.setScaleType(ScaleType.FIT_CENTER);
						} else {
							lpp = new LinearLayout.LayoutParams(imgWidth, imgWidth);

							imageView.setScaleType(ScaleType.CENTER_CROP);
						}

						ll.addView(imageView, lpp);
					}
				}

				break;
			case 3:
				// A break extends the previous text view or, after the image row, adds an empty
				// text view; as the first piece it becomes a text view that holds only the line
				// break.
				if (lastType > 0) {
					View v = parent.getChildAt(parent.getChildCount() - 1);

					if (v instanceof TextView) {
						((TextView) v).append("\n");
					} else {
						parent.addView(getTextView());
					}
				} else {
					TextView tv = getTextView();

					tv.setText("\n");

					parent.addView(tv);
				}

				break;
			// Handled the same way as type 1.
			case 4:
				if (lastType > 0) {
					View v = parent.getChildAt(parent.getChildCount() - 1);

					if (v instanceof TextView) {
						((TextView) v).append(bci.value);
					} else {
						TextView tv = getTextView();

						tv.setText(bci.value);

						parent.addView(tv);
					}
				} else {
					TextView tv = getTextView();

					tv.setText(bci.value);

					parent.addView(tv);
				}

				break;
			}

			// Recorded after each piece so that the next piece knows whether anything came before
			// it.
			lastType = bci.type;
		}
	}
}
