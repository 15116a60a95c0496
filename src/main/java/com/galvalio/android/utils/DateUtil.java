/*
 * Works out a whole age in years from a "year-month-day" text. A missing month or day counts as 1,
 * a birthday not yet reached this year takes one year off, and unparsable or future dates give 0.
 */
package com.galvalio.android.utils;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 根据 "年-月-日" 格式的生日算周岁，今年生日还没到时减一；无法解析时返回0
	 */
	public static int getAge(String birthday) {
		if (CommonUtil.isEmpty(birthday)) {
			return 0;
		}
		try {
			String[] parts = birthday.trim().split("-");
			int year = Integer.parseInt(parts[0]);
			// A bare year such as "1990" is read as the first of January of that year.
			int month = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
			int day = parts.length > 2 ? Integer.parseInt(parts[2]) : 1;
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - year;
			// Calendar months start at 0, so 1 is added to compare them with the text's months,
			// which start at 1.
			int nowMonth = now.get(Calendar.MONTH) + 1;
			// For a birthday on day 15 of month 6 checked on day 10 of month 6, the day test
			// holds, so the age is one less than the difference in years.
			if (nowMonth < month
					|| (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
				age--;
			}
			// A birth year after the current year would give a negative age; it is reported as 0.
			return age < 0 ? 0 : age;
		} catch (NumberFormatException e) {
			LogUtil.e("DateUtil", "birthday format error: " + birthday, e);
			return 0;
		}
	}
}
