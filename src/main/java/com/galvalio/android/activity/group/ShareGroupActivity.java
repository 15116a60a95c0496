/*
 * Screen for inviting people to a group, identified by the "gId" and "gName" intent extras. If
 * either extra is missing, it logs and closes at once. Otherwise it binds the service, builds one
 * invite URL per channel tag, and wires every invite button to the single listener mOnClick. That
 * listener either opens another invite activity with the group's id and name, or sends an
 * HttpInviteReportCMD to the bound service and then hands a share message to ShareToOtherApps. The
 * binding started in onCreate is released in onDestroy.
 */
package com.galvalio.android.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.component.common.ShareToOtherApps;
import com.galvalio.android.procotol.HttpInviteReportCMD;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

public class ShareGroupActivity extends BaseActivity {
  ShareToOtherApps shareToOtherApps;
  String groupName;
  String qqFriendUrl;
  String wxFriendUrl;
  String qqZoneUrl;
  String wxPYQUrl;
  String wbUrl;
  /**
   * Zero means "no group", because it is also the default that getIntExtra returns when the extra
   * is absent.
   */
  int gId;
  private boolean isJustCreateGroup;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // TAG is assigned before super.onCreate, so it is already set while BaseActivity's onCreate
    // runs.
    TAG = "ShareGroupActivity" + CommonUtil.getRandomStr();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_share_group);
    groupName = getIntent().getStringExtra("gName");
    gId = getIntent().getIntExtra("gId", 0);
    isJustCreateGroup = getIntent().getBooleanExtra("isJustCreateGroup", false);
    // For example, gId 12 with an empty name still finishes. The return skips view setup and
    // binding, so no listener is ever wired.
    if (gId == 0 || CommonUtil.isEmpty(groupName)) {
      LogUtil.e(TAG, "gid :" + gId + " gName : " + groupName);
      finish();
      return;
    }
    shareToOtherApps = new ShareToOtherApps(getApplicationContext());
    setViews();
    startBindService();
  }

  @Override
  protected void onDestroy() {
    stopBindService();
    super.onDestroy();
  }

  private void setViews() {
    setTitle("邀请");
    // The "done" button opens the group's content list with isCanAdmin true and finishes this
    // screen, so Back does not return here. Otherwise the top-left control acts as a plain back
    // action.
    if (isJustCreateGroup) {
      setTopRightButtonListener("完成", new View.OnClickListener() {
        public void onClick(View v) {
          Intent intent = new Intent(getActivity(), GroupInnerContentListActivity.class);
          intent.putExtra("gId", gId);
          intent.putExtra("gName", groupName);
          intent.putExtra("isCanAdmin", true);
          startActivity(intent);
          finish();
        }
      });
    }
    else {
      setTopLeftImageButtonBackAction();
    }
    TextView tv = (TextView) findViewById(R.id.tv_label);
    // append keeps the label's layout text and adds the group name after it.
    tv.append("邀请更多人加入【" + groupName + "】吧！");
    findViewById(R.id.btn_invite_qq_friend).setOnClickListener(mOnClick);
    findViewById(R.id.btn_invite_cellphone_friend).setOnClickListener(mOnClick);
    findViewById(R.id.btn_invite_sina_friend).setOnClickListener(mOnClick);
    findViewById(R.id.btn_invite_wx_friend).setOnClickListener(mOnClick);
    findViewById(R.id.btn_net_invite).setOnClickListener(mOnClick);

    findViewById(R.id.btn_push_invite_sinaweibo).setOnClickListener(mOnClick);
    findViewById(R.id.btn_push_invite_QQZone).setOnClickListener(mOnClick);
    findViewById(R.id.btn_push_invite_weixinPYQ).setOnClickListener(mOnClick);
    findViewById(R.id.btn_push_sinaweibo_friend).setOnClickListener(mOnClick);
    findViewById(R.id.btn_push_weixin_friend).setOnClickListener(mOnClick);
    findViewById(R.id.btn_push_qq_friend).setOnClickListener(mOnClick);
    findViewById(R.id.btn_push_phone_friend).setOnClickListener(mOnClick);
    // Each channel tag gets its own URL, computed once here. The same tag is passed to getURF when
    // that channel's report is sent.
    qqFriendUrl = ContactsInviteToGroupActivity.getGroupInviteUrl(
        getApplicationContext(),
        "gqqf", gId);
    wxFriendUrl = ContactsInviteToGroupActivity.getGroupInviteUrl(
        getApplicationContext(),
        "gwx", gId);
    qqZoneUrl = ContactsInviteToGroupActivity.getGroupInviteUrl(
        getApplicationContext(),
        "gqqs", gId);
    wxPYQUrl = ContactsInviteToGroupActivity.getGroupInviteUrl(
        getApplicationContext(),
        "gwxq", gId);
    wbUrl = ContactsInviteToGroupActivity.getGroupInviteUrl(
        getApplicationContext(),
        "gwb", gId);
  }

  /**
   * Created as a field initializer, but it reads groupName and gId only when clicked, which is
   * after onCreate has filled them.
   */
  private View.OnClickListener mOnClick = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Shared by the QQ and WeChat friend cases. The Sina and QQ Zone/WeChat Moments cases build
      // their own text instead.
      String summary = "邀请你加入我的圈子【" + groupName + "】，一起交流，认识更多新朋友。  ";
      switch (v.getId()) {
        // 通讯录邀请好友加入这个圈子
        case R.id.btn_invite_cellphone_friend:
        case R.id.btn_push_phone_friend:
          // intent is declared in this case and reused in the next, since all cases of the switch
          // share one scope.
          Intent intent = new Intent(getActivity(),
              ContactsInviteToGroupActivity.class);
          intent.putExtra("gId", gId);
          intent.putExtra("gName", groupName);
          startActivity(intent);
          break;
        case R.id.btn_invite_sina_friend:
        case R.id.btn_push_sinaweibo_friend:
          intent = new Intent(getActivity(), WeiboInviteToGroupActivity.class);
          intent.putExtra("gId", gId);
          intent.putExtra("gName", groupName);
          startActivity(intent);
          break;
        case R.id.btn_invite_wx_friend:
        case R.id.btn_push_weixin_friend:
          // The report is sent to the service before the share UI opens, so it is queued even if
          // the user cancels the share.
          sendMsgToService(new HttpInviteReportCMD(getApplicationContext(),
              6, "",
              getURF("gwx")));

          // Passing false here and true in the Moments case is the only difference between the two
          // WeChat share calls apart from text and URL.
          shareToOtherApps.shareToWeixin(
              getActivity(),
              false,
              summary,
              "summary...",
              null, wxFriendUrl);
          break;
        case R.id.btn_invite_qq_friend:
        case R.id.btn_push_qq_friend:
          sendMsgToService(new HttpInviteReportCMD(getApplicationContext(),
              5, "",
              getURF("gqqf")));
          shareToOtherApps.shareToQQ(
              getActivity(),
              false,
              summary,
              "summary...",
              null, qqFriendUrl);
          break;
        // Opens the in-app invite screen with chained extras; no report is sent for this channel.
        case R.id.btn_net_invite:
          startActivity(new Intent(getActivity(),
              InviteFriendToGroupActivity.class).putExtra("gId",
              gId).putExtra("gName", groupName));
          break;
        case R.id.btn_push_invite_sinaweibo:
          sendMsgToService(new HttpInviteReportCMD(getApplicationContext(),
              0,
              "",
              getURF("gwb")));
          // A static call, unlike the instance shareToQQ/shareToWeixin calls, and it takes no
          // title argument.
          ShareToOtherApps.sendSinaWeibo(
              getActivity(),
              "邀请各位加入我的圈子【" + groupName + "】，一起交流，认识更多新朋友。\u3000",
              null, wbUrl);
          break;
        case R.id.btn_push_invite_QQZone:
          sendMsgToService(new HttpInviteReportCMD(getApplicationContext(),
              4, "",
              getURF("gqqs")));
          // Same call as the QQ friend case, but with true and the QQ Zone URL.
          shareToOtherApps.shareToQQ(
              getActivity(),
              true,
              "邀请各位加入我的圈子【" + groupName + "】，一起交流，认识更多新朋友。  ",
              "summary...",
              null, qqZoneUrl);
          break;
        case R.id.btn_push_invite_weixinPYQ:
          sendMsgToService(new HttpInviteReportCMD(getApplicationContext(),
              3, "",
              getURF("gwxq")));
          shareToOtherApps.shareToWeixin(
              getActivity(),
              true,
              "邀请各位加入我的圈子【" + groupName + "】，一起交流，认识更多新朋友。  ",
              "summary...",
              null, wxPYQUrl);
          break;

      }
    }
  };
}
