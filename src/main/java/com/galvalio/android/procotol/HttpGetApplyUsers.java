/*
 * Loads a page of sign-up records for a party as a GET and turns each into an ApplyUser with both
 * raw fields and an info map of labelled values for display. Unlike the other list requests here,
 * a missing or empty data array is not an error: the list simply stays empty and errorCode is
 * untouched. A nonzero code, an empty body or a parse failure sets errorCode to 1.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.ApplyUser;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.utils.MyJsonArray;
import com.galvalio.android.utils.MyJsonObject;

import java.util.ArrayList;

public class HttpGetApplyUsers extends BaseCmdPackage {

	public static final int CMD = 100024;
	
	public int pid;
	public int start;
	public int limit;

	private static final String TAG = "HttpGetApplyUsers";

	public boolean isMore;
	
	public ArrayList<ApplyUser> applyUsers;

	public HttpGetApplyUsers(Context context, int pid, int start, int limit,
			boolean isMore) {
		super(context, CMD, false);
		this.pid = pid;
		this.start = start;
		this.limit = limit;
		this.isMore = isMore;
		applyUsers = new ArrayList<ApplyUser>();
	}

	@Override
	public void dealReturnJson(Context context, String json, long errCode) {
		if (!CommonUtil.isEmpty(json)) {
			try {
				MyJsonObject jsonObject = new MyJsonObject(json);
				
				LogUtil.e(TAG, "jsonObject:" + jsonObject);
				
				int serverCode = jsonObject.getInt("code");
				if (serverCode == 0) {
					MyJsonArray jsonArray = jsonObject.optJSONArray("data");
					if (jsonArray != null) {
						int length = jsonArray.length();
						for (int i = 0; i < length; i++) {
							ApplyUser applyUser = new ApplyUser();
							MyJsonObject jsonObject2 = jsonArray
									.getJSONObject(i);
							String img = jsonObject2.getString("img");
							String name = jsonObject2.getString("name");
							int gender = jsonObject2.getInt("gender");
							String ctime = jsonObject2.getString("ctime");
							// img, name, gender, ctime and uid are required; a missing one aborts
							// the whole parse, and users already added are kept.
							long uid = jsonObject2.getLong("uid");
							

							applyUser.img = img;
							applyUser.uid = uid;
							applyUser.name = name;
							applyUser.gender = gender;
							applyUser.ctime = ctime;
							
							// The info keys are Chinese display labels; name, gender and sign-up
							// time are always put for every user.
							applyUser.info.put("姓名", name);
							// Gender 1 maps to male, -1 to female, and any other value to
							// undisclosed.
							if(gender == 1) {
								applyUser.info.put("性别", "男");
							}else if(gender == -1) {
								applyUser.info.put("性别", "女");
							}else {
								applyUser.info.put("性别", "保密");
							}
							applyUser.info.put("报名时间", ctime);
							
							// The nested info object is optional. Each of its seven fields is
							// added only when CommonUtil.isEmpty reports it non-empty, so absent
							// fields leave no key.
							MyJsonObject jsonObject3 = jsonObject2.optJSONObject("info");
							if(jsonObject3 != null) {
								//行业
								String industry = jsonObject3.optString("industry");
								//公司
								String company = jsonObject3.optString("company");
								//职位
								String position = jsonObject3.optString("position");
								//手机
								String mobile = jsonObject3.optString("mobile");
								//地址
								String addr = jsonObject3.optString("addr");
								//部门
								String department = jsonObject3.optString("department");
								//职位性质
								String jobnature = jsonObject3.optString("jobnature");
								if(!CommonUtil.isEmpty(industry)) {
									applyUser.info.put("行业", industry);
								}
								if(!CommonUtil.isEmpty(company)) {
									applyUser.info.put("公司", company);
								}
								if(!CommonUtil.isEmpty(position)) {
									applyUser.info.put("职位", position);
								}
								if(!CommonUtil.isEmpty(mobile)) {
									applyUser.info.put("手机", mobile);
								}
								if(!CommonUtil.isEmpty(addr)) {
									applyUser.info.put("地址", addr);
								}
								if(!CommonUtil.isEmpty(department)) {
									applyUser.info.put("部门", department);
								}
								if(!CommonUtil.isEmpty(jobnature)) {
									applyUser.info.put("职位性质", jobnature);
								}
							}
							applyUsers.add(applyUser);
						}
					}
				}
				else {
					errorCode = 1;
					LogUtil.e(TAG, "code : " + serverCode);
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "解析json异常", e);
			}
		} else {
			LogUtil.e(TAG, "json is null");
			errorCode = 1;
		}
	}

	@Override
	public String getGetUrl(Context context) {
		// pid, start and limit are read each time the URL is built, so they must be set before the
		// request is sent.
		return super.getGetUrl(context) + "/wenda/m/party/reg!regform.action?pid=" + pid + "&start=" + start + "&limit=" + limit;
	}

}
