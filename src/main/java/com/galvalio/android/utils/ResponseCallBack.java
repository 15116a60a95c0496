/*
 * Maps each HTTP result to a ResultHandler message code through GetBaseData.reqestTask: 16→1
 * cities, 17→2 industries, 18→3 categories, 20→4 skill tags, 22→0 dictionaries.
 */
package com.galvalio.android.utils;

import com.galvalio.android.http.ObserverCallBack;

final class ResponseCallBack implements ObserverCallBack {
	@Override
	public void back(String json, int caseNumber, String msg) {
		switch (caseNumber) {
		case HandlerUtil.case10:
			// A null body means the request failed. The listener is told only when requestCode
			// asked for this one type; under allData or any other code the failure is dropped
			// silently.
			if (json == null) {
				if (GetBaseData.requestCode == GetBaseData.CITYS) {
					GetBaseData.OnLisetenerUpDateBase.finish(msg, false);
				}
			} else {
				GetBaseData.reqestTask(json, 1);
			}
			break;
		case HandlerUtil.case11:
			if (json == null) {
				if (GetBaseData.requestCode == GetBaseData.INDUSTRY) {
					GetBaseData.OnLisetenerUpDateBase.finish(msg, false);
				}
			} else {
				GetBaseData.reqestTask(json, 2);
			}
			break;
		case HandlerUtil.case12:
			if (json == null) {
				if (GetBaseData.requestCode == GetBaseData.CATEGORY) {
					GetBaseData.OnLisetenerUpDateBase.finish(msg, false);
				}
			} else {
				GetBaseData.reqestTask(json, 3);
			}
			break;
		case HandlerUtil.case14:
			if (json == null) {
				if (GetBaseData.requestCode == GetBaseData.SKILL_TAG) {
					GetBaseData.OnLisetenerUpDateBase.finish(msg, false);
				}
			} else {
				GetBaseData.reqestTask(json, 4);
			}
			break;
		case 22:
			if (json == null) {
				if (GetBaseData.requestCode == GetBaseData.DICTS) {
					GetBaseData.OnLisetenerUpDateBase.finish(msg, false);
				}
			} else {
				GetBaseData.reqestTask(json, 0);
			}
			break;

		// Case numbers not sent by startUpDateData are ignored.
		default:
			break;
		}
	}

}
