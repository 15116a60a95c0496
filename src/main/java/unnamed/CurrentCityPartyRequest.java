package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Posts a paged request for parties in the given city. The sort and distance options go to the
 * base class.
 */
public class CurrentCityPartyRequest extends PartyListRequest {

	private String city;

    public CurrentCityPartyRequest(Context context, int pageIndex,
            int pageSize, boolean dateUp, int distance, String city) {
        super(context, 100007, pageIndex, pageSize, dateUp, distance);
        this.city = city;
    }

    @Override
    public void dealReturnJson(Context context, String json, long errCode) {
        super.dealReturnJson(context, json, errCode);
    }

    @Override
    public ArrayList<BasicNameValuePair> getParams(Context context) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParamsForPost(params);
        params.add(new BasicNameValuePair("start", String.valueOf(pageIndex)));
        params.add(new BasicNameValuePair("limit", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("city", city));
        return params;
    }

    @Override
    public String getPostUrl() {
        StringBuilder url = new StringBuilder(super.getPostUrl());
        url.append("/wenda/m/party/partyAction!getCurrentCityParty.action");
        return url.toString();
    }

}
