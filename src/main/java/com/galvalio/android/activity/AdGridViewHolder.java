/*
 * Caches one grid cell's icon and label views for reuse.
 */
package com.galvalio.android.activity;

import android.widget.ImageView;
import android.widget.TextView;

class AdGridViewHolder {
	ImageView icon;
	TextView text;
}
