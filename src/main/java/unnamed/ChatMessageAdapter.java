/*
 * Binds chat rows from a message cursor into a list, choosing per row between a news block and a
 * normal bubble by the content_type column. getView lets the base cursor adapter inflate or reuse
 * the row and position the cursor, then calls bindMessage, since bindView is left empty. News rows
 * parse a JSON article list and append a freshly inflated, tagged block to the row, after removing
 * any such block a recycled row still holds. Other rows fill the bubble with text, a sticker or a
 * loaded image and align it left or right by sender. Message id, position and content reach the
 * shared click and long-click listeners as view tags.
 */
package unnamed;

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
import com.galvalio.android.activity.ChatActivity;
import com.galvalio.android.bean.NewsBean;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.DBUtil;
import com.galvalio.android.utils.FaceUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class ChatMessageAdapter extends ResourceCursorAdapter {

	/**
	 * Owning chat screen; the listeners reach it through this field to show menus, start
	 * activities and read the own and friend ids.
	 */
	final ChatActivity chatActivity;
	/**
	 * Inflater for the news layouts, taken from the activity in the constructor.
	 */
	LayoutInflater inflater;

	// 点击图片打开大图浏览
	private View.OnClickListener openPhotoListener = new OpenPhotoClickListener(this);

	/**
	 * Each listener is created once per adapter and shared by every row; it reads what it needs
	 * from the tags of the view it fires on.
	 */
	private View.OnLongClickListener stickerLongClickListener = new StickerLongClickListener(this);

	private View.OnLongClickListener textLongClickListener = new TextLongClickListener(this);

	private View.OnLongClickListener imageLongClickListener = new ImageLongClickListener(this);

	// 点击链接打开网页
	private View.OnClickListener linkClickListener = new LinkClickListener(this);

	/**
	 * Computed once from 120 dp through AndroidUtil and passed to ImageLoader as a size bound for
	 * news pictures.
	 */
	int thumbSize;

	// 长按删除事件
	private View.OnLongClickListener deleteLongClickListener = new DeleteMessageLongClickListener(this);

	/**
	 * layout is the row resource the base adapter inflates for new rows, and autoRequery is handed
	 * to the base unchanged.
	 */
	public ChatMessageAdapter(ChatActivity chatActivity, Context context, int layout, Cursor c, boolean autoRequery) {

		super(context, layout, c, autoRequery);
		this.chatActivity = chatActivity;

		this.thumbSize = AndroidUtil.convertDipsToPixels(context, 120.0F);

		inflater = chatActivity.getLayoutInflater();
	}

	/**
	 * 初始化 聊天框 点击事件绑定
	 */
	public void bindMessage(View view, Context context, Cursor cursor, int position) {

		// All columns are read up front from the cursor, which getView has already moved to this
		// row; _id becomes the tag the delete listener reads.
		String content = DBUtil.getString(cursor, "content");

		int contentType = DBUtil.getInt(cursor, "content_type");
		int sendStatus = DBUtil.getInt(cursor, "send_status");
		String sendTime = DBUtil.getString(cursor, "send_time");
		int sendUid = DBUtil.getInt(cursor, "send_uid");
		Long id = DBUtil.getLong(cursor, "_id");

		ImageView myAvatar = (ImageView) view.findViewById(R.id.iv_my_avatar);
		ImageView friendAvatar = (ImageView) view.findViewById(R.id.iv_friend_avatar);
		LinearLayout contentContainer = (LinearLayout) view.findViewById(R.id.content_container);

		// The row root must be a LinearLayout whose last child in the inflated layout has no tag,
		// because a tagged last child is taken to be an appended news block.
		LinearLayout root = (LinearLayout) view;

		// 图片新闻聊天消息
		if (contentType == 4) {
			// 隐藏头像
			myAvatar.setVisibility(View.GONE);
			friendAvatar.setVisibility(View.GONE);
			contentContainer.setVisibility(View.GONE);

			// 移除上次添加的view
			if (root.getChildAt(root.getChildCount() - 1).getTag() != null) {
				// Recycled rows may still carry a news block from an earlier bind; dropping it
				// keeps at most one appended block per row.
				root.removeViewAt(root.getChildCount() - 1);
			}

			// Any JSON error, such as a missing articles array or an article lacking title, pic,
			// url or description, lands in the catch below and leaves the row with avatars and
			// bubble hidden and no block.
			try {
				JSONObject chatJsonContent = new JSONObject(content);
				JSONArray articlesJsonArray = chatJsonContent.getJSONArray("articles");

				// len picks the layout: 1 uses the single-article card, more than 1 uses a large
				// lead item plus a list, and 0 logs and returns with nothing added.
				final int len = articlesJsonArray.length();

				NewsBean[] news = new NewsBean[len];

				// 解析出所有文章
				for (int i = 0; i < news.length; i++) {

					JSONObject msgJsonObject = articlesJsonArray.getJSONObject(i);
					NewsBean message = new NewsBean();
					message.title = msgJsonObject.getString("title");
					message.pic = msgJsonObject.getString("pic");
					message.visitUrl = msgJsonObject.getString("url");
					// Every article takes the message's send_time as its date rather than a field
					// of the JSON.
					message.date = sendTime;
					message.description = msgJsonObject.getString("description");

					news[i] = message;
				}

				FrameLayout contentView;

				// 一条图片新闻
				if (len == 1) {
					contentView = (FrameLayout) inflater
							.inflate(R.layout.news_content_single_layout, root, false);

					TextView titleTextView = (TextView) contentView
							.findViewById(R.id.tv_title);
					TextView dateTextView = (TextView) contentView.findViewById(R.id.tv_date);
					ImageView imgImageView = (ImageView) contentView.findViewById(R.id.iv_img);
					TextView descriptionView = (TextView) contentView.findViewById(R.id.tv_desc);

					titleTextView.setText(news[0].title);
					dateTextView.setText(news[0].date);

					ImageLoader.getInstance(chatActivity).loadImage(
							news[0].pic, imgImageView, true, chatActivity.screenWidth,
							this.thumbSize);

					descriptionView.setText(news[0].description);

					View itemContainer = contentView.findViewById(R.id.single_news_ct);
					// The plain tag holds the article URL for LinkClickListener, while
					// view_tag_key and view_tag_key4 hold the message id and list position for the
					// delete listener, so a tap opens the article and a long press offers deleting
					// the whole message.
					itemContainer.setTag(news[0].visitUrl);
					itemContainer.setOnClickListener(this.linkClickListener);

					itemContainer.setTag(R.string.view_tag_key, id);
					itemContainer.setOnLongClickListener(deleteLongClickListener);
					itemContainer.setTag(R.string.view_tag_key4, position);

				} else if (len > 1) {
					// 两条以上图片新闻
					contentView = (FrameLayout) inflater
							.inflate(R.layout.news_content_layout, root, false);

					// The first article fills the large slot, loaded with the screen width and
					// thumbSize, and the second fills the fixed small slot below it.
					ImageView bigImage = (ImageView) contentView
							.findViewById(R.id.iv_large_img);
					TextView bigTitle = (TextView) contentView
							.findViewById(R.id.tv_large_title);

					ImageLoader.getInstance(chatActivity).loadImage(
							news[0].pic, bigImage, true, chatActivity.screenWidth,
							this.thumbSize);

					bigTitle.setText(news[0].title);

					View bigNewsContainer = contentView
							.findViewById(R.id.large_news_item_ct);
					bigNewsContainer.setTag(news[0].visitUrl);
					bigNewsContainer.setOnClickListener(this.linkClickListener);
					bigNewsContainer.setTag(R.string.view_tag_key, id);
					bigNewsContainer.setOnLongClickListener(deleteLongClickListener);
					bigNewsContainer.setTag(R.string.view_tag_key4, position);

					ImageView displayImg = (ImageView) contentView
							.findViewById(R.id.iv_img);
					TextView displayTitle = (TextView) contentView
							.findViewById(R.id.tv_title);
					ImageLoader.getInstance(chatActivity).loadImage(
							news[1].pic, displayImg, false, DZQConstant.SMALL_SIZE_DIP,
							DZQConstant.SMALL_SIZE_DIP);

					displayTitle.setText(news[1].title);

					View newsItemContainer = contentView
							.findViewById(R.id.news_item_ct);
					newsItemContainer.setTag(news[1].visitUrl);
					newsItemContainer.setOnClickListener(this.linkClickListener);
					newsItemContainer.setTag(R.string.view_tag_key, id);
					newsItemContainer
							.setOnLongClickListener(deleteLongClickListener);
					newsItemContainer.setTag(R.string.view_tag_key4, position);

					// Articles from index 2 on are appended after the fixed two; for len 5 the
					// loop runs 3 times, adding a divider and an item each, so 6 views are added.
					final int remainingLen = len - 2;

					LinearLayout realNewsContainer = (LinearLayout) contentView
							.findViewById(R.id.real_news_ct);

					for (int i = 0; i < remainingLen; i++) {
						View newsItem = inflater
								.inflate(R.layout.news_content_item_layout,
										realNewsContainer, false);
						newsItem.setTag(news[i + 2].visitUrl);
						newsItem.setOnClickListener(this.linkClickListener);
						newsItem.setTag(R.string.view_tag_key, id);
						newsItem.setOnLongClickListener(deleteLongClickListener);
						newsItem.setTag(R.string.view_tag_key4, position);

						ImageView imageView = (ImageView) newsItem
								.findViewById(R.id.iv_img);
						TextView titleView = (TextView) newsItem
								.findViewById(R.id.tv_title);

						ImageLoader.getInstance(chatActivity).loadImage(
								news[i + 2].pic, imageView, false, DZQConstant.SMALL_SIZE_DIP,
								DZQConstant.SMALL_SIZE_DIP);

						titleView.setText(news[i + 2].title);

						// The divider is a plain TextView used only for its background colour; its
						// 1-pixel, full-width size comes from the params in addView below.
						TextView lineView = new TextView(view.getContext());
						lineView.setBackgroundColor(Color.parseColor("#dddddd"));

						realNewsContainer.addView(lineView, new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, 1));
						realNewsContainer.addView(newsItem, new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					}
				} else {
					// An empty articles array returns here after the old block was already removed
					// and the bubble hidden, so the row shows no content at all.
					LogUtil.e(chatActivity.TAG, "news content jsonArray Length is 0");
					return;
				}

				// 盖个戳
				contentView.setTag(new Object());

				// The marker tag set just above is what the removal check on the next bind looks
				// for, and adding the block last is what lets that check find it.
				root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			} catch (Exception e) {
				LogUtil.w(chatActivity.TAG, "parse chat json content fail", e);
			}

		} else {

			// 不是新闻消息
			myAvatar.setVisibility(View.INVISIBLE);
			friendAvatar.setVisibility(View.INVISIBLE);
			// The bubble container was hidden if this row last showed news, so it is made visible
			// again; the sender branch below reveals one of the two avatars.
			contentContainer.setVisibility(View.VISIBLE);

			// 移除上次添加的view
			if (root.getChildAt(root.getChildCount() - 1).getTag() != null) {
				root.removeViewAt(root.getChildCount() - 1);
			}

			View msgView = view.findViewById(R.id.ll_chat_msg_view_container);

			// The bubble's tags carry content, message id and send status for the menu listeners;
			// view_tag_key5 is added further down with the position.
			msgView.setTag(content);
			msgView.setTag(R.string.view_tag_key, id);
			msgView.setTag(R.string.view_tag_key2, sendStatus);

			ProgressBar sendStateBar = (ProgressBar) view.findViewById(R.id.pb_send_state);
			TextView sendTimeTextView = (TextView) view.findViewById(R.id.tv_send_time);
			TextView contentTextView = (TextView) view.findViewById(R.id.tv_content);
			GifImageView userImageView = (GifImageView) view.findViewById(R.id.iv_user_img);
			ImageView sendOrReceiveFailView = (ImageView) view
					.findViewById(R.id.iv_send_state_fail);

			View leftPlace = view.findViewById(R.id.tv_for_place_left);
			View rightPlace = view.findViewById(R.id.tv_for_place_right);

			// 普通字符
			if (contentType == 0) {

				// A sticker token is non-empty, under 7 characters, begins with "[x" and ends with
				// "]"; only then is a big-face resource looked up, and a result of 0 or less falls
				// back to text.
				if (!CommonUtil.isEmpty(content) && content.length() < 7
						&& content.startsWith("[x") && content.endsWith("]")) {
					int resourceId = FaceUtil.getBigFaceResId(content);

					if (resourceId > 0) {
						contentTextView.setVisibility(View.GONE);
						userImageView.setVisibility(View.VISIBLE);
						userImageView.setImageResource(resourceId);
						// Clearing the background and click listener undoes the loading
						// placeholder and photo opener that a recycled image row may have left.
						userImageView.setBackgroundResource(0);
						userImageView.setOnClickListener(null);

						msgView.setOnLongClickListener(this.stickerLongClickListener);
						msgView.setTag(R.string.view_tag_key5, position);

						userImageView
								.setOnLongClickListener(this.stickerLongClickListener);
						userImageView.setTag(R.string.view_tag_key5, position);
						userImageView.setTag(content);
						userImageView.setTag(R.string.view_tag_key, id);
						userImageView.setTag(R.string.view_tag_key2, sendStatus);
					} else {
						// Text that looks like a token but has no resource is shown exactly as
						// ordinary text below.
						contentTextView.setVisibility(View.VISIBLE);

						FaceUtil.replace(contentTextView, content);
						userImageView.setVisibility(View.GONE);

						msgView.setOnLongClickListener(this.textLongClickListener);
						msgView.setTag(R.string.view_tag_key5, position);
					}
				} else {
					contentTextView.setVisibility(View.VISIBLE);

					FaceUtil.replace(contentTextView, content);
					userImageView.setVisibility(View.GONE);

					msgView.setOnLongClickListener(this.textLongClickListener);
					msgView.setTag(R.string.view_tag_key5, position);
				}
			} else if (contentType == 1) {

				// These two columns are read only for image messages.
				String isOriImg = DBUtil.getString(cursor, "is_ori_img");
				String oriImgPath = DBUtil.getString(cursor, "ori_img_path");

				// 图片
				contentTextView.setVisibility(View.GONE);
				userImageView.setVisibility(View.VISIBLE);

				msgView.setOnLongClickListener(this.imageLongClickListener);
				msgView.setTag(R.string.view_tag_key5, position);

				userImageView.setOnLongClickListener(this.imageLongClickListener);
				userImageView.setTag(R.string.view_tag_key5, position);
				userImageView.setTag(content);
				userImageView.setTag(R.string.view_tag_key, id);
				userImageView.setTag(R.string.view_tag_key2, sendStatus);
				// key3 is a Boolean that is true when is_ori_img is non-empty, and on this view
				// key4 holds the original image path or an empty string rather than a list
				// position.
				userImageView.setTag(R.string.view_tag_key3, !CommonUtil.isEmpty(isOriImg));
				userImageView.setTag(R.string.view_tag_key4, CommonUtil.isEmpty(oriImgPath) ? "" : oriImgPath);

				// The loading placeholder stays until ImageLoadListener clears it on success or,
				// for others' images, replaces it on failure.
				userImageView.setBackgroundResource(R.drawable.default_loading_img);
				userImageView.setOnClickListener(this.openPhotoListener);
				// ImageLoadListener receives the sender uid, which it compares with the own uid to
				// decide whether to show the failure image.
				userImageView.setOnLoadImageListener(new ImageLoadListener(this, sendUid));
				userImageView.setTag(R.string.view_tag_just_for_chat, 1);

				// The content string is the image source loaded here and also the plain tag
				// OpenPhotoClickListener opens in the photo browser.
				ImageLoader.getInstance(chatActivity.getApplicationContext())
						.loadImage(content, userImageView, false,
								DZQConstant.LARGE_SIZE_DIP, DZQConstant.LARGE_SIZE_DIP);
			}

			// Rows whose send_uid equals the own uid are drawn on the right with the right-hand
			// bubble; all others go on the left.
			if (sendUid == ChatActivity.getSelfUid(chatActivity)) {
				// 我的消息在右边

				contentContainer.setGravity(Gravity.RIGHT);

				myAvatar.setVisibility(View.VISIBLE);
				friendAvatar.setVisibility(View.INVISIBLE);

				msgView.setBackgroundResource(R.drawable.chat_item_bg_right_selector);

				leftPlace.setVisibility(View.GONE);
				rightPlace.setVisibility(View.VISIBLE);

				// The own avatar is loaded only when an avatar id is set; otherwise myAvatar keeps
				// whatever image it already held.
				if (!CommonUtil.isEmpty(ChatActivity.getSelfAvatarId(chatActivity))) {
					ImageLoader.getInstance(chatActivity.getApplicationContext())
							.loadImage(ChatActivity.getSelfAvatarId(chatActivity),
									myAvatar, false, DZQConstant.SMALL_SIZE_DIP,
									DZQConstant.SMALL_SIZE_DIP);
				}

				// 消息发送状态
				if (sendStatus == 1) {
					// 消息发送成功
					sendStateBar.setVisibility(View.INVISIBLE);
					// Only send_status 1 shows the send time; 2 and 0 clear it and show the
					// failure icon or the progress bar instead.
					sendOrReceiveFailView.setVisibility(View.GONE);
					sendTimeTextView.setGravity(Gravity.RIGHT);
					sendTimeTextView.setText(sendTime);
					sendTimeTextView.setTextColor(Color.rgb(99, 99, 99));

				} else if (sendStatus == 2) {
					// 消息发送失败
					sendStateBar.setVisibility(View.GONE);
					sendOrReceiveFailView.setVisibility(View.VISIBLE);
					sendTimeTextView.setText(null);

				} else if (sendStatus == 0) {
					// 正在发送
					sendStateBar.setVisibility(View.VISIBLE);
					sendOrReceiveFailView.setVisibility(View.GONE);
					sendTimeTextView.setText(null);
				}

			} else {
				// 好友信息在左边

				contentContainer.setGravity(Gravity.LEFT);

				myAvatar.setVisibility(View.INVISIBLE);
				friendAvatar.setVisibility(View.VISIBLE);

				// Friends' messages never show the progress bar or failure icon, and their time is
				// left-aligned in a lighter grey than own messages.
				sendStateBar.setVisibility(View.GONE);

				sendTimeTextView.setGravity(Gravity.LEFT);
				sendTimeTextView.setText(sendTime);
				sendTimeTextView.setTextColor(Color.rgb(221, 221, 221));

				msgView.setBackgroundResource(R.drawable.chat_item_bg_left_selector);
				sendOrReceiveFailView.setVisibility(View.GONE);

				leftPlace.setVisibility(View.VISIBLE);
				rightPlace.setVisibility(View.GONE);

				if (!CommonUtil.isEmpty(ChatActivity.getFriendAvatarId(chatActivity))) {

					// 先加载默认头像
					if (chatActivity.gender == 1) {
						// A default picture is set first, gender 1 male and -1 female, with any
						// other value clearing it, so a placeholder shows while the real avatar
						// loads.
						friendAvatar.setImageResource(R.drawable.default_male_avatar);
					} else if (chatActivity.gender == -1) {
						friendAvatar.setImageResource(R.drawable.default_female_avatar);
					} else {
						friendAvatar.setImageDrawable(null);
					}

					ImageLoader
							.getInstance(chatActivity.getApplicationContext())
							.loadImage(ChatActivity.getFriendAvatarId(chatActivity),
									friendAvatar, false, DZQConstant.SMALL_SIZE_DIP,
									DZQConstant.SMALL_SIZE_DIP);
				}
			}
		}
	}

	/**
	 * Left empty so the base getView does no binding; all binding happens in bindMessage, which
	 * also needs the list position.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base call reuses or inflates the row and moves the cursor to position, so
		// getCursor() below already points at this row.
		convertView = super.getView(position, convertView, parent);
		bindMessage(convertView, convertView.getContext(), getCursor(), position);
		return convertView;
	}

}
