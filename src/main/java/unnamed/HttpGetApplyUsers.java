/*
 * Fetches the people who signed up for a party and turns each into an ExtraDataBean. The core
 * fields are packed into the bean's generic slots, and a label-to-value map in extras is built for
 * display. The optional info object adds only the non-empty entries it carries. errorCode is set
 * to 1 for an empty reply, a non-zero code, or any parse exception.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class HttpGetApplyUsers extends BaseCmdPackage {

	public ArrayList<ExtraDataBean> applyUsers;
	/**
	 * Kept on the instance but not sent in the request or used while parsing.
	 */
	public boolean includeDetail;
	public int partyId;
	public int start;
	public int limit;

	public HttpGetApplyUsers(Context context, int partyId, int start, int limit, boolean includeDetail) {
		super(context, 100024, false);

		this.partyId = partyId;
		this.start = start;
		this.limit = limit;
		this.includeDetail = includeDetail;
		applyUsers = new ArrayList<ExtraDataBean>();

	}

	@Override
	public void dealReturnJson(Context context, String data, long hashId) {
		if (!StringUtil.isEmpty(data)) {

			try {

				SafeJsonObject json = new SafeJsonObject(data);
				Log.e("HttpGetApplyUsers", "jsonObject:" + json);
				int code = json.getInt("code");
				if (code == 0) {

					SafeJsonArray json_data = json.optSafeArray("data");
					// A missing data array with code 0 leaves applyUsers empty without setting
					// errorCode.
					if (json_data != null) {
						
						int size = json_data.length();
	
						for (int i = 0; i < size; i++) {
							
							ExtraDataBean data2 = new ExtraDataBean();
	
							SafeJsonObject o = json_data.getSafeObject(i);
							String img = o.getString("img");
							String name = o.getString("name");
							int gender = o.getInt("gender");
							String ctime = o.getString("ctime");
							long uid = o.getLong("uid");

							// The generic fields are reused: name holds the image, id the uid,
							// value the display name, count the gender and label the signup time.
							data2.name = img;
							data2.id = uid;
							data2.value = name;
							data2.count = gender;
							data2.label = ctime;

							// Keys are Chinese display labels for name, gender and signup time;
							// entries are inserted in the order they are meant to be shown.
							data2.extras.put("姓名", name);
							
							// Gender 1 maps to the label for male, -1 to female, and any other
							// value, 0 included, to undisclosed.
							if (gender == 1) {
								data2.extras.put("性别", "男");
							}else if(gender == -1){
								data2.extras.put("性别", "女");
							}else{
								data2.extras.put("性别", "保密");
							}
							data2.extras.put("报名时间", ctime);
							
							// info is optional; when it is absent only the three base entries end
							// up in extras.
							SafeJsonObject safeJsonObject = o.optSafeObject("info");
							
						
							if (safeJsonObject != null) {
								String industry = safeJsonObject.optString("industry");
								String company = safeJsonObject.optString("company");
								String position = safeJsonObject.optString("position");
								String mobile = safeJsonObject.optString("mobile");
								String addr = safeJsonObject.optString("addr");
								String department = safeJsonObject.optString("department");
								String jobnature = safeJsonObject.optString("jobnature");
								
								// Each info field is added only when it is non-empty, so a blank
								// company or mobile never shows as an empty row.
								if (!StringUtil.isEmpty(industry)) {
									data2.extras.put("行业", industry);
								}
								
								if (!StringUtil.isEmpty(company)) {
									data2.extras.put("公司", company);
								}
																
								if (!StringUtil.isEmpty(position)) {
									data2.extras.put("职位", position);
								}
								
								if (!StringUtil.isEmpty(mobile)) {
									data2.extras.put("手机", mobile);
								}
																
								if (!StringUtil.isEmpty(addr)) {
									data2.extras.put("地址", addr);
								}
								
								if (!StringUtil.isEmpty(department)) {
									data2.extras.put("部门", department);
								}
								
								if (!StringUtil.isEmpty(jobnature)) {
									data2.extras.put("职位性质", jobnature);
								}
							}
							
							applyUsers.add(data2);
						}
					}
				} else {
					errorCode = 1;
					AppLogger.error("HttpGetApplyUsers", "code : " + code);
				}
			} catch (Exception e) {
				errorCode = 1;
				AppLogger.warn("HttpGetApplyUsers", "解析json异常", e);
			}
		}else {
			errorCode = 1;
			AppLogger.error("HttpGetApplyUsers", "json is null");
		}
	}

	@Override
	public String getGetUrl(Context context) {
		// start and limit are passed through as given, so paging is driven by the caller.
		return super.getGetUrl(context) + "/wenda/m/party/reg!regform.action" + "?pid=" + partyId + "&start=" + start + 
				"&limit=" +limit;
	}
}
