/*
 * Fetches a page of job subscription history and parses it into a shared static list of
 * SubscribeList beans. The caller sets the static uid, pageIndex and limit, and getGetUrl reads
 * them into the query string; dealReturnJson then parses the reply. When the reply's code is 0,
 * the list is cleared and refilled from the data array, with each element mapped by Gson onto
 * SubscribeList and its nested user object. Any other code, or a parse failure, is reported
 * through setServerMsg instead.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpSubscribeList extends BaseCmdPackage {

	/**
	 * Command id handed to the base constructor; every instance uses the same value.
	 */
	public final static  int CMD = 200061;


	/**
	 * Static, so every instance writes to the same list and every reader sees it. A later
	 * successful reply replaces earlier results. A rejected reply leaves them in place. If parsing
	 * fails partway, the list holds only the elements added before the failure.
	 */
	public static List<SubscribeList> list = new ArrayList<SubscribeList>();

	/**
	 * The paging sent with the request is taken from the static uid, pageIndex and limit fields
	 * when getGetUrl runs.
	 */
	public HttpSubscribeList(Context context, int page) {
		super(context, CMD, false);
	}


	/**
	 * getInt on code throws if the key is absent or not numeric, which ends in the catch with the
	 * generic message.
	 */
	@Override
	public void dealReturnJson(Context context, String result, long cmd) {
		try {
			JSONObject json = new JSONObject(result);
			if (json != null && json.getInt("code") == 0) {
				// The list is cleared only after the code check passes, so a rejected reply keeps
				// the previous page's items.
				list.clear();
				// optJSONArray returns null when data is missing or not an array; arr.length()
				// then throws, and the catch reports the generic error with the list already
				// emptied.
				JSONArray arr = json.optJSONArray("data");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jojo=arr.getJSONObject(i);
					// Each element is turned back into a string and parsed by Gson, which matches
					// JSON keys to SubscribeList field names. Keys with no field are ignored, and
					// fields with no key stay null.
					SubscribeList dto = new Gson().fromJson(jojo.toString(),new TypeToken<SubscribeList>(){}.getType());
					list.add(dto);
				}
			} else {
				// getString throws if msg is absent, which again falls to the catch and replaces
				// this message with the generic text.
				setServerMsg(json.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, from malformed JSON to a missing key, ends here with the same fixed
			// message.
			setServerMsg("HttpSubscribeList error");
		}
	}

	/**
	 * Query values for getGetUrl, shared by all instances; left unset they are 0, giving
	 * uid=0&pageIndex=0&limit=0.
	 */
	public static long uid;
	public static int pageIndex;
	public static int limit;
	
	@Override
	public String getGetUrl(Context context) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.getGetUrl(context));
		// Example: with uid 42, pageIndex 2 and limit 20, the path ends in
		// ?uid=42&pageIndex=2&limit=20, appended to whatever base the superclass returns.
		buffer.append("/job/api/job/searchjobSubscribeJobListHistory.json?uid="+uid+"&pageIndex="+pageIndex+"&limit="+limit);
		return buffer.toString();
	}
	
	@SuppressWarnings("serial")
	public class SubscribeList extends AutoBaseAdapterBean{
		private String address;
		private Boolean applied;
		private Integer applyCount;
		private String caption;
		private String categoryCode;
		private Integer categoryId;
		private String categoryName;
		private Integer city;
		private String cityName;
		/**
		 * This code and the msg below belong to the element itself and are separate from the
		 * top-level code and msg checked in dealReturnJson.
		 */
		private Integer code;
		private String companyDetail;
		private Integer companyId;
		private String companyName;
		private String companyUrl;
		private Integer dianziqRatio;
		private Integer hiringNumber;
		private String hiringNumberName;
		private String industry;
		private Integer industryId;
		private String jobApplyStateDisplay;
		private String jobHighlight;
		private Integer jobId;
		private Integer jobSubscribeInterestState;
		private String jobSubscribeInterestStateDisplay;
		private String msg;
		private String name;
		private Integer recommendCount;
		private String recommendPositionList;
		private String refreshTime;
		private Integer requireDegree;
		private String requireDegreeName;
		private Integer requireExperience;
		private String requireExperienceName;
		private String requirement;
		private String responsive;
		private Integer reward;
		private String rewardDeadline;
		private String rewardHtml;
		/**
		 * Declared Double, so a fractional value parses here; a fractional JSON number for one of
		 * the Integer fields makes Gson throw, which dealReturnJson turns into the generic error.
		 */
		private Double rewardIntroducer;
		private Integer rewardRatio;
		private Integer salaryMax;
		private Integer salaryMin;
		private String salaryName;
		private Integer sort;
		private Integer status;
		private String statusName;
		private String tag;
		private String tagWelfare;
		private String timeForDisp;
		private Integer type;
		/**
		 * Gson fills this from the element's nested user object; it stays null when that key is
		 * absent.
		 */
		public user user;
		private Integer viewCount;
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		/**
		 * isApplied and getApplied read the same field, and both return null when applied was not
		 * in the JSON.
		 */
		public Boolean isApplied() {
			return applied;
		}
		public Boolean getApplied() {
			return applied;
		}
		public void setApplied(Boolean applied) {
			this.applied = applied;
		}
		public Integer getApplyCount() {
			return applyCount;
		}
		public void setApplyCount(Integer applyCount) {
			this.applyCount = applyCount;
		}
		public String getCaption() {
			return caption;
		}
		public void setCaption(String caption) {
			this.caption = caption;
		}
		public String getCategoryCode() {
			return categoryCode;
		}
		public void setCategoryCode(String categoryCode) {
			this.categoryCode = categoryCode;
		}
		public Integer getCategoryId() {
			return categoryId;
		}
		public void setCategoryId(Integer categoryId) {
			this.categoryId = categoryId;
		}
		public String getCategoryName() {
			return categoryName;
		}
		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}
		public Integer getCity() {
			return city;
		}
		public void setCity(Integer city) {
			this.city = city;
		}
		public String getCityName() {
			return cityName;
		}
		public void setCityName(String cityName) {
			this.cityName = cityName;
		}
		public Integer getCode() {
			return code;
		}
		public void setCode(Integer code) {
			this.code = code;
		}
		public String getCompanyDetail() {
			return companyDetail;
		}
		public void setCompanyDetail(String companyDetail) {
			this.companyDetail = companyDetail;
		}
		public Integer getCompanyId() {
			return companyId;
		}
		public void setCompanyId(Integer companyId) {
			this.companyId = companyId;
		}
		public String getCompanyName() {
			return companyName;
		}
		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}
		public String getCompanyUrl() {
			return companyUrl;
		}
		public void setCompanyUrl(String companyUrl) {
			this.companyUrl = companyUrl;
		}
		public Integer getDianziqRatio() {
			return dianziqRatio;
		}
		public void setDianziqRatio(Integer dianziqRatio) {
			this.dianziqRatio = dianziqRatio;
		}
		public Integer getHiringNumber() {
			return hiringNumber;
		}
		public void setHiringNumber(Integer hiringNumber) {
			this.hiringNumber = hiringNumber;
		}
		public String getHiringNumberName() {
			return hiringNumberName;
		}
		public void setHiringNumberName(String hiringNumberName) {
			this.hiringNumberName = hiringNumberName;
		}
		public String getIndustry() {
			return industry;
		}
		public void setIndustry(String industry) {
			this.industry = industry;
		}
		public Integer getIndustryId() {
			return industryId;
		}
		public void setIndustryId(Integer industryId) {
			this.industryId = industryId;
		}
		public String getJobApplyStateDisplay() {
			return jobApplyStateDisplay;
		}
		public void setJobApplyStateDisplay(String jobApplyStateDisplay) {
			this.jobApplyStateDisplay = jobApplyStateDisplay;
		}
		public String getJobHighlight() {
			return jobHighlight;
		}
		public void setJobHighlight(String jobHighlight) {
			this.jobHighlight = jobHighlight;
		}
		public Integer getJobId() {
			return jobId;
		}
		public void setJobId(Integer jobId) {
			this.jobId = jobId;
		}
		public Integer getJobSubscribeInterestState() {
			return jobSubscribeInterestState;
		}
		public void setJobSubscribeInterestState(Integer jobSubscribeInterestState) {
			this.jobSubscribeInterestState = jobSubscribeInterestState;
		}
		public String getJobSubscribeInterestStateDisplay() {
			return jobSubscribeInterestStateDisplay;
		}
		public void setJobSubscribeInterestStateDisplay(
				String jobSubscribeInterestStateDisplay) {
			this.jobSubscribeInterestStateDisplay = jobSubscribeInterestStateDisplay;
		}
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public Integer getRecommendCount() {
			return recommendCount;
		}
		public void setRecommendCount(Integer recommendCount) {
			this.recommendCount = recommendCount;
		}
		public String getRecommendPositionList() {
			return recommendPositionList;
		}
		public void setRecommendPositionList(String recommendPositionList) {
			this.recommendPositionList = recommendPositionList;
		}
		public String getRefreshTime() {
			return refreshTime;
		}
		public void setRefreshTime(String refreshTime) {
			this.refreshTime = refreshTime;
		}
		public Integer getRequireDegree() {
			return requireDegree;
		}
		public void setRequireDegree(Integer requireDegree) {
			this.requireDegree = requireDegree;
		}
		public String getRequireDegreeName() {
			return requireDegreeName;
		}
		public void setRequireDegreeName(String requireDegreeName) {
			this.requireDegreeName = requireDegreeName;
		}
		public Integer getRequireExperience() {
			return requireExperience;
		}
		public void setRequireExperience(Integer requireExperience) {
			this.requireExperience = requireExperience;
		}
		public String getRequireExperienceName() {
			return requireExperienceName;
		}
		public void setRequireExperienceName(String requireExperienceName) {
			this.requireExperienceName = requireExperienceName;
		}
		public String getRequirement() {
			return requirement;
		}
		public void setRequirement(String requirement) {
			this.requirement = requirement;
		}
		public String getResponsive() {
			return responsive;
		}
		public void setResponsive(String responsive) {
			this.responsive = responsive;
		}
		public Integer getReward() {
			return reward;
		}
		public void setReward(Integer reward) {
			this.reward = reward;
		}
		public String getRewardDeadline() {
			return rewardDeadline;
		}
		public void setRewardDeadline(String rewardDeadline) {
			this.rewardDeadline = rewardDeadline;
		}
		public String getRewardHtml() {
			return rewardHtml;
		}
		public void setRewardHtml(String rewardHtml) {
			this.rewardHtml = rewardHtml;
		}
		public Double getRewardIntroducer() {
			return rewardIntroducer;
		}
		public void setRewardIntroducer(Double rewardIntroducer) {
			this.rewardIntroducer = rewardIntroducer;
		}
		public Integer getRewardRatio() {
			return rewardRatio;
		}
		public void setRewardRatio(Integer rewardRatio) {
			this.rewardRatio = rewardRatio;
		}
		public Integer getSalaryMax() {
			return salaryMax;
		}
		public void setSalaryMax(Integer salaryMax) {
			this.salaryMax = salaryMax;
		}
		public Integer getSalaryMin() {
			return salaryMin;
		}
		public void setSalaryMin(Integer salaryMin) {
			this.salaryMin = salaryMin;
		}
		public String getSalaryName() {
			return salaryName;
		}
		public void setSalaryName(String salaryName) {
			this.salaryName = salaryName;
		}
		public Integer getSort() {
			return sort;
		}
		public void setSort(Integer sort) {
			this.sort = sort;
		}
		public Integer getStatus() {
			return status;
		}
		public void setStatus(Integer status) {
			this.status = status;
		}
		public String getStatusName() {
			return statusName;
		}
		public void setStatusName(String statusName) {
			this.statusName = statusName;
		}
		public String getTag() {
			return tag;
		}
		public void setTag(String tag) {
			this.tag = tag;
		}
		public String getTagWelfare() {
			return tagWelfare;
		}
		public void setTagWelfare(String tagWelfare) {
			this.tagWelfare = tagWelfare;
		}
		public String getTimeForDisp() {
			return timeForDisp;
		}
		public void setTimeForDisp(String timeForDisp) {
			this.timeForDisp = timeForDisp;
		}
		public Integer getType() {
			return type;
		}
		public void setType(Integer type) {
			this.type = type;
		}
		public user getUser() {
			return user;
		}
		public void setUser(user user) {
			this.user = user;
		}
		public Integer getViewCount() {
			return viewCount;
		}
		public void setViewCount(Integer viewCount) {
			this.viewCount = viewCount;
		}
		
		/**
		 * Shape of the nested user object inside each job entry; as in the outer bean, every field
		 * is boxed and stays null when its key is absent.
		 */
		public class user{
			private String city;
			private String company;
			/**
			 * Double, so a fractional score parses without error.
			 */
			private Double connectionsScore;
			private String department;
			private String detail;
			private Integer flag;
			private Integer gender;
			/**
			 * Long rather than Integer, so ids beyond the int range still parse.
			 */
			private Long id;
			private String img;
			private String industry;
			private String jobnature;
			private String name;
			private String position;
			private Integer single;
			private Integer type;
			private String visibility;
			public String getCity() {
				return city;
			}
			public void setCity(String city) {
				this.city = city;
			}
			public String getCompany() {
				return company;
			}
			public void setCompany(String company) {
				this.company = company;
			}
			public Double getConnectionsScore() {
				return connectionsScore;
			}
			public void setConnectionsScore(Double connectionsScore) {
				this.connectionsScore = connectionsScore;
			}
			public String getDepartment() {
				return department;
			}
			public void setDepartment(String department) {
				this.department = department;
			}
			public String getDetail() {
				return detail;
			}
			public void setDetail(String detail) {
				this.detail = detail;
			}
			public Integer getFlag() {
				return flag;
			}
			public void setFlag(Integer flag) {
				this.flag = flag;
			}
			public Integer getGender() {
				return gender;
			}
			public void setGender(Integer gender) {
				this.gender = gender;
			}
			public Long getId() {
				return id;
			}
			public void setId(Long id) {
				this.id = id;
			}
			public String getImg() {
				return img;
			}
			public void setImg(String img) {
				this.img = img;
			}
			public String getIndustry() {
				return industry;
			}
			public void setIndustry(String industry) {
				this.industry = industry;
			}
			public String getJobnature() {
				return jobnature;
			}
			public void setJobnature(String jobnature) {
				this.jobnature = jobnature;
			}
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}
			public String getPosition() {
				return position;
			}
			public void setPosition(String position) {
				this.position = position;
			}
			public Integer getSingle() {
				return single;
			}
			public void setSingle(Integer single) {
				this.single = single;
			}
			public Integer getType() {
				return type;
			}
			public void setType(Integer type) {
				this.type = type;
			}
			public String getVisibility() {
				return visibility;
			}
			public void setVisibility(String visibility) {
				this.visibility = visibility;
			}
		}
	}
}
