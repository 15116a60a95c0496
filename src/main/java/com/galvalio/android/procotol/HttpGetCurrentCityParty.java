/*
 * Posts one page of parties for a city. The constructor hands start, limit, isMore and the
 * current-city distance type to HttpGetPartys, dealReturnJson only delegates to the parent's
 * parsing, and getParams supplies the form body.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.PartyBean;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Posts a paged request for parties in the given city. The paging options and the current-city
 * distance type go to the base class.
 */
public class HttpGetCurrentCityParty extends HttpGetPartys {

	public static final int CMD = 100007;

	private String city;

    public HttpGetCurrentCityParty(Context context, int start,
            int limit, boolean isMore, int relWithMe, String city) {
        super(context, CMD, start, limit, isMore, PartyBean.DISTANCE_TYPE_CURRENT_CITY);
        this.city = city;
    }

    @Override
    public void dealReturnJson(Context context, String json, long errCode) {
        // Parsing is entirely the parent's; nothing city-specific is read from the response.
        super.dealReturnJson(context, json, errCode);
    }

    @Override
    public ArrayList<BasicNameValuePair> getParams(Context context) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The base post parameters go first, then start, limit and city, in that order.
        addParamsForPost(params);
        params.add(new BasicNameValuePair("start", String.valueOf(start)));
        params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
        params.add(new BasicNameValuePair("city", city));
        return params;
    }

    @Override
    public String getPostUrl() {
        StringBuilder url = new StringBuilder(super.getPostUrl());
        // The action path is appended to the base post URL that the parent returns.
        url.append("/wenda/m/party/partyAction!getCurrentCityParty.action");
        return url.toString();
    }

}
