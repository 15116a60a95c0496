/*
 * A response whose data is a list of CommKeyValue entries.
 */
package com.galvalio.android.jsonmodel;

import java.util.List;

public class CommKVJsonModel extends BaseJsonModel {
	public List<CommKeyValue> data;
}
