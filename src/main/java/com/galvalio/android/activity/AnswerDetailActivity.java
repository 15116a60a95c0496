/*
 * Shows one answer: a header with the question title, the author's details, a follow button, vote
 * and comment counts and the answer body, followed by a paged list of comments. Each request goes
 * out through sendMsgToService, and each reply comes back in onReceiveMsgFromService, which
 * switches on the command id. A page-0 reply rebuilds the header and replaces the comments, while
 * later pages are appended. One shared click listener handles the header and the bottom buttons.
 * View tags hand the follow state and the author uid from the response handler to those clicks.
 */
package com.galvalio.android.activity;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.AnswerComment;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpAnswerDetail;
import com.galvalio.android.procotol.HttpCancelAttention;
import com.galvalio.android.procotol.HttpDoVote;
import com.galvalio.android.procotol.HttpGetQuestionDetail.QuestionInfo;
import com.galvalio.android.procotol.HttpPayAttention;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.BitmapUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.FaceUtil;
import com.galvalio.android.utils.FileDownloader;
import com.galvalio.android.utils.FileDownloader.HttpDownloadListener;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 答案详情
 */

public class AnswerDetailActivity extends BaseActivity {

	/**
	 * Both request codes get the same handling in onActivityResult: on RESULT_OK the comment list
	 * is refreshed.
	 */
	private static final int REQUEST_CODE_COMMENT = 1;
	private static final int REQUEST_CODE_REPLY_COMMENT = 2;
	
	private MyListView listViewComment;
	private Button btVote;

	private TextView tvQuestionTitle;
	
	/**
	 * Backs the comment adapter and the item click handler, so list position and index in this
	 * list must stay in step; a page-0 reply clears it.
	 */
	ArrayList<AnswerComment> datas;
	
	// 用户信息区
	private ImageView ivAvatar = null;
	private TextView tvName = null;
	private TextView ivFollow = null;
	private TextView tvSign = null;
	private TextView tvVoteAndCommentCount = null;
	private LinearLayout answerCt;
	private View userItem;
	
	private MyBaseAdapter adapter;
	
	// 答案id必传
	int aid;
	String answerSimple;
	int qid;
	/**
	 * URLs of the answer's inner images, in display order; an image's tag is its index here. It is
	 * rebuilt on every setSpecialContent call.
	 */
	ArrayList<String> imgs;
	private int voteCount;
	private int commentCount;
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a result other than RESULT_OK, leaves the screen unchanged.
		switch (requestCode) {
		case REQUEST_CODE_COMMENT:
			if(resultCode == RESULT_OK){
				listViewComment.autoRefresh();
			}
			break;
		case REQUEST_CODE_REPLY_COMMENT:
			if(resultCode == RESULT_OK){
				listViewComment.autoRefresh();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each instance gets its own random log tag suffix, so logs from two open copies of this
		// screen can be told apart.
		TAG = "AnswerDetailActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_answer_detail);
		
		// A missing extra reads as 0, which counts as "no answer". The screen closes before any
		// view setup or service binding.
		aid = getIntent().getIntExtra("aid", 0);
		if(aid == 0){
			LogUtil.e(TAG, "aid is 0");
			finish();
			return ;
		}
		
		imgs = new ArrayList<String>();
		setViews();
		
		startBindService();
	}

	private void setViews() {
		setTitle("答案详情");
		setTopLeftImageButtonBackAction();
		tvQuestionTitle = (TextView) findViewById(R.id.tv_question_title);
		tvQuestionTitle.setOnClickListener(mOnclick);
		
		// setViews must run before startBindService, because the service callback refreshes this
		// list and the response handler writes to these views.
		listViewComment = (MyListView) findViewById(R.id.equal_listview_star);
		
		btVote = (Button) findViewById(R.id.btn_vote);
		btVote.setOnClickListener(mOnclick);
		findViewById(R.id.btn_comment).setOnClickListener(mOnclick);
		
		// A pull refresh asks for page 0, which resets the screen. The bottom click asks for the
		// page after currentPageIndex, whose items are added to the end.
		listViewComment.setOnPullRefreshListener(new OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {
				sendMsgToService(new HttpAnswerDetail(getApplicationContext(), 0, aid));
			}

			@Override
			public void onBottomClick() {
				sendMsgToService(new HttpAnswerDetail(getApplicationContext(), currentPageIndex + 1, aid));
			}
		});
		
		// 设置用户信息区
		View item = getLayoutInflater().inflate(R.layout.layout_answer_detail_header, listViewComment.getMyListView(), false);
		listViewComment.addHeaderView(item);
		
		ivAvatar = (ImageView) item.findViewById(R.id.public_user_profile_imageview_avatar);
		tvName = (TextView) item.findViewById(R.id.tv_name);
		ivFollow = (TextView) item.findViewById(R.id.tv_follow);
		ivFollow.setOnClickListener(mOnclick);
		tvSign = (TextView) item.findViewById(2131297148);
		tvVoteAndCommentCount = (TextView) item.findViewById(R.id.vote_comment_count);
		answerCt = (LinearLayout) item.findViewById(R.id.ll_content);
		userItem = (View) item.findViewById(R.id.rl_userinfo);
		userItem.setOnClickListener(mOnclick);
		
		
		
		// datas must exist before the adapter is built, because the CommentAdapter constructor
		// reads datas.size().
		datas = new ArrayList<AnswerComment>();
		adapter = new CommentAdapter(this);
		listViewComment.setAdapterWithBottomViewIfCan(adapter, true);
		listViewComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions below 2 are not comment rows. For example, position 5 maps to datas
				// index 3.
				if(position < 2)
					return;
				AnswerComment ac = datas.get((int)(position - 2));
				// Compares the comment author with the logged-in uid cast to int. A user's own
				// comment shows a toast instead of opening the reply screen.
				if((int)DZQPrefrence.getMyUid(getApplicationContext()) != ac.uid )
					startActivityForResult(new Intent(getActivity(), CommonReplyActivity.class).putExtra("title", ac.name)
							.putExtra("shareId", aid)
							.putExtra("replyTargetUid", ac.uid)
							.putExtra("commentId", ac.commentId)
							.putExtra("position", -1),
							REQUEST_CODE_REPLY_COMMENT);
				else
					showShortToast("不能回复自己");
			}
		});
	}

	@Override
	protected void onConnectedServiceCallBack() {
		// The list refresh waits for the service connection rather than running in onCreate,
		// because requests are sent through the bound service.
		listViewComment.autoRefresh();
	}

	@Override
	protected void onDestroy() {
		// Unbinds from the service before the base class tears the activity down.
		stopBindService();
		super.onDestroy();
	}
	
	private class CommentAdapter extends MyBaseAdapter{
		/**
		 * A cached copy of datas.size(). The list only sees a new count after
		 * notifyDataSetChanged, which refreshes this value before notifying.
		 */
		private int size;

		public CommentAdapter(AnswerDetailActivity activity) {
			size = datas.size();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.layout_answer_detail_comment, arg2, false);
			}
			
			ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.public_user_profile_imageview_avatar);
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			
			// position here counts only adapter rows, so no header offset is subtracted, unlike in
			// the item click handler.
			AnswerComment ac = datas.get((int)position);
			ImageLoader.getInstance(getApplicationContext()).loadImage(ac.avatarId, ivAvatar, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
			tvName.setText(ac.name);
			
			FaceUtil.replace(tvContent, ac.content);
			
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			size = datas.size();
			super.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onReceiveMsgFromService(int request, BaseCmdPackage bcp, boolean ok) {
		switch (request) {
		case 100059: // 点赞
			dismissWaitDialog();
			if(ok){
				// After a successful vote the button is disabled and greyed out. The shown count
				// goes up by one locally instead of reloading the answer.
				btVote.setEnabled(false);
				btVote.setBackgroundColor(Color.parseColor("#dddddd"));
				btVote.setText("已赞");
				addVoteCount();
			} else {
				showShortToast(bcp.getServerMsg());
			}
			break;
		case HttpAnswerDetail.CMD: // 答案详情
			// The refresh indicator is stopped whether or not the request succeeded.
			if(listViewComment.isRefreshing())
				listViewComment.setRefreshComplete(true, null);
			
			if(ok){
				HttpAnswerDetail msg = (HttpAnswerDetail) bcp;
				// Stores the page just received, so the next bottom click asks for this value plus
				// 1.
				currentPageIndex = msg.pageIndex;
				// Only page 0 carries the header data. Clearing datas here means a refresh
				// replaces the comments instead of duplicating them.
				if(msg.pageIndex == 0){
					answerSimple = msg.answerSimple;
					qid = msg.qid;
					tvQuestionTitle.setText(msg.qTitle);
					ImageLoader.getInstance(getApplicationContext()).loadImage(msg.userImg, ivAvatar, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
					tvName.setText(msg.userName);
					tvSign.setText(msg.userSign);
					userItem.setTag(msg.uid);
					
					// The plain tag holds the current follow state as a Boolean, and the keyed tag
					// holds the author uid. The follow click reads both back.
					ivFollow.setTag(msg.isFollow);
					ivFollow.setTag(2131427380, msg.uid);
					if(msg.isFollow){
						ivFollow.setText("取消关注");
						ivFollow.setBackgroundResource(R.drawable.bg_rect_line_none);
					} else {
						ivFollow.setText("关注");
						ivFollow.setBackgroundResource(R.drawable.bg_rect_line_4f8cfd);
					}
					if(msg.isVoted){
						btVote.setEnabled(false);
						btVote.setBackgroundColor(Color.parseColor("#dddddd"));
						btVote.setText("已赞");
					}
					voteCount = msg.voteCount;
					commentCount = msg.commentCount;
					setVoteAndCommentView();
					
					// Type 1 with canClick false builds plain grey TextViews with no automatic URL
					// linking.
					setSpecialContent(answerCt, msg.jsonDatas, 1, false);
					ShareDetailActivity.replaceFaceAndLinkFromContainer(answerCt);
					
					datas.clear();
				}
				

				// Example: page 0 with 10 comments leaves 10 items; a bottom click then loads page
				// 1 and its items are added after them.
				datas.addAll(msg.datas);
				adapter.notifyDataSetChanged();
			} else {
				showShortToast(bcp.getServerMsg());
			}
			break;
			case HttpPayAttention.CMD: // 关注
				dismissWaitDialog();
				if(ok){
					ivFollow.setTag(true);
					ivFollow.setText("取消关注");
					ivFollow.setBackgroundResource(R.drawable.bg_rect_line_none);
					showShortToast("已关注");
				} else {
					showShortToast(bcp.getServerMsg());
				}
				break;
				case HttpCancelAttention.CMD: // 取消关注
					dismissWaitDialog();
					if(ok){
						ivFollow.setTag(false);
						ivFollow.setText("关注");
						ivFollow.setBackgroundResource(R.drawable.bg_rect_line_4f8cfd);
						showShortToast("已取消关注");
					} else {
						showShortToast(bcp.getServerMsg());
					}
					break;
		}
	}
	
	/**
	 * 赞数在原值上加1
	 */
	private void addVoteCount() {
		voteCount++;
		setVoteAndCommentView();
	}
	
	private void setVoteAndCommentView(){
		// With 12 votes and 3 comments this shows "12 赞", a gap of spaces, then "3 评论".
		tvVoteAndCommentCount.setText(voteCount + " 赞" + "        " + commentCount + " 评论");
	}
	
	/**
	 * Starts at 0 and changes only when a comment page reply arrives.
	 */
	int currentPageIndex = 0;

	/**
	 * This field is set when the activity object is created, so it already exists when onCreate
	 * calls setViews and attaches it.
	 */
	private View.OnClickListener mOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_question_title:
				Intent intent2 = new Intent(getActivity(), QuestionDetailActivity.class);
				intent2.putExtra("qid", qid);
				startActivity(intent2);
				break;
			case R.id.btn_vote:
				showWaitDialog(getActivity(), "请稍等..", null);
				sendMsgToService(new HttpDoVote(getApplicationContext(), aid, 1));
				break;
			case R.id.btn_comment:
				startActivityForResult(new Intent(getActivity(), TextEditCommonActivity.class).putExtra("mode", 3)
						.putExtra("targetId", aid).putExtra("strValue", answerSimple),
						REQUEST_CODE_COMMENT);
				break;
			case R.id.tv_follow:
				// Both tags stay null until the first page-0 reply, so a tap before that sends
				// nothing.
				Boolean follow = (Boolean) v.getTag();
				Integer uidInteger = (Integer) v.getTag(2131427380);
				if(follow != null && uidInteger != null){
					showWaitDialog(getActivity(), "请稍等..", null);
					if(follow){
						sendMsgToService(new HttpCancelAttention(getApplicationContext(), uidInteger, 0));
					} else {
						sendMsgToService(new HttpPayAttention(getApplicationContext(), uidInteger, 0, ""));
					}
				}
				break;
			// 用户信息区
			case R.id.rl_userinfo:
				Integer uidTag = (Integer) v.getTag();
				if(uidTag != null){
					// The uid tag is stored as an Integer but passed to the profile screen as a
					// long extra.
					startActivity(new Intent(getActivity(), UserProfileActivity.class).putExtra("uid", (long)uidTag));
				}
				break;
			}
		}
	};
	
	private ImageView getImageView(int type) {
		ImageView iv = new ImageView(this);
		ViewGroup.LayoutParams params = iv.getLayoutParams();
		// A freshly built ImageView has no layout params yet, so this branch builds full-width,
		// wrap-height params.
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}else{
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		
		iv.setLayoutParams(params);
		
		// Images are capped at 240dp tall and drawn from the top-left corner.
		iv.setMaxHeight(AndroidUtil.convertDipsToPixels(getApplicationContext(), 240));
		iv.setScaleType(ScaleType.FIT_START);
		return iv;
	}

	@SuppressLint("InflateParams")
	private TextView getTextView(int type, boolean canClick) {
		TextView textView = null;
		// Types 1 and 2 get a code-built grey 15sp TextView. Any other type is inflated from a
		// layout without a parent.
		if (type == 1 || type == 2) {
			textView = new TextView(this);
			
			ViewGroup.LayoutParams params = textView.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}else{
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			textView.setLayoutParams(params);
			
			textView.setTextColor(Color.parseColor("#666666"));
			textView.setTextSize(15);
			if(canClick){
				textView.setAutoLinkMask(Linkify.WEB_URLS);
			}
			// The link movement method is set even when canClick is false, so links already in the
			// text can still be tapped.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			textView = (TextView) getLayoutInflater().inflate(R.layout.layout_share_item_content_main_text_mode, null);
		}
		return textView;
	}
	
	private void setSpecialContent(LinearLayout container, ArrayList<QuestionInfo> jsonDatas, int type, boolean canClick){
		// Clears both the views and the image URL list, so calling this again rebuilds the body
		// from nothing.
		container.removeAllViews();
		if(imgs != null){
			imgs.clear();
		}
		for(QuestionInfo qi : jsonDatas){
			switch (qi.type) {
			case 1: // 链接
				// Link, line break and text items are added to the last child if it is a TextView.
				// Only an image starts a new run. For example, text, link, image, text gives
				// TextView, ImageView, TextView.
				View v = container.getChildAt(container.getChildCount() - 1);
				if(v instanceof TextView){
					TextView tv = (TextView) v;
					if(!CommonUtil.isEmpty(qi.linkName)){
						// With a link name, the anchor markup is added as a string. Without one,
						// the raw URL is added as plain text.
						tv.append("<a href=\"" + qi.value + "\">" + qi.linkName + "</a>");
					}else{
						tv.append(qi.value);
					}
				}else{
					TextView tv = getTextView(type, canClick);
					if(!CommonUtil.isEmpty(qi.linkName)){
						tv.setText("<a href=\"" + qi.value + "\">" + qi.linkName + "</a>");
					}else{
						tv.setText(qi.value);
					}
					container.addView(tv);
				}
				break;
			case 2: // 图片
				ImageView iv = getImageView(type);
				// The tag is this image's position in imgs and is set only for inner images. The
				// picture click handler passes it as the start index.
				final int num = imgs.size();
				iv.setOnClickListener(mOnPictureClick);
				if(qi.isImgInner){
					iv.setTag(num);
					imgs.add(qi.value);
					int defaultSize = AndroidUtil.convertDipsToPixels(getApplicationContext(), 200);
					ImageLoader.getInstance(getApplicationContext()).loadImage(qi.value, iv, false, defaultSize, defaultSize);
				}else{
					// The cache file name is the URL's last path segment cut at its first dot, so
					// ".../a/photo.jpg" is cached as "photo".
					int startIndex = qi.value.lastIndexOf("/") + 1;
					String nameStr = qi.value.substring(startIndex);
					final File file = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, nameStr.split("\\.")[0]);
					// A weak reference keeps the download thread from holding the view after
					// the screen goes away.
					final WeakReference<ImageView> wiv = new WeakReference<ImageView>(iv);
					final File wFile = file;
					// An empty cached file counts as missing, so the image is downloaded again.
					if(file.exists() && file.length() > 0){
						Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						if(bitmap != null){
							iv.setImageBitmap(bitmap);
						} else {
							LogUtil.w(TAG, "file exists but bitmap is null");
						}
					} else {
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								new FileDownloader().getForBytes2(qi.value, 2, 1000, new HttpDownloadListener() {
									
									@Override
									public void onDownloadFinish(byte[] data, String path,
											boolean fromNet, String notModifiedTime) {
										Options options = new Options();
										options.inJustDecodeBounds = true;
										int size = 0;
										BitmapFactory.decodeByteArray(data, 0, data.length, options);
										// The first decode reads only the dimensions. The longer
										// side is then compared with the screen width.
										if(options.outWidth > options.outHeight){
											size = options.outWidth;
										} else {
											size = options.outHeight;
										}
										if(size > screenWidth){
											// For example, a 2160px long side on a 1080px screen
											// gives a sample size of 2. A 1500px side gives
											// round(1.39) = 1, so no downsampling.
											options.inSampleSize = Math.round((float)size / (float)screenWidth);
										}
										options.inInputShareable = true;
										options.inPurgeable = true;
										// RGB_565 uses 2 bytes per pixel instead of 4, at the cost
										// of transparency.
										options.inPreferredConfig = Bitmap.Config.RGB_565;
										options.inJustDecodeBounds = false;
										final Bitmap bitmap = BitmapUtil.getBitmap(data, options);
										
										if (bitmap != null) {
											FileOutputStream fos = null;
											try {
												if(wFile != null){
													// The old file is removed before it is rewritten as
													// a JPEG at quality 100, which the cache check above
													// reads on later visits.
													wFile.delete();
													fos = new FileOutputStream(wFile);
													bitmap.compress(CompressFormat.JPEG, 100, fos);
												}
												// The view is checked again inside the posted task,
												// because it can be collected between posting and
												// running.
												if(wiv.get() != null)
												runOnUiThread(new Runnable() {
													
													@Override
													public void run() {
														ImageView view = wiv.get();
														if(view != null){
															view.setImageBitmap(bitmap);
														}
													}
												});
											} catch (Exception e) {
												e.printStackTrace();
											} finally {
												if (fos != null)
													try {
														fos.close();
													} catch (IOException e) {
														e.printStackTrace();
													}
											}
										} else {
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
				container.addView(iv);
				break;
			case 3: // 换行
				// A line break is added as the literal text "<br>", merged into the current
				// TextView when there is one.
				View v2 = container.getChildAt(container.getChildCount() - 1);
				if(v2 instanceof TextView){
					TextView tv = (TextView) v2;
					tv.append("<br>");
				}else{
					TextView tv = getTextView(type, canClick);
					tv.setText("<br>");
					container.addView(tv);
				}
				break;
			case 4: // 文字
				View v3 = container.getChildAt(container.getChildCount() - 1);
				if(v3 instanceof TextView){
					TextView tv = (TextView) v3;
					tv.append(qi.value);
				}else{
					TextView tv = getTextView(type, canClick);
					tv.setText(qi.value);
					container.addView(tv);
				}
				break;

			default:
				break;
			}
			
			
		}
	}
	
	private View.OnClickListener mOnPictureClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			// Images without a tag do nothing here. For a tagged image, the whole imgs list and
			// the tapped image's index go to the photo browser.
			if (obj != null) {
				Intent intent = new Intent(getActivity(), NewPhotoBrowser.class);
				intent.putExtra("imgs", imgs);
				intent.putExtra("index", (int)((Integer)obj));
				startActivity(intent);
			}
		}
	};
}
