/*
 * Holds a list of salary choices, each with numeric bounds, a value and a label.
 */
package com.galvalio.android.jsonmodel;

import java.util.List;

public class SalaryRangeJsonModel extends BaseJsonModel {
	public List<Salary> data;

	public static class Salary {
		public int rangeLow;
		public int rangeUp;
		public int value;
		public String screenName;
		/**
		 * Returns screenName, so any code that renders a Salary through toString shows that label;
		 * it returns null when screenName is unset.
		 */
		public String toString() {
			return screenName;
		}
	}

}
