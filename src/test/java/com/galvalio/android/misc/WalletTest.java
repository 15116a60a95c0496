/*
 * Covers the wallet. The flows are top-up input checks and top-ups that are cancelled or left
 * unconfirmed, a withdrawal limited by the balance, the bill list and a bill's detail, and a
 * top-up refused after the session is removed. Orders and balance are read directly from the
 * server's tables. field finds dialog inputs by hint, and openWallet and payByWechat repeat the
 * screen steps. The WeChat pay answer is switched for one test and reset in finally.
 */
package com.galvalio.android.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galvalio.android.AppHost;
import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.AddMoneyActivity;
import com.galvalio.android.activity.recruit.BillDetailListActivity;
import com.galvalio.android.activity.recruit.DealDetailActivity;
import com.galvalio.android.activity.recruit.MyWalletActivity;
import com.galvalio.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import replacement.Server;
import replacement.Store;

/** the wallet: balance, top-up through the pay stand-ins (unpaid), withdrawal, bills. */
public class WalletTest extends AppHost {

	/** The edit field of the dialog on top that shows this hint. */
	static EditText field(String hint) {
		// Takes the parent of the first EditText in the latest alert dialog as the form. Every
		// child of that parent is then read as an EditText.
		ViewGroup form = (ViewGroup) find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), EditText.class).getParent();
		for (int i = 0; i < form.getChildCount(); i++) {
			if (hint.contentEquals(((EditText) form.getChildAt(i)).getHint())) {
				return (EditText) form.getChildAt(i);
			}
		}
		// When no field has the hint, the test fails with that hint named.
		throw new AssertionError("no field " + hint);
	}

	/**
	 * Keeps table order, which the tests index as creation order: get(0) is the first order and
	 * get(1) the second.
	 */
	private static List<Map<String, Object>> orders(final long uid) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : Server.table("orders")) {
			if (((Number) o.get("uid")).longValue() == uid) {
				out.add(o);
			}
		}
		return out;
	}

	private void openWallet(String account, String name, String balance) {
		openTab(startLoggedIn(account, "secret1", name), 4);
		click(R.id.ll_my_wallet);
		waitFor(MyWalletActivity.class);
		// The balance is shown as a double, so 80 appears as "余额：80.0元".
		waitUntil("the balance", () -> showing("余额：" + balance + "元"));
	}

	@Test
	public void topUpThroughAlipayAndWechatStaysUnpaid() {
		String account = newMobile();
		long uid = storeLogin(account, "secret1", "充值的人");
		openWallet(account, "充值的人", "0.0");

		click(R.id.btnAddMoney);
		waitFor(AddMoneyActivity.class);
		// An empty amount is refused first; then 0.5 is refused as below the 1 yuan minimum.
		click(R.id.btn_commit_money);
		assertEquals("请填写充值金额", lastToast());
		type(R.id.et_money, "0.5");
		click(R.id.btn_commit_money);
		assertEquals("至少充值1元", lastToast());
		type(R.id.et_money, "50");
		// With the default payment choice, the order is created and stays unpaid, and the app
		// reports the top-up as cancelled.
		click(R.id.btn_commit_money);
		waitFor(MyWalletActivity.class);
		assertEquals("取消充值", lastToast());
		assertEquals(1, orders(uid).size());
		assertEquals(Boolean.FALSE, orders(uid).get(0).get("paid"));

		payByWechat("30");
		waitUntil("the pay answer", () -> showing("支付已取消"));
		idle(7000);
		waitFor(MyWalletActivity.class);
		waitUntil("the balance again", () -> showing("余额：0.0元"));
		assertEquals(2, orders(uid).size());
		assertEquals(Boolean.FALSE, orders(uid).get(1).get("paid"));
		// getOrDefault treats a user row with no balance field as holding 0.
		assertEquals(0.0, ((Number) record("users", uid).getOrDefault("balance", 0.0)).doubleValue(), 0);
	}

	@Test
	public void withdrawsToAlipayAndListsTheBills() throws Exception {
		String account = newMobile();
		long uid = storeLogin(account, "secret1", "提现的人");
		// Creates an 80 order through the server and marks it paid there, so the wallet opens at
		// 80.0.
		Server.as(uid, "/job/api/account/chargeOrderStr.json", "amount", "80");
		Server.payOrder(((Number) orders(uid).get(0).get("id")).longValue());
		openWallet(account, "提现的人", "80.0");

		click(R.id.btnExtractCash);
		field("支付宝账号").setText("pay@example.cn");
		field("真实姓名").setText("张三");
		// 100 is above the 80 balance, so the app refuses it before sending.
		field("提取金额").setText("100");
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("提取金额超过你的余额", lastToast());

		click(R.id.btnExtractCash);
		field("支付宝账号").setText("pay@example.cn");
		field("真实姓名").setText("张三");
		field("提取金额").setText("30");
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		dialog("提现申请已提交");
		// 80 - 30 = 50: the withdrawal comes off the balance as soon as the request is submitted.
		assertEquals(50.0, ((Number) record("users", uid).get("balance")).doubleValue(), 0);
		pressDialog(DialogInterface.BUTTON_POSITIVE);

		click(R.id.btnCheckTheDetail);
		waitFor(BillDetailListActivity.class);
		// The list shows the withdrawal as -30.0, the top-up as +80.0 and the balance of 50.0.
		waitUntil("the bills", () -> showing("-30.0") && showing("+80.0") && showing("余额：50.0"));
		tapText("-30.0");
		waitFor(DealDetailActivity.class);
		waitUntil("the deal", () -> showing("提现到支付宝 pay@example.cn（张三）"));
		// A withdrawal's detail carries no job information.
		assertTrue(!showing("职位信息"));
	}

	/** The WeChat client's "paid" counts only once the server confirms the order (test switches). */
	@Test
	public void wechatPaidCountsOnlyWhenTheServerConfirms() {
		String account = newMobile();
		long uid = storeLogin(account, "secret1", "微信付款的人");
		openWallet(account, "微信付款的人", "0.0");
		// From here on the client answers every pay with success.
		WXAPIFactory.setPayAnswerForTest(BaseResp.ErrCode.ERR_OK);
		try {
			payByWechat("20");
			// The first order is never paid on the server, so the client's success is shown as a
			// failure.
			waitUntil("the server's answer", () -> showing("支付失败"));
			idle(7000);
			waitFor(MyWalletActivity.class);

			payByWechat("20");
			// Marks the second order (index 1) paid on the server, so the same client answer now
			// yields success and a 20.0 balance.
			Server.payOrder(((Number) orders(uid).get(1).get("id")).longValue());
			waitUntil("the server's answer", () -> showing("支付成功"));
			idle(7000);
			waitFor(MyWalletActivity.class);
			waitUntil("the new balance", () -> showing("余额：20.0元"));
		} finally {
			WXAPIFactory.resetPayAnswerForTest();
		}
	}

	/** A WeChat top-up the server refuses (the session has expired meanwhile) is told as not made. */
	@Test
	public void wechatTopUpTheServerRefusesIsToldAsFailed() {
		String account = newMobile();
		long uid = storeLogin(account, "secret1", "过期的人");
		openWallet(account, "过期的人", "0.0");
		// With the session gone, the server refuses to create the order.
		Store.get().delete("sessions", "uid", uid);
		click(R.id.btnAddMoney);
		waitFor(AddMoneyActivity.class);
		click(R.id.rl_wx);
		type(R.id.et_money, "30");
		click(R.id.btn_commit_money);
		waitUntil("the answer", () -> "支付订单生成失败".equals(lastToast()));
		// A refused order leaves no row behind.
		assertEquals(0, orders(uid).size());
	}

	private void payByWechat(String amount) {
		click(R.id.btnAddMoney);
		waitFor(AddMoneyActivity.class);
		click(R.id.rl_wx);
		type(R.id.et_money, amount);
		click(R.id.btn_commit_money);
		// Ends on the WeChat pay screen, which callers then wait past.
		waitFor(WXPayEntryActivity.class);
	}
}
