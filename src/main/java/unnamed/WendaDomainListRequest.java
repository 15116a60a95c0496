package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WendaDomainListRequest extends ApiRequest{

	
	/**
	 * Entries accumulate. The list is never cleared, so repeated parses append duplicates.
	 */
	public ArrayList<WendaDomain> domains = new ArrayList<WendaDomain>();
	
	public WendaDomainListRequest(Context context) {
		super(context, 100123, false);
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long requestId) {

		// Only requestId 0 is parsed. Other values leave domains unchanged.
		if(requestId==0){
			JSONObject content;
			try {
				content = new JSONObject(json);
				JSONArray dataBean = content.getJSONArray("data");
				
				// A malformed entry throws and ends the loop, keeping the domains added before it.
				for (int i = 0; i < dataBean.length(); i++) {
					JSONObject jsonObject = dataBean.getJSONObject(i);
					int id = jsonObject.getInt("id");
					String name = jsonObject.getString("name");

					domains.add(new WendaDomain(id, name));
				}

			} catch (JSONException e) {
				Logger.warn("HttpGetWendaDomain", "json parse error", e);
			}
		}
	}
	
	@Override
	public String getGetUrl(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getGetUrl(context));
		// The trailing "?" carries no parameters of its own.
		sb.append("/wenda/m/domain/domains.action?");
		return sb.toString();
	}

}
