/*
 * Groups six public String fields into one Serializable object so they can travel together through
 * Java serialization.
 */
package com.galvalio.android.activity.recruit;

import java.io.Serializable;

public class PublishJobActivity$ForSaveO implements Serializable {
	public String industrySName;
	public String degreeSName;
	public String moneyRangeSName;
	public String jobNatureSName;
	public String citySName;
	public String recruitmentNumber;
}
