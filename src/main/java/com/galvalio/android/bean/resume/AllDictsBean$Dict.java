package com.galvalio.android.bean.resume;

import java.io.Serializable;

/**
 * One dictionary entry as filled by AllDictsBean.getData. The range bounds matter only for ranged
 * categories.
 */
public class AllDictsBean$Dict implements Serializable{
	private Integer value;
	private String screenName;
	private Integer rangeLow;
	private Integer rangeUp;
	public Integer getRangeLow() {
		return rangeLow;
	}
	public Integer getRangeUp() {
		return rangeUp;
	}
	public String getScreenName() {
		return screenName;
	}
	public Integer getValue() {
		return value;
	}
	public void setRangeLow(Integer rangeLow) {
		this.rangeLow = rangeLow;
	}
	public void setRangeUp(Integer rangeUp) {
		this.rangeUp = rangeUp;
	}
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
	public void setValue(Integer value) {
		this.value = value;
	}
}
