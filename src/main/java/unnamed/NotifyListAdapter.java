/*
 * Binds notification beans to list rows and picks a layout by command type: a friend-request
 * layout with accept and refuse buttons, or a default layout with link-aware text. Each row view
 * stores its position under view_tag_key3, and shared listeners read that position back to mark a
 * notification read or to delete it. The row count is cached at construction and refreshed in
 * notifyDataSetChanged, so the list must be changed before that call.
 */
package unnamed;

import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.NotifyActivity;

import java.util.ArrayList;

public class NotifyListAdapter extends BaseListAdapter {
	final NotifyActivity activity;

	private LayoutInflater inflater;
	private ArrayList<NotifyBean> notifications;

	public NotifyListAdapter(NotifyActivity activity, LayoutInflater inflater, ArrayList arrayList) {
		super();
		this.activity = activity;
		this.inflater = inflater;
		this.notifications = arrayList;
		// getCount returns this cached size until notifyDataSetChanged recounts the list.
		this.count = arrayList.size();
	}

	private int count;

	/**
	 * Looks up the bean through NotifyActivity.getNotifies, not through this adapter's list. Only
	 * unread beans are handled, so a second click does nothing. It clears the flag in memory and
	 * in storage, redraws the list, sets the read preference, and sends a receipt carrying the
	 * bean's seqId and 2.
	 */
	void markRead(int position2) {
		NotifyBean nb = (NotifyBean) NotifyActivity.getNotifies(activity).get(position2);
		if (nb.unread > 0) {
			nb.unread = 0;
			ContentValues values = new ContentValues();
			values.put("unread", 0);
			NotifyBean.saveOrUpdate(activity, values, nb.notifyId);
			NotifyActivity.getAdapter(activity).notifyDataSetChanged();
			UserPrefs.setNotifyRead(activity.getApplicationContext(), true);
			activity.sendMessage(new SocketReceiptCmd(activity, nb.seqId, 2));
			// The badge is refreshed only when the notification id equals the stored user id.
			if (nb.notifyId == UserPrefs.getUserId(activity.getApplicationContext())) {
				NotificationHelper.refreshBadge(activity.getApplicationContext());
			}
		}
	}

	/**
	 * All rows share one instance of each listener, which tells rows apart by the tags that
	 * getView sets.
	 */
	private View.OnClickListener contentClickListener = new MarkReadClickListener(this);
	private View.OnLongClickListener longClickListener = new ShowDeleteOnLongClickListener(this);
	private View.OnClickListener avatarClickListener = new TagOpenClickListener(this);
	private IntCallback linkCallback = new PageIndexForwarder(this);
	private View.OnClickListener actionClickListener = new JoinActionClickListener(this);

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.notify_item, parent, false);
		}

		ImageView headView = (ImageView) view.findViewById(R.id.iv_notify_avatar);
		TextView titleView = (TextView) view.findViewById(R.id.tv_notify_title);
		TextView contentView = (TextView) view.findViewById(R.id.tv_notify_content);
		TextView timeView = (TextView) view.findViewById(R.id.tv_ctime);
		NotifyBean nb = notifications.get(position);
		// The content view's plain tag holds the position, alongside the keyed position tag set at
		// the end of getView.
		contentView.setTag(Integer.valueOf(position));

		// The avatar's plain tag holds the image url for the avatar click listener.
		headView.setTag(nb.imgUrl);
		headView.setOnClickListener(avatarClickListener);
		timeView.setText(nb.ctimeString);

		View acBt = view.findViewById(R.id.bt_container);
		// The background is set on every bind because a recycled row keeps the background of the
		// item it showed before.
		if (nb.unread > 0) {
			view.setBackgroundResource(R.drawable.unread_notify_list_item_bg_selector);
		} else {
			view.setBackgroundResource(R.drawable.read_notify_list_item_bg_selector);
		}
		// Recycled rows keep their old click listeners, so both are cleared here, and only the
		// default case may set them again.
		view.setOnClickListener(null);
		contentView.setOnClickListener(null);
		switch (nb.cmdType) {
			// friend request: unread ones get accept (1) and refuse (2) buttons
			case 32781 :
				ImageLoader.getInstance(activity.getApplicationContext()).displayImage(nb.fromUserImg, headView, false, ImageDefaults.avatarSize, ImageDefaults.avatarSize);
				titleView.setText("好友请求："+nb.fromUserName);
				EditTextUtils.setFaceText(contentView, nb.text);
				if (nb.unread > 0) {
					acBt.setVisibility(View.VISIBLE);
					// Tag layout is {action, fromUid, notifyId, position}, with fromUid narrowed
					// to int; 1 marks accept and 2 marks refuse.
					int[] tag = {1,(int) nb.fromUid, nb.notifyId, position};
					View tmpView = acBt.findViewById(R.id.bt_pass);
					tmpView.setTag(tag);
					// The whole bean is also stored under view_tag_key, so the action listener
					// gets both the array and the bean.
					tmpView.setTag(R.string.view_tag_key, nb);
					tmpView.setOnClickListener(actionClickListener);
					int[] tag2 = {2,(int) nb.fromUid, nb.notifyId, position};
					View tmpView2 = acBt.findViewById(R.id.bt_refuse);
					tmpView2.setTag(tag2);
					tmpView2.setTag(R.string.view_tag_key, nb);
					tmpView2.setOnClickListener(actionClickListener);
				} else {
					acBt.setVisibility(View.GONE);
				}
				break;

			default :
				// When setFaceTextWithLinks returns false, the row and its text get the mark-read
				// click listener; otherwise both keep the null listener set above.
				if (!EditTextUtils.setFaceTextWithLinks(contentView, nb.text, linkCallback)) {
					view.setOnClickListener(contentClickListener);
					contentView.setOnClickListener(contentClickListener);
				}
				titleView.setText(nb.dName);

				ImageLoader.getInstance(activity.getApplicationContext()).displayImage(nb.dImg, headView, false, ImageDefaults.avatarSize, ImageDefaults.avatarSize);
				// Only unread friend requests show the button container; every other type hides
				// it.
				acBt.setVisibility(View.GONE);
				break;
		}

		// A long press on the avatar, the row or the text all lead to the same delete listener.
		headView.setOnLongClickListener(longClickListener);
		view.setOnLongClickListener(longClickListener);
		contentView.setOnLongClickListener(longClickListener);

		// These keyed position tags are what MarkReadClickListener and
		// ShowDeleteOnLongClickListener read.
		headView.setTag(R.string.view_tag_key3, Integer.valueOf(position));
		view.setTag(R.string.view_tag_key3, Integer.valueOf(position));
		contentView.setTag(R.string.view_tag_key3, Integer.valueOf(position));

		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		// Recounting before super ensures the list sees the new size when it redraws.
		count = notifications.size();
		super.notifyDataSetChanged();
	}

}
