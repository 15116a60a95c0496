/*
 * Parses and stores each downloaded body on the handler's looper thread, with the branch chosen by
 * msg.what 0–4. Dictionaries, cities, industries and categories are read with Gson. Skill tags are
 * assembled by hand with org.json. Each branch saves through its bean's SaveOrUpdate, then reads
 * the shared GetBaseData.requestCode to decide whether to call the listener and whether to store
 * the last-update time that gates the next refresh.
 */
package com.galvalio.android.utils;

import android.os.Handler;
import android.os.Message;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.bean.resume.AllDictsBean;
import com.galvalio.android.bean.resume.CategoryBean;
import com.galvalio.android.bean.resume.CityBean;
import com.galvalio.android.bean.resume.IndustryBeanNew;
import com.galvalio.android.bean.resume.SkillTagBean;
import com.galvalio.android.list.AllDictsList;
import com.galvalio.android.list.CategoryList;
import com.galvalio.android.list.CityList;
import com.galvalio.android.list.IndustryList;
import com.galvalio.android.list.SkillTagList;
import com.galvalio.android.list.SkillTagList.categoryId;
import com.galvalio.android.list.SkillTagList.skillArray;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ResultHandler extends Handler {
	/**
	 * Every branch follows one outcome rule. A save that worked with requestCode naming this type
	 * stores the time and calls finish(..., true). A failed save with requestCode naming this type
	 * calls finish(..., false). A save that worked under allData stores only the time. Anything
	 * else does nothing. For example, with requestCode CITYS, a dictionary message that saves fine
	 * produces neither a call nor a timestamp.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case HandlerUtil.case0:
			String msg_0 = (String) msg.obj;
			// A malformed body makes Gson throw JsonSyntaxException, which this method does not
			// catch, so neither the listener nor the timestamp is touched.
			AllDictsList allDictsList = new Gson().fromJson(msg_0,
					new AllDictsTypeToken().getType());
			boolean mtype = false;
			mtype = AllDictsBean.SaveOrUpdate(GetBaseData.ctext,
					allDictsList.getData());
			if (mtype
					&& GetBaseData.requestCode == GetBaseData.DICTS) {
				DZQPrefrence.setLastUpdateBaseDataTime(
						GetBaseData.ctext, System.currentTimeMillis());
				GetBaseData.OnLisetenerUpDateBase.finish("数据字典更新成功", true);
			} else {
				// Reached on a failed save, or when requestCode names another type; only DICTS
				// hears about the failure.
				if (GetBaseData.requestCode == GetBaseData.DICTS) {
					GetBaseData.OnLisetenerUpDateBase.finish("数据字典保存失败",
							false);
				} else if (mtype
						&& GetBaseData.requestCode == GetBaseData.allData) {
					// Under allData the listener is not called from here; storing the time is what
					// makes the next startUpDateData within 24 hours skip fetching.
					DZQPrefrence.setLastUpdateBaseDataTime(
							GetBaseData.ctext, System.currentTimeMillis());
					LogUtil.e("GetBaseData", "保存了更新时间");
				}
			}
			break;
		// Same outcome rule as the dictionary branch, applied to CityBean and CITYS.
		case HandlerUtil.case1:
			String msg_1 = (String) msg.obj;
			CityList cityList = new Gson().fromJson(msg_1,
					new CityTypeToken().getType());
			boolean mtype1 = false;
			mtype1 = CityBean.SaveOrUpdate(GetBaseData.ctext,
					cityList.getData());
			if (mtype1
					&& GetBaseData.requestCode == GetBaseData.CITYS) {
				DZQPrefrence.setLastUpdateBaseDataTime(
						GetBaseData.ctext, System.currentTimeMillis());
				GetBaseData.OnLisetenerUpDateBase.finish("城市数据更新成功", true);
			} else {
				if (GetBaseData.requestCode == GetBaseData.CITYS) {
					GetBaseData.OnLisetenerUpDateBase.finish("城市数据保存失败",
							false);
				} else if (mtype1
						&& GetBaseData.requestCode == GetBaseData.allData) {
					DZQPrefrence.setLastUpdateBaseDataTime(
							GetBaseData.ctext, System.currentTimeMillis());
				}
			}
			break;
		// Same outcome rule, applied to IndustryBeanNew and INDUSTRY.
		case HandlerUtil.case2:
			String msg_2 = (String) msg.obj;
			IndustryList industryList = new Gson().fromJson(msg_2,
					new IndustryTypeToken().getType());
			boolean mtype2 = false;
			mtype2 = IndustryBeanNew.SaveOrUpdate(GetBaseData.ctext,
					industryList.getData());
			if (mtype2
					&& GetBaseData.requestCode == GetBaseData.INDUSTRY) {
				DZQPrefrence.setLastUpdateBaseDataTime(
						GetBaseData.ctext, System.currentTimeMillis());
				GetBaseData.OnLisetenerUpDateBase.finish("行业数据更新成功", true);
			} else {
				if (GetBaseData.requestCode == GetBaseData.INDUSTRY) {
					GetBaseData.OnLisetenerUpDateBase.finish("行业数据保存失败",
							false);
				} else if (mtype2
						&& GetBaseData.requestCode == GetBaseData.allData) {
					DZQPrefrence.setLastUpdateBaseDataTime(
							GetBaseData.ctext, System.currentTimeMillis());
				}
			}
			break;
		// Same outcome rule, applied to CategoryBean and CATEGORY.
		case HandlerUtil.case3:
			String msg_3 = (String) msg.obj;
			CategoryList categoryList = new Gson().fromJson(msg_3,
					new CategoryTypeToken().getType());
			boolean mtype3 = false;
			mtype3 = CategoryBean.SaveOrUpdate(GetBaseData.ctext,
					categoryList.getData());
			if (mtype3
					&& GetBaseData.requestCode == GetBaseData.CATEGORY) {
				DZQPrefrence.setLastUpdateBaseDataTime(
						GetBaseData.ctext, System.currentTimeMillis());
				GetBaseData.OnLisetenerUpDateBase.finish("职能数据更新成功", true);
			} else {
				if (GetBaseData.requestCode == GetBaseData.CATEGORY) {
					GetBaseData.OnLisetenerUpDateBase.finish("职能数据保存失败",
							false);
				} else if (mtype3
						&& GetBaseData.requestCode == GetBaseData.allData) {
					DZQPrefrence.setLastUpdateBaseDataTime(
							GetBaseData.ctext, System.currentTimeMillis());
				}
			}
			break;
		// The skill-tag body is nested as data, then industry key, then category key, then array,
		// and it is walked by hand into one SkillTagList per industry.
		case HandlerUtil.case4:
			String msg_4 = (String) msg.obj;
			// Holds 15 entries, one per industry key, and is saved only after every entry is
			// built.
			List<SkillTagList> mList = new ArrayList<SkillTagList>();
			// Any JSONException, including a missing industry or category key, skips SaveOrUpdate,
			// so a partly built list is never saved.
			try {
				// skill tags are grouped by industry id, then by category id
				int[] key = { 1, 2, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 17,
						99 };
				for (int i = 0; i < key.length; i++) {
					SkillTagList skillTagList = new SkillTagList();
					// The whole body is parsed again on each of the 15 passes, which gives the
					// same object every time.
					JSONObject object1 = new JSONObject(msg_4)
							.getJSONObject("data");
					// getJSONObject throws JSONException if data lacks this industry's key.
					JSONObject object2 = object1.getJSONObject(key[i] + "");
					// The industry id is stored as the int, while the lookup above used its
					// decimal string, e.g. 17 and "17".
					skillTagList.setIndustryId(key[i]);
					// Category 320 is read for every industry and is always the first pair.
					JSONArray array1 = object2.getJSONArray("320");
					// categoryIds and skillArraysList are appended in step, so index n of one
					// pairs with index n of the other; any new block must add to both.
					List<categoryId> categoryIds = new ArrayList<categoryId>();
					categoryId categoryId = new categoryId();
					categoryId.setId(320);
					categoryIds.add(categoryId);
					List<skillArray> skillArraysList = new ArrayList<skillArray>();
					skillArray skillArray = new skillArray();
					// Stores the array's JSON text as one string rather than separate tags.
					skillArray.setSkillTag(array1.toString());
					skillArraysList.add(skillArray);
					// The categories read after 320 depend on the industry key. Industry 1 reads
					// 130, 132, 172, 206, 228, 250, 275, 332, 340, 348, 477, 478 and 479, 14 in
					// all. Industry 13 reads 172, 206, 275, 332, 340, 348, 478 and 480, 9 in all.
					// Industry 99 reads 3, 4, 172, 206, 240, 267, 275, 309, 332, 340, 348, 478 and
					// 481, 14 in all. Every other key reads those 13 plus 1, 15 in all.
					if (key[i] != 1 && key[i] != 99 && key[i] != 13) {
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("1");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(1);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					// Categories 3, 4, 240, 267, 309 and 481 share this test, which every industry
					// except 1 and 13 passes.
					if (key[i] != 1 && key[i] != 13) {
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("3");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(3);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					if (key[i] != 1 && key[i] != 13) {
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("4");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(4);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					// Categories 130, 132, 228, 250, 477 and 479 are read only for industry 1.
					if (key[i] == 1) {
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("130");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(130);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					if (key[i] == 1) {
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("132");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(132);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					{
						// The unconditional blocks (172, 206, 275, 332, 340, 348, 478) run for
						// every industry, so each industry object must contain these keys.
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("172");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(172);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					{
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("206");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(206);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}

					if (key[i] == 1) {
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("228");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(228);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					if (key[i] != 1 && key[i] != 13) {
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("240");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(240);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					if (key[i] == 1) {
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("250");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(250);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					if (key[i] != 1 && key[i] != 13) {
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("267");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(267);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					{
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("275");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(275);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					if (key[i] != 1 && key[i] != 13) {
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("309");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(309);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					{
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("332");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(332);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					{
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("340");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(340);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					{
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("348");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(348);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					if (key[i] == 1 && key[i] != 13) {
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("477");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(477);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					{
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("478");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(478);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					if (key[i] == 1) {
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("479");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(479);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					// Category 480 is read for industry 13 alone.
					if (key[i] == 13) {
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("480");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(480);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					if (key[i] != 1 && key[i] != 13) {
						skillArray s_skillArray = new skillArray();
						JSONArray s_array1 = object2.getJSONArray("481");
						categoryId s_categoryId = new categoryId();
						s_categoryId.setId(481);
						categoryIds.add(s_categoryId);
						s_skillArray.setSkillTag(s_array1.toString());
						skillArraysList.add(s_skillArray);
					}
					// Both lists are set together so the index pairing reaches the bean intact.
					skillTagList.setCategoryIds(categoryIds);
					skillTagList.setSkillArrayslist(skillArraysList);
					mList.add(skillTagList);
				}
				boolean mtype4 = false;
				// All 15 industries are saved in one call, and the result follows the same outcome
				// rule keyed on SKILL_TAG.
				mtype4 = SkillTagBean.SaveOrUpdate(GetBaseData.ctext, mList);
				if (mtype4
						&& GetBaseData.requestCode == GetBaseData.SKILL_TAG) {
					DZQPrefrence.setLastUpdateBaseDataTime(
							GetBaseData.ctext, System.currentTimeMillis());
					GetBaseData.OnLisetenerUpDateBase.finish("技能数据更新成功", true);
				} else {
					if (GetBaseData.requestCode == GetBaseData.SKILL_TAG) {
						GetBaseData.OnLisetenerUpDateBase.finish("技能数据保存失败",
								false);
					} else if (mtype4
							&& GetBaseData.requestCode == GetBaseData.allData) {
						DZQPrefrence.setLastUpdateBaseDataTime(
								GetBaseData.ctext, System.currentTimeMillis());
					}
				}
			} catch (JSONException e) {
				// Nothing is saved and no time is stored; the listener hears of it only when
				// requestCode is SKILL_TAG.
				e.printStackTrace();
				LogUtil.e("", "SkillTagSelectActivity JSONObject error");
				if (GetBaseData.requestCode == GetBaseData.SKILL_TAG) {
					GetBaseData.OnLisetenerUpDateBase.finish(
							"技能数据更新失败 JSONObject error", false);
				}
			}
			break;
		}
	}
}
