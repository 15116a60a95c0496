/*
 * Handles the buttons of a share popup for one title and url. The targets are an in-app invite
 * list, WeChat or QQ with a false/true flag, Sina through SinaShareActivity, or copying the url to
 * the clipboard. Each share branch first stores its own code in IMService.lastErrorCode. The popup
 * is dismissed at the end whatever was tapped, including unknown ids.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.PopupWindow;

import com.galvalio.android.R;
import com.galvalio.android.activity.InviteFriendsListActivity;
import com.galvalio.android.activity.SinaShareActivity;
import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.service.IMService;

public class ShareMenuListener
  implements View.OnClickListener
{
  final CreateResumeActivity activity;
  final Context context;
  final String title;
  final String url;
  final PopupWindow popupWindow;

  public ShareMenuListener(CreateResumeActivity activity, Context context, String title, String url, PopupWindow popupWindow)
  {
    this.activity = activity;
    this.context = context;
    this.title = title;
    this.url = url;
    this.popupWindow = popupWindow;
  }

  @Override
  @TargetApi(11)
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.dianziq_f:
      this.activity.startActivity(new Intent(this.activity, InviteFriendsListActivity.class).putExtra("type", 1));
      break;
    case R.id.weixin_f:
      // The stored codes are 2 for shareToWechat with false, 3 with true, 5 for shareToQq with
      // false, 4 with true, and 0 for Sina. The invite and copy branches leave the field
      // unchanged.
      IMService.lastErrorCode = 2;
      CreateResumeActivity.shareToWechat(this.context, false, CreateResumeActivity.getWechatApi(this.activity), this.title, "", this.url);
      break;
    case R.id.qq_f:
      IMService.lastErrorCode = 5;
      // The cast requires context to be an Activity; any other Context type throws
      // ClassCastException here.
      CreateResumeActivity.shareToQq((Activity)this.context, false, CreateResumeActivity.getTencentApi(this.activity), this.title, "", this.url);
      break;
    case R.id.sina_f:
    {
      IMService.lastErrorCode = 0;
      Intent sinaIntent = new Intent(this.context, SinaShareActivity.class);
      sinaIntent.putExtra("flag", 5);
      sinaIntent.putExtra("sTitle", this.title);
      sinaIntent.putExtra("sImg", "");
      sinaIntent.putExtra("url", this.url);
      this.context.startActivity(sinaIntent);
      break;
    }
    case R.id.pengyou_f:
      IMService.lastErrorCode = 3;
      CreateResumeActivity.shareToWechat(this.context, true, CreateResumeActivity.getWechatApi(this.activity), this.title, "", this.url);
      break;
    case R.id.qq_zone:
      IMService.lastErrorCode = 4;
      CreateResumeActivity.shareToQq((Activity)this.context, true, CreateResumeActivity.getTencentApi(this.activity), this.title, "", this.url);
      break;
    case R.id.CopyUrl:
      try
      {
        // Below API 12 the deprecated android.text.ClipboardManager is used. From 12 on, the
        // android.content version with a plain-text ClipData is used.
        if (Integer.valueOf(Build.VERSION.SDK_INT).intValue() < 12)
        {
          ClipboardManager textClipboard = (ClipboardManager)this.activity.getSystemService("clipboard");
          textClipboard.setText(this.url);
          if (textClipboard.hasText())
            textClipboard.getText();
        }
        else
        {
          android.content.ClipboardManager clipboard = (android.content.ClipboardManager)this.activity.getSystemService("clipboard");
          clipboard.setPrimaryClip(ClipData.newPlainText(null, this.url));
          if (clipboard.hasPrimaryClip())
            clipboard.getPrimaryClip().getItemAt(0).getText();
        }
        CreateResumeActivity.showMessage(this.activity, "已复制到系统剪切板");
      }
      catch (Exception exception)
      {
        // A failure in either clipboard path is printed and shows the failure notice instead of
        // the success message.
        exception.printStackTrace();
        CreateResumeActivity.showNotice(this.activity, "复制失败");
      }
      break;
    default:
      break;
    }
    // This runs after every branch, so the popup closes even when copying fails or the id matches
    // no case.
    this.popupWindow.dismiss();
  }
}
