package com.galvalio.android.party;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.galvalio.android.R;
import com.galvalio.android.activity.AdminApplyUserActivity;
import com.galvalio.android.activity.AllJoinerActivity;
import com.galvalio.android.activity.InviteClassicalActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.MyActActivity;
import com.galvalio.android.activity.PartyDetailActivity;
import com.galvalio.android.activity.UserPartyListActivity;
import com.galvalio.android.activity.UserProfileActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import replacement.Server;
import replacement.Store;

/**
 * the publisher reviews a party's applicants, sees who takes part (and invites one to a next
 * party from his profile), pauses and cancels it.
 */
public class ManageApplicantsTest extends PartyHost {

	static final String SAVE = "/wenda/m/party/reg!save.action";

	@Test
	public void passesRefusesListsJoinersAndAdministers() {
		String account = newMobile();
		long owner = storeLogin(account, "secret1", "派对主丁");
		long pid = PartyDetailTest.party(owner, "毫米波测试营J24", "龙华路5号", 121.4, 31.1);
		long older = PartyDetailTest.party(owner, "旧日茶话会J24", "龙华路6号", 121.4, 31.1);
		long zhao = Server.addUser(newMobile(), "secret1", "赵工J24");
		long qian = Server.addUser(newMobile(), "secret1", "钱工J24");
		as(zhao, SAVE, "pid", "" + pid, "name", "赵工J24", "mobile", "13700000024", "company", "测量仪器厂J24");
		as(qian, SAVE, "pid", "" + pid, "name", "钱工J24", "mobile", "13700000124");
		as(zhao, SAVE, "pid", "" + older, "name", "赵工J24", "mobile", "13700000024");
		as(owner, "/wenda/m/party/reg!auditReg.action", "pid", "" + older, "uids", "" + zhao, "pass", "1");

		MainActivity m = startLoggedIn(account, "secret1", "派对主丁");
		openTab(m, 4);
		click(R.id.tv_my_act);
		waitFor(MyActActivity.class);
		click(R.id.my_act_radio_create);
		waitUntil("my published parties", () -> showing("毫米波测试营J24"));
		tapText("毫米波测试营J24");
		waitFor(PartyDetailActivity.class);
		waitUntil("the owner's detail", () -> showing("我发布的") && showing("龙华路5号"));
		click(R.id.apply_manage);
		waitFor(AdminApplyUserActivity.class);
		waitUntil("the applicants", () -> showing("赵工J24") && showing("钱工J24"));

		tapText("赵工J24");
		AlertDialog info = dialog("测量仪器厂J24");
		press(info, AlertDialog.BUTTON_POSITIVE);
		rowOf("赵工J24").findViewById(R.id.btn_pass).performClick();
		waitUntil("the pass done", () -> !showing("赵工J24"));
		rowOf("钱工J24").findViewById(R.id.btn_refuse).performClick();
		AlertDialog why = dialog("确定");
		findEdit(why).setText("名额已满");
		press(why, AlertDialog.BUTTON_POSITIVE);
		waitUntil("the refusal done", () -> !showing("钱工J24"));
		assertEquals(1L, apply(pid, zhao).get("status"));
		assertEquals(-1L, apply(pid, qian).get("status"));
		assertEquals("名额已满", apply(pid, qian).get("reason"));
		back();

		click(R.id.look_all_joiner_button);
		waitFor(AllJoinerActivity.class);
		waitUntil("who takes part", () -> showing("赵工J24") && !showing("钱工J24"));
		clickItem("赵工J24");
		waitFor(UserProfileActivity.class);
		waitUntil("his profile", () -> showing("赵工J24的个人资料"));
		click(R.id.events_layout);
		waitFor(UserPartyListActivity.class);
		waitUntil("his parties", () -> showing("赵工J24的活动") && showing("旧日茶话会J24") && showing("毫米波测试营J24"));
		back();

		long next = PartyDetailTest.party(owner, "下一期测试营J24", "龙华路5号", 121.4, 31.1);
		click(R.id.invite_layout);
		waitFor(InviteClassicalActivity.class);
		click(R.id.Invitation_isINVITATION_03);
		waitFor(UserPartyListActivity.class);
		waitUntil("my parties to invite to", () -> showing("选择邀请的活动") && showing("下一期测试营J24"));
		rowOf("下一期测试营J24").findViewById(R.id.type_check).performClick();
		click(R.id.topbar_btnright);
		waitUntil("the invitation", () -> Store.get().first("partyInvites", "pid", next, "to", zhao) != null);
		waitUntil("the toast", () -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pausesResumesAndCancels() {
		String account = newMobile();
		long owner = storeLogin(account, "secret1", "派对主戊");
		long pid = PartyDetailTest.party(owner, "晶圆厂参观J24", "金桥路7号", 121.6, 31.3);
		MainActivity m = startLoggedIn(account, "secret1", "派对主戊");
		openTab(m, 4);
		click(R.id.tv_my_act);
		waitFor(MyActActivity.class);
		click(R.id.my_act_radio_create);
		waitUntil("my published parties", () -> showing("晶圆厂参观J24"));
		tapText("晶圆厂参观J24");
		waitFor(PartyDetailActivity.class);
		waitUntil("the owner's detail", () -> showing("我发布的") && current().findViewById(R.id.pause).isShown());

		click(R.id.pause);
		press(dialog("确定要暂停报名吗？"), AlertDialog.BUTTON_NEGATIVE);
		waitUntil("sign-up paused", () -> current().findViewById(R.id.go_head).isShown());
		assertEquals(4L, Store.get().byId("parties", pid).get("status"));
		click(R.id.go_head);
		press(dialog("确定要恢复报名吗？"), AlertDialog.BUTTON_NEGATIVE);
		waitUntil("sign-up resumed", () -> current().findViewById(R.id.pause).isShown());
		assertEquals(2L, Store.get().byId("parties", pid).get("status"));
		click(R.id.cancle_party);
		press(dialog("取消活动后将不能恢复"), AlertDialog.BUTTON_NEGATIVE);
		waitUntil("the party cancelled", () -> !current().findViewById(R.id.activity_control_button_container).isShown()
				&& current().findViewById(R.id.top_right_container).getLayoutParams().height == 0);
		assertEquals(7L, Store.get().byId("parties", pid).get("status"));
	}

	static Map<String, Object> apply(long pid, long uid) {
		return Store.get().first("applies", "pid", pid, "uid", uid);
	}

	static EditText findEdit(AlertDialog d) {
		return findEdit(d.getWindow().getDecorView());
	}

	static EditText findEdit(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				EditText e = findEdit(g.getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}
}
