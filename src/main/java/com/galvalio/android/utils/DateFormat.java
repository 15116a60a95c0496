/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp string into a short display label, chosen by comparing
 * the start of its year and of its day with the current time. If anything cannot be parsed, the
 * input is returned unchanged.
 */
package com.galvalio.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormat {
	public static String format(String time){
		String date;
		long currentTime = System.currentTimeMillis();
		Date dateCurrentTime = new Date(currentTime);
		SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
		SimpleDateFormat format_minute = new SimpleDateFormat("yyy-MM-dd HH:mm");
		SimpleDateFormat format2 = new SimpleDateFormat("yyy-MM-dd");
		SimpleDateFormat format4 = new SimpleDateFormat("yyy");
		SimpleDateFormat format5 = new SimpleDateFormat("MM-dd HH:mm");
		SimpleDateFormat format3 = new SimpleDateFormat("HH:mm");
		
		try {
			// Both sides are truncated to the start of their year, so equal values mean the same
			// calendar year.
			Date date2 = format4.parse(format4.format(dateCurrentTime));
			Date date4 = format4.parse(time);
			
			long intervalY = date2.getTime() - date4.getTime();
			if(intervalY == 0){
				
				try {
					//当前时间 -秒，分，时
					Date date1 = format2.parse(format2.format(dateCurrentTime));
					//历史时间 -秒，分，时
					Date date3 = format2.parse(time);

					// Day starts are compared in milliseconds: 0 gives the today label, 86,400,000
					// gives yesterday, 172,800,000 gives the day before. Any other gap, including
					// a later day this year, falls through to "MM-dd HH:mm".
					long interval = date1.getTime() - date3.getTime();
					if(interval == 0){
						date = "今天 "+ format3.format(format.parse(time)); 
					}else if(interval == 24*60*60*1000){
						date = "昨天 "+ format3.format(format.parse(time)); 
					}else if(interval == 48*60*60*1000){
						date = "前天 "+ format3.format(format.parse(time)); 
					}else{
						date = format5.format(format.parse(time));
					}
					
				} catch (ParseException e) {
					e.printStackTrace();
					date = time;
				} 
			}else{
				// A different year keeps the full date but drops the seconds.
				date = format_minute.format(format.parse(time));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			date = time;
		} 
		
		return date;
	}
}
