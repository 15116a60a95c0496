/*
 * Holds one dictionary entry as public, directly writable fields.
 */
package com.galvalio.android.jsonmodel;

/**
 * 字典项：screenName 为显示文字，value 为提交给服务端的值
 */
public class CommKeyValue {
	public int id;
	public String screenName;
	public String value;
	/** 多选对话框中的选中状态，不来自服务端 */
	public boolean isChecked;

	/**
	 * id stays 0 and isChecked stays false unless they are set afterwards.
	 */
	public CommKeyValue(String screenName, String value) {
		this.screenName = screenName;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * ArrayAdapter 用 toString 显示条目
	 */
	@Override
	public String toString() {
		return screenName;
	}
}
