/*
 * Lists the Weibo friends matched for one group, whose id and name arrive as intent extras, and
 * lets the user invite each one. After the service connects, the stored Sina token is checked: if
 * it is missing or has no expiry time, WeiboLoginActivity is opened for a result; otherwise page 0
 * of matches is requested, and the bottom of the list asks for further pages. Each service reply
 * comes back through onReceiveMsgFromService. That method fills the adapter, or reopens the Weibo
 * login when the server returns code 2005. Rows with uid 0 are Weibo friends not yet registered,
 * and are invited through a Sina Weibo share. Other rows are registered users, invited by an
 * InviteFriendToGroup request whose reply updates the button stored in clickButton.
 */
package com.galvalio.android.activity.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.activity.WeiboLoginActivity;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.component.common.ShareToOtherApps;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpInviteReportCMD;
import com.galvalio.android.procotol.group.GetInviteMatchWeiboFriends;
import com.galvalio.android.procotol.group.InviteFriendToGroup;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 邀请微博好友加入圈子
 */
public class WeiboInviteToGroupActivity extends BaseActivity {
    /**
     * Holds the matched friends. Page 0 replaces its contents and later pages are appended.
     */
    private AutoAdapter<UserInfoBean> mAdapter;

    /**
     * List view with a bottom "load more" action. Its pull-down header is turned off in setViews.
     */
    private MyListView mListView;

    /**
     * Last invite button tapped for a registered user. The InviteFriendToGroup reply reads its
     * Integer tag to find which row to mark as invited.
     */
    Button clickButton;
    /**
     * Group being invited to. A value of 0 means the extra was absent, and the screen then closes
     * in onCreate.
     */
    int gId;
    String gName;
    /**
     * Index of the last page loaded. The bottom click asks for mPageIndex + 1.
     */
    int mPageIndex;

    /**
     * Request code shared by both places that launch WeiboLoginActivity. onActivityResult matches
     * on it.
     */
    private static final int REQUEST_CODE_BIND_WEIBO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A random suffix gives each instance of this screen its own log tag.
        TAG = "ContactsInviteActivity" + CommonUtil.getRandomStr();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_bottom);

        gId = getIntent().getIntExtra("gId", 0);
        gName = getIntent().getStringExtra("gName");
        // Without a group id and name there is nothing to invite to. The activity finishes before
        // building views or binding the service, so no request is ever sent.
        if (gId == 0 || CommonUtil.isEmpty(gName)) {
            LogUtil.e(TAG, "gid == 0 or gName is null");
            finish();
            return;
        }
        setViews();
        // The friend list is not requested here; it waits for onConnectedServiceCallBack, which
        // runs once the service is bound.
        startBindService();
    }

    private void setViews() {
        setTitle("微博邀请");
        setTopLeftImageButtonBackAction();

        mListView = (MyListView)findViewById(R.id.invite_bottom_listview);
        mListView.setNeedHeader(false);
        // Pull-down refresh does nothing, since the header is disabled. Only the bottom click
        // loads data.
        mListView.setOnPullRefreshListener(new OnPullRefreshListener() {

            @Override
            public void onStartRefresh() {

            }

            @Override
            public void onBottomClick() {
                // Asks for the page after the last one received. For example, after page 0 arrives
                // mPageIndex is 0, so this requests page 1; when page 1 arrives mPageIndex becomes
                // 1, and the next click asks for page 2.
                sendMsgToService(new GetInviteMatchWeiboFriends(getApplicationContext(), gId, mPageIndex + 1));
            }
        });

        mAdapter = new AutoAdapter<UserInfoBean>(this, R.layout.invite_item6) {
            @Override
            protected void bindView(int position, UserInfoBean item, View v) {

                ImageView imageIcon = (ImageView)getAutoView(R.id.invite_item_avatar, v);
                TextView tvName = (TextView)getAutoView(R.id.invite_item_realname, v);
                TextView tvPosition = (TextView)getAutoView(R.id.invite_item_position, v);
                TextView tvWeiboName = (TextView)getAutoView(R.id.invite_item_weiboname, v);
                Button btInvite = (Button)getAutoView(R.id.invite_item_invitebutton, v);
                TextView tvConnectionCount = (TextView)getAutoView(R.id.invite_item_connectioncount, v);
                ImageView ivGender = (ImageView)getAutoView(R.id.invite_item_usersex, v);
                ImageView ivAlone = (ImageView)getAutoView(R.id.invite_item_usersingle, v);
                ImageView ivUserType = (ImageView)getAutoView(2131296776, v);
                ImageView ivGroupIcon = (ImageView)getAutoView(R.id.invite_item_industryicon, v);
                TextView tvGroupName = (TextView)getAutoView(R.id.invite_item_industryname, v);
                Button btInviteGroup = (Button)getAutoView(R.id.invite_item_industryinvitebutton, v);
                View groupInfo = getAutoView(R.id.invite_item_userinfo, v);
                View userInfo = getAutoView(R.id.invite_item_industrylayout, v);

                // A uid of 0 marks a Weibo friend with no account here. That row shows only the
                // Weibo nickname and an invite button that shares to Weibo.
                if (item.uid == 0) {
                    groupInfo.setVisibility(View.GONE);
                    userInfo.setVisibility(View.VISIBLE);
                    // Rows are recycled, so the uid tag is cleared. Otherwise a row that last
                    // showed a registered user would still open that user's profile on click.
                    v.setTag(R.id.tag_key, null);

                    ImageLoader.getInstance(getApplicationContext()).loadImage(item.avatarId, ivGroupIcon, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);

                    tvGroupName.setText("微博昵称：" + item.name);
                    btInviteGroup.setOnClickListener(onBtClick);
                    // The String default tag tells onBtClick this is a Weibo share invite. The
                    // keyed tag carries the Weibo id used in the report request.
                    btInviteGroup.setTag(item.name);
                    btInviteGroup.setTag(R.id.tag_key, item.weiboId);
                    // A positive apply id means an invite was already sent, so the button is shown
                    // as done and disabled. Every bind resets both states because the views are
                    // reused.
                    if (item._inviteToGroupApplyId > 0)  {
                        btInviteGroup.setBackgroundResource(R.drawable.yiyaoqing_normal);
                        btInviteGroup.setText("已邀请");
                        btInviteGroup.setEnabled(false);
                    } else {
                        btInviteGroup.setBackgroundResource(R.drawable.yaoqing_normal);
                        btInviteGroup.setText("邀请加入");
                        btInviteGroup.setEnabled(true);
                    }

                } else {
                    groupInfo.setVisibility(View.VISIBLE);
                    userInfo.setVisibility(View.GONE);

                    ImageLoader.getInstance(getApplicationContext()).loadImage(item.avatarId, imageIcon, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);

                    tvName.setText(item.name);
                    // Gender 1 shows the male icon and -1 the female icon; any other value hides
                    // the icon.
                    if (item.gender == 1) {
                        ivGender.setVisibility(View.VISIBLE);
                        ivGender.setImageResource(R.drawable.male_on);
                    } else if (item.gender == -1){
                        ivGender.setVisibility(View.VISIBLE);
                        ivGender.setImageResource(R.drawable.female_on);
                    } else {
                        ivGender.setVisibility(View.GONE);
                    }
                    if (item.aloneType == 1) {
                        ivAlone.setVisibility(View.VISIBLE);
                    } else {
                        ivAlone.setVisibility(View.GONE);
                    }

                    // User types 5, 1 and 2 each get their own small badge; any other type hides
                    // it.
                    if (item.userType == 5) {
                        ivUserType.setVisibility(View.VISIBLE);
                        ivUserType.setImageResource(R.drawable.daren_small_logo);
                    } else if (item.userType == 1) {
                        ivUserType.setVisibility(View.VISIBLE);
                        ivUserType.setImageResource(R.drawable.group_user_small_logo);
                    } else if (item.userType == 2) {
                        ivUserType.setVisibility(View.VISIBLE);
                        ivUserType.setImageResource(R.drawable.quan_master_icon);
                    } else {
                        ivUserType.setVisibility(View.GONE);
                    }

                    tvConnectionCount.setText(" " + item.connectionsCount);
                    tvPosition.setText(item.position);
                    tvWeiboName.setText("微博昵称：" + item._fromDesc);
                    if (item._inviteToGroupApplyId > 0) {
                        btInvite.setBackgroundResource(R.drawable.yiyaoqing_normal);
                        btInvite.setText("已邀请");
                        btInvite.setEnabled(false);
                    } else {
                        btInvite.setBackgroundResource(R.drawable.yaoqing_normal);
                        btInvite.setText("邀请加入");
                        btInvite.setEnabled(true);
                    }
                    btInvite.setOnClickListener(onBtClick);
                    // The Integer default tag holds the adapter position, so the click handler and
                    // the reply handler can reach this item.
                    btInvite.setTag(Integer.valueOf(position));
                    // Only registered rows get a uid tag, which onItemClick uses to open the
                    // profile.
                    v.setTag(R.id.tag_key, Long.valueOf(item.uid));
                }

            }

            @Override
            protected void onItemClick(View v) {
                // The tag is null for unregistered Weibo friends, so tapping their row does
                // nothing.
                Long uid =  (Long)v.getTag(R.id.tag_key);
                if (uid != null) {
                    startActivity(new Intent(getActivity(), UserProfileActivity.class)
                        .putExtra("uid", uid.longValue()));
                }
            }

            // Shared by both kinds of invite button. The type of the default tag picks the path:
            // an Integer position sends a server invite, and a String nickname opens a Weibo
            // share.
            private View.OnClickListener onBtClick = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Integer 标签为已注册用户的位置，String 标签为未注册微博好友的昵称
                    clickButton = (Button)v;
                    // Any exception, for example from a stale position, is printed and the tap is
                    // ignored.
                    try {
                        if (v.getTag() instanceof Integer) {
                            Integer position = (Integer)v.getTag();
                            if (position != null) {

                                showWaitDialog(getActivity(), "请稍等..", null);
                                // The wait dialog stays up until the InviteFriendToGroup reply
                                // dismisses it. The button is updated only on success.
                                sendMsgToService(new InviteFriendToGroup(
                                    getApplicationContext(), gId, String.valueOf(getItem(position.intValue()).uid)));
                            }
                        } else if (v.getTag() instanceof String) {
                            String name = (String)v.getTag();
                            String weiboId = (String)v.getTag(R.id.tag_key);
                            if (name != null) {

                                // Reports the Weibo invite, with the friend's Weibo id and the
                                // "gwb" channel, before the share opens. No case in
                                // onReceiveMsgFromService handles its reply.
                                sendMsgToService(new HttpInviteReportCMD(getApplicationContext(), 0, weiboId, getURF("gwb")));

                                // The invite link carries the same "gwb" channel as the report.
                                String url = ContactsInviteToGroupActivity.getGroupInviteUrl(getApplicationContext(), "gwb", gId);
                                // Posts a message to Sina Weibo that names the group and mentions
                                // the friend by nickname, so the friend is notified. The row is
                                // not marked as invited afterward.
                                ShareToOtherApps.sendSinaWeibo(getActivity(),
                                    "邀请你加入我的圈子【" + gName + "】，一起交流，认识更多新朋友。 @" + name + "　", null, url);
                            }
                        } else {
                            LogUtil.e(TAG, "逻辑错误");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
        };
        // The true flag asks the list to attach its bottom load-more view, where it can.
        mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
    }

    private void getMatchFriend() {
        // Cancelling this first wait dialog closes the screen, because there is nothing to show
        // without the list.
        showWaitDialog(getActivity(), "请稍等..", new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        // Always asks for page 0. The reply therefore replaces whatever the adapter held, both at
        // start and after a Weibo rebind.
        sendMsgToService(new GetInviteMatchWeiboFriends(getApplicationContext(), gId, 0));
    }

    @Override
    protected void onReceiveMsgFromService(int cmd, BaseCmdPackage dztPackage, boolean isSuccess) {
        switch (cmd) {
            case GetInviteMatchWeiboFriends.CMD:

                // Both the first load and later pages end here, so the wait dialog and the refresh
                // state are cleared whether the request succeeded or failed.
                dismissWaitDialog();
                if (mListView.isRefreshing()) {
                    mListView.setRefreshComplete(false, null);
                }
                GetInviteMatchWeiboFriends ci = (GetInviteMatchWeiboFriends)dztPackage;
                if (isSuccess)  {
                    // The page index is taken from the reply rather than from the request, so the
                    // next bottom click follows the page that actually arrived.
                    mPageIndex = ci.pageIndex;
                    if (ci.pageIndex == 0) {
                        mAdapter.addNewDatasAndClearBefore(ci.datas);
                    } else {
                        mAdapter.addNewDatas(ci.datas);
                    }

                } else {
                    // 未绑定微博或授权失效，重新绑定
                    if (ci.serverCode == 2005) {
                        // Server code 2005 reopens the Weibo login in bind mode. A successful
                        // result reloads page 0 through onActivityResult.
                        Intent intent = new Intent(getActivity(), WeiboLoginActivity.class);
                        intent.putExtra("isLogin", false);
                        startActivityForResult(intent, REQUEST_CODE_BIND_WEIBO);
                    } else {
                        showShortToast(dztPackage.getServerMsg());
                    }
                    break;

                }
            break;

            case InviteFriendToGroup.CMD:

                dismissWaitDialog();
                if (isSuccess)  {
                    try {
                        // Reads the button stored at tap time. Only an Integer tag, from a
                        // registered-user row, reaches this point.
                        Integer position = (Integer)clickButton.getTag();
                        if (position != null) {
                            // Marking the item, and not just the button, keeps it showing as
                            // invited when the row is rebound after scrolling.
                            mAdapter.getItem(position.intValue())._inviteToGroupApplyId = 1;
                            clickButton.setEnabled(false);
                            clickButton.setText("已邀请");
                            clickButton.setBackgroundResource(R.drawable.yiyaoqing_normal);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    showShortToast(dztPackage.getServerMsg());
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onConnectedServiceCallBack() {

        Oauth2AccessToken accessToken = AccessTokenKeeper.readSinaAccessToken(getApplicationContext());
        // An empty token or a zero expiry time counts as not bound. The user is sent to bind Weibo
        // before any friends are fetched.
        if (CommonUtil.isEmpty(accessToken.getToken()) || accessToken.getExpiresTime() == 0) {
            Intent intent = new Intent(getActivity(), WeiboLoginActivity.class);
            intent.putExtra("isLogin", false);
            startActivityForResult(intent, REQUEST_CODE_BIND_WEIBO);
        } else {
            getMatchFriend();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BIND_WEIBO) {
            // Successful binding loads the friends. Cancelling or failing closes this screen,
            // because it cannot work without Weibo access.
            if (resultCode == Activity.RESULT_OK) {
                getMatchFriend();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds the service that onCreate bound, before the base class tears down.
        stopBindService();
        super.onDestroy();
    }
}
