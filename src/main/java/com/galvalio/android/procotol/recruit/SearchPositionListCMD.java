/*
 * Runs a paged job search over POST and reads the reply twice. Gson maps the whole body into
 * positionInfoListJsonModel, then org.json pulls five filter lists into the public list fields:
 * sort options, industries, categories, salary ranges and company subjects. The constructor sets
 * none of the request fields, so the caller must assign pageIndex, the filter ints,
 * isFromSearchResultListActivity and httpParams before getParams reads them. Each inner class is a
 * plain holder for one filter entry.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.jsonmodel.PositionInfoListJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchPositionListCMD extends BaseCmdPackage {

	public static final int CMD = 200011;
	/**
	 * pageIndex is always sent; the other five only when isFromSearchResultListActivity is false.
	 */
	public int stype, sort, pageIndex, industry, categoryId, salary_range;
	public boolean isFromSearchResultListActivity;
	public List<sorts> sortslist;
	public List<industrys> industrysList;
	public List<categorys> categorysList;
	public List<salaryRanges> salaryRangesList;
	public HashMap<String, String> httpParams;
	public List<companySubjectList> companySubjectList;
	public PositionInfoListJsonModel positionInfoListJsonModel;

	public SearchPositionListCMD(Context context) {
		super(context, CMD, false);
	}

	@Override
	public void dealReturnJson(Context context, String data, long seq) {
		try {
			// The model is filled before the code check, so it is set even when code is not 0.
			positionInfoListJsonModel = new Gson().fromJson(data,
					PositionInfoListJsonModel.class);
			JSONObject json = new JSONObject(data);
			int code = json.getInt("code");
			// When code is not 0, the five lists are left untouched and keep their previous
			// values, which are null before the first successful reply.
			if (code == 0) {
				JSONArray jsorts = json.optJSONArray("sorts");
				JSONArray jIndustrys = json.optJSONArray("industryList");
				JSONArray jCategorys = json.optJSONArray("categoryList");
				JSONArray jSalaryRanges = json.optJSONArray("salaryRangeList");
				JSONArray jCompanySubjectList = json
						.optJSONArray("companySubjectList");
				// All five lists are created before any loop runs, so each one is non-null after a
				// code-0 reply even if a later step fails.
				sortslist = new ArrayList<sorts>();
				industrysList = new ArrayList<industrys>();
				categorysList = new ArrayList<categorys>();
				salaryRangesList = new ArrayList<salaryRanges>();
				companySubjectList = new ArrayList<companySubjectList>();
				// optJSONArray returns null for a missing key, so a missing array throws at its
				// loop. The exception is caught below, and the lists after that point stay empty:
				// a reply with no industryList, for example, leaves sortslist filled and the other
				// four empty.
				for (int i = 0; i < jsorts.length(); i++) {
					sorts sortItem = new sorts();
					JSONObject jSort = jsorts.getJSONObject(i);
					sortItem.screenName = jSort.getString("screenName");
					sortItem.value = jSort.getInt("value");
					sortslist.add(sortItem);
				}
				for (int i = 0; i < jIndustrys.length(); i++) {
					industrys industryItem = new industrys();
					JSONObject jIndustry = jIndustrys.getJSONObject(i);
					industryItem.count = jIndustry.getInt("count");
					industryItem.industryId = jIndustry.getInt("industryId");
					industryItem.industryName = jIndustry.getString("industryName");
					industrysList.add(industryItem);
				}
				for (int i = 0; i < jCategorys.length(); i++) {
					categorys categoryItem = new categorys();
					JSONObject jCategory = jCategorys.getJSONObject(i);
					categoryItem.count = jCategory.getInt("count");
					categoryItem.categoryId = jCategory.getInt("categoryId");
					categoryItem.categoryName = jCategory
							.getString("categoryName");
					categorysList.add(categoryItem);
				}
				for (int i = 0; i < jSalaryRanges.length(); i++) {
					salaryRanges salaryRange = new salaryRanges();
					JSONObject jSalaryRange = jSalaryRanges.getJSONObject(i);
					salaryRange.screenName = jSalaryRange
							.getString("screenName");
					salaryRange.value = jSalaryRange.getInt("value");
					salaryRangesList.add(salaryRange);
				}
				for (int i = 0; i < jCompanySubjectList.length(); i++) {
					companySubjectList companySubject = new companySubjectList();
					JSONObject jcompanySubject = jCompanySubjectList
							.getJSONObject(i);
					companySubject.subjectId = jcompanySubject
							.getInt("subjectId");
					companySubject.subjectName = jcompanySubject
							.getString("subjectName");
					companySubject.subjectRemark = jcompanySubject
							.getString("subjectRemark");
					companySubject.sortIndex = jcompanySubject
							.getInt("sortIndex");
					companySubjectList.add(companySubject);
				}
			}
		} catch (Exception e) {
			// Any Exception, including Gson errors and missing fields, is caught here, so parse
			// failures do not reach the caller and show up only as a printed stack trace.
			e.printStackTrace();
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> nameValuePairs = getPostParams();
		nameValuePairs.add(new BasicNameValuePair("pageIndex", String
				.valueOf(pageIndex)));
		// When this is true, only httpParams, the page and the getPostParams() entries are sent.
		if (!isFromSearchResultListActivity) {
			// Each int is sent as decimal text, so a field the caller never set goes out as "0".
			nameValuePairs.add(new BasicNameValuePair("stype", String
					.valueOf(stype)));
			nameValuePairs.add(new BasicNameValuePair("sort", String
					.valueOf(sort)));
			nameValuePairs.add(new BasicNameValuePair("salary_range", String
					.valueOf(salary_range)));
			nameValuePairs.add(new BasicNameValuePair("industry", String
					.valueOf(industry)));
			nameValuePairs.add(new BasicNameValuePair("category_id", String
					.valueOf(categoryId)));
		}
		// These pairs are appended after the fixed fields, so a key such as sort is sent a second
		// time instead of replacing the earlier pair.
		if (httpParams != null && httpParams.size() > 0) {
			for (String key : httpParams.keySet()) {
				nameValuePairs.add(new BasicNameValuePair(key, httpParams
						.get(key)));
			}
		}
		return nameValuePairs;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/job/api/job/search.json";
	}

	public class categorys {
		public Integer count, categoryId;
		public String categoryName;

	}

	/**
	 * Filled from each companySubjectList element; sortIndex is copied as received, and the list
	 * is not sorted here.
	 */
	public class companySubjectList {
		public Integer subjectId, sortIndex;
		public String subjectName, subjectRemark;
	}

	public class industrys {
		public Integer count, industryId;
		public String industryName;

	}

	public class salaryRanges {
		public Integer value;
		public String screenName;
	}

	public class sorts {
		public Integer value;
		public String screenName;
	}
}
