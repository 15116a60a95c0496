/*
 * Shows a paged list of shares in one of two modes, loaded through a bound service. onCreate reads
 * customTitle and mode from the intent, builds the list and adapter in setViews, then binds the
 * service. onConnectedServiceCallBack sends the first page request, and onReceiveMsgFromService
 * replaces datas on page 0 or appends later pages before notifying BaguaAdapter. The adapter calls
 * setSpecialContent for each row to turn a share's typed content items into text views and one row
 * of thumbnails, while PullRefreshListener requests further pages and ItemClickListener opens a
 * detail screen by mode.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.bean.ShareBean;
import com.galvalio.android.bean.ShareBean.BaguaContentInfo;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetCommonShareList;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageIdUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 电子圈名人榜、投票调查列表
 */
public class CommonShareListActivity extends BaseActivity {

	/**
	 * Optional title from the intent. When non-empty it overrides the mode title and is sent as
	 * tagName with every page request.
	 */
	String customTitle;

	/** 1：电子圈名人榜；2：投票调查 */
	int mode = 1;
	/**
	 * Index of the last page received, set on each successful response; a bottom click asks for
	 * this value plus one.
	 */
	int currentPageIndex = 0;
	private MyListView mListView;

	/**
	 * Shared backing list, read directly by BaguaAdapter and ItemClickListener.
	 */
	ArrayList<ShareBean> datas;

	private BaguaAdapter mAdapter;

	/**
	 * Builds a full-width image view capped at 100 dip tall for content images; a freshly built
	 * view has no layout params, so the null branch supplies them.
	 */
	private ImageView getImageView() {
		ImageView iv = new ImageView(this);
		LayoutParams lp = iv.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else {
			lp.width = LayoutParams.FILL_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
		}
		iv.setLayoutParams(lp);
		iv.setMaxHeight(AndroidUtil.convertDipsToPixels(getApplicationContext(),
				100));
		iv.setScaleType(ScaleType.FIT_CENTER);
		return iv;
	}

	private TextView getTextView() {
		TextView tv = new TextView(getApplicationContext());
		LayoutParams lp = tv.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else {
			lp.width = LayoutParams.FILL_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
		}
		tv.setLayoutParams(lp);
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setTextSize(15);
		return tv;
	}

	/**
	 * Appends views to layout for each content item in order. Types 1 and 4 add text and type 3
	 * adds a line break; these merge into the preceding TextView when the previous item had a
	 * positive type and the last child is a TextView. Type 2 adds an image to one horizontal row,
	 * which is created on the first image. Items of any other type add nothing.
	 */
	final void setSpecialContent(LinearLayout layout,
			ArrayList<BaguaContentInfo> cs, int imgCount) {
		int desiredWidthOrHeight = AndroidUtil.convertDipsToPixels(
				getApplicationContext(), 70);// 70DIP
		int margin = AndroidUtil.convertDipsToPixels(getApplicationContext(),
				10);// 10DIP
		// A value of 0 means no item has been handled yet in this call, so the first text item
		// always gets its own TextView.
		int lastType = 0;
		// There is at most one image row per call, and every image of the content goes into it
		// wherever it appears.
		LinearLayout ll2 = null;
		for (BaguaContentInfo content : cs) {
			switch (content.type) {
			case 1:
				if (lastType > 0) {
					View last = layout.getChildAt(layout.getChildCount() - 1);
					if (last instanceof TextView) {
						((TextView) last).append(content.value);
					} else {
						TextView tv = getTextView();
						tv.setText(content.value);
						layout.addView(tv);
					}
				} else {
					TextView tv = getTextView();
					tv.setText(content.value);
					layout.addView(tv);
				}
				break;
			case 2:
				ImageView iv = getImageView();
				String imgName;
				// Inner images load through ImageLoader by URL. External ones are cached on disk
				// in the small-image folder, named after the file name without its extension.
				if (content.isImgInner) {// 内部图片，直接url显示
					imgName = content.value;
					ImageLoader.getInstance(getApplicationContext()).loadImage(
							content.value, iv, false, desiredWidthOrHeight,
							desiredWidthOrHeight);
				} else {// 外部图片，下载到本地做缓存
					// For a value ending in "/a/photo.jpg", imgName is "photo.jpg" and the cache
					// file is named "photo".
					int startIndex = content.value.lastIndexOf("/") + 1;
					imgName = content.value.substring(startIndex);
					File file = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER,
							imgName.split("\\.")[0]);
					// An empty cache file counts as missing and starts a new download.
					if (file.exists() && file.length() > 0) {
						Bitmap bitmap = BitmapFactory.decodeFile(file
								.getAbsolutePath());
						if (bitmap != null) {
							iv.setImageBitmap(bitmap);
						} else {
							LogUtil.w(TAG, "file exists but bitmap is null");
						}
					} else {
						// The download runs on a new thread; ImageDownloadListener writes the
						// cache file and sets the bitmap on the UI thread.
						Thread downloadThread = new Thread(
								new ImageDownloadTask(this, iv, file, content,
										desiredWidthOrHeight));
						downloadThread.start();
					}
				}
				if (ll2 == null) {
					ll2 = new LinearLayout(this);
					LayoutParams llp = ll2.getLayoutParams();
					if (llp == null) {
						llp = new LinearLayout.LayoutParams(0, 0);
					}
					llp.width = LayoutParams.FILL_PARENT;
					llp.height = LayoutParams.WRAP_CONTENT;
					ll2.setLayoutParams(llp);
					ll2.setOrientation(LinearLayout.HORIZONTAL);
					// The preceding text gets a trailing newline so the images start below it.
					if (layout.getChildCount() > 0) {
						View last = layout.getChildAt(layout.getChildCount() - 1);
						if (last instanceof TextView) {
							((TextView) last).append("\n");
						}
					}
					layout.addView(ll2, new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				}
				// At most four images are shown; later images are still built and loaded but never
				// added.
				if (ll2.getChildCount() < 4) {
					LinearLayout.LayoutParams lp;
					// Images after the first are cropped 70 dip squares with a 10 dip left margin.
					if (ll2.getChildCount() > 0) {
						lp = new LinearLayout.LayoutParams(desiredWidthOrHeight,
								desiredWidthOrHeight);
						lp.setMargins(margin, 0, 0, 0);
						iv.setScaleType(ScaleType.CENTER_CROP);
					} else {
						// A lone image keeps its aspect ratio inside a 160 dip box, using
						// dimensions parsed from its name. For example, 800x400 gives width 160
						// and height round(400/800*160) = 80. When no dimensions are found, it
						// stays 160x160.
						if (imgCount == 1) {
							int[] whArray = ImageIdUtil
									.getWidthAndHeightFromImgId(imgName);
							int width = 160;
							int height = 160;
							if (whArray != null) {
								if (whArray[0] > whArray[1]) {
									height = Math
											.round((((float) whArray[1])
													/ whArray[0]) * width);
								} else {
									width = Math
											.round((((float) whArray[0])
													/ whArray[1]) * height);
								}
							}
							lp = new LinearLayout.LayoutParams(
									AndroidUtil.convertDipsToPixels(
											getApplicationContext(), width),
									AndroidUtil.convertDipsToPixels(
											getApplicationContext(), height));
							iv.setScaleType(ScaleType.FIT_CENTER);
						} else {
							lp = new LinearLayout.LayoutParams(desiredWidthOrHeight,
									desiredWidthOrHeight);
							iv.setScaleType(ScaleType.CENTER_CROP);
						}
					}
					ll2.addView(iv, lp);
				}
				break;
			case 3:
				if (lastType > 0) {
					View last = layout.getChildAt(layout.getChildCount() - 1);
					if (last instanceof TextView) {
						((TextView) last).append("\n");
					} else {
						TextView tv = getTextView();
						layout.addView(tv);
					}
				} else {
					TextView tv = getTextView();
					tv.setText("\n");
					layout.addView(tv);
				}
				break;
			case 4:
				if (lastType > 0) {
					View last = layout.getChildAt(layout.getChildCount() - 1);
					if (last instanceof TextView) {
						((TextView) last).append(content.value);
					} else {
						TextView tv = getTextView();
						tv.setText(content.value);
						layout.addView(tv);
					}
				} else {
					TextView tv = getTextView();
					tv.setText(content.value);
					layout.addView(tv);
				}
				break;
			default:
				break;
			}
			// Unknown types are recorded too, so later text can still merge into an existing
			// TextView.
			lastType = content.type;
		}
	}

	private void setViews() {
		setTopLeftImageButtonBackAction();
		// customTitle wins. Otherwise modes 1 and 2 set fixed titles, and any other mode leaves
		// the title unchanged.
		if (!CommonUtil.isEmpty(customTitle)) {
			setTitle(customTitle);
		} else {
			switch (mode) {
			case 1:
				setTitle("电子圈名人榜");
				break;
			case 2:
				setTitle("投票调查");
				break;

			default:
				break;
			}
		}
		mListView = (MyListView) this.findViewById(R.id.list);
		mListView.setFastScrollEnabled(true);

		mListView.setNeedHeader(false);

		// datas must exist before BaguaAdapter is built, since its constructor reads datas.size().
		datas = new ArrayList<ShareBean>();
		mAdapter = new BaguaAdapter(this);
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
		mListView.setOnPullRefreshListener(new PullRefreshListener(this));
		mListView.setOnItemClickListener(new ItemClickListener(this));
	}

	@Override
	protected void onConnectedServiceCallBack() {
		// Cancelling the wait dialog finishes the activity through WaitDialogCancelListener.
		this.showWaitDialog(this.getActivity(), "请稍等..",
				new WaitDialogCancelListener(this));
		// The first request always asks for page 0, which clears datas when the reply arrives.
		HttpGetCommonShareList cmd = new HttpGetCommonShareList(getActivity(),
				mode, 0);
		cmd.tagName = customTitle;
		this.sendMsgToService(cmd);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The random suffix makes the tag differ between instances.
		TAG = "CommonShareListActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_share_list);
		Intent it = this.getIntent();
		customTitle = it.getStringExtra("customTitle");
		// Mode 1 is used when the intent carries no mode.
		mode = it.getIntExtra("mode", 1);// 默认为电子圈名人榜
		setViews();
		// The first page request is sent only after binding completes, in
		// onConnectedServiceCallBack.
		this.startBindService();
	}

	@Override
	public void onDestroy() {
		this.stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int cmd, BaseCmdPackage data,
			boolean isSuccess) {
		Toast toast;
		switch (cmd) {
		case HttpGetCommonShareList.CMD:
			this.dismissWaitDialog();
			// A pull refresh is ended whether the request succeeded or failed.
			if (mListView.isRefreshing())
				mListView.setRefreshComplete(false, null);
			if (isSuccess) {
				HttpGetCommonShareList gr = (HttpGetCommonShareList) data;
				currentPageIndex = gr.pageIndex;
				// Page 0 replaces the list; any other page is appended after the rows already
				// shown.
				if (gr.pageIndex == 0) {
					datas.clear();
				}
				datas.addAll(gr.datas);
				mAdapter.notifyDataSetChanged();
			} else {
				// On failure the server message is shown, and datas and currentPageIndex stay
				// unchanged.
				toast = Toast.makeText(getApplicationContext(),
						data.getServerMsg(), Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		default:
			break;
		}
	}

}
