/*
 * Renders chat history rows from a database cursor. Each row is drawn as a news-article card, a
 * text or big-face message, or a picture message, and is placed on the right or the left depending
 * on whether the current user sent it. getView lets the parent class position the cursor and
 * create or recycle the row, then calls the four-argument bindView, which reads the row's columns
 * and rebuilds its views. The long-press listeners read the list position from a view tag, select
 * that row in the activity's history list and open the activity's context menu on the pressed
 * view. The click listeners hand the view to the activity to open a picture or a news link.
 */
package com.galvalio.android.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.bean.NewsBean;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.DBUtil;
import com.galvalio.android.utils.FaceUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class ChatAdapter extends ResourceCursorAdapter {

	// Tag key holding the list position of a chat bubble
	private static final int TAG_KEY_POSITION = 2131427384;
	// Tag key holding the list position of a news item
	private static final int TAG_KEY_NEWS_POSITION = 2131427383;

	/**
	 * Pixel size of 120dp at the current screen density, used as the target height when loading
	 * news cover images at full screen width.
	 */
	int dip120;
	LayoutInflater layoutInflater;
	/**
	 * Owning activity: it supplies the history list, the current user's id and avatar, the
	 * friend's avatar and gender, and the handlers for attachment and news clicks.
	 */
	final ChatActivity chatActivity;

	public ChatAdapter(ChatActivity chatActivity, Context context, int layout, Cursor c, boolean autoRequery) {
		super(context, layout, c, autoRequery);
		this.chatActivity = chatActivity;
		this.dip120 = AndroidUtil.convertDipsToPixels(context, 120F);
		this.layoutInflater = chatActivity.getLayoutInflater();
	}

	/**
	 * Left empty because the parent's getView calls it without a position; the real binding
	 * happens in the four-argument overload, which getView calls right after.
	 */
	@Override
	public void bindView(View rootView, Context context, Cursor cursor) {
		// do nothing
	}

	/**
	 * Shared by every picture message; the activity receives the image view, whose tags carry the
	 * image location, row id, send status, original-image flag and path set in bindView.
	 */
	private View.OnClickListener onFriendImgViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			chatActivity.openAttachment(v);
		}
	};

	/**
	 * bindView sets the position tag on every view it gives this listener, so the Integer cast
	 * always has a value to read.
	 */
	private View.OnLongClickListener onBigFaceMsgLongClick = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			int position = (Integer) v.getTag(TAG_KEY_POSITION);
			chatActivity.lv_history.setSelection(position);
			// Registering on each press makes the activity the view's context-menu creator before
			// the menu is opened; selecting the row first scrolls the list to it.
			chatActivity.registerForContextMenu(v);
			chatActivity.openContextMenu(v);
			return true;
		}
	};

	/**
	 * Same steps as the big-face listener, used for plain text bubbles.
	 */
	private View.OnLongClickListener onTextMsgLongClick = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			int position = (Integer) v.getTag(TAG_KEY_POSITION);
			chatActivity.lv_history.setSelection(position);
			chatActivity.registerForContextMenu(v);
			chatActivity.openContextMenu(v);
			return true;
		}
	};

	/**
	 * Same steps again, for picture messages; attached to both the bubble and the image view.
	 */
	private View.OnLongClickListener onAttachmentLongClick = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			int position = (Integer) v.getTag(TAG_KEY_POSITION);
			chatActivity.lv_history.setSelection(position);
			chatActivity.registerForContextMenu(v);
			chatActivity.openContextMenu(v);
			return true;
		}
	};

	/**
	 * Each news view's plain tag is its article url, set in bindView before this listener is
	 * attached.
	 */
	private View.OnClickListener newsClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			chatActivity.onNewsClick(v);
		}
	};
	/**
	 * Reads TAG_KEY_NEWS_POSITION rather than the message position key, because news views are
	 * tagged only with that key.
	 */
	private View.OnLongClickListener onNewsLongClick = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			int position = (Integer) v.getTag(TAG_KEY_NEWS_POSITION);
			chatActivity.lv_history.setSelection(position);
			chatActivity.registerForContextMenu(v);
			chatActivity.openContextMenu(v);
			return true;
		}
	};

	/**
	 * Rebuilds one row in place, so every view whose state depends on the message type must be
	 * reset here, since a recycled row still holds whatever the previous message set. The cursor
	 * must already be on the row, which the parent's getView ensures before this is called.
	 */
	public void bindView(View view, Context context, Cursor cursor, int position) {
		String content = DBUtil.getString(cursor, "content");
		int contentType = DBUtil.getInt(cursor, "content_type");
		int sendStatus = DBUtil.getInt(cursor, "send_status");
		String sendTime = DBUtil.getString(cursor, "send_time");
		int sendUid = DBUtil.getInt(cursor, "send_uid");
		Long rowId = DBUtil.getLong(cursor, "_id");
		ImageView friendAvatarView = (ImageView) view.findViewById(R.id.friend_avatar);
		ImageView myAvatarView = (ImageView) view.findViewById(R.id.my_avatar);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.imageview_left_angle);
		LinearLayout container = (LinearLayout) view;
		// content type 4: news articles
		if (contentType == 4) {
			myAvatarView.setVisibility(View.GONE);
			friendAvatarView.setVisibility(View.GONE);
			linearLayout.setVisibility(View.GONE);
			// News blocks are appended as the row's last child with a non-null tag, while the row
			// layout's own last child has none. Removing a tagged last child strips a block left
			// by the previous message in this recycled row, so at most one block is attached at a
			// time.
			if (container.getChildAt(container.getChildCount() -1).getTag() != null) {
				container.removeViewAt(container.getChildCount() -1);
			}

			try {
				// Expects a JSON object holding an articles array whose entries each have title,
				// pic, url and description. A missing key or malformed text throws and is caught
				// below, leaving the row with no news block.
				JSONArray newsJsonArray = new JSONObject(content).getJSONArray("articles");

				NewsBean[] newsBeans = new NewsBean[newsJsonArray.length()];
				for (int i = 0; i < newsBeans.length; i++) {
					JSONObject newsJsonObject = newsJsonArray.getJSONObject(i);
					NewsBean newsBean = new NewsBean();
					newsBean.title = newsJsonObject.getString("title");
					newsBean.pic = newsJsonObject.getString("pic");
					newsBean.visitUrl = newsJsonObject.getString("url");
					// Articles carry no date of their own, so each one shows the message's send
					// time.
					newsBean.date = sendTime;
					newsBean.description = newsJsonObject.getString("description");
					newsBeans[i] = newsBean;
				}

				FrameLayout newsLayout = null;

				int newsSize = newsBeans.length;
				// One article gets the large-picture card; two or more get the cover-plus-list
				// card.
				if (newsSize == 1) {
					newsLayout = (FrameLayout) layoutInflater.inflate(R.layout.news_item_large_pic, container, false);

					TextView newsTitle = (TextView) newsLayout.findViewById(R.id.title);
					TextView newsDate = (TextView) newsLayout.findViewById(R.id.date);
					ImageView imgPic = (ImageView) newsLayout.findViewById(R.id.item_image);
					TextView description = (TextView) newsLayout.findViewById(R.id.description);

					newsTitle.setText(newsBeans[0].title);
					newsDate.setText(newsBeans[0].date);
					ImageLoader.getInstance(chatActivity).loadImage(newsBeans[0].pic, imgPic, true, chatActivity.screenWidth, dip120);
					description.setText(newsBeans[0].description);

					View itemView = newsLayout.findViewById(R.id.item_ll_with_pic);
					// The plain tag is the link url read on click; the message id and position
					// tags serve the long-press menu.
					itemView.setTag(newsBeans[0].visitUrl);
					itemView.setOnClickListener(newsClickListener);
					itemView.setTag(R.id.message_id, rowId);
					itemView.setOnLongClickListener(onNewsLongClick);
					itemView.setTag(TAG_KEY_NEWS_POSITION, position);
				} else if (newsSize > 1) {
					newsLayout = (FrameLayout) layoutInflater.inflate(R.layout.news_item_multi_new, container, false);

					ImageView coverImage = (ImageView) newsLayout.findViewById(R.id.cover_image);
					TextView coverTitle = (TextView) newsLayout.findViewById(R.id.cover_title);
					ImageLoader.getInstance(chatActivity).loadImage(newsBeans[0].pic, coverImage, true, chatActivity.screenWidth, dip120);
					coverTitle.setText(newsBeans[0].title);

					View coverNewsLayout = newsLayout.findViewById(R.id.cover_layout);
					coverNewsLayout.setTag(newsBeans[0].visitUrl);
					coverNewsLayout.setOnClickListener(newsClickListener);
					coverNewsLayout.setTag(R.id.message_id, rowId);
					coverNewsLayout.setOnLongClickListener(onNewsLongClick);
					coverNewsLayout.setTag(TAG_KEY_NEWS_POSITION, position);

					ImageView imgPic = (ImageView) newsLayout.findViewById(R.id.item_image);
					TextView newsTitle = (TextView) newsLayout.findViewById(R.id.title);
					// Article 1 is the first list row under the cover and uses a small thumbnail
					// rather than the full-width image.
					ImageLoader.getInstance(chatActivity).loadImage(newsBeans[1].pic, imgPic, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
					newsTitle.setText(newsBeans[1].title);

					View itemNewsLayout = newsLayout.findViewById(R.id.item_ll);
					itemNewsLayout.setTag(newsBeans[1].visitUrl);
					itemNewsLayout.setOnClickListener(newsClickListener);
					itemNewsLayout.setTag(R.id.message_id, rowId);
					itemNewsLayout.setOnLongClickListener(onNewsLongClick);
					itemNewsLayout.setTag(TAG_KEY_NEWS_POSITION, position);

					// Articles from index 2 on become extra rows. Example: 4 articles give left =
					// 2, so articles 2 and 3 are added, each preceded by a divider, making four
					// children in items_container.
					int left = newsSize - 2;
					LinearLayout newsItemsContainer = (LinearLayout) newsLayout.findViewById(R.id.items_container);
					for (int j = 0; j < left; j++) {
						View newsLeft = layoutInflater.inflate(R.layout.news_item_multi_small, newsItemsContainer, false);
						newsLeft.setTag(newsBeans[j + 2].visitUrl);
						newsLeft.setOnClickListener(newsClickListener);
						newsLeft.setTag(R.id.message_id, rowId);
						newsLeft.setOnLongClickListener(onNewsLongClick);
						newsLeft.setTag(TAG_KEY_NEWS_POSITION, position);

						ImageView imgSmall = (ImageView) newsLeft.findViewById(R.id.item_image);
						TextView newsTitle2 = (TextView) newsLeft.findViewById(R.id.title);
						ImageLoader.getInstance(chatActivity).loadImage(newsBeans[j + 2].pic, imgSmall, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
						newsTitle2.setText(newsBeans[j + 2].title);

						int dividerDrawable = Color.parseColor("#dddddd");
						// A plain TextView with a background color and a height of 1 pixel serves
						// as the divider line.
						TextView divider = new TextView(view.getContext());
						divider.setBackgroundColor(dividerDrawable);
						newsItemsContainer.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1));
						newsItemsContainer.addView(newsLeft, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					}
				} else {
					// Returning here keeps the still-null newsLayout from being tagged and added.
					LogUtil.e(chatActivity.TAG, "news content jsonArray Length is 0");
					return;
				}
				// The non-null tag marks this child as a news block, so the next bind of this row
				// removes it.
				newsLayout.setTag(new Object());
				container.addView(newsLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			} catch (Exception e) {
				LogUtil.e(chatActivity.TAG, "parse chat json content fail", e);
			}
		} else {
			// Both avatars start hidden and the sender check below reveals one; INVISIBLE, unlike
			// GONE, keeps the avatar's space in the layout.
			myAvatarView.setVisibility(View.INVISIBLE);
			friendAvatarView.setVisibility(View.INVISIBLE);
			linearLayout.setVisibility(View.VISIBLE);
			// Removes a news block left by an earlier news message shown in this recycled row.
			if (container.getChildAt(container.getChildCount() -1).getTag() != null) {
				container.removeViewAt(container.getChildCount() -1);
			}
			View relativeLayout = view.findViewById(R.id.bubble_view);
			// The bubble carries the text, row id and send status as tags, so the view handed to
			// the context menu has them.
			relativeLayout.setTag(content);
			relativeLayout.setTag(R.id.message_id, rowId);
			relativeLayout.setTag(R.id.message_status, sendStatus);

			ProgressBar progressbar = (ProgressBar) view.findViewById(R.id.progress);
			TextView sendTimeView = (TextView) view.findViewById(R.id.send_time);
			TextView sendContent = (TextView) view.findViewById(R.id.message_content);
			ImageView contentImgView = (ImageView) view.findViewById(R.id.content_img);
			ImageView sendFailedView = (ImageView) view.findViewById(R.id.send_failed);
			View leftAngle = view.findViewById(R.id.left_angle);
			View rightAngle = view.findViewById(R.id.right_angle);
			// content type 0: text, 1: picture
			if (contentType == 0) {
				// Only short text of the form [x…] can name a big face: empty content, content of
				// length 7 or more, or content without that prefix and closing bracket always
				// renders as text. A lookup result of 0 or less means no such face, and the text
				// path is used.
				if (!CommonUtil.isEmpty(content) && content.length() < 7 && content.startsWith("[x") && content.endsWith("]")) {
					int bigFaceResId = FaceUtil.getBigFaceResId(content);
					if (bigFaceResId > 0) {
						sendContent.setVisibility(View.GONE);
						contentImgView.setVisibility(View.VISIBLE);
						contentImgView.setImageResource(bigFaceResId);
						// Clears the click listener and type tag that a picture message may have
						// left on this recycled image view, so tapping a big face opens no
						// attachment.
						contentImgView.setOnClickListener(null);
						contentImgView.setTag(R.id.type, null);
						relativeLayout.setOnLongClickListener(onBigFaceMsgLongClick);
						relativeLayout.setTag(TAG_KEY_POSITION, position);
						contentImgView.setOnLongClickListener(onBigFaceMsgLongClick);
						contentImgView.setTag(TAG_KEY_POSITION, position);
						contentImgView.setTag(content);
						contentImgView.setTag(R.id.message_id, rowId);
						contentImgView.setTag(R.id.message_status, sendStatus);
					} else {
						sendContent.setVisibility(View.VISIBLE);
						FaceUtil.replace(sendContent, content);
						contentImgView.setVisibility(View.GONE);
						relativeLayout.setOnLongClickListener(onTextMsgLongClick);
						relativeLayout.setTag(TAG_KEY_POSITION, position);
					}
				} else {
					sendContent.setVisibility(View.VISIBLE);
					FaceUtil.replace(sendContent, content);
					contentImgView.setVisibility(View.GONE);
					relativeLayout.setOnLongClickListener(onTextMsgLongClick);
					relativeLayout.setTag(TAG_KEY_POSITION, position);
				}
			} else if (contentType == 1) {
				// These columns are read only for picture rows.
				String isOriImg = DBUtil.getString(cursor, "is_ori_img");
				String oriImgPath = DBUtil.getString(cursor, "ori_img_path");
				sendContent.setVisibility(View.GONE);
				contentImgView.setVisibility(View.VISIBLE);
				relativeLayout.setOnLongClickListener(onAttachmentLongClick);
				relativeLayout.setTag(TAG_KEY_POSITION, position);
				contentImgView.setOnLongClickListener(onAttachmentLongClick);
				contentImgView.setTag(TAG_KEY_POSITION, position);
				contentImgView.setTag(content);
				contentImgView.setTag(R.id.message_id, rowId);
				contentImgView.setTag(R.id.message_status, sendStatus);
				// url_type is true when is_ori_img is non-empty; imgpath is never null and falls
				// back to an empty string.
				contentImgView.setTag(R.id.url_type, !CommonUtil.isEmpty(isOriImg));
				contentImgView.setTag(R.id.imgpath, CommonUtil.isEmpty(oriImgPath) ? "" : oriImgPath);

				// Replaces any image left by the recycled row until the loader delivers the one
				// named by content.
				contentImgView.setImageResource(R.drawable.chatfrom_bg);
				contentImgView.setOnClickListener(onFriendImgViewClickListener);
				contentImgView.setTag(R.id.type, 1);
				ImageLoader.getInstance(chatActivity.getApplicationContext()).loadImage(content, contentImgView, false, DZQConstant.LARGE_SIZE_DIP, DZQConstant.LARGE_SIZE_DIP);
			}

			// Messages from the current user go on the right with the outgoing background; all
			// others go on the left.
			if (sendUid == chatActivity.myUid) {
				linearLayout.setGravity(Gravity.RIGHT);
				myAvatarView.setVisibility(View.VISIBLE);
				friendAvatarView.setVisibility(View.INVISIBLE);
				int messageFromBg = R.drawable.dialog_to;
				relativeLayout.setBackgroundResource(messageFromBg);
				leftAngle.setVisibility(View.GONE);
				rightAngle.setVisibility(View.VISIBLE);
				if (!CommonUtil.isEmpty(chatActivity.myAvatarId)) {
					ImageLoader.getInstance(chatActivity.getApplicationContext()).loadImage(chatActivity.myAvatarId, myAvatarView, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
				}

				// send status 1: sent, 2: failed, 0: sending
				if (sendStatus == 1) {
					// The send time is shown only once a message is sent; while it is sending or
					// after it fails, the time is cleared.
					progressbar.setVisibility(View.INVISIBLE);
					sendFailedView.setVisibility(View.GONE);
					sendTimeView.setGravity(Gravity.RIGHT);
					sendTimeView.setText(sendTime);
					sendTimeView.setTextColor(Color.rgb(99, 99, 99));
				} else if (sendStatus == 2) {
					progressbar.setVisibility(View.GONE);
					sendFailedView.setVisibility(View.VISIBLE);
					sendTimeView.setText(null);
				} else if (sendStatus == 0) {
					progressbar.setVisibility(View.VISIBLE);
					sendFailedView.setVisibility(View.GONE);
					sendTimeView.setText(null);
				}
			} else {
				linearLayout.setGravity(Gravity.LEFT);
				myAvatarView.setVisibility(View.INVISIBLE);
				friendAvatarView.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
				sendTimeView.setGravity(Gravity.LEFT);
				sendTimeView.setText(sendTime);
				// Friend messages show their time in a lighter gray than sent ones (221 against 99
				// per channel).
				sendTimeView.setTextColor(Color.rgb(221, 221, 221));
				int messageFromBg = R.drawable.dialog_from;
				relativeLayout.setBackgroundResource(messageFromBg);
				sendFailedView.setVisibility(View.GONE);
				leftAngle.setVisibility(View.VISIBLE);
				rightAngle.setVisibility(View.GONE);
				if (!CommonUtil.isEmpty(chatActivity.friendAvatarId)) {
					// gender 1: male, -1: female
					if (chatActivity.friendGender == 1) {
						// The gender placeholder shows until the avatar loads; any other gender
						// value clears the image, so a recycled row shows no previous avatar
						// meanwhile.
						friendAvatarView.setImageResource(R.drawable.male_avatar);
					} else if (chatActivity.friendGender == -1) {
						friendAvatarView.setImageResource(R.drawable.female_avatar);
					} else {
						friendAvatarView.setImageDrawable(null);
					}
					ImageLoader.getInstance(chatActivity.getApplicationContext()).loadImage(chatActivity.friendAvatarId, friendAvatarView, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
				}
			}
		}
	}

	/**
	 * The parent moves the cursor to position, creates or reuses the row and calls the empty
	 * three-argument bindView; the position-aware bind then fills the row. Example: scrolling row
	 * 10 into a view last used for row 2 rebinds that view with row 10's data and position tag 10.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		bindView(view, view.getContext(), getCursor(), position);
		return view;
	}
}
