/*
 * Displays one group post and, beneath it, a list that switches between users who agreed with the
 * post, users who forwarded it, and comments. onCreate reads the post id, sets static fields on
 * IMService, builds the views and binds the service. Once the service connects, the list's
 * autoRefresh leads to onStartRefresh, which requests the post detail and page 0 of the current
 * list mode. Every server reply arrives in onReceiveMsgFromService: the detail rebuilds the header
 * through setHeaderViewsAndBottom and setSpecialContent, and list pages fill the adapter.
 * Rendering the header also fills forwardCotnent, shareImg and the forwarding flags that the share
 * menu reads later.
 */
package com.galvalio.android.activity.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.CommonReplyActivity;
import com.galvalio.android.activity.InnerSendActivity;
import com.galvalio.android.activity.NewPhotoBrowser;
import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.TextEditCommonActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.bean.group.mygroup.GroupShareListItemData;
import com.galvalio.android.bean.group.mygroup.IMediaObject;
import com.galvalio.android.bean.group.mygroup.Topic;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpPayAttention;
import com.galvalio.android.procotol.group.DeleteGroupShare;
import com.galvalio.android.procotol.group.GetGroupShareDetail;
import com.galvalio.android.procotol.group.GetGroupShareListData;
import com.galvalio.android.procotol.group.GroupAgreeAction;
import com.galvalio.android.service.IMService;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.BitmapUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.FaceUtil;
import com.galvalio.android.utils.FileDownloader;
import com.galvalio.android.utils.FileDownloader.HttpDownloadListener;
import com.galvalio.android.utils.ImageIdUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GroupShareDetailActivity extends BaseActivity {

	/**
	 * Post id taken from the launching intent. A value of 0 closes the activity in onCreate. It is
	 * used in every request, the share link and the forward extras.
	 */
	int tid;

	/**
	 * The mode is sent with GetGroupShareListData and comes back as backData.listMode, so replies
	 * for a mode the user has already left are ignored.
	 */
	private static final int LIST_MODE_AGREED_USER = 1;
	private static final int LIST_MODE_FORWARD_SEND_USER = 2;
	private static final int LIST_MODE_COMMENTS = 3;
	/**
	 * Comments is the starting mode, so the first list load shows comments.
	 */
	int listMode = LIST_MODE_COMMENTS;
	
	private MyListView mListView;
	private AutoAdapter<GroupShareListItemData> mAdapter;
	/**
	 * Index of the last page received. A bottom click asks for mPageIndex + 1, and a page-0 reply
	 * resets it.
	 */
	int mPageIndex;
	private View headerView;
	ProgressBar pbLoading;
	/**
	 * The follow button pressed most recently. The HttpPayAttention reply updates this button, so
	 * a second press before the first reply comes back replaces it.
	 */
	Button clickButton;

	IWXAPI weixinApi;
	Tencent qqApi;

	private static final int REQUEST_CODE_COMMENT = 1;
	private static final int REQUEST_CODE_REPLY_COMMENT = 2;

	/**
	 * Character threshold for the share summary. A text item is appended whole while the summary
	 * is shorter than 20, so the summary can run past 20. For example, 15 chars plus a 12-char
	 * item gives 27, and the next text item only adds "...".
	 */
	private static final int FORWARD_CONTENT_LENGTH = 20;
	/**
	 * Summary built from the header's text items. While it is empty, the top-right menu does
	 * nothing.
	 */
	String forwardCotnent = "";
	/**
	 * Image id, without extension, of the first image in the header; handed to the share menu.
	 */
	String shareImg;
	PopupWindow shareMenuParam;
	boolean isAllowForward = false;
	String groupShareUserName = "";
	/**
	 * True when the topic type is -1. It only chooses which toast explains that forwarding is
	 * refused.
	 */
	boolean isNotify;

	/**
	 * 6dp in pixels, computed in onCreate. Used as the right padding of the source label in
	 * forward-list rows.
	 */
	int dip6;
	
	/**
	 * The view's tag is that image's index in imgs, set in setSpecialContent. The browser opens at
	 * that index with the whole list. Views without an Integer tag are ignored.
	 */
	private OnClickListener mOnPicClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Integer i = (Integer) v.getTag();
			if (i != null) {
				Intent intent = new Intent(getActivity(),
						NewPhotoBrowser.class);
				intent.putExtra("index", i.intValue());
				intent.putStringArrayListExtra("imgs", imgs);
				startActivity(intent);
			}

		}
	};

	/**
	 * Builds a full-width image view for the header. A newly constructed view has no layout
	 * params, so the null branch is the one that creates them.
	 */
	private ImageView getImageView() {
		ImageView imageView = new ImageView(this);
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		imageView.setLayoutParams(params);
		imageView.setMaxHeight(AndroidUtil.convertDipsToPixels(
				getApplicationContext(),
				AndroidUtil.convertDipsToPixels(getApplicationContext(), 240f)));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageView;
	}

	/**
	 * @param isTitle
	 *            标题样式
	 * @param isAutoLink
	 *            android:autoLink="web"
	 */
	private TextView getTextView(boolean isTitle, boolean isAutoLink) {
		// Builds a full-width text view for header text. A title is 18sp dark, body text is 15sp
		// grey.
		TextView tv = new TextView(this);
		ViewGroup.LayoutParams params = tv.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		tv.setLayoutParams(params);
		// Web URLs are only linkified when asked for, but the link movement method is always set
		// so that links inside the text respond to taps.
		if (isAutoLink) {
			tv.setAutoLinkMask(Linkify.WEB_URLS);
		}
		tv.setMovementMethod(LinkMovementMethod.getInstance());// 这个是让所有超链接动起来
		if (isTitle) {
			tv.setTextSize(18);
			tv.setTextColor(Color.parseColor("#222222"));
		} else {
			tv.setTextSize(15);
			tv.setTextColor(Color.parseColor("#666666"));
		}
		return tv;
	}

	private Button btAgreeAction;
	private TextView tvVoteUpCount;

	/**
	 * Runs on every successful GetGroupShareDetail reply, so each refresh rebuilds the header.
	 * llPhotos is emptied first so content is not duplicated. It also sets the fields the share
	 * menu reads, and configures the agree and delete buttons, which are looked up on the activity
	 * rather than the header.
	 */
	private void setHeaderViewsAndBottom(final Topic topic) {
		ImageView ivUserImg = (ImageView) headerView
				.findViewById(R.id.ivUserImg);
		ivUserImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						UserProfileActivity.class);
				intent.putExtra("uid", topic.getUid().longValue());
				startActivity(intent);
			}
		});
		TextView tvUserName = (TextView) headerView
				.findViewById(R.id.tvUserName);
		ImageView ivUserSex = (ImageView) headerView
				.findViewById(R.id.ivUserSex);
		TextView tvTime = (TextView) headerView.findViewById(R.id.tvTime);
		TextView tvContent = (TextView) headerView.findViewById(R.id.tvContent);
		LinearLayout llPhotos = (LinearLayout) headerView
				.findViewById(R.id.llPhotos);
		llPhotos.removeAllViews();

		ImageLoader.getInstance(getApplicationContext()).loadImage(
				topic.getUserItem().getImg(), ivUserImg, false,
				DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
		tvUserName.setText(topic.getUserItem().getName());
		// Gender 1 shows the male icon, -1 the female icon, and any other value hides the icon.
		if (topic.getUserItem().getGender() == 1) {
			ivUserSex.setImageResource(R.drawable.male);
		} else if (topic.getUserItem().getGender() == -1) {
			ivUserSex.setImageResource(R.drawable.female);
		} else {
			ivUserSex.setVisibility(View.INVISIBLE);
		}
		tvTime.setText(topic.getLastTime());
		// When there is a description, it is shown and the media box below it gets 6dp padding on
		// a grey background; otherwise the description view is removed from layout.
		if (!CommonUtil.isEmpty(topic.getDescription())) {
			tvContent.setText(topic.getDescription());
			int padding = AndroidUtil.convertDipsToPixels(
					getApplicationContext(), 6);
			llPhotos.setPadding(padding, padding, padding, padding);
			llPhotos.setBackgroundColor(Color.parseColor("#eeeeee"));
		} else {
			tvContent.setVisibility(View.GONE);
		}
		tvVoteUpCount = (TextView) headerView.findViewById(R.id.tvVoteUpCount);
		TextView tvForwardCount = (TextView) headerView
				.findViewById(R.id.tvForwardCount);
		TextView tvCommentCount = (TextView) headerView
				.findViewById(R.id.tvCommentCount);
		tvVoteUpCount.setText(String.valueOf(topic.getCnt().getVup()));
		tvForwardCount.setText(String.valueOf(topic.getCnt().getFdc()));
		tvCommentCount.setText(String.valueOf(topic.getCnt().getCc()));

		// Counts the type-2 (image) items so that setSpecialContent can size a lone image by its
		// aspect ratio.
		if (topic.getDetails() != null) {
			int imgCount = 0;
			for (IMediaObject img : topic.getDetails()) {
				// 2 = 图片
				if (img.getType() == 2) {
					imgCount++;
				}
			}
			setSpecialContent(llPhotos, topic.getDetails(), false, imgCount,
					false);
			// Once the views are built, the container is passed to the ShareDetailActivity helper,
			// which processes faces and links in its children.
			ShareDetailActivity.replaceFaceAndLinkFromContainer(llPhotos);
		} else {
			LogUtil.e(TAG, "服务端严重逻辑错误，没有给《中间格式》的数据");
		}

		btAgreeAction = (Button) findViewById(R.id.btAgreeAction);
		// The author cannot agree with their own post. Someone who has already agreed sees their
		// own avatar in ivAgres instead of the button.
		int uid = (int) DZQPrefrence.getMyUid(getApplicationContext());
		if (topic.getUid() == uid) {
			btAgreeAction.setVisibility(View.GONE);
		} else {
			if (topic.isAgreed()) {
				btAgreeAction.setVisibility(View.GONE);
				ImageView ivAgres = (ImageView) headerView
						.findViewById(R.id.ivAgres);
				String userImgId = UserInfoBean.getUserAvatarId(
						getApplicationContext(),
						DZQPrefrence.getMyUid(getApplicationContext()));
				ImageLoader.getInstance(getApplicationContext()).loadImage(
						userImgId, ivAgres, false, DZQConstant.SMALL_SIZE_DIP,
						DZQConstant.SMALL_SIZE_DIP);
			} else {
				btAgreeAction.setVisibility(View.VISIBLE);
				btAgreeAction.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showWaitDialog(getActivity(), "请稍等..", null);
						// The reply is handled in the GroupAgreeAction branch, which hides the
						// button and increments the count shown.
						sendMsgToService(new GroupAgreeAction(
								getApplicationContext(), tid));
					}
				});
			}
		}

		// Read by the top-right menu to decide between opening the share sheet and showing a
		// toast.
		isAllowForward = topic.getForward() == 1;
		groupShareUserName = topic.getUserItem().getName();
		isNotify = topic.getType() == -1;

		Button btnDeleteTopic = (Button) findViewById(R.id.btnDeleteTopic);
		// Delete is offered to group roles 1 and 2 and to the post's author.
		if (topic.getGroupUserRole() == 2 || topic.getGroupUserRole() == 1
				|| topic.getUid() == (int) DZQPrefrence
						.getMyUid(getApplicationContext())) {
			btnDeleteTopic.setVisibility(View.VISIBLE);
			btnDeleteTopic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showComfireDialog(topic.getTid());
				}
			});
		} else {
			btnDeleteTopic.setVisibility(View.GONE);
		}

	}

	/**
	 * Asks for confirmation before deleting. The positive button sends DeleteGroupShare, and a
	 * successful reply returns isDelete to the caller and finishes the activity. The negative
	 * button just closes the dialog.
	 */
	final void showComfireDialog(final int topicTid) {
		final AlertDialog.Builder normalDialog = new AlertDialog.Builder(
				getActivity());
		normalDialog.setTitle("提示");
		normalDialog.setMessage("确定要删除该帖子？");
		normalDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showWaitDialog(getActivity(), "请稍等..", null);
						sendMsgToService(new DeleteGroupShare(
								getApplicationContext(), topicTid));
					}
				});
		normalDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		// 显示
		normalDialog.show();
	}

	/**
	 * Sources of the header images, in the same order as the index tags on the image views.
	 * Cleared at the start of each setSpecialContent.
	 */
	ArrayList<String> imgs = new ArrayList<String>();

	/**
	 * Walks details in order and handles each item by type: 1 link, 2 image, 3 line break, 4 text.
	 * Links, breaks and text merge into the last child when that child is a TextView, so a run of
	 * them shares one view. Every image goes into the single horizontal row llCurrent, which is
	 * created at the first image.
	 */
	private void setSpecialContent(LinearLayout llPhotos, List<IMediaObject> details,
			boolean isTitle, int imgCount, boolean isAutoLink) {
		LinearLayout llCurrent = null;
		final int imgSize = AndroidUtil.convertDipsToPixels(getApplicationContext(),
				70);
		int smallImgSize = AndroidUtil.convertDipsToPixels(
				getApplicationContext(), 64);
		int margin = AndroidUtil.convertDipsToPixels(getApplicationContext(), 6);
		// 160x160 dp box used to size a post that has a single image.
		final int imgW = 160;
		final int imgH = 160;
		int thumbCount = 0;
		if (imgs != null) {
			imgs.clear();
		}
		// Reset so that a refresh rebuilds the summary instead of appending to the old one.
		forwardCotnent = "";
		for (final IMediaObject md : details) {
			switch (md.getType()) {
			case 1: // 链接
				// On an empty container getChildAt returns null, instanceof fails, and a new
				// TextView is added.
				View lastView = llPhotos.getChildAt(llPhotos.getChildCount() - 1);
				if (lastView instanceof TextView) {
					TextView tvExsit = (TextView) lastView;
					if (!CommonUtil.isEmpty(md.getName())) {
						tvExsit.append("<a href=\"" + md.getHref() + "\">"
								+ md.getName() + "</a>");
					} else {
						tvExsit.append(md.getHref());
					}
				} else {
					TextView tv = getTextView(isTitle, isAutoLink);
					if (!CommonUtil.isEmpty(md.getName())) {
						tv.setText("<a href=\"" + md.getHref() + "\">"
								+ md.getName() + "</a>");
					} else {
						tv.setText(md.getHref());
					}
					llPhotos.addView(tv);
				}
				break;
			case 2: // 图片
				final ImageView imageView = getImageView();
				// The tag is taken before thumbCount is incremented, so it is the 0-based index
				// into imgs.
				imageView.setTag(thumbCount);
				imageView.setOnClickListener(mOnPicClick);
				imgs.add(md.getImgIdOrSrc());
				thumbCount++;
				final String imgId;
				// In-app images load by id through ImageLoader. shareImg keeps the part before the
				// first dot of the first image.
				if (md.isDZQInnerImg()) {
					if (thumbCount == 1) {
						shareImg = md.getImgIdOrSrc().split("\\.")[0];
					}
					imgId = md.getImgIdOrSrc();
					ImageLoader.getInstance(getApplicationContext()).loadImage(
							md.getImgIdOrSrc(), imageView, false, imgSize,
							imgSize);
				} else {
					// External image: the cache name is the file name after the last slash, cut at
					// the first dot. For example, "a/b/abc.jpg" gives "abc.jpg", then "abc". That
					// name is used as the file in the small-image cache folder.
					int lastIndex = md.getImgIdOrSrc().lastIndexOf("/") + 1;
					String imgIdWithoutExtend = md.getImgIdOrSrc().substring(
							lastIndex);
					String[] imgArr = imgIdWithoutExtend.split("\\.");
					imgId = imgArr[0];
					if (thumbCount == 1) {
						shareImg = imgId;
					}
					final File file = new File(
							DZQConstant.PATH_SMALL_IMAGE_FOLDER, imgId);
					// A non-empty cached file is decoded right away. Otherwise the image is
					// downloaded on a new background thread.
					if (file.exists() && file.length() > 0) {
						Bitmap bitmap = BitmapFactory.decodeFile(file
								.getAbsolutePath());
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							LogUtil.w(TAG, "file exists but bitmap is null");
						}
					} else {
						new Thread(new Runnable() {

							// Weak references let the downloading thread hold the view and file
							// without keeping them alive; each is checked with get() before use.
							WeakReference<ImageView> wiv = new WeakReference<ImageView>(
									imageView);
							WeakReference<File> wFile = new WeakReference<File>(
									file);

							@Override
							public void run() {
								new FileDownloader().getForBytes2(
										md.getImgIdOrSrc(), 2,
										1000, new HttpDownloadListener() {

											@Override
											public void onDownloadFinish(byte[] bytes,
													String code, boolean isSucc,
													String error) {
												// 获取图片尺寸，如果太大则压缩
												BitmapFactory.Options options2 = new Options();
												options2.inJustDecodeBounds = true;
												BitmapFactory
														.decodeByteArray(bytes, 0,
																bytes.length,
																options2);
												int w = options2.outWidth > options2.outHeight ? options2.outWidth
														: options2.outHeight;
												if (w > imgSize) {
													options2.inSampleSize = Math
															.round((float) w
																	/ (float) imgSize);
												}
												options2.inInputShareable = true;
												options2.inPurgeable = true;
												// RGB_565 uses 2 bytes per pixel, half of ARGB_8888,
												// which is enough for a small thumbnail.
												options2.inPreferredConfig = Bitmap.Config.RGB_565;
												options2.inJustDecodeBounds = false;

												final Bitmap temp = BitmapUtil
														.getBitmap(bytes,
																options2);
												if (temp != null) {
													FileOutputStream out = null;
													try {
														// Overwrites the cache file with the downsampled
														// bitmap as JPEG at quality 100, so the next display
														// takes the cached branch.
														if (wFile.get() != null) {
															wFile.get()
																	.delete();
															out = new FileOutputStream(
																	wFile.get());
															temp.compress(
																	CompressFormat.JPEG,
																	100, out);
														}
														if (wiv.get() == null) {
															return;
														}
														// setImageBitmap has to run on the UI thread, so it
														// is posted with runOnUiThread.
														runOnUiThread(new Runnable() {

															@Override
															public void run() {
																wiv.get()
																		.setImageBitmap(temp);
															}
														});
													} catch (Exception e) {
														e.printStackTrace();
													} finally {
														if (out != null) {
															try {
																out.close();
															} catch (IOException e) {
																e.printStackTrace();
															}
														}
													}
												} else {
													LogUtil.w(TAG,
															"下载的问答图片有异常，不能转换为bitmap");
												}
											}

											@Override
											public void onDownloadFail(String msg) {
												LogUtil.e(TAG, "下载外部图片失败");
											}

										});
							}
						}).start();
					}
				}

				// The row is created once per call and placed after whatever came before the first
				// image. Text that follows an image gets a new TextView, because the last child is
				// then the row. Later images still join this same row.
				if (llCurrent == null) {
					llCurrent = new LinearLayout(this);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llCurrent
							.getLayoutParams();
					if (params == null) {
						params = new LinearLayout.LayoutParams(0, 0);
					}
					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					llCurrent.setLayoutParams(params);
					llCurrent.setOrientation(LinearLayout.HORIZONTAL);
					params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, margin, 0, 0);
					llPhotos.addView(llCurrent, params);
				}
				// The row holds at most 4 images. Further images are still added to imgs and can
				// be reached in the photo browser, but they are not shown in the row.
				if(llCurrent.getChildCount() < 4){
				// Images after the first are 64dp squares, center-cropped, with a left margin.
				if (llCurrent.getChildCount() > 0) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							smallImgSize, smallImgSize);
					params.setMargins(margin, 0, 0, 0);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					llCurrent.addView(imageView, params);
				} else {
					LinearLayout.LayoutParams params;
					// A lone image is sized from the dimensions carried in its id to fit the 160dp
					// box. For example, 800x400 gives h = round(160 * 0.5) = 80 and w = 160, while
					// 300x600 gives w = 80 and h = 160. Missing dimensions keep 160x160.
					if (imgCount == 1) {
						int[] widthAndHeight = ImageIdUtil
								.getWidthAndHeightFromImgId(imgId);
						int w = imgW;
						int h = imgH;
						if (widthAndHeight != null) {
							if (widthAndHeight[0] > widthAndHeight[1]) {// 横图，按比例缩小高
								h = Math.round((float) imgW
										* ((float) widthAndHeight[1] / (float) widthAndHeight[0]));
							} else {// 竖图，按比例缩小宽
								w = Math.round((float) imgW
										* ((float) widthAndHeight[0] / (float) widthAndHeight[1]));
							}
						}
						params = new LinearLayout.LayoutParams(
								AndroidUtil.convertDipsToPixels(
										getApplicationContext(), w),
								AndroidUtil.convertDipsToPixels(
										getApplicationContext(), h));
						imageView
								.setScaleType(ImageView.ScaleType.FIT_CENTER);
					} else {
						// The first of several images is a 70dp center-cropped square.
						params = new LinearLayout.LayoutParams(imgSize,
								imgSize);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
					llCurrent.addView(imageView, params);
				}
				}
				break;
			case 3: // 换行
				lastView = llPhotos.getChildAt(llPhotos.getChildCount() - 1);
				if (lastView instanceof TextView) {
					TextView tvExsit = (TextView) lastView;
					tvExsit.append("<br>");
				} else {
					TextView tv = getTextView(isTitle, isAutoLink);
					tv.setText("<br>");
					llPhotos.addView(tv);
				}
				break;
			case 4: // 文本
				lastView = llPhotos.getChildAt(llPhotos.getChildCount() - 1);
                // Text is added to the share summary only while it is under the threshold; after
                // that, "..." is added once.
                if(forwardCotnent.length() < FORWARD_CONTENT_LENGTH){
                	forwardCotnent += md.getText();
                }else{
                	if(!forwardCotnent.endsWith("...")){
                		forwardCotnent += "...";
                	}
                }
				if (lastView instanceof TextView) {
					TextView tvExsit = (TextView) lastView;
					tvExsit.append(md.getText());
				} else {
					TextView tv = getTextView(isTitle, isAutoLink);
					tv.setText(md.getText());
					llPhotos.addView(tv);
				}
				break;
			}
		}
	}

	/**
	 * Wires the title bar, comment button, list tabs, adapter, header and pull-refresh. It runs in
	 * onCreate before startBindService, so mListView already exists when
	 * onConnectedServiceCallBack calls autoRefresh.
	 */
	private void setViews() {
		setTitle("帖子详情");
		setTopLeftImageButtonBackAction();

		setTopRightImageButton(R.drawable.i_more,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Nothing happens until a header with at least one text item has loaded
						// and filled forwardCotnent.
						if (!CommonUtil.isEmpty(forwardCotnent)) {
							if (isAllowForward) {
								String shareContent = "http://www.share-site.example/g/share/detail.htm?tid="
										+ tid;
								// The popup returned is stored and passed back in on the next tap.
								shareMenuParam = ShareDetailActivity.showBottomView(getActivity(), shareMenuParam, v, forwardCotnent, shareImg, weixinApi, qqApi, shareContent, new OnClickListener() {

									@Override
									public void onClick(View v) {
										// 转发到圈子
										Intent intent = new Intent(getActivity(),
												InnerSendActivity.class);
										intent.putExtra("userName", groupShareUserName);
										intent.putExtra("titleStr", forwardCotnent);
										intent.putExtra("bottomContent", forwardCotnent);
										intent.putExtra("isOriginal", true);
										intent.putExtra("forwardId", tid);
										intent.putExtra("forwardType", "group-share");
										startActivity(intent);
									}
								});
							} else {
								if(isNotify){
									showShortToast("圈公告不允许转发");
								}else{
									showShortToast("分享者设定为不允许转发");
								}
							}
						}
					}
				});
		findViewById(R.id.btnSendComment).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								TextEditCommonActivity.class);
						// Opens the comment editor for this post. A RESULT_OK reply refreshes the
						// list in onActivityResult.
						intent.putExtra("mode", 5);
						intent.putExtra("targetId", tid);
						startActivityForResult(intent, REQUEST_CODE_COMMENT);
					}
				});

		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		pbLoading.setVisibility(View.VISIBLE);
		
		// Each tab's container and count view map to the same mode. Tapping the mode already shown
		// returns without a request. Switching shows the spinner and asks for page 0. The adapter
		// keeps the old rows, and the tab highlight is updated only when the reply arrives.
		OnClickListener onListTabClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.llAgres:
				case R.id.tvVoteUpCount:
					if (listMode != LIST_MODE_AGREED_USER) {
						listMode = LIST_MODE_AGREED_USER;
					}else{
						return;
					}
					break;
				case R.id.llForward:
				case R.id.tvForwardCount:
					if (listMode != LIST_MODE_FORWARD_SEND_USER) {
						listMode = LIST_MODE_FORWARD_SEND_USER;
					}else{
						return;
					}
					break;
				case R.id.llComments:
				case R.id.tvCommentCount:
					if (listMode != LIST_MODE_COMMENTS) {
						listMode = LIST_MODE_COMMENTS;
					}else{
						return;
					}
					break;
				// An unrecognised id still sends a request for the current mode.
				default:
					break;
				}
				pbLoading.setVisibility(View.VISIBLE);
				sendMsgToService(new GetGroupShareListData(
						getApplicationContext(), listMode, tid, 0));
			}
		};

		mListView = (MyListView) findViewById(R.id.mListView);
		mAdapter = new AutoAdapter<GroupShareListItemData>(this,
				R.layout.group_item_user) {
			
			// The button's tag is the row position set in bindView. It is used to look up the
			// user's id and name for HttpPayAttention.
			private OnClickListener mOnFollowClcik = new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickButton = (Button) v;
					Integer index = (Integer) v.getTag();
					if (index != null) {
						showWaitDialog(getActivity(), "请稍等..", null);
						HttpPayAttention cmd = new HttpPayAttention(
								getApplicationContext(), getItem(index).getId(),
								index, getItem(index).getName());
						sendMsgToService(cmd);
					}
				}
			};

			// Here the tag is the commenter's uid, set in bindView, not a row position.
			private OnClickListener onAvatarClick = new OnClickListener() {

				@Override
				public void onClick(View v) {
					Integer myIndex = (Integer) v.getTag();
					if (myIndex != null) {
						Intent intent = new Intent(getActivity(),
								UserProfileActivity.class);
						intent.putExtra("uid", myIndex.longValue());
						startActivity(intent);
					}
				}
			};

			@Override
			protected void onItemClick(View v) {
				Integer index = (Integer) v
						.getTag(R.id.tag_fragment_group_chat_topic_friend);
				if (index != null) {
					int uid = (int) DZQPrefrence
							.getMyUid(getApplicationContext());
					if (listMode == LIST_MODE_COMMENTS) {
						if (getItem(index).getUid() != uid) {
							int commentId = getItem(index).getCmntid();
							String userName = getItem(index).getItem().getName();
							// A reply needs a positive comment id and a non-empty name; otherwise
							// only a log line is written.
							if (commentId > 0 && !CommonUtil.isEmpty(userName)) {
								Intent intent = new Intent(getActivity(),
										CommonReplyActivity.class);
								intent.putExtra("groupShareCommentId", commentId);
								intent.putExtra("title", userName);
								startActivityForResult(intent,
										REQUEST_CODE_REPLY_COMMENT);
							} else {
								LogUtil.e(GroupShareDetailActivity.this.TAG, "commentId = 0 , name : "
										+ userName);
							}
						} else {
							showShortToast("不能回复自己");
						}
					} else {
						Intent intent = new Intent(getActivity(),
								UserProfileActivity.class);
						intent.putExtra("uid",
								(long) getItem(index).getId());
						startActivity(intent);
					}
				}
			}

			@Override
			protected void bindView(int position, GroupShareListItemData item,
					View view) {
				View rlMember = getAutoView(R.id.rlMember, view);
				View rlComment = getAutoView(R.id.rlComment, view);

				switch (listMode) {
				case LIST_MODE_AGREED_USER:
				case LIST_MODE_FORWARD_SEND_USER:
					rlMember.setVisibility(View.VISIBLE);
					rlComment.setVisibility(View.GONE);
					ImageView ivUserHead = (ImageView) getAutoView(R.id.ivUserImg,
							view);
					TextView tvUserName = (TextView) getAutoView(R.id.tvMemberName,
							view);
					TextView tvMemberType = (TextView) getAutoView(R.id.tvMemberType,
							view);
					TextView tvCreateTime = (TextView) getAutoView(R.id.tvCreateTime,
							view);
					Button tvFollowState = (Button) getAutoView(R.id.tvFollowState,
							view);
					ImageLoader.getInstance(getApplicationContext()).loadImage(
							item.getImg(), ivUserHead, false, DZQConstant.SMALL_SIZE_DIP,
							DZQConstant.SMALL_SIZE_DIP);
					tvUserName.setText(item.getName());
					// Agreed-user rows clear the source label and its padding; forward rows show
					// the source with dip6 right padding.
					if (listMode == LIST_MODE_AGREED_USER) {
						tvMemberType.setText("");
						tvMemberType.setPadding(0, 0, 0, 0);
					} else {
						String source = item.getSource();
						tvMemberType.setText(source);
						tvMemberType.setPadding(0, 0, dip6, 0);
					}
					tvCreateTime.setText(item.getCtime());
					tvFollowState.setTag(position);
					// Users already followed get a non-clickable "已关注" button. Others get a
					// listener that sends HttpPayAttention.
					if (item.isFollow()) {
						tvFollowState.setText("已关注");
						tvFollowState
								.setBackgroundResource(R.drawable.red_border_normal);
						tvFollowState.setOnClickListener(null);
					} else {
						tvFollowState.setText("关注");
						tvFollowState
								.setBackgroundResource(R.drawable.orange_border_normal);
						tvFollowState.setOnClickListener(mOnFollowClcik);
					}
					break;
				case LIST_MODE_COMMENTS:
					rlMember.setVisibility(View.GONE);
					rlComment.setVisibility(View.VISIBLE);
					ImageView ivHead = (ImageView) getAutoView(R.id.ivHead,
							view);
					ivHead.setTag(item.getUid());
					ivHead.setOnClickListener(onAvatarClick);
					TextView tvName = (TextView) getAutoView(R.id.tvName,
							view);
					TextView tvTime = (TextView) getAutoView(R.id.tvCommentTime,
							view);
					TextView tvReplyContent = (TextView) getAutoView(
							R.id.tvReplyContent, view);
					TextView tvFloor = (TextView) getAutoView(R.id.tvFloor,
							view);

					// 头像
					ImageLoader.getInstance(getApplicationContext()).loadImage(
							item.getItem().getImg(), ivHead, false,
							DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
					// 姓名
					tvName.setText(item.getItem().getName());
					tvTime.setText(item.getCtime());
					FaceUtil.replace(tvReplyContent, item.getContent());
					tvFloor.setText(item.getFloor() + " 楼");

					break;
				}
				// Stores the position for onItemClick under a dedicated tag key, separate from the
				// plain tags on the buttons.
				view.setTag(R.id.tag_fragment_group_chat_topic_friend, position);
			}
		};

		// Inflated with the list as parent for layout params but not attached; addHeaderView
		// attaches it. setHeaderViewsAndBottom fills it only after a detail reply arrives.
		headerView = getLayoutInflater().inflate(
				R.layout.activity_group_share_detail_header,
				mListView.getMyListView(), false);
		headerView.findViewById(R.id.llAgres).setOnClickListener(onListTabClick);
		headerView.findViewById(R.id.tvVoteUpCount).setOnClickListener(onListTabClick);
		headerView.findViewById(R.id.llForward).setOnClickListener(onListTabClick);
		headerView.findViewById(R.id.tvForwardCount).setOnClickListener(onListTabClick);
		headerView.findViewById(R.id.llComments).setOnClickListener(onListTabClick);
		headerView.findViewById(R.id.tvCommentCount).setOnClickListener(onListTabClick);
		mListView.addHeaderView(headerView);
		// A bottom click loads the next page of the current mode. onStartRefresh is the only place
		// in this class that requests the post detail, and it also reloads page 0 of the list.
		mListView.setOnPullRefreshListener(new OnPullRefreshListener() {

			@Override
			public void onBottomClick() {
				sendMsgToService(new GetGroupShareListData(
						getApplicationContext(), listMode, tid, mPageIndex + 1));
			}

			@Override
			public void onStartRefresh() {
				if (pbLoading != null && pbLoading.getVisibility() != View.VISIBLE) {
					pbLoading.setVisibility(View.VISIBLE);
				}
				sendMsgToService(new GetGroupShareDetail(
						getApplicationContext(), tid));
				sendMsgToService(new GetGroupShareListData(
						getApplicationContext(), listMode, tid, 0));
			}
		});
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_REPLY_COMMENT:
			if (resultCode == RESULT_OK) {
				data.getIntExtra("commentId", 0);
				mListView.autoRefresh();
			}
			break;
		case REQUEST_CODE_COMMENT:
			if (resultCode == RESULT_OK) {
				data.getIntExtra("commentId", 0);
				mListView.autoRefresh();
			}
			break;
		}
	}

	@Override
	protected void onConnectedServiceCallBack() {
		mListView.autoRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The random suffix makes the log tag different for each instance of this activity.
		TAG = GroupShareDetailActivity.class.getSimpleName()
				+ CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_share_detail);
		tid = getIntent().getIntExtra("tid", 0);
		// Without a post id there is nothing to load, so the activity closes immediately.
		if (tid == 0) {
			LogUtil.e(TAG, "tid = 0");
			finish();
			return;
		}
		weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
		qqApi = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		Object[] obj = AccessTokenKeeper
				.readTencentAccessToken(getApplicationContext());
		// Index 0 is the access token, index 1 is a Long passed as the expiry, and index 2 is the
		// open id. They are only applied when the token and the open id are both present.
		if (obj[0] != null && obj[2] != null) {
			qqApi.setAccessToken((String) obj[0],
					String.valueOf((Long) obj[1]));
			qqApi.setOpenId((String) obj[2]);
		}
		dip6 = AndroidUtil.convertDipsToPixels(getApplicationContext(), 6f);
		// IMService's static fields hold this post id and type 2 while the activity is open.
		// onDestroy resets them to 0 and -1.
		IMService.fqid = tid;
		IMService.fctype = 2;
		setViews();
		startBindService();
	}

	@Override
	protected void onDestroy() {
		IMService.fqid = 0;
		IMService.fforwardTo = -1;
		IMService.fctype = -1;
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int cmdCode, BaseCmdPackage baseBack,
			boolean isSucc) {
		switch (cmdCode) {
		case GetGroupShareListData.CMD:// GetGroupShareListData
			GetGroupShareListData backData = (GetGroupShareListData) baseBack;
			// A reply for a mode other than the current one is dropped entirely, including its
			// spinner and refresh handling.
			if (backData.listMode == listMode) {
				if (mListView.isRefreshing()) {
					mListView.setRefreshComplete(false, null);
				}
				pbLoading.setVisibility(View.INVISIBLE);
				if (isSucc) {
					mPageIndex = backData.pageIndex;
					// Page 0 replaces the rows and highlights the tab for the mode. An empty page
					// 0 leaves all three tabs unselected. Later pages are appended.
					if (backData.pageIndex == 0) {
						mAdapter.addNewDatasAndClearBefore(backData.dataModel.data);
						if (mAdapter.getCount() > 0) {
							switch (backData.listMode) {
							case LIST_MODE_COMMENTS:
								headerView
								.findViewById(R.id.tvCommentCount)
								.setBackgroundResource(
										R.drawable.btn_topics_bg_selected);
								headerView
								.findViewById(R.id.tvForwardCount)
								.setBackgroundResource(
										R.drawable.btn_topics_bg_unselected);
								headerView
										.findViewById(R.id.tvVoteUpCount)
										.setBackgroundResource(
												R.drawable.btn_topics_bg_unselected);
								break;
							case LIST_MODE_AGREED_USER:
								headerView
								.findViewById(R.id.tvVoteUpCount)
								.setBackgroundResource(
										R.drawable.btn_topics_bg_selected);
								headerView
								.findViewById(R.id.tvForwardCount)
								.setBackgroundResource(
										R.drawable.btn_topics_bg_unselected);
								headerView
										.findViewById(R.id.tvCommentCount)
										.setBackgroundResource(
												R.drawable.btn_topics_bg_unselected);
								break;
							case LIST_MODE_FORWARD_SEND_USER:
								headerView
								.findViewById(R.id.tvForwardCount)
								.setBackgroundResource(
										R.drawable.btn_topics_bg_selected);
								headerView
								.findViewById(R.id.tvVoteUpCount)
								.setBackgroundResource(
										R.drawable.btn_topics_bg_unselected);
								headerView
										.findViewById(R.id.tvCommentCount)
										.setBackgroundResource(
												R.drawable.btn_topics_bg_unselected);
										
								break;
							}
						} else {
							headerView
							.findViewById(R.id.tvVoteUpCount)
							.setBackgroundResource(
									R.drawable.btn_topics_bg_unselected);
							headerView
							.findViewById(R.id.tvForwardCount)
							.setBackgroundResource(
									R.drawable.btn_topics_bg_unselected);
							headerView
									.findViewById(R.id.tvCommentCount)
									.setBackgroundResource(
											R.drawable.btn_topics_bg_unselected);
						}
					} else {
						mAdapter.addNewDatas(backData.dataModel.data);
					}
				} else {
					showShortToast(baseBack.getServerMsg());
				}
			}
			break;
		case GetGroupShareDetail.CMD:// 获取帖子详情
			if (mListView.isRefreshing()) {
				mListView.setRefreshComplete(true, null);
			}
			if (isSucc) {
				GetGroupShareDetail back = (GetGroupShareDetail) baseBack;
				setHeaderViewsAndBottom(back.datas.data);
			} else {
				showShortToast(baseBack.getServerMsg());
			}
			break;
		case HttpPayAttention.CMD:// HttpPayAttention
			dismissWaitDialog();
			if (isSucc) {
				// Updates both the button and the item model, so a later rebind of the row still
				// shows it as followed.
				clickButton.setBackgroundResource(R.drawable.red_border_normal);
				clickButton.setText("已关注");
				clickButton.setOnClickListener(null);
				Integer index = (Integer) clickButton.getTag();
				if (index != null) {
					mAdapter.getItem(index).setFollow(true);
				}
			} else {
				showShortToast(baseBack.getServerMsg());
			}
			break;
		case GroupAgreeAction.CMD:// GroupAgreeAction
			dismissWaitDialog();
			if (isSucc) {
				btAgreeAction.setVisibility(View.GONE);
				ImageView ivAgres = (ImageView) headerView
						.findViewById(R.id.ivAgres);
				String userImgId = UserInfoBean.getUserAvatarId(
						getApplicationContext(),
						DZQPrefrence.getMyUid(getApplicationContext()));
				ImageLoader.getInstance(getApplicationContext()).loadImage(
						userImgId, ivAgres, false, DZQConstant.SMALL_SIZE_DIP,
						DZQConstant.SMALL_SIZE_DIP);
				// The count on screen is incremented locally rather than reloaded. Text that does
				// not parse as a number is caught and logged.
				if (tvVoteUpCount != null) {
					try {
						String countStr = tvVoteUpCount.getText().toString();
						if (!CommonUtil.isEmpty(countStr)) {
							int count = Integer.parseInt(countStr);
							tvVoteUpCount.setText(String.valueOf(count + 1));
						}
					} catch (Exception e) {
						LogUtil.e(TAG, "GroupAgreeAction.CMD", e);
					}

				}
			} else {
				showShortToast(baseBack.getServerMsg());
			}
			break;
		case DeleteGroupShare.CMD:// DeleteGroupShare
			dismissWaitDialog();
			if (isSucc) {
				showShortToast("删除成功");
				// Tells the caller the post was deleted before the activity closes.
				setResult(RESULT_OK, new Intent().putExtra("isDelete", true));
				finish();
			} else {
				showShortToast(baseBack.getServerMsg());
			}
			break;
		}
	}
}
