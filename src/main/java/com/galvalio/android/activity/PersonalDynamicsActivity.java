/*
 * Shows the signed-in user's own activity feed in a pull-to-refresh list, rendering each entry by
 * its contentType and letting the user comment on or praise shares, questions and answers. Once
 * the base class reports the service connection, the list refreshes. Each refresh or load-more
 * sends a GetDTListDynamicCMD, and onReceiveMsgFromService merges the reply into datas before
 * DTAdapter redraws. A praise tap records the tapped view and item in APraise and APraiseItem, and
 * the vote reply updates that view and adds the item to praiseList. Tapping a row stores
 * clickIndex, so a later DELETE_ACTION broadcast removes that row.
 */
package com.galvalio.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.group.GroupInfoActivity;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.list.CommentPraiseList;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.GetDTListDynamicCMD;
import com.galvalio.android.procotol.GetDTListDynamicCMD.GroupData;
import com.galvalio.android.procotol.GetDTListDynamicCMD.JobData;
import com.galvalio.android.procotol.GetDTListDynamicCMD.MyObject;
import com.galvalio.android.procotol.GetDTListDynamicCMD.PartyData;
import com.galvalio.android.procotol.GetDTListDynamicCMD.QuestionData;
import com.galvalio.android.procotol.GetDTListDynamicCMD.RichContentInfo;
import com.galvalio.android.procotol.GetDTListDynamicCMD.ShareData;
import com.galvalio.android.procotol.GetDTListDynamicCMD.SuggestionUser;
import com.galvalio.android.procotol.HttpCommentVote;
import com.galvalio.android.procotol.HttpDoVote;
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
import java.util.List;

public class PersonalDynamicsActivity extends BaseActivity {
	/**
	 * Ten dip in pixels, computed in onCreate before init; used as the header's bottom padding for
	 * suggested-user rows (contentType 0).
	 */
	int dip10;
	/**
	 * Paging cursors copied from list replies; both stay 0 until a reply arrives. A pull refresh
	 * passes serverToTime as the third command argument to ask for newer items, and load-more
	 * passes serverFromTime as the fourth.
	 */
	int serverFromTime, serverToTime;
	/**
	 * Fixed feed kind passed as the second argument of every GetDTListDynamicCMD sent here.
	 */
	int ctype = 4;
	/**
	 * When true, the next refresh asks from zero and the reply replaces datas instead of being
	 * merged. It starts true so the first load replaces, is cleared after every list reply and is
	 * set again after a successful comment.
	 */
	boolean isChangeMode = true;
	/**
	 * Backing list of DTAdapter. The adapter caches its size, so every change here must be
	 * followed by mAdapter.notifyDataSetChanged() before the list redraws.
	 */
	ArrayList<MyObject> datas = new ArrayList<MyObject>();
	/**
	 * Praise count view of the last tapped item not yet praised; the vote reply handlers parse its
	 * text as an integer and overwrite it. Only the latest tap is kept, so a second tap before the
	 * reply replaces it.
	 */
	TextView APraise;
	/**
	 * The item whose praise view is APraise.
	 */
	MyObject APraiseItem;
	private TextView Acomment;
	/**
	 * Items the user has praised in this session. Membership adds 1 to the shown count and selects
	 * the praised icon. A reload brings new items, which carry the vote in voted and voteupCount.
	 */
	List<MyObject> praiseList = new ArrayList<MyObject>();
	private List<CommentPraiseList> CommentList = new ArrayList<CommentPraiseList>();
	/**
	 * Empty-feed hint; shown only when the first refresh reply has a total of 0, and hidden by any
	 * refresh that returns items.
	 */
	private TextView hintText;
	/**
	 * Action of the broadcast that removes the row at clickIndex; the intents built in onItemClick
	 * ask detail screens to send it after a delete.
	 */
	public static final String DELETE_ACTION = "DELETE_ACTION";
	/**
	 * Request code for the comment editor; onActivityResult reacts only to this code.
	 */
	private static final int REQUEST_CODE_BAGUA_COMMENT = 3;
	private DeleteBrocast mDeleteBrocast;
	/**
	 * True until the first list reply of the refresh kind, so later empty refreshes never show the
	 * hint again.
	 */
	private boolean isFristRefresh = true;

	/**
	 * Index into datas of the last tapped row, or -1 when none is pending; DeleteBrocast consumes
	 * it.
	 */
	public int clickIndex = -1;

	/**
	 * Registered in onCreate and unregistered in onDestroy. It removes at most one row per tap:
	 * after handling a broadcast it resets clickIndex to -1, so a repeated broadcast removes
	 * nothing more.
	 */
	private class DeleteBrocast extends BroadcastReceiver {

		/**
		 * Ignores null or empty actions and any action other than DELETE_ACTION; a failed removal,
		 * such as an index past the end, is logged and clickIndex is still reset.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!CommonUtil.isEmpty(action)) {
				if (action.equals(DELETE_ACTION)) {
					if (null != datas && clickIndex > -1) {
						try {
							datas.remove(clickIndex);
							mAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							LogUtil.e(TAG, "删除列表的某条动态异常", e);
						}
						clickIndex = -1;
					}
				}
			}
		}

	}

	/**
	 * Adapter over datas with two row layouts, tagged by an Integer: dt_simple_item (tag 1) for
	 * original shares, that is contentType 7 with oriShareId 0, and dt_item (tag 2) for every
	 * other entry, forwarded shares included.
	 */
	class DTAdapter extends MyBaseAdapter {
		/**
		 * Snapshot of datas.size() taken at construction and in notifyDataSetChanged only, so
		 * getCount reports what the list last saw even if datas changes before the next notify.
		 */
		private int size;

		public DTAdapter() {
			size = datas.size();
		}

		@Override
		public int getCount() {
			return size;
		}

		/**
		 * Chooses or reuses a row view, then binds it by contentType. Rows are recycled, so each
		 * branch resets visibility, padding and drawables it may have inherited from another type.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyObject mo = null;
			// A position outside datas, possible while size is stale, gets a blank simple row with
			// tag 1 and no binding.
			try {
				mo = datas.get(position);
			} catch (Exception e) {
				LogUtil.e(TAG, "getView", e);
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.dt_simple_item, parent, false);
					convertView.setTag(1);
				}
				return convertView;
			}

			// A recycled view is kept only when its tag matches the layout this entry needs. For
			// example, a tag 2 view offered for an original share is discarded and a fresh
			// dt_simple_item is inflated.
			View view = convertView;
			if (view == null) {
				if (mo.contentType == 7) {
					ShareData sd = (ShareData) mo;
					if (sd.oriShareId == 0) {
						view = getLayoutInflater().inflate(R.layout.dt_simple_item, parent, false);
						view.setTag(1);
					} else {
						view = getLayoutInflater().inflate(R.layout.dt_item, parent, false);
						view.setTag(2);
					}
				} else {
					view = getLayoutInflater().inflate(R.layout.dt_item, parent, false);
					view.setTag(2);
				}
			} else {
				// The tag is unboxed by the int comparisons below, so every inflated row must
				// carry its tag.
				Integer v = (Integer) view.getTag();
				if (mo.contentType == 7) {
					ShareData sd = (ShareData) mo;
					if (sd.oriShareId == 0) {
						if (v != 1) {
							view = getLayoutInflater().inflate(R.layout.dt_simple_item, parent, false);
							view.setTag(1);
						}
					} else {
						if (v != 2) {
							view = getLayoutInflater().inflate(R.layout.dt_item, parent, false);
							view.setTag(2);
						}
					}
				} else {
					if (v != 2) {
						view = getLayoutInflater().inflate(R.layout.dt_item, parent, false);
						view.setTag(2);
					}
				}
			}

			// Types handled: 7 share (forwarded when oriShareId > 0, else original), 0 suggested
			// user, 1 question, 2 answer, 9 and 10 party, 20 and 21 group, 22 job.
			if (mo.contentType == 7) {
				final ShareData sd = (ShareData) mo;
				if (sd.oriShareId > 0) {// 转发的卦

					final View index_dt_header = view.findViewById(R.id.index_dt_header);
					View mfd_item_praisecomment = view.findViewById(R.id.mfd_item_praisecomment);
					// Padding is reset because a recycled dt_item may still carry dip10 from a
					// suggested-user row.
					index_dt_header.setPadding(0, 0, 0, 0);
					ImageView dt_item_img = (ImageView) view.findViewById(R.id.dt_item_img);
					TextView dt_item_name = (TextView) view.findViewById(R.id.dt_item_name);
					TextView dt_item_action = (TextView) view.findViewById(R.id.dt_item_action);
					TextView dt_item_date = (TextView) view.findViewById(R.id.dt_item_date);
					TextView dt_item_title = (TextView) view.findViewById(R.id.dt_item_title);
					TextView dt_item_summary = (TextView) view.findViewById(R.id.dt_item_summary);
					TextView dt_item_phoneForward = (TextView) view.findViewById(R.id.dt_item_phoneForward);
					TextView dt_item_phoneComment = (TextView) view.findViewById(R.id.dt_item_phoneComment);
					TextView dt_item_phonePraise = (TextView) view.findViewById(R.id.dt_item_phonePraise);
					final LinearLayout dt_item_phoneRichContent = (LinearLayout) view.findViewById(R.id.dt_item_phoneRichContent);

					ImageView mfd_item_groupImg = (ImageView) view.findViewById(R.id.mfd_item_groupImg);
					TextView mfd_item_name = (TextView) view.findViewById(R.id.mfd_item_name);
					TextView mfd_item_info = (TextView) view.findViewById(R.id.mfd_item_info);
					TextView mfd_item_date = (TextView) view.findViewById(R.id.mfd_item_date);
					TextView mfd_item_join = (TextView) view.findViewById(R.id.mfd_item_join);

					dt_item_title.setVisibility(View.VISIBLE);
					dt_item_summary.setVisibility(View.VISIBLE);
					dt_item_phoneRichContent.setVisibility(View.GONE);
					mfd_item_praisecomment.setVisibility(View.VISIBLE);

					// isPush puts the daka drawable to the right of the action text; the else
					// branch clears it so a recycled row does not keep it.
					if (mo.isPush) {
						dt_item_action.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.daka, 0);
					} else {
						dt_item_action.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}

					ImageLoader.getInstance(getActivity()).loadImage(sd.userImg, dt_item_img, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
					dt_item_name.setText(sd.userName);
					// The action text depends on forwardType; a forwarded job sets text only when
					// shareContents is non-empty, and other forwardType values set none here.
					if (sd.forwardType.equals("share"))
						dt_item_action.setText("转发了分享");
					else if (sd.forwardType.equals("question"))
						dt_item_action.setText("转发了问答");
					else if (sd.forwardType.equals("party"))
						dt_item_action.setText("转发了活动");
					else if (sd.forwardType.equals("job"))
						if (sd.shareContents.size() > 0)
							dt_item_action.setText("分享了一份好工作");
					// The date is formatted into the view but kept INVISIBLE, which still reserves
					// its space; every branch below follows this pattern.
					dt_item_date.setVisibility(View.INVISIBLE);
					dt_item_date.setText(DateFormat.format(sd.date));

					dt_item_phoneComment.setVisibility(View.VISIBLE);
					dt_item_phonePraise.setVisibility(View.VISIBLE);
					dt_item_title.setText(sd.title);
					// The summary is the first content element's value with "..." appended; with
					// no contents the summary text is not set.
					if (sd.shareContents.size() > 0)
						dt_item_summary.setText(sd.shareContents.get(0).value + "...");

					dt_item_phoneForward.setText(String.valueOf(sd.forwardCount));
					dt_item_phoneComment.setText(String.valueOf(sd.commentCount));

					// Opens the comment editor in mode 4 for this share; a RESULT_OK return
					// triggers a change-mode refresh in onActivityResult.
					dt_item_phoneComment.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent(getActivity(), TextEditCommonActivity.class);
							it.putExtra("mode", 4);
							it.putExtra("targetId", sd.goToId);
							it.putExtra("strValue", sd.title);
							startActivityForResult(it, REQUEST_CODE_BAGUA_COMMENT);
						}
					});

					// An item listed in praiseList has been praised in this session but not
					// yet reflected in sd.voted. It is drawn as praised and shows voteupCount + 1.
					if (!sd.voted && !praiseList.contains(sd)) {
						Drawable nav_up = getResources().getDrawable(R.drawable.praise);
						// setCompoundDrawables draws nothing without bounds, so each drawable gets
						// its intrinsic minimum size first.
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
						dt_item_phonePraise.setCompoundDrawables(nav_up, null, null, null);
						dt_item_phonePraise.setText(sd.voteupCount + "");
					} else {
						Drawable nav_up = getResources().getDrawable(R.drawable.praise2);
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
						dt_item_phonePraise.setCompoundDrawables(nav_up, null, null, null);
						if (null != praiseList && praiseList.contains(sd)) {
							dt_item_phonePraise.setText(sd.voteupCount + 1 + "");
						} else
							dt_item_phonePraise.setText(sd.voteupCount + "");
					}
					// Sends a type 1 HttpCommentVote only for items not yet praised, and remembers
					// the view and item for the reply. Example: voteupCount 5, tap, success: the
					// text becomes 6 and the item joins praiseList, so a later redraw shows 5 + 1
					// = 6.
					dt_item_phonePraise.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!sd.voted && !praiseList.contains(sd)) {
								sendMsgToService(new HttpCommentVote(getApplicationContext(), sd.goToId, 1));
								APraise = dt_item_phonePraise;
								APraiseItem = sd;
							}
						}
					});
				} else {// 分享
					((TextView) view.findViewById(R.id.dt_item_name2)).setText(sd.userName);
					// Original shares use dt_simple_item, whose own ids carry the suffix 2 except
					// for date, action, image and praise.
					TextView dt_item_date2 = (TextView) view.findViewById(R.id.dt_item_date);
					dt_item_date2.setVisibility(View.INVISIBLE);
					dt_item_date2.setText(DateFormat.format(sd.date));
					TextView dt_item_action2 = (TextView) view.findViewById(R.id.dt_item_action);
					dt_item_action2.setText("发布了分享");
					if (mo.isPush) {
						dt_item_action2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.daka, 0);
					} else {
						dt_item_action2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}

					ImageView dt_item_img2 = (ImageView) view.findViewById(R.id.dt_item_img);
					ImageLoader.getInstance(getActivity()).loadImage(sd.userImg, dt_item_img2, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);

					TextView dt_item_title2 = (TextView) view.findViewById(R.id.dt_item_title2);
					// The title goes through FaceUtil.replaceURLSpan only when non-empty.
					if (!CommonUtil.isEmpty(sd.title))
						FaceUtil.replaceURLSpan(dt_item_title2, sd.title);

					LinearLayout dt_item_phoneRichContent2 = (LinearLayout) view.findViewById(R.id.dt_item_phoneRichContent2);
					// Cleared first because a recycled row still holds the previous share's text
					// and image views.
					dt_item_phoneRichContent2.removeAllViews();
					setSpecialContent(dt_item_phoneRichContent2, sd.shareContents, sd._imgCount);

					TextView dt_item_phoneComment2 = (TextView) view.findViewById(R.id.dt_item_phoneComment2);
					TextView dt_item_phonePraise2 = (TextView) view.findViewById(R.id.dt_item_phonePraise);
					dt_item_phoneComment2.setText("" + sd.commentCount);
					dt_item_phoneComment2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent it = new Intent(getActivity(), TextEditCommonActivity.class);
							it.putExtra("mode", 4);
							it.putExtra("targetId", sd.goToId);
							it.putExtra("strValue", sd.title);
							startActivityForResult(it, REQUEST_CODE_BAGUA_COMMENT);
						}
					});
					// Same praised-state rule as the forwarded branch: voted items and items in
					// praiseList show the praised icon. Only items in praiseList add 1 to the
					// count.
					if (!sd.voted && !praiseList.contains(sd)) {
						Drawable nav_up = getResources().getDrawable(R.drawable.praise);
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
						dt_item_phonePraise2.setCompoundDrawables(nav_up, null, null, null);
						dt_item_phonePraise2.setText("" + (sd.voteupCount));
					} else {
						Drawable nav_up = getResources().getDrawable(R.drawable.praise2);
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
						dt_item_phonePraise2.setCompoundDrawables(nav_up, null, null, null);
						if (praiseList.contains(sd))
							dt_item_phonePraise2.setText("" + (sd.voteupCount + 1));
						else
							dt_item_phonePraise2.setText("" + sd.voteupCount);
					}
					// Same rule as the forwarded share: one pending vote, sent only when the item
					// is neither voted nor in praiseList.
					dt_item_phonePraise2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!sd.voted && !praiseList.contains(sd)) {
								sendMsgToService(new HttpCommentVote(getApplicationContext(), sd.goToId, 1));
								APraise = dt_item_phonePraise2;
								APraiseItem = sd;
							}
						}
					});

				}

			} else {// 动态
				// The action row is hidden for every non-share row; only job rows (22) turn it
				// back on below.
				view.findViewById(R.id.dt_item_actionLl).setVisibility(View.GONE);
				final View index_dt_header = view.findViewById(R.id.index_dt_header);
				final View mfd_item_praisecomment = view.findViewById(R.id.mfd_item_praisecomment);

				ImageView dt_item_img = (ImageView) view.findViewById(R.id.dt_item_img);
				TextView dt_item_name = (TextView) view.findViewById(R.id.dt_item_name);
				TextView dt_item_action = (TextView) view.findViewById(R.id.dt_item_action);
				TextView dt_item_date = (TextView) view.findViewById(R.id.dt_item_date);
				TextView dt_item_title = (TextView) view.findViewById(R.id.dt_item_title);
				TextView dt_item_summary = (TextView) view.findViewById(R.id.dt_item_summary);
				TextView dt_item_phoneForward = (TextView) view.findViewById(R.id.dt_item_phoneForward);
				TextView dt_item_phoneComment = (TextView) view.findViewById(R.id.dt_item_phoneComment);
				TextView dt_item_phonePraise = (TextView) view.findViewById(R.id.dt_item_phonePraise);
				final LinearLayout dt_item_phoneRichContent = (LinearLayout) view.findViewById(R.id.dt_item_phoneRichContent);

				ImageView mfd_item_groupImg = (ImageView) view.findViewById(R.id.mfd_item_groupImg);
				TextView mfd_item_name = (TextView) view.findViewById(R.id.mfd_item_name);
				TextView mfd_item_info = (TextView) view.findViewById(R.id.mfd_item_info);
				TextView mfd_item_date = (TextView) view.findViewById(R.id.mfd_item_date);
				TextView mfd_item_join = (TextView) view.findViewById(R.id.mfd_item_join);

				if (mo.isPush) {
					dt_item_action.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.daka, 0);
				} else {
					dt_item_action.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				// Suggested user: only the header is shown, with extra bottom padding, and the
				// date view carries profile text instead of a date.
				if (mo.contentType == 0) {
					index_dt_header.setPadding(0, 0, 0, dip10);
					dt_item_title.setVisibility(View.GONE);
					dt_item_summary.setVisibility(View.GONE);
					dt_item_phoneRichContent.setVisibility(View.GONE);
					mfd_item_praisecomment.setVisibility(View.GONE);

					final SuggestionUser su = (SuggestionUser) mo;
					ImageLoader.getInstance(getActivity()).loadImage(su.img, dt_item_img, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
					dt_item_name.setText(su.name);
					dt_item_action.setText(su.fromTitle);

					// Builds the date text from industry and position, then fromInfo. Example:
					// "IT" and "Dev" give "IT | Dev" then "\nfromInfo"; "IT" with an empty
					// position gives "IT\nfromInfo"; both empty leave only fromInfo.
					dt_item_date.setText("");
					if (!CommonUtil.isEmpty(su.industry) && !CommonUtil.isEmpty(su.position)) {
						dt_item_date.append(su.industry + " | " + su.position);
					} else
						dt_item_date.append(su.industry + su.position);
					if (!CommonUtil.isEmpty(dt_item_date.getText().toString()))
						dt_item_date.append("\n" + su.fromInfo);
					else
						dt_item_date.setText(su.fromInfo);

				} else if (mo.contentType == 1) {
					// Question: only the title is shown. The praise and comment bar is set visible
					// and then hidden again just below, so it ends hidden.
					index_dt_header.setPadding(0, 0, 0, 0);
					dt_item_title.setVisibility(View.VISIBLE);
					dt_item_summary.setVisibility(View.GONE);
					dt_item_phoneRichContent.setVisibility(View.GONE);
					mfd_item_praisecomment.setVisibility(View.VISIBLE);

					final QuestionData qd = (QuestionData) mo;
					ImageLoader.getInstance(getActivity()).loadImage(qd.userImg, dt_item_img, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
					dt_item_name.setText(qd.userName);
					dt_item_action.setText("提出了问题");

					((LinearLayout) view.findViewById(R.id.mfd_item_praisecomment)).setVisibility(View.GONE);
					dt_item_date.setVisibility(View.INVISIBLE);
					dt_item_date.setText(DateFormat.format(qd.date));

					dt_item_title.setText(qd.title);

					dt_item_phoneForward.setText(String.valueOf(qd.forwardCount));
					// The comment field shows answerCount; tapping it opens the editor in mode 3
					// for this question.
					dt_item_phoneComment.setText(String.valueOf(qd.answerCount));

					dt_item_phoneComment.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(getActivity(), TextEditCommonActivity.class);
							intent.putExtra("mode", 3);
							intent.putExtra("targetId", qd.goToId);
							intent.putExtra("strValue", qd.title);
							startActivityForResult(intent, REQUEST_CODE_BAGUA_COMMENT);
						}
					});

					if (!qd.voted && !praiseList.contains(qd)) {
						Drawable nav_up = getResources().getDrawable(R.drawable.praise);
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
						dt_item_phonePraise.setCompoundDrawables(nav_up, null, null, null);
						dt_item_phonePraise.setText(qd.voteupCount + "");
					} else {
						Drawable nav_up = getResources().getDrawable(R.drawable.praise2);
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
						dt_item_phonePraise.setCompoundDrawables(nav_up, null, null, null);
						if (praiseList.contains(qd))
							dt_item_phonePraise.setText(qd.voteupCount + 1 + "");
						else
							dt_item_phonePraise.setText(qd.voteupCount + "");
					}
					// Questions and answers vote through HttpDoVote rather than HttpCommentVote;
					// the reply is handled in onReceiveMsgFromService.
					dt_item_phonePraise.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!qd.voted && !praiseList.contains(qd)) {
								sendMsgToService(new HttpDoVote(getApplicationContext(), qd.goToId, 1));
								APraise = dt_item_phonePraise;
								APraiseItem = qd;
							}
						}
					});

				} else if (mo.contentType == 2) {
					// Answer: the title shows "答：" plus the first questionContents value and the
					// summary "问：" plus the title. With no contents this gives "答：" and "...".
					index_dt_header.setPadding(0, 0, 0, 0);
					dt_item_title.setVisibility(View.VISIBLE);
					dt_item_summary.setVisibility(View.VISIBLE);
					dt_item_phoneRichContent.setVisibility(View.GONE);
					mfd_item_praisecomment.setVisibility(View.VISIBLE);

					final QuestionData qd = (QuestionData) mo;
					ImageLoader.getInstance(getActivity()).loadImage(qd.userImg, dt_item_img, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
					dt_item_name.setText(qd.userName);
					dt_item_action.setText("回答了问题");

					dt_item_date.setVisibility(View.INVISIBLE);
					dt_item_date.setText(DateFormat.format(qd.date));
					((LinearLayout) view.findViewById(R.id.mfd_item_praisecomment)).setVisibility(View.VISIBLE);
					dt_item_phoneComment.setVisibility(View.VISIBLE);
					dt_item_phonePraise.setVisibility(View.VISIBLE);
					dt_item_title.setText("答：" + (qd.questionContents.size() > 0 ? qd.questionContents.get(0).value : ""));

					if (qd.questionContents.size() > 0)
						dt_item_summary.setText("问：" + qd.title + "...");
					else
						dt_item_summary.setText("...");

					dt_item_phoneForward.setText(String.valueOf(qd.forwardCount));
					dt_item_phoneComment.setText(String.valueOf(qd.answerCount));
					dt_item_phoneComment.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(getActivity(), TextEditCommonActivity.class);
							intent.putExtra("mode", 3);
							intent.putExtra("targetId", qd.goToId);
							intent.putExtra("strValue", qd.title);
							startActivityForResult(intent, REQUEST_CODE_BAGUA_COMMENT);
						}
					});

					if (!qd.voted && !praiseList.contains(qd)) {
						Drawable nav_up = getResources().getDrawable(R.drawable.praise);
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
						dt_item_phonePraise.setCompoundDrawables(nav_up, null, null, null);
						dt_item_phonePraise.setText(qd.voteupCount + "");
					} else {
						Drawable nav_up = getResources().getDrawable(R.drawable.praise2);
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
						dt_item_phonePraise.setCompoundDrawables(nav_up, null, null, null);
						if (praiseList.contains(qd))
							dt_item_phonePraise.setText(qd.voteupCount + 1 + "");
						else
							dt_item_phonePraise.setText(qd.voteupCount + "");
					}

					dt_item_phonePraise.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!qd.voted && !praiseList.contains(qd)) {
								sendMsgToService(new HttpDoVote(getApplicationContext(), qd.goToId, 1));
								APraise = dt_item_phonePraise;
								APraiseItem = qd;
							}
						}
					});
				} else if (mo.contentType == 9 || mo.contentType == 10) {// 活动
					dt_item_title.setVisibility(View.GONE);
					dt_item_summary.setVisibility(View.GONE);
					dt_item_phoneRichContent.setVisibility(View.VISIBLE);
					mfd_item_praisecomment.setVisibility(View.GONE);

					final PartyData pd = (PartyData) mo;
					ImageLoader.getInstance(getActivity()).loadImage(pd.userImg, dt_item_img, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
					dt_item_name.setText(pd.userName);
					if (mo.contentType == 9) {
						dt_item_action.setText("发布了活动");
					} else {
						dt_item_action.setText("参加了活动");
					}
					dt_item_date.setVisibility(View.INVISIBLE);
					dt_item_date.setText(DateFormat.format(pd.date));
					ImageLoader.getInstance(getActivity()).loadImage(pd.partyImg, mfd_item_groupImg, false, DZQConstant.PARTY_LIST_SIZE_DIP, DZQConstant.PARTY_LIST_SIZE_DIP);
					mfd_item_name.setText(pd.title);
					mfd_item_info.setText("已有 " + pd.attendCount + " 人报名");
					mfd_item_date.setVisibility(View.INVISIBLE);
					mfd_item_date.setText(DateFormat.format(pd.date));

					// Both join states set text and styling, but the button stays INVISIBLE either
					// way.
					if (pd.joined) {
						mfd_item_join.setCompoundDrawables(null, null, null, null);
						mfd_item_join.setBackgroundColor(Color.parseColor("#ffffff"));
						mfd_item_join.setText("我也参加了这个活动");
						mfd_item_join.setVisibility(View.INVISIBLE);
					} else {
						mfd_item_join.setText("我要报名");
						mfd_item_join.setVisibility(View.INVISIBLE);
					}

					((LinearLayout) view.findViewById(R.id.mfd_item_whichFunction)).setVisibility(View.GONE);

				} else if (mo.contentType == 21 || mo.contentType == 20) {// 圈子
					// Group rows: 21 reads as created and 20 as joined. The join button ends GONE
					// in every branch; only its text and styling differ.
					dt_item_title.setVisibility(View.GONE);
					dt_item_summary.setVisibility(View.GONE);
					dt_item_phoneRichContent.setVisibility(View.VISIBLE);
					mfd_item_praisecomment.setVisibility(View.GONE);

					final GroupData gd = (GroupData) mo;
					ImageLoader.getInstance(getActivity()).loadImage(gd.userImg, dt_item_img, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
					dt_item_name.setText(gd.userName);
					if (mo.contentType == 21)
						dt_item_action.setText("创建了圈子");
					else
						dt_item_action.setText("加入了圈子");
					dt_item_date.setVisibility(View.INVISIBLE);
					dt_item_date.setText(DateFormat.format(gd.date));

					ImageLoader.getInstance(getActivity()).loadImage(gd.groupImg, mfd_item_groupImg, false, DZQConstant.PARTY_LIST_SIZE_DIP, DZQConstant.PARTY_LIST_SIZE_DIP);
					mfd_item_name.setText(gd.groupName);
					mfd_item_info.setText("已有 " + gd.groupUserCount + " 人加入");
					mfd_item_date.setVisibility(View.INVISIBLE);
					mfd_item_date.setText(DateFormat.format(gd.date));

					// gd.uid is compared with the signed-in user's id to choose the join text.
					if (gd.uid != DZQPrefrence.getMyUid(getActivity())) {
						if (gd.joined) {
							mfd_item_join.setCompoundDrawables(null, null, null, null);
							mfd_item_join.setBackgroundColor(Color.parseColor("#ffffff"));
							mfd_item_join.setText("我也在这个圈子里");
							mfd_item_join.setVisibility(View.GONE);
						} else {
							mfd_item_join.setText("加入这个圈子");
							mfd_item_join.setVisibility(View.GONE);
						}
					} else {
						mfd_item_join.setVisibility(View.GONE);
					}

					((LinearLayout) view.findViewById(R.id.mfd_item_whichFunction)).setVisibility(View.GONE);
				} else if (mo.contentType == 22) {// 分享一份好工作
					// Job rows: no title and no praise or comment; the summary carries the job
					// details.
					index_dt_header.setPadding(0, 0, 0, 0);
					dt_item_title.setVisibility(View.GONE);
					dt_item_summary.setVisibility(View.VISIBLE);
					dt_item_phoneRichContent.setVisibility(View.GONE);
					mfd_item_praisecomment.setVisibility(View.VISIBLE);

					final JobData jd = (JobData) mo;
					ImageLoader.getInstance(getActivity()).loadImage(jd.userImg, dt_item_img, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
					dt_item_name.setText(jd.userName);

					dt_item_action.setText("发布了一份好工作");

					dt_item_date.setVisibility(View.INVISIBLE);
					dt_item_date.setText(DateFormat.format(jd.date));
					dt_item_phoneComment.setVisibility(View.INVISIBLE);
					dt_item_phonePraise.setVisibility(View.INVISIBLE);
					((LinearLayout) view.findViewById(R.id.mfd_item_praisecomment)).setVisibility(View.GONE);
					dt_item_summary.setText("");
					dt_item_summary.append(jd.company);
					// Example: requireExperience 3 gives "3年以上工作经验", followed by two spaces, the
					// degree, two spaces and the city.
					dt_item_summary.append("\n" + jd.requireExperience + "年以上工作经验  " + jd.degree + "  " + jd.city);
					if (jd.tagWelfare != null && !jd.tagWelfare.toString().equals(""))
						dt_item_summary.append("\n" + jd.tagWelfare);

					// The job row is the only one that turns the action row back on after the hide
					// at the top of this branch.
					view.findViewById(R.id.dt_item_actionLl).setVisibility(View.VISIBLE);
				}
			}

			return view;
		}

		/**
		 * Refreshes the cached size before super so getCount matches datas when the list
		 * re-queries.
		 */
		@Override
		public void notifyDataSetChanged() {
			size = datas.size();
			super.notifyDataSetChanged();
		}
	}

	// 设置动态的内容，图文混排
	final void setSpecialContent(LinearLayout dt_item_zone_content, ArrayList<RichContentInfo> shareContents, int _imgCount) {
		// Builds a mixed text and image layout from shareContents: type 2 is an image, 1 and 4 are
		// text, 3 is a line break. contentType holds the previous element's type, so consecutive
		// text goes into the last TextView. Images share one horizontal row created at the first
		// image, and at most four are added to it.
		dt_item_zone_content.setVisibility(View.VISIBLE);
		LinearLayout ll = null;
		// dip70 is the thumbnail edge and the downscale target for downloads; padding2 is the left
		// gap between thumbnails.
		int dip70 = AndroidUtil.convertDipsToPixels(getActivity(), 70);
		int padding2 = AndroidUtil.convertDipsToPixels(getActivity(), 10);
		int contentType = 0;
		for (final RichContentInfo info : shareContents) {
			switch (info.type) {
			case 2:// 图片
				LinearLayout.LayoutParams llp;
				final ImageView iiv = getImageView();
				final String fileName;
				// Inner images go straight to ImageLoader. Outer ones use a cache file named by
				// the URL's last segment up to its first dot: ".../x/abc.jpg" gives name "abc.jpg"
				// and cache file "abc".
				if (info.isImgInner) {
					fileName = info.value;
					ImageLoader.getInstance(getActivity()).loadImage(info.value, iiv, false, dip70, dip70);
				} else {
					int end = info.value.lastIndexOf("/") + 1;
					String name = info.value.substring(end);
					fileName = name;
					final File smallFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, name.split("\\.")[0]);
					// A cache hit is decoded on the calling thread; a miss starts a background
					// download that fills the cache and the view.
					if (smallFile.exists() && smallFile.length() > 0) {
						Bitmap b = BitmapFactory.decodeFile(smallFile.getAbsolutePath());
						if (b != null) {
							iiv.setImageBitmap(b);
						} else
							LogUtil.w(TAG, "file exists but bitmap is null");
					} else {
						new Thread(new Runnable() {
							// Weak references let the row's ImageView and file be collected if the
							// row goes away before the download ends.
							final WeakReference<ImageView> iv = new WeakReference<ImageView>(iiv);
							final WeakReference<File> sf = new WeakReference<File>(smallFile);

							@Override
							public void run() {
								new FileDownloader().getForBytes2(info.value, 2, 1000, new HttpDownloadListener() {
									@Override
									public void onDownloadFinish(byte[] content, String codedStr, boolean isInner, String _fileName) {
										BitmapFactory.Options options = new BitmapFactory.Options();
										// The first decode reads only the size; inSampleSize then
										// comes from the longer side. Example: 1200x800 with dip70
										// = 210 px gives round(1200 / 210) = round(5.71) = 6.
										options.inJustDecodeBounds = true;
										BitmapFactory.decodeByteArray(content, 0, content.length, options);
										int w = 0;
										if (options.outWidth > options.outHeight)
											w = options.outWidth;
										else
											w = options.outHeight;
										if (w > dip70) {
											options.inSampleSize = Math.round((float) w / dip70);
										}
										options.inInputShareable = true;
										options.inPurgeable = true;
										options.inPreferredConfig = Bitmap.Config.RGB_565;
										options.inJustDecodeBounds = false;
										final Bitmap bitmap = BitmapUtil.getBitmap(content, options);
										if (bitmap != null) {
											FileOutputStream fos = null;
											try {
												if (sf.get() != null) {
													// The old cache file is deleted and the bitmap
													// written as JPEG at quality 100, so the next bind
													// of this image hits the cache.
													sf.get().delete();
													fos = new FileOutputStream(sf.get());
													bitmap.compress(CompressFormat.JPEG, 100, fos);
												}
												if (iv.get() != null) {
													// Views may only be touched on the UI thread; the
													// reference is checked again there because it can be
													// cleared in between.
													getActivity().runOnUiThread(new Runnable() {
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
												if (fos != null)
													try {
														fos.close();
													} catch (IOException e) {
														e.printStackTrace();
													}
											}
										} else
											LogUtil.w(TAG, "下载的问答图片有异常，不能转换为bitmap");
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
				// The first image creates the row. If the last child is a TextView, a newline is
				// appended so the text ends before the images.
				if (ll == null) {
					ll = new LinearLayout(getActivity());
					llp = (LinearLayout.LayoutParams) ll.getLayoutParams();
					if (llp == null) {
						llp = new LinearLayout.LayoutParams(0, 0);
					}
					llp.width = LinearLayout.LayoutParams.MATCH_PARENT;
					llp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
					ll.setLayoutParams(llp);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					if (dt_item_zone_content.getChildCount() > 0) {
						View v = dt_item_zone_content.getChildAt(dt_item_zone_content.getChildCount() - 1);
						if (v instanceof TextView) {
							((TextView) v).append("\n");
						}
					}
					dt_item_zone_content.addView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				// The first image is sized by the total image count; the second to fourth are 70
				// dp squares, cropped, with a left gap.
				if (ll.getChildCount() < 4) {
					if (ll.getChildCount() > 0) {
						iiv.setScaleType(ScaleType.CENTER_CROP);
						llp = new LinearLayout.LayoutParams(dip70, dip70);
						llp.setMargins(padding2, 0, 0, 0);
						ll.addView(iiv, llp);
					} else {
						// A single image fits a 160 dp box scaled by the width and height read
						// from its file name. Example: 400x200 gives w 160 and h round(160 * 0.5)
						// = 80; when no size can be read, the box stays 160x160.
						if (_imgCount == 1) {
							int[] wh = ImageIdUtil.getWidthAndHeightFromImgId(fileName);
							int w = 160;// 按原图宽高比缩放，防止图片变形
							int h = 160;
							if (wh != null) {
								if (wh[0] > wh[1]) {
									h = Math.round(160.0f * ((float) wh[1] / wh[0]));
								} else {
									w = Math.round(160.0f * ((float) wh[0] / wh[1]));
								}
							}
							llp = new LinearLayout.LayoutParams(AndroidUtil.convertDipsToPixels(getActivity(), w), AndroidUtil.convertDipsToPixels(getActivity(), h));
							iiv.setScaleType(ScaleType.FIT_CENTER);
						} else {
							llp = new LinearLayout.LayoutParams(dip70, dip70);
							iiv.setScaleType(ScaleType.CENTER_CROP);
						}
						ll.addView(iiv, llp);
					}
				}
				break;
			case 1:
			case 4:
				// After any element, text joins the last child if it is a TextView. After an image
				// row the last child is the LinearLayout, so a new TextView starts.
				if (contentType > 0) {
					View v = dt_item_zone_content.getChildAt(dt_item_zone_content.getChildCount() - 1);
					if (v instanceof TextView) {
						((TextView) v).append(info.value);
					} else {
						TextView tv0 = getTextView();
						tv0.setText(info.value);
						dt_item_zone_content.addView(tv0);
					}
				} else {
					TextView tv0 = getTextView();
					tv0.setText(info.value);
					dt_item_zone_content.addView(tv0);
				}
				break;
			case 3:// 换行
				// A break after a TextView appends "\n"; after an image row it adds an empty
				// TextView; as the first element it adds a TextView holding "\n".
				if (contentType > 0) {
					View v = dt_item_zone_content.getChildAt(dt_item_zone_content.getChildCount() - 1);
					if (v instanceof TextView) {
						((TextView) v).append("\n");
					} else {
						dt_item_zone_content.addView(getTextView());
					}
				} else {
					TextView tv0 = getTextView();
					tv0.setText("\n");
					dt_item_zone_content.addView(tv0);
				}
				break;
			}
			// Recorded after the switch, so the next element sees this one's type; unknown types
			// are recorded too.
			contentType = info.type;
		}
	}

	/**
	 * Creates a full-width grey 15sp text view for rich content; the else branch keeps width and
	 * height the same when a view already has layout params.
	 */
	private TextView getTextView() {
		TextView textView = new TextView(getActivity());
		LayoutParams layoutParams = textView.getLayoutParams();
		if (null == layoutParams) {
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			layoutParams.width = LayoutParams.MATCH_PARENT;
			layoutParams.height = LayoutParams.WRAP_CONTENT;
		}
		textView.setLayoutParams(layoutParams);
		textView.setTextColor(Color.parseColor("#666666"));
		textView.setTextSize(15);
		return textView;
	}

	/**
	 * Creates an image view capped at 100 dp high with FIT_CENTER; setSpecialContent replaces its
	 * layout params when adding it and may change its scale type.
	 */
	private ImageView getImageView() {
		ImageView imageView = new ImageView(getActivity());
		LayoutParams layoutParams = imageView.getLayoutParams();
		if (null == layoutParams) {
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			layoutParams.width = LayoutParams.MATCH_PARENT;
			layoutParams.height = LayoutParams.WRAP_CONTENT;
		}
		imageView.setLayoutParams(layoutParams);
		imageView.setMaxHeight(AndroidUtil.convertDipsToPixels(getActivity(), 100));
		imageView.setScaleType(ScaleType.FIT_CENTER);
		return imageView;
	}

	private MyListView mListView;
	PersonalDynamicsActivity.DTAdapter mAdapter;

	/**
	 * Wires the title bar, pull-refresh and item-click listeners and the adapter, then binds the
	 * service; the first load starts from onConnectedServiceCallBack.
	 */
	private void init() {
		ImageView index_backBtn = (ImageView) findViewById(R.id.index_backBtn);
		TextView index_title = (TextView) findViewById(R.id.index_title);
		index_title.setText("我的动态");
		index_backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PersonalDynamicsActivity.this.finish();
			}
		});
		hintText = (TextView) findViewById(R.id.personalHintText);

		mListView = (MyListView) findViewById(R.id.mListView);
		mAdapter = new DTAdapter();
		mListView.setOnPullRefreshListener(new OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {
				// && binds tighter than ||: the request starts from zero when nothing has loaded
				// or change mode is on; otherwise it asks for items newer than serverToTime.
				if (serverFromTime == 0 && serverToTime == 0 || isChangeMode)
					sendMsgToService(new GetDTListDynamicCMD(getActivity(), ctype, 0, 0, false, isChangeMode));
				else
					sendMsgToService(new GetDTListDynamicCMD(getActivity(), ctype, serverToTime, 0, false, isChangeMode));
			}

			@Override
			public void onBottomClick() {
				// Load-more asks for items older than serverFromTime, flagged as more and never in
				// change mode.
				sendMsgToService(new GetDTListDynamicCMD(getActivity(), ctype, 0, serverFromTime, true, false));
			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent();
				// The list reports positions one higher than datas indices, so subtracting 1 maps
				// to datas; the index is kept for the delete broadcast.
				clickIndex = position - 1;
				MyObject mo = datas.get(clickIndex);

				// Each type opens its detail screen with its id extra. A type not listed leaves
				// the intent without a component, so nothing starts.
				switch (mo.contentType) {
				case 0:
					it.setClass(getActivity(), UserProfileActivity.class);
					// goToId is parsed with Long.valueOf because the profile screen takes a long
					// uid.
					it.putExtra("uid", Long.valueOf(mo.goToId));
					break;
				case 1:
					it.setClass(getActivity(), QuestionDetailActivity.class);
					it.putExtra("needSendBroadCastAfterDelete", true);
					it.putExtra("qid", mo.goToId);
					break;
				case 2:
					it.setClass(getActivity(), AnswerDetailActivity.class);
					it.putExtra("aid", mo.goToId);
					break;
				case 7:
					it.setClass(getActivity(), ShareDetailActivity.class);
					it.putExtra("needSendBroadCastAfterDelete", true);
					it.putExtra("baguaId", mo.goToId);
					break;
				case 9:
					it.setClass(getActivity(), PartyDetailActivity.class);
					it.putExtra("needSendBroadCastAfterDelete", true);
					it.putExtra("pid", mo.goToId);
					break;
				case 10:
					it.setClass(getActivity(), PartyDetailActivity.class);
					it.putExtra("needSendBroadCastAfterDelete", true);
					it.putExtra("pid", mo.goToId);
					break;
				case 20:
					it.setClass(getActivity(), GroupInfoActivity.class);
					it.putExtra("isFromUrlJump", true);
					it.putExtra("gId", mo.goToId);
					break;
				case 21:
					it.setClass(getActivity(), GroupInfoActivity.class);
					it.putExtra("isFromUrlJump", true);
					it.putExtra("gId", mo.goToId);
					break;
				case 22:
					it.setClass(getActivity(), com.galvalio.android.activity.recruit.PositionDetailActivity.class);
					it.putExtra("pid", mo.goToId);
					break;
				}
				if (it.getComponent() != null) // 只有设置了目标activity才跳转
					startActivity(it);
			}
		});
		// The second argument true asks MyListView to add its bottom view, whose click calls
		// onBottomClick.
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
		super.startBindService();
	}

	/**
	 * After a successful comment, a change-mode refresh replaces the list so counts come fresh
	 * from the server.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.v(TAG, "onActivityResult");
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_BAGUA_COMMENT) {// 评论成功后刷新一次数据
			if (resultCode == getActivity().RESULT_OK) {
				isChangeMode = true;
				mListView.autoRefresh();
			}
		}
	}

	/**
	 * The first list load waits until the base class reports the service connection.
	 */
	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		mListView.autoRefresh();
	};

	/**
	 * TAG gets a random suffix per instance; dip10 is computed before init; the delete receiver is
	 * registered last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "PersonalDynamicsActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_dynamics);
		dip10 = AndroidUtil.convertDipsToPixels(getActivity(), 10);
		init();
		mDeleteBrocast = new DeleteBrocast();
		registerReceiver(mDeleteBrocast, new IntentFilter(DELETE_ACTION));
	};

	/**
	 * Unregisters the receiver registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(mDeleteBrocast);
		super.onDestroy();
	}

	/**
	 * Dispatches service replies: list replies (GetDTListDynamicCMD.CMD), share votes (100065) and
	 * question or answer votes (100059).
	 */
	@Override
	protected void onReceiveMsgFromService(int cmdId, BaseCmdPackage bcp, boolean isSuc) {
		super.onReceiveMsgFromService(cmdId, bcp, isSuc);
		if (cmdId == GetDTListDynamicCMD.CMD) {// 动态
			// The refresh indicator stops for both success and failure.
			if (mListView.isRefreshing())
				mListView.setRefreshComplete(true, null);
			if (isSuc) {
				GetDTListDynamicCMD gdldc = (GetDTListDynamicCMD) bcp;
				// Load-more appends older items and moves serverFromTime back; a zero total means
				// no more pages.
				if (gdldc.isMore) {// 加载更多
					if (gdldc.total > 0) {
						serverFromTime = gdldc.serverFromTime;
						datas.addAll(gdldc.datas);
						mAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(getActivity(), "已经是最后一页", Toast.LENGTH_SHORT).show();

					}
				} else {// 刷新
					if (gdldc.total > 0) {
						hintText.setVisibility(View.GONE);
					} else {
						if (isFristRefresh) {
							hintText.setVisibility(View.VISIBLE);
						}
					}
					isFristRefresh = false;

					// serverToTime always follows the latest refresh; serverFromTime is set from a
					// refresh only when still 0 or when the list is replaced below.
					serverToTime = gdldc.serverToTime;
					if (serverFromTime == 0) {
						serverFromTime = gdldc.serverFromTime;
					}
					// A change-mode reply or a full page of 20 or more replaces the list. The
					// toast count is capped at 20, so a total of 35 reads "20条新动态".
					if (gdldc.isChangeMode || gdldc.total >= 20) {
						serverFromTime = gdldc.serverFromTime;
						datas.clear();
						datas.addAll(gdldc.datas);
						mAdapter.notifyDataSetChanged();
						mListView.setSelection(0);
						if (!gdldc.isChangeMode)
							Toast.makeText(getActivity(), (gdldc.total <= 20 ? gdldc.total : 20) + "条新动态", Toast.LENGTH_SHORT)
									.show();
					} else if (gdldc.total > 0 && gdldc.total < 20) {
						// Fewer than 20 new items are prepended and the tail trimmed to 20.
						// Example: 18 shown plus 5 new gives 23, so 3 are removed from the end
						// (indices 17, 16, 15) before the 5 are inserted.
						int from = 0;
						int cs = datas.size();
						int total = cs + gdldc.total;
						if (total > 20) {
							from = total - 20;
							for (int i = 0; i < from; i++) {
								datas.remove(cs - 1 - i);
							}
						}
						datas.addAll(0, gdldc.datas);
						mAdapter.notifyDataSetChanged();
						mListView.setSelection(0);
						Toast.makeText(getActivity(), gdldc.total + "条新动态", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(getActivity(), bcp.getServerMsg(), Toast.LENGTH_SHORT).show();
			}

			// Change mode is consumed by any list reply, success or failure.
			isChangeMode = false;
		} else if (cmdId == 100065) {
			// The 100065 reply is cast to HttpCommentVote, the command sent by share praise taps.
			HttpCommentVote vote = (HttpCommentVote) bcp;
			if (isSuc) {
				// voteType 1 adds one to the shown count, switches to the praised icon and records
				// its item in praiseList, so redraws keep the +1. voteType -1 only adds one to the
				// shown count.
				if (vote.voteType == 1) {
					// Parses the count that getView wrote as a plain integer into APraise.
					int num = Integer.valueOf(APraise.getText().toString());
					APraise.setText("" + (num + 1));
					Drawable nav_up = getResources().getDrawable(R.drawable.praise2);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					APraise.setCompoundDrawables(nav_up, null, null, null);
					praiseList.add(APraiseItem);
				} else if (vote.voteType == -1) {
					int num = Integer.valueOf(APraise.getText().toString());
					APraise.setText("" + (num + 1));
				}

			} else {
				Toast.makeText(getApplicationContext(), bcp.getServerMsg(), Toast.LENGTH_SHORT).show();
			}

		} else if (cmdId == 100059) {
			// Same praise update as for shares: the count goes up by one, the icon switches and
			// the item joins praiseList.
			if (isSuc) {
				// 点赞数加1，点赞图标加粗
				int num = Integer.valueOf(APraise.getText().toString());
				// Writes the incremented count back into the view that was tapped.
				APraise.setText("" + (num + 1));
				Drawable nav_up = getResources().getDrawable(R.drawable.praise2);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				APraise.setCompoundDrawables(nav_up, null, null, null);
				praiseList.add(APraiseItem);
			} else {
				showShortToast(bcp.getServerMsg());
			}
		}
	}

}
