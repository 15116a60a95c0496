/*
 * Shows the stored notifications of one group, chosen by the "nt_type" intent extra, and lets the
 * user mark items read, accept or reject friend requests, and delete one or all of them. Each
 * action goes out as a command through sendMsgToService, and the reply comes back in
 * onReceiveMsgFromService, which updates mDatas, the local store through NotifyBean, and the list.
 * The activity and its adapter share one list instance, so every change to mDatas is followed by
 * mAdapter.notifyDataSetChanged to refresh the adapter's cached count. Row positions travel in
 * view tags and command objects and index straight into mDatas. Most paths also set the reload
 * flag in DZQPrefrence, and clear the status bar notification when its id matches the one stored
 * as current.
 */
package com.galvalio.android.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.NotifyBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpDeleteNotify;
import com.galvalio.android.procotol.HttpPassFriendRequest;
import com.galvalio.android.procotol.HttpSetAllMsgReaded;
import com.galvalio.android.procotol.SocketReceipt;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.AndroidUtil.LinkClickListener;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.FaceUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.utils.NotificationUtils;

import java.util.ArrayList;

public class NotifyActivity extends BaseActivity {

    /**
     * Loaded in setViews and handed to the adapter as the same instance, so removals and clears
     * here are what the adapter sees.
     */
    ArrayList<NotifyBean> mDatas;
    private ListView mListView;
    MyBaseAdapter mAdapter;
    /**
     * Group key from the intent. It drives the initial load, delete-all and mark-all-read.
     */
    String ntType;

    /**
     * Opens a two-item dialog titled with the row's dName: item 0 deletes this notification, item
     * 1 deletes the whole group. notifyId and groupStr are copied into final locals so the
     * anonymous listener can use them.
     */
    final void onLongC(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(mDatas.get(position).dName);

        final int notifyId = mDatas.get(position).notifyId;
        final String groupStr = mDatas.get(position).groupStr;
        String[] items = {"删除通知", "删除全部通知"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, items);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog,
                                int which) {
                // The wait dialog is dismissed when the delete reply arrives in
                // onReceiveMsgFromService.
                showWaitDialog(NotifyActivity.this,
                        "正在删除，请稍等..", null);
                if (which == 0) {
                    int current = DZQPrefrence
                            .getCurrentNotifyId(getApplicationContext());
                    // Clears the status bar only when the deleted notification is the one stored
                    // as current.
                    if (notifyId == current) {
                        NotificationUtils.clearNotify(getApplicationContext());
                    }
                    // The row position rides along in the request so the reply can remove the
                    // matching row.
                    sendMsgToService(new HttpDeleteNotify(
                            getApplicationContext(), notifyId,
                            position, ntType));
                } else if (which == 1) {
                    // For delete-all, the status bar is cleared only when the current notification
                    // belongs to the same group as this row. A null groupStr is only logged, and
                    // the request is still sent.
                    if (groupStr != null) {
                        int current = DZQPrefrence
                                .getCurrentNotifyId(getApplicationContext());
                        NotifyBean bean = NotifyBean.getNotify(
                                getApplicationContext(), current);
                        if (bean != null && bean.groupStr != null
                                && bean.groupStr.equals(groupStr)) {
                            NotificationUtils.clearNotify(getApplicationContext());
                        }
                    } else {
                        LogUtil.e(TAG, "notifyGroup is null");
                    }
                    // A notifyId of 0 marks a delete-all: the reply handler treats notifyId > 0 as
                    // a single delete and anything else as clearing the group.
                    sendMsgToService(new HttpDeleteNotify(
                            getApplicationContext(), 0, position, ntType));

                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void setViews() {
        setTitle("通知");
        setTopLeftImageButtonBackAction();
        mDatas = NotifyBean.getAllNotify(getApplicationContext(), ntType);

        mListView = (ListView) findViewById(R.id.chargeSettingListView);
        mAdapter = new NotifyListAdapter(this, getLayoutInflater(),
                mDatas);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Sends mark-all-read for the group only when it has at least one unread notification. With
     * zero unread, no request is made.
     */
    @Override
    protected void onConnectedServiceCallBack() {
        //清空当前分组的未读标记
        int unreadCount = NotifyBean.getAllUnreadNotifyCountByGroup(getActivity(), ntType);
        if (unreadCount > 0) {
            sendMsgToService(new HttpSetAllMsgReaded(getActivity(), ntType));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The random suffix gives each instance its own log tag.
        TAG = "NotifyActivity" + CommonUtil.getRandomStr();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);

        // Must be read before setViews, which loads notifications by this group key.
        ntType = getIntent().getStringExtra("nt_type");

        setViews();

        // Binding comes after setViews so mDatas and mAdapter already exist when service callbacks
        // arrive.
        startBindService();
    }

    @Override
    protected void onDestroy() {
        stopBindService();
        // If MainActivity is not open, it is started as this screen closes.
        if (MainActivity.isAppOpening == false) {
            //MainActivity已关闭
            startActivity(new Intent(getApplication(), MainActivity.class));
        }
        super.onDestroy();
    }

    /**
     * Keeps its own count instead of asking the list each time, so the count is valid only until
     * the list changes and notifyDataSetChanged is called.
     */
    class NotifyListAdapter extends MyBaseAdapter {
        private int count = 0;
        private LayoutInflater layoutInflater;
        private ArrayList<NotifyBean> datas;

        final NotifyActivity activity;

        public NotifyListAdapter(NotifyActivity activity,
                                 LayoutInflater layoutInflater,
                                 ArrayList list) {
            super();
            this.activity = activity;
            this.layoutInflater = layoutInflater;
            datas = list;
            // Snapshot of the list size, refreshed only by the notifyDataSetChanged override
            // below.
            count = datas.size();
        }

        /**
         * A tap on a row or its content marks that row read, using the position stored under
         * tag_position.
         */
        private View.OnClickListener onItCl = new View.OnClickListener() {

            public void onClick(View v) {
                Integer pos = (Integer) v.getTag(R.id.tag_position);
                changeStatusOnClk(pos);
            }
        };
        /**
         * A long press on the image, row or content opens the delete dialog. Returning true
         * consumes the event so no tap follows.
         */
        private View.OnLongClickListener onLongClk = new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                Integer pos = (Integer) v.getTag(R.id.tag_position);
                activity.onLongC(pos);
                return true;
            }
        };
        /**
         * The plain tag holds bean.imgUrl, set in getView. An empty or null link does nothing.
         */
        private View.OnClickListener onAvatarClick = new View.OnClickListener() {

            public void onClick(View v) {
                String link = (String) v.getTag();
                if (!CommonUtil.isEmpty(link)) {
                    AndroidUtil.goByLink(v.getContext(), link);
                }
            }
        };

        /**
         * Acts only on unread rows, so repeat taps send no more receipts. It updates memory, the
         * store and the list, sets the reload flag, sends a receipt for the row's seqId, and
         * clears the matching status bar notification.
         */
        final void changeStatusOnClk(int pos) {
            NotifyBean model = (NotifyBean) activity.mDatas.get(pos);
            if (model.unread > 0) {
                model.unread = 0;
                ContentValues values = new ContentValues();
                values.put("unread", 0);
                NotifyBean.saveOrUpdate(activity, values, model.notifyId);
                activity.mAdapter.notifyDataSetChanged();
                DZQPrefrence.setIsNeedReloadNotify(activity.getApplicationContext(), true);

                activity.sendMsgToService(new SocketReceipt(activity, model.seqId, 2));
                int current = DZQPrefrence
                        .getCurrentNotifyId(activity.getApplicationContext());
                if (model.notifyId == current) {
                    NotificationUtils.clearNotify(activity.getApplicationContext());
                }
            }
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            // Row views are recycled, so every listener, tag and visibility setting below is reset
            // on each call.
            View item = convertView;
            if (item == null) {
                item = layoutInflater.inflate(R.layout.activity_notify_item,
                        parent, false);
            }
            ImageView img = (ImageView) item
                    .findViewById(R.id.activity_notify_item_img);
            TextView title = (TextView) item
                    .findViewById(R.id.activity_notify_item_title);
            TextView content = (TextView) item
                    .findViewById(R.id.activity_notify_item_content);
            TextView ctime = (TextView) item
                    .findViewById(R.id.activity_notify_item_ctime);

            NotifyBean bean = datas.get(position);
            // The plain tag on content holds the position. The tag_position tag is set separately
            // further down.
            content.setTag(position);
            img.setTag(bean.imgUrl);
            img.setOnClickListener(onAvatarClick);

            ctime.setText(bean.ctimeStr);
            View actionLayout = item
                    .findViewById(R.id.activity_notify_item_action_layout);

            // Unread rows get a different background from read ones.
            if (bean.unread > 0) {
                item.setBackgroundResource(R.drawable.setting_level);
            } else {
                item.setBackgroundResource(R.drawable.footer_bar_bg);
            }

            // Click listeners are cleared because the default branch sets them only for text
            // without links. Without this, a recycled row would keep its old listener.
            item.setOnClickListener(null);
            content.setOnClickListener(null);
            // Rows with cmdType 32781 are shown as friend requests, with the sender's avatar and
            // name. The accept and reject buttons appear only while the row is unread.
            switch (bean.cmdType) {
                case 32781:
                    ImageLoader.getInstance(activity.getApplicationContext())
                            .loadImage(bean.fromUserImg, img,false, DZQConstant.SMALL_SIZE_DIP,
                                    DZQConstant.SMALL_SIZE_DIP);
                    title.setText("好友请求：" + bean.fromUserName);
                    FaceUtil.replace(content, bean.text);

                    View acceptButton = null;
                    View rejectButton = null;
                    int[] otherInfo = null;
                    if (bean.unread > 0) {
                        actionLayout.setVisibility(View.VISIBLE);
                        // 接受
                        otherInfo = new int[4];
                        otherInfo[0] = 1;
                        otherInfo[1] = (int) bean.fromUid;
                        otherInfo[2] = bean.notifyId;
                        otherInfo[3] = position;

                        acceptButton = actionLayout
                                .findViewById(R.id.friend_request_button_accept);
                        acceptButton.setTag(otherInfo);
                        acceptButton.setTag(R.id.tag_bean, bean);
                        acceptButton.setOnClickListener(friendButton);

                        // 拒绝
                        otherInfo = new int[4];
                        otherInfo[0] = 2;
                        otherInfo[1] = (int) bean.fromUid;
                        otherInfo[2] = bean.notifyId;
                        otherInfo[3] = position;

                        rejectButton = actionLayout
                                .findViewById(R.id.friend_request_button_reject);
                        rejectButton.setTag(otherInfo);
                        rejectButton.setTag(R.id.tag_bean, bean);
                        rejectButton.setOnClickListener(friendButton);
                    } else {
                        actionLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    // When replaceFaceAndLink returns false, the whole row and its content mark
                    // the item read on tap. When it returns true, taps are left to linkListener,
                    // which also calls changeStatusOnClk.
                    if (!FaceUtil.replaceFaceAndLink(content, bean.text, linkListener)
                            ) {
                        item.setOnClickListener(onItCl);
                        content.setOnClickListener(onItCl);
                    }
                    title.setText(bean.dName);
                    ImageLoader.getInstance(activity.getApplicationContext())
                            .loadImage(bean.dImg, img, false, DZQConstant.SMALL_SIZE_DIP,
                                    DZQConstant.SMALL_SIZE_DIP);
                    actionLayout.setVisibility(View.GONE);
                    break;
            }
            img.setOnLongClickListener(onLongClk);
            item.setOnLongClickListener(onLongClk);
            content.setOnLongClickListener(onLongClk);
            // Position tags are set after the switch for every row type, so handlers on recycled
            // views read the current position.
            img.setTag(R.id.tag_position, position);
            item.setTag(R.id.tag_position, position);
            content.setTag(R.id.tag_position, position);
            return item;
        }

        /**
         * Bridges link taps inside the content text to the same mark-read path as a plain row tap.
         */
        private LinkClickListener linkListener = new LinkClickListener() {

            public void onClick(int position) {
                changeStatusOnClk(position);
            }
        };
        /**
         * Shows a wait dialog, then reads the int[4] tag. Accept sends HttpPassFriendRequest with
         * uid, notifyId, position and bean. Reject sends a SocketReceipt carrying position and
         * notifyId, so its reply can mark the row read. Any other action value is only logged.
         */
        private View.OnClickListener friendButton = new View.OnClickListener() {

            public void onClick(View v) {
                activity.showWaitDialog(activity, "请稍候..", null);
                int[] data = (int[]) v.getTag();
                int action = data[0];

                NotifyBean bean = (NotifyBean) v.getTag(R.id.tag_bean);
                if (action == 1) {// 接受
                    activity.sendMsgToService(new HttpPassFriendRequest(
                            activity, data[1], data[2],
                            data[3], bean));
                } else if (action == 2) {// 拒绝
                    SocketReceipt receipt = new SocketReceipt(activity, bean.seqId, 2);
                    receipt._position = data[3];
                    receipt._notifyId = data[2];
                    activity.sendMsgToService(receipt);
                } else {
                    LogUtil.e(activity.TAG, "unknow type : " + action);
                }
            }
        };

        /**
         * Recounts before notifying, so getCount matches the list after removals or clears and
         * getView never indexes past its end.
         */
        public void notifyDataSetChanged() {
            count = datas.size();
            super.notifyDataSetChanged();
        }
    }

    /**
     * Handles service replies by command type. The delete, accept and receipt cases close the wait
     * dialog before acting on the result.
     */
    protected void onReceiveMsgFromService(int cmdType,
                                           BaseCmdPackage bcp, boolean success) {
        switch (cmdType) {
            // The delete reply, cast to HttpDeleteNotify.
            case 100052:
                HttpDeleteNotify http = (HttpDeleteNotify) bcp;
                dismissWaitDialog();
                if (success) {
                    if (http.notifyId > 0) {
                        // 删除单条通告
                        NotifyBean bean = mDatas.remove(http._position);
                        NotifyBean.deleteNotifyById(getApplicationContext(),
                                bean.notifyId);
                        // A deleted notification that was already read needs no reload flag.
                        if (bean.unread > 0) {
                            // 标记需要重新加载通知
                            DZQPrefrence.setIsNeedReloadNotify(
                                    getApplicationContext(), true);
                        }
                    } else {
                        // Delete-all empties the in-memory list and removes the group from the
                        // store, then sets the reload flag.
                        mDatas.clear();
                        NotifyBean.deleteAllNotifyByGroup(
                                getApplicationContext(), ntType);
                        // 标记需要重新加载通知
                        DZQPrefrence.setIsNeedReloadNotify(getApplicationContext(),
                                true);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Failure leaves the list untouched and shows a toast.
                    Toast.makeText(getApplicationContext().getApplicationContext(),
                            "删除通知失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case HttpPassFriendRequest.CMD:
                dismissWaitDialog();
                if (success) {
                    HttpPassFriendRequest req = (HttpPassFriendRequest) bcp;
                    // On success the row becomes read, and on redraw the accept and reject buttons
                    // hide, since getView shows them only for unread rows.
                    mDatas.get(req.position).unread = 0;
                    mAdapter.notifyDataSetChanged();
                    DZQPrefrence.setIsNeedReloadNotify(getApplicationContext(), true);
                } else {
                    Toast.makeText(getApplicationContext(), "操作失败，请重试", Toast.LENGTH_LONG).show();
                }
                break;
            case SocketReceipt.CMD://拒绝好友请求的回执：该行标为已读
                dismissWaitDialog();
                SocketReceipt receipt = (SocketReceipt) bcp;
                // Only receipts carrying a positive _notifyId, as set for rejections in
                // friendButton, update the row and the store.
                if (success && receipt._notifyId > 0) {
                    mDatas.get(receipt._position).unread = 0;
                    ContentValues values = new ContentValues();
                    values.put("unread", 0);
                    NotifyBean.saveOrUpdate(getApplicationContext(), values, receipt._notifyId);
                    mAdapter.notifyDataSetChanged();
                    DZQPrefrence.setIsNeedReloadNotify(getApplicationContext(), true);
                }
                break;
            case HttpSetAllMsgReaded.CMD://清空当前分组的未读通知
                // On failure the server's message is shown. There is no wait dialog to dismiss,
                // since onConnectedServiceCallBack shows none.
                if (!success) {
                    Toast.makeText(getActivity(), bcp.getServerMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    DZQPrefrence.setIsNeedReloadNotify(getActivity(), true);
                }
                break;
            default:
                break;
        }
    }
}
