/*
 * Fetches a company's subject list by companyId with a GET. When "code" is 0, it builds
 * subjectList from the reply's "data" array; otherwise the server's "msg" goes to setServerMsg.
 * Any exception while parsing sets a fixed server message instead, and errorCode is not touched
 * here.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpCompanySubject extends BaseCmdPackage {

	public static final int CMD = 200065;
	public List<Subject> subjectList;
	private int companyId;


	public HttpCompanySubject(Context context, int companyId) {
		super(context, CMD,false);
		this.companyId = companyId;
	}

	@Override
	public void dealReturnJson(Context context, String json, long request_time) {
		try {
			JSONObject obj = new JSONObject(json);
			int code = obj.getInt("code");
			if (code == 0) {
				// The list is created before the array is read, so a failure partway through the
				// loop leaves a partly filled list. A non-zero code leaves the previous
				// subjectList, which is null on first use.
				subjectList = new ArrayList<Subject>();
				JSONArray array = obj.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					obj = array.getJSONObject(i);
					Subject sub = new Subject();
					sub.id = obj.getInt("id");
					sub.name = obj.getString("name");
					subjectList.add(sub);
				}
			} else {
				String msg = obj.getString("msg");
				this.setServerMsg(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.setServerMsg("HttpCompanySubject json error");
		}

	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context)
				+ "/job/api/company/companySubjectList.json?id=" + companyId;
	}

	/**
	 * Inner class holding one entry's id and name as read from the array.
	 */
	public class Subject {
		public Integer id;
		public String name;
	}

}
