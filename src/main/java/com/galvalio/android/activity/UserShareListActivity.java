/*
 * Shows one user's shared posts as a paged list, with the user id and display name taken from the
 * launching intent. onCreate finishes at once without an id; otherwise setViews builds the list
 * and the activity binds to a service. Page requests go out through sendMsgToService, and their
 * replies arrive in onReceiveMsgFromService, which replaces or extends the shared datas list and
 * notifies BaguaAdapter. The adapter draws each row and calls setSpecialContent to turn the post's
 * typed content pieces into text views and a row of images. Each row's tag holds its baguaId,
 * which a click passes to ShareDetailActivity.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.bean.ShareBean;
import com.galvalio.android.bean.ShareBean.BaguaContentInfo;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetUserShareList;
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

public class UserShareListActivity extends BaseActivity {
	private BaguaAdapter mAdapter;
	private MyListView mListView;
	private TextView hintText;
	/**
	 * Page index of the last successful reply; a bottom click asks for the page after this one.
	 */
	int currentPageIndex = 0;
	/**
	 * Shared with BaguaAdapter, which reads it by position, so it must exist before the adapter is
	 * constructed.
	 */
	ArrayList<ShareBean> datas;

	/**
	 * Full width, wrap-content height, at most 100dp tall; setSpecialContent replaces these params
	 * when it places the view in the image row.
	 */
	private ImageView getImageView() {
		ImageView imageView = new ImageView(getApplicationContext());
		LayoutParams layoutParams = imageView.getLayoutParams();
		// A freshly created view has no layout params yet, so this branch is the one that normally
		// runs.
		if (layoutParams == null) {
			layoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		} else {
			layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		imageView.setLayoutParams(layoutParams);
		imageView.setMaxHeight(AndroidUtil.convertDipsToPixels(getApplicationContext(), 100));
		imageView.setScaleType(ScaleType.FIT_CENTER);
		return imageView;
	}

	/**
	 * Builds a full-width grey 15sp text view, the unit into which setSpecialContent merges
	 * consecutive text and line-break pieces.
	 */
	private TextView getTextView() {
		TextView textView = new TextView(this);
		LayoutParams layoutParams = textView.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		} else {
			layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		textView.setLayoutParams(layoutParams);
		textView.setTextColor(Color.parseColor("#666666"));
		textView.setTextSize(15);
		return textView;
	}

	/**
	 * Walks the pieces in order, appending to the last child when it is a TextView so that
	 * adjacent text pieces share one view. Type 1 and 4 carry text, 2 an image, 3 a line break.
	 * lastType stays 0 until the first piece, so the first text always gets a new view. Only the
	 * first four images are added to the layout.
	 */
	final void setSpecialContent(LinearLayout linearLayout, ArrayList<BaguaContentInfo> contents, int imgCount) {
		int lastType = 0;
		LinearLayout addHLinearLayout = null;
		// 70dp thumbnail side, also the target size when decoding images; 10dp is the gap between
		// thumbnails.
		int widthHeight = AndroidUtil.convertDipsToPixels(getApplicationContext(), 70);
		int leftMargin = AndroidUtil.convertDipsToPixels(getApplicationContext(), 10);
		for (BaguaContentInfo baguaContentInfo : contents) {
			switch (baguaContentInfo.type) {
			case 1:
				// A non-zero lastType means an earlier piece already added a child, so reading the
				// last child is valid; after an image row a new TextView is started instead.
				if (lastType > 0) {
					View last = linearLayout.getChildAt(linearLayout.getChildCount() - 1);
					if (last instanceof TextView) {
						((TextView) last).append(baguaContentInfo.value);
					} else {
						TextView textView = getTextView();
						textView.setText(baguaContentInfo.value);
						linearLayout.addView(textView);
					}
				} else {
					TextView textView = getTextView();
					textView.setText(baguaContentInfo.value);
					linearLayout.addView(textView);
				}
				break;
			case 2: {
				final ImageView imageView = getImageView();
				String raw = null;
				// Inner images go straight to ImageLoader at thumbnail size; raw keeps the whole
				// value for the size lookup further down.
				if (baguaContentInfo.isImgInner) {
					raw = baguaContentInfo.value;
					ImageLoader.getInstance(getApplicationContext()).loadImage(baguaContentInfo.value, imageView, false,
							widthHeight, widthHeight);
				} else {
					// The cache name is the last path segment cut at its first dot, so
					// "a/b/abc.jpg" gives raw "abc.jpg" and file "abc".
					int ofl = baguaContentInfo.value.lastIndexOf("/") + 1;
					raw = baguaContentInfo.value.substring(ofl);
					String[] split = raw.split("\\.");
					final File file = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, split[0]);
					// An empty file counts as missing and leads to a download; an existing one is
					// decoded here on the UI thread.
					if (file.exists() && file.length() > 0) {
						Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							LogUtil.w(TAG, "file exists but bitmap is null");
						}
					} else {
						// Weak references let the view be collected if it is dropped while the
						// download runs.
						new Thread(new Runnable() {
							final WeakReference<ImageView> weakImageView = new WeakReference<ImageView>(imageView);
							final WeakReference<File> wFile = new WeakReference<File>(file);

							@Override
							public void run() {
								new FileDownloader().getForBytes2(baguaContentInfo.value, 2, 1000,
										new HttpDownloadListener() {

											@Override
											public void onDownloadFinish(byte[] response, String urlString,
													boolean isFromCache, String imgName) {
												FileOutputStream fos = null;
												BitmapFactory.Options options = new BitmapFactory.Options();
												// Bounds-only pass to learn the pixel size before
												// the real decode.
												options.inJustDecodeBounds = true;
												BitmapFactory.decodeByteArray(response, 0, response.length,
														options);
												int max = 0;
												if (options.outWidth > options.outHeight) {
													max = options.outWidth;
												} else {
													max = options.outHeight;
												}
												// Downscale so the longer side is near the thumbnail
												// size: with widthHeight 210px and a 1000x600 image,
												// max 1000 gives round(4.76) = 5. BitmapFactory
												// rounds the sample size down to a power of two.
												if (max > widthHeight) {
													options.inSampleSize = Math.round((float) max
															/ (float) widthHeight);
												}
												options.inInputShareable = true;
												options.inPurgeable = true;
												// RGB_565 uses two bytes per pixel and has no alpha
												// channel.
												options.inPreferredConfig = Bitmap.Config.RGB_565;
												options.inJustDecodeBounds = false;
												final Bitmap bitmap = BitmapUtil.getBitmap(response, options);
												if (bitmap != null) {
													try {
														// The stale file is deleted and the decoded bitmap
														// written as JPEG, so the next bind finds it in the
														// cache folder.
														if (wFile.get() != null) {
															wFile.get().delete();
															fos = new FileOutputStream(wFile.get());
															bitmap.compress(CompressFormat.JPEG, 100, fos);
														}
														// Views may only be touched on the UI thread; the
														// reference is read again there in case the view was
														// collected meanwhile.
														if (weakImageView.get() != null)
															runOnUiThread(new Runnable() {

																@Override
																public void run() {
																	ImageView view = weakImageView.get();
																	if (view != null) {
																		view.setImageBitmap(bitmap);
																	}
																}
															});
													} catch (Exception e) {
														e.printStackTrace();
													} finally {
														// The stream is closed whether or not writing threw.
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
											public void onDownloadFail(String errorMsg) {
												LogUtil.e(TAG, "下载外部图片失败");
											}
										});
							}
						}).start();
					}
				}
				// add imageview
				if (addHLinearLayout == null) {
					// 创建
					addHLinearLayout = new LinearLayout(this);
					LayoutParams layoutParams = addHLinearLayout.getLayoutParams();
					if (layoutParams == null) {
						layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
					} else {
						layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
						layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
					}
					addHLinearLayout.setLayoutParams(layoutParams);
					addHLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

					// A newline is added to the preceding text so it ends before the image row.
					if (linearLayout.getChildCount() > 0) {
						View last = linearLayout.getChildAt(linearLayout.getChildCount() - 1);
						if (last instanceof TextView) {
							((TextView) last).append("\n");
						}
					}
					// Created once per call; every later image in the same content goes into this
					// one row, even when text lies between them.
					linearLayout.addView(addHLinearLayout,
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				// 如果包裹的childView数量 < 4
				if (addHLinearLayout.getChildCount() < 4) {
					// Images after the first are fixed squares with a left gap and are cropped to
					// fill.
					if (addHLinearLayout.getChildCount() > 0) {
						// 偏移位置
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthHeight, widthHeight);
						lp.setMargins(leftMargin, 0, 0, 0);
						imageView.setScaleType(ScaleType.CENTER_CROP);
						addHLinearLayout.addView(imageView, lp);
					} else {
						LinearLayout.LayoutParams lp = null;
						// A lone image keeps its aspect ratio within 160dp, using dimensions read
						// from raw; 800x400 gives height round(160 * 0.5) = 80, so 160x80dp.
						// Without dimensions it stays 160x160dp.
						if (imgCount == 1) {
							int width = 160;
							int height = 160;
							int[] widthAndHeightFromImgId = ImageIdUtil.getWidthAndHeightFromImgId(raw);
							if (widthAndHeightFromImgId != null) {
								if (widthAndHeightFromImgId[0] > widthAndHeightFromImgId[1]) {
									// 以宽度为主
									height = Math.round((float) 160 * ((float) widthAndHeightFromImgId[1] / (float) widthAndHeightFromImgId[0]));
								} else {
									// 以高度为主
									width = Math.round((float) 160 * ((float) widthAndHeightFromImgId[0] / (float) widthAndHeightFromImgId[1]));
								}
							}
							lp = new LinearLayout.LayoutParams( AndroidUtil.convertDipsToPixels(getApplicationContext(),
									width),  AndroidUtil.convertDipsToPixels(getApplicationContext(),
									height));
							imageView.setScaleType(ScaleType.FIT_CENTER);
						} else {
							// With several images the first is a square thumbnail with no margin.
							lp = new LinearLayout.LayoutParams(widthHeight, widthHeight);
							imageView.setScaleType(ScaleType.CENTER_CROP);
						}
						addHLinearLayout.addView(imageView, lp);
					}
				}
				break;
			}
			// A break is appended to the current text; after an image row an empty TextView is
			// added so that the text which follows starts a new view.
			case 3:
				if (lastType > 0) {
					View last = linearLayout.getChildAt(linearLayout.getChildCount() - 1);
					if (last instanceof TextView) {
						((TextView) last).append("\n");
					} else {
						linearLayout.addView(getTextView());
					}
				} else {
					TextView textView = getTextView();
					textView.setText("\n");
					linearLayout.addView(textView);
				}
				break;
			// Handled the same way as type 1.
			case 4: {
				if (lastType > 0) {
					View last = linearLayout.getChildAt(linearLayout.getChildCount() - 1);
					if (last instanceof TextView) {
						((TextView) last).append(baguaContentInfo.value);
					} else {
						TextView textView = getTextView();
						textView.setText(baguaContentInfo.value);
						linearLayout.addView(textView);
					}
				} else {
					TextView textView = getTextView();
					textView.setText(baguaContentInfo.value);
					linearLayout.addView(textView);
				}
				break;
			}
			}
			// Updated for every piece, including types no case matches.
			lastType = baguaContentInfo.type;
		}
	}

	/**
	 * Keeps its own count, refreshed only in notifyDataSetChanged, so every change to datas must
	 * be followed by that call.
	 */
	static class BaguaAdapter extends MyBaseAdapter {
		private int size;
		final UserShareListActivity activity;

		public BaguaAdapter(UserShareListActivity activity) {
			super();
			this.activity = activity;
			this.size = activity.datas.size();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every field below is overwritten for the new position.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.item_user_share, parent, false);
			}
			ShareBean shareBean = activity.datas.get(position);
			TextView userNameTextView = (TextView) convertView.findViewById(R.id.userNameTextView);
			// When _anonymous is positive, a fixed label is shown instead of the user name.
			if (shareBean._anonymous > 0) {
				userNameTextView.setText("匿名");
			} else {
				userNameTextView.setText(shareBean.userName);
			}
			ImageView userLogoImageView = (ImageView) convertView.findViewById(R.id.userLogoImageView);
			// Avatar is decoded at 36dp square.
			int params = AndroidUtil.convertDipsToPixels(activity.getApplicationContext(), 36);
			ImageLoader.getInstance(activity.getApplicationContext()).loadImage(shareBean.img, userLogoImageView,
					false, params, params);
			TextView desTextView = (TextView) convertView.findViewById(R.id.desTextView);
			desTextView.setText(shareBean.position);
			// 1 and -1 pick the two icons; any other value clears the drawable left over from a
			// recycled row.
			if (shareBean.gender == 1) {
				desTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male_blue_icon, 0, 0, 0);
			} else if (shareBean.gender == -1) {
				desTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female_red_icon, 0, 0, 0);
			} else {
				desTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			TextView anserTextView = (TextView) convertView.findViewById(R.id.anserTextView);
			FaceUtil.replaceURLSpan(anserTextView, shareBean.baguaTitle);

			// 文章内容，图片
			LinearLayout contentLinearLayout = (LinearLayout) convertView.findViewById(R.id.contentLinearLayout);
			// Removes the previous item's pieces before rebuilding them for this position.
			contentLinearLayout.removeAllViews();
			activity.setSpecialContent(contentLinearLayout, shareBean.contents, shareBean._imgCount);
			((TextView) convertView.findViewById(R.id.goodCountTextView)).setText("" + shareBean.voteUp);
			((TextView) convertView.findViewById(R.id.commentCountTextView)).setText("" + shareBean.commentCount);
			((TextView) convertView.findViewById(R.id.shareCountTextView)).setText("" + shareBean.shareCount);

			TextView dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
			String dateStr;
			// If formatting throws, the text is left as it was, which in a recycled row is the
			// previous item's date.
			try {
				dateStr = DateFormat.format(shareBean.dateStr);
				dateTextView.setText(dateStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Read back as an Integer by the item click listener.
			convertView.setTag(shareBean.baguaId);
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			// The count must be updated before the base call makes the list query it.
			size = activity.datas.size();
			super.notifyDataSetChanged();
		}
	}

	/**
	 * datas is created before BaguaAdapter because the constructor reads its size. A pull refresh
	 * asks for page 0 with the more flag false; a bottom click asks for the next page with it
	 * true.
	 */
	private void setViews(final long uid) {
		setTitle(getIntent().getStringExtra("name") + "的分享");
		findViewById(R.id.dzqTypeButton).setVisibility(View.GONE);
		setTopLeftImageButtonBackAction();
		hintText = (TextView) findViewById(R.id.hintText);
		mListView = (MyListView) findViewById(R.id.bodyListView);
		mListView.setNeedHeader(false);
		datas = new ArrayList<ShareBean>();
		mAdapter = new BaguaAdapter(this);
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);

		mListView.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {
				HttpGetUserShareList http = new HttpGetUserShareList(
						getApplicationContext(), uid, 0, false);
				sendMsgToService(http);
			}

			@Override
			public void onBottomClick() {
				HttpGetUserShareList http = new HttpGetUserShareList(
						getApplicationContext(), uid, currentPageIndex + 1,
						true);
				sendMsgToService(http);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tag was set in getView to the row's baguaId.
				int baguaId = (Integer) view.getTag();
				Intent intent = new Intent(UserShareListActivity.this,
						ShareDetailActivity.class);
				intent.putExtra("baguaId", baguaId);
				startActivity(intent);
			}
		});
	}

	/**
	 * The first load is started here, once the service binding reports connected, rather than in
	 * onCreate.
	 */
	@Override
	protected void onConnectedServiceCallBack() {
		mListView.autoRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A random suffix lets log lines from separate instances be told apart.
		TAG = "UserShareListActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);
		// -1 marks a missing id; the activity then closes without building views or binding.
		long uid = getIntent().getLongExtra("uid", -1);
		if (uid == -1) {
			LogUtil.e(TAG, "uid = -1");
			finish();
		} else {
			setViews(uid);
			startBindService();
		}
	}

	@Override
	protected void onDestroy() {
		// Unbinding happens before the base class tears down.
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int command, final BaseCmdPackage cp,
			boolean success) {
		switch (command) {
		case HttpGetUserShareList.CMD:
			// The refresh indicator is cleared whether or not the request succeeded.
			if (mListView.isRefreshing()) {
				mListView.setRefreshComplete(true, null);
			}
			if (success) {
				HttpGetUserShareList http = (HttpGetUserShareList) cp;
				// Saved so the next bottom click requests the page after this one.
				currentPageIndex = http.pageIndex;
				// A "more" reply appends; any other reply replaces the list, scrolls to the top
				// and shows the empty hint when there is nothing.
				if (http.isMore) {
					datas.addAll(http.datas);
					mAdapter.notifyDataSetChanged();
				} else {
					datas.clear();
					datas.addAll(http.datas);
					mAdapter.notifyDataSetChanged();
					mListView.setSelection(0);
					if (datas.size() > 0) {
						hintText.setVisibility(View.GONE);
					} else {
						hintText.setText("还没有分享内容");
						hintText.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// On failure the server message is shown and the data stays unchanged.
				Toast.makeText(getApplicationContext(), cp.getServerMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
