/*
 * Holds one industry's skill tags as two parallel lists. The class never checks that both lists
 * have the same length, so a caller reading skillArrayslist at each category index must guard
 * against a shorter list.
 */
package com.galvalio.android.list;

import java.util.List;

/**
 * 一个行业的技能标签：categoryIds 与 skillArrayslist 按下标一一对应
 */
public class SkillTagList {
	private Integer industryId;
	/**
	 * Entry i here pairs with entry i of skillArrayslist, so keep both lists in the same order
	 * when adding or removing entries.
	 */
	private List<categoryId> categoryIds;
	private List<skillArray> skillArrayslist;

	public static class categoryId {
		private Integer id;
		public Integer getId() {
			return id;
		}
		public void setId(Integer id) {
			this.id = id;
		}
	}

	/**
	 * skillTag 为该职能下标签的 json 数组文本
	 */
	public static class skillArray {
		/**
		 * Kept as unparsed text; turning it into individual tags is left to the caller.
		 */
		private String skillTag;
		public String getSkillTag() {
			return skillTag;
		}
		public void setSkillTag(String skillTag) {
			this.skillTag = skillTag;
		}
	}

	public Integer getIndustryId() {
		return industryId;
	}
	public List<SkillTagList.categoryId> getCategoryIds() {
		return categoryIds;
	}
	public List<SkillTagList.skillArray> getSkillArrayslist() {
		return skillArrayslist;
	}
	public void setIndustryId(Integer industryId) {
		this.industryId = industryId;
	}
	public void setCategoryIds(List<SkillTagList.categoryId> categoryIds) {
		this.categoryIds = categoryIds;
	}
	public void setSkillArrayslist(List<SkillTagList.skillArray> skillArrayslist) {
		this.skillArrayslist = skillArrayslist;
	}
}
