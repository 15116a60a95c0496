/*
 * Public-field holder for one notice: its content text and time string.
 */
package com.galvalio.android.bean;

public class Notice {
	public String content;
	public String time;
}
