/*
 * Requests one page of endorsements for a user or a resume, and parses the reply into EndorseItem
 * objects. getParams picks the subject from the static userId, falling back to the resume id given
 * to the constructor, and always adds the static pageIndex. dealReturnJson fills endorsements only
 * when the reply's code is 0 and its data array has entries. Because userId and pageIndex are
 * static, every instance shares them, so the caller sets them before the request goes out.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpEndorseList extends BaseCmdPackage {

	/**
	 * Stays null unless a reply with code 0 carries at least one entry, so callers check for null
	 * before reading it.
	 */
	public List<EndorseItem> endorsements;
	public static String userId = "";
	private int resumeId = 0;
	
	public static int pageIndex;

	public HttpEndorseList(Context context, int resumeId) {
		super(context, 200051, false);
		this.resumeId = resumeId;
	}

	@Override
	public void dealReturnJson(Context context, String data, long hashId) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			int code = jsonObject.getInt("code");
			if (code == 0) {
				JSONArray jsonArray = jsonObject.optJSONArray("data");
				if (jsonArray.length() > 0) {
					endorsements = new ArrayList<EndorseItem>();
					for(int i =  0; i < jsonArray.length(); i++){
						EndorseItem endorseItem = new EndorseItem(this);
						JSONObject jsonItem = jsonArray.getJSONObject(i);
						// uid and detail come from the entry itself, while industry, name, img and
						// id come from the nested fromUser object; any missing key throws and ends
						// the whole parse in the catch below.
						endorseItem.uid = jsonItem.getInt("uid");
						endorseItem.detail = jsonItem.getString("detail");
						
						String fromUser = jsonItem.getString("fromUser");
						
						// fromUser is read as a string and parsed again, which works whether the
						// server sends it as an embedded object or as JSON text.
						JSONObject userObject = new JSONObject(fromUser);
						endorseItem.industry = userObject.getString("industry");
						endorseItem.name = userObject.getString("name");
						endorseItem.img = userObject.getString("img");
						endorseItem.id = userObject.getInt("id");
						
						endorsements.add(endorseItem);
					}
				}
			}else{
				AppLogger.warn("HttpEndorseList", "json数据错误");
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.warn("HttpEndorseList", "json解析错误");
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		// A blank userId means the request is keyed by resume id ("rid"); otherwise "userid" is
		// sent and the resume id is ignored.
		if (userId.toString().toString().trim().length() == 0) {
			list.add(new BasicNameValuePair("rid" , "" + resumeId));
		}else{
			list.add(new BasicNameValuePair("userid" , "" + userId));
		}
		list.add(new BasicNameValuePair("pageIndex" , "" + pageIndex));
		return list;
	}
	
	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/job/api/resume/endorseList.json" + "?";
	}
}
