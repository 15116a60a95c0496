/*
 * Maps the full dictionary response: code and msg describe the reply, and data holds one list per
 * dictionary kind. Every entry has a numeric value and a screenName for display. company_size,
 * experience_range and salary_range entries add rangeLow and rangeUp bounds. All fields are
 * private with getters only, so nothing in this class can set them. Values must arrive by
 * field-level assignment and are read back through getData and the list getters.
 */
package com.galvalio.android.list;

import java.util.List;

/**
 * 数据字典（alldicts.json），每类一个列表；company_size、experience_range、salary_range 带范围
 */
public class AllDictsList {
	/**
	 * Boxed Integer, so getCode returns null when the reply had no code; unboxing that into an int
	 * throws NullPointerException.
	 */
	private Integer code;
	private String msg;
	private data data;

	/**
	 * Nothing here creates the lists, so each list field stays null unless the reply filled it;
	 * check before iterating.
	 */
	public static class data {
		private List<company_nature> company_nature;
		private List<company_size> company_size;
		private List<company_stage> company_stage;
		private List<edu_degree> edu_degree;
		private List<experience_range> experience_range;
		private List<experience_require> experience_require;
		private List<experience_resume> experience_resume;
		private List<resume_job_status> resume_job_status;
		private List<salary_range> salary_range;
		private List<tag_welfare> tag_welfare;

		/**
		 * Plain code and label pair. The same two-field shape repeats for company_stage,
		 * edu_degree, experience_require, experience_resume, resume_job_status and tag_welfare.
		 */
		public static class company_nature {
			private Integer value;
			private String screenName;
			public Integer getValue() {
				return value;
			}
			public String getScreenName() {
				return screenName;
			}
		}

		/**
		 * Besides value and screenName, rangeLow and rangeUp give the numeric bounds of the size
		 * band. Both are boxed Integers with no default, so either may be null.
		 */
		public static class company_size {
			private Integer value;
			private String screenName;
			private Integer rangeLow;
			private Integer rangeUp;
			public Integer getValue() {
				return value;
			}
			public String getScreenName() {
				return screenName;
			}
			public Integer getRangeLow() {
				return rangeLow;
			}
			public Integer getRangeUp() {
				return rangeUp;
			}
		}

		public static class company_stage {
			private Integer value;
			private String screenName;
			public Integer getValue() {
				return value;
			}
			public String getScreenName() {
				return screenName;
			}
		}

		public static class edu_degree {
			private Integer value;
			private String screenName;
			public Integer getValue() {
				return value;
			}
			public String getScreenName() {
				return screenName;
			}
		}

		/**
		 * Same shape as company_size: rangeLow and rangeUp bound the experience band and stay null
		 * unless the reply set them.
		 */
		public static class experience_range {
			private Integer value;
			private String screenName;
			private Integer rangeLow;
			private Integer rangeUp;
			public Integer getValue() {
				return value;
			}
			public String getScreenName() {
				return screenName;
			}
			public Integer getRangeLow() {
				return rangeLow;
			}
			public Integer getRangeUp() {
				return rangeUp;
			}
		}

		public static class experience_require {
			private Integer value;
			private String screenName;
			public Integer getValue() {
				return value;
			}
			public String getScreenName() {
				return screenName;
			}
		}

		public static class experience_resume {
			private Integer value;
			private String screenName;
			public Integer getValue() {
				return value;
			}
			public String getScreenName() {
				return screenName;
			}
		}

		public static class resume_job_status {
			private Integer value;
			private String screenName;
			public Integer getValue() {
				return value;
			}
			public String getScreenName() {
				return screenName;
			}
		}

		/**
		 * Same range shape again, for salary bands. Compare the bounds with care, since unboxing a
		 * null rangeLow or rangeUp throws.
		 */
		public static class salary_range {
			private Integer value;
			private String screenName;
			private Integer rangeLow;
			private Integer rangeUp;
			public Integer getValue() {
				return value;
			}
			public String getScreenName() {
				return screenName;
			}
			public Integer getRangeLow() {
				return rangeLow;
			}
			public Integer getRangeUp() {
				return rangeUp;
			}
		}

		public static class tag_welfare {
			private Integer value;
			private String screenName;
			public Integer getValue() {
				return value;
			}
			public String getScreenName() {
				return screenName;
			}
		}

		/**
		 * Each getter returns the stored list itself, not a copy made here, so a caller's changes
		 * are seen by every other reader of this object.
		 */
		public List<company_nature> getCompany_nature() {
			return company_nature;
		}

		public List<company_size> getCompany_size() {
			return company_size;
		}

		public List<company_stage> getCompany_stage() {
			return company_stage;
		}

		public List<edu_degree> getEdu_degree() {
			return edu_degree;
		}

		public List<experience_range> getExperience_range() {
			return experience_range;
		}

		public List<experience_require> getExperience_require() {
			return experience_require;
		}

		public List<experience_resume> getExperience_resume() {
			return experience_resume;
		}

		public List<resume_job_status> getResume_job_status() {
			return resume_job_status;
		}

		public List<salary_range> getSalary_range() {
			return salary_range;
		}

		public List<tag_welfare> getTag_welfare() {
			return tag_welfare;
		}
	}

	public Integer getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public AllDictsList.data getData() {
		return data;
	}
}
