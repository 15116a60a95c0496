/*
 * Routes taps on the party detail screen by view id. Some taps open dialogs through
 * PartyDetailActivity.showDialog, and others start activities with the party id under "pid".
 * Several views carry their payload in their tag: a time table, geo string, topic, sign-in params,
 * fee text, link or html. Where a tag is still null, a loading toast appears instead. The last
 * showDialog argument is -1 for plain information and 0, 1 or 2 for the cancel, pause and resume
 * confirmations.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.activity.AdminApplyUserActivity;
import com.galvalio.android.activity.AlbumBrowserActivity;
import com.galvalio.android.activity.AllJoinerActivity;
import com.galvalio.android.activity.DiscussListActivity;
import com.galvalio.android.activity.InnerSendActivity;
import com.galvalio.android.activity.MeetActivity;
import com.galvalio.android.activity.MyMapActivity;
import com.galvalio.android.activity.PartyDetailActivity;
import com.galvalio.android.activity.SignActivity;
import com.galvalio.android.activity.WebViewApplyJoinPartyActivity;
import com.galvalio.android.activity.WebViewPartyDetailActivity;

public class PartyDetailMenuClickListener implements View.OnClickListener {
	final PartyDetailActivity activity;

	public PartyDetailMenuClickListener(PartyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_start_time:
			String timeTable = (String) v.getTag();
			PartyDetailActivity.showDialog(activity, "活动时间表", timeTable, -1);
			break;
		case R.id.tv_address:
			String geo = (String) v.getTag();
			// The geo tag is empty until location data loads; until then a tap only shows a wait
			// toast.
			if (geo != null) {
				intent = new Intent(activity, MyMapActivity.class);
				intent.putExtra("geo", geo);
				this.activity.startActivity(intent);
			} else {
				Toast.makeText(this.activity.getApplicationContext(), "加载中..请稍等", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_discuss:
			String topic = (String) v.getTag();
			this.activity.startActivity(new Intent(this.activity, DiscussListActivity.class).putExtra("pid",
					PartyDetailActivity.getPartyId(activity)).putExtra("topic", topic));
			break;
		case R.id.bt_meetting:
			intent = new Intent(this.activity, MeetActivity.class);
			intent.putExtra("pid", PartyDetailActivity.getPartyId(this.activity));
			this.activity.startActivity(intent);
			break;
		case R.id.bt_sign_in:
			String[] params = (String[]) v.getTag();
			// Sign-in needs the loaded parameter array, and a null tag means the data is still
			// loading.
			if (params == null) {
				Toast.makeText(this.activity.getApplicationContext(), "请稍等，正在加载数据..", Toast.LENGTH_SHORT).show();
			} else {
				this.activity.startActivity(new Intent(this.activity,SignActivity.class).putExtra("params", params));
			}
			break;
			
		case R.id.bt_join_party:
			this.activity.startActivity(new Intent(this.activity,WebViewApplyJoinPartyActivity.class).putExtra("pid", PartyDetailActivity.getPartyId(this.activity)));
			break;
		case R.id.tv_joiner_count:
			PartyDetailActivity.showDialog(this.activity, "收费描述", (String) v.getTag(), -1);
			break;
		// The admin screen gets the sign-in count as applyCount and the meeting count as
		// passCount.
		case R.id.bt_admin_apply:
			intent = new Intent(activity, AdminApplyUserActivity.class);
			intent.putExtra("pid", PartyDetailActivity.getPartyId(this.activity));
			intent.putExtra("applyCount", PartyDetailActivity.getSignInCount(this.activity));
			intent.putExtra("passCount", PartyDetailActivity.getMeetingCount(this.activity));
			this.activity.startActivity(intent);
			break;
		case R.id.bt_gohead_apply:
			// Resume, pause and cancel only ask for confirmation here, passing 2, 1 and 0 as the
			// dialog's action value.
			PartyDetailActivity.showDialog(this.activity, "恢复报名", "确定要恢复报名吗？", 2);
			break;
		case R.id.bt_pause_apply:
			PartyDetailActivity.showDialog(this.activity, "暂停报名", "确定要暂停报名吗？", 1);
			break;
		case R.id.bt_cancel_apply:
			PartyDetailActivity.showDialog(this.activity, "取消活动","取消活动后将不能恢复，确定要取消吗！？", 0);
			break;
		case R.id.tb_look_all_joiner:
			this.activity.startActivity(new Intent(this.activity,AllJoinerActivity.class).putExtra("pid", PartyDetailActivity.getPartyId(this.activity)));
			break;
		// Opens the same discussion screen as the discuss button, with this view's tag as the
		// topic.
		case R.id.tv_more_discuss:
			String link = (String) v.getTag();
			this.activity.startActivity(new Intent(this.activity, DiscussListActivity.class).putExtra("pid",
					PartyDetailActivity.getPartyId(activity)).putExtra("topic", link));
			break;
		case R.id.tv_more_album:
			this.activity.startActivity(new Intent(this.activity,AlbumBrowserActivity.class).putExtra("pid", PartyDetailActivity.getPartyId(this.activity)));
			break;
		case R.id.tv_go_webview:
			String html = (String) v.getTag();
			this.activity.startActivity(new Intent(this.activity,WebViewPartyDetailActivity.class).putExtra("html", html));
			break;

		case R.id.iv_share_to_dzq:
			// Sharing is skipped while the title view is empty. The title text fills both titleStr
			// and bottomContent, and the leader view supplies userName.
			if(!StringUtil.isEmpty(PartyDetailActivity.getTitleView(this.activity).getText().toString())){
				intent = new Intent(this.activity, InnerSendActivity.class);
				intent.putExtra("userName", PartyDetailActivity.getLeaderView(this.activity).getText().toString());
				intent.putExtra("titleStr", PartyDetailActivity.getTitleView(this.activity).getText().toString());
				intent.putExtra("bottomContent", PartyDetailActivity.getTitleView(this.activity).getText().toString());
				intent.putExtra("isOriginal", true);
				intent.putExtra("forwardId",PartyDetailActivity.getPartyId(activity));
				intent.putExtra("forwardType", "party");
				this.activity.startActivity(intent);
			}
			break;
		}

	}

}
