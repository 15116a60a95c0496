/*
 * Sends a withdrawal request over POST carrying the amount, the Alipay account and the account
 * holder's real name; the reply body is not parsed.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class SendAlipayAccountCMD extends BaseCmdPackage {

	public static final int CMD = 200020;
	public String realName;
	public String zfbAccount;
	public int money;

	public SendAlipayAccountCMD(Context context, String auserName,
			String aalipayAccount, int amoney) {
		super(context, CMD);
		this.realName = auserName;
		this.zfbAccount = aalipayAccount;
		this.money = amoney;
	}

	@Override
	public void dealReturnJson(Context context, String data, long seq) {

	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> nameValuePairs = getPostParams();
		// money is an int, so the amount is whole-number text (50 gives "50"); account and
		// realname go out exactly as passed to the constructor.
		nameValuePairs.add(new BasicNameValuePair("amount", String
				.valueOf(money)));
		nameValuePairs.add(new BasicNameValuePair("account", zfbAccount));
		nameValuePairs.add(new BasicNameValuePair("realname", realName));
		return nameValuePairs;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/job/api/account/withdraw.json";
	}
}
