/*
 * Opens a detail screen when a list row is clicked. In mode 2 it takes the text after the last
 * "tid=" in the item's title and opens WebPageActivity with a vote page URL built from it. In
 * other modes it opens ShareDetailActivity with the baguaId that BaguaAdapter stored as the row's
 * tag.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.galvalio.android.utils.LogUtil;

class ItemClickListener implements OnItemClickListener {
	final CommonShareListActivity activity;

	ItemClickListener(CommonShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int index = position - 1;
		// Any exception, such as a missing or non-Integer tag or an index outside datas, is logged
		// and the click is ignored.
		try {
			int baguaId = (Integer) (view.getTag());
			if (activity.mode == 2) {
				int startIndex = activity.datas.get(index).baguaTitle
						.lastIndexOf("tid=");
				String bagua = activity.datas.get(index).baguaTitle;
				// For a title ending in "tid=123 ", val is "123".
				String val = bagua.substring(startIndex + 4).trim();
				String realUrl = "http://www.share.example/topic/vote/detail?tid=" + val
						+ "&source=android";
				Intent intent = new Intent(activity.getActivity(),
						WebPageActivity.class);
				intent.putExtra("url", realUrl);
				activity.startActivity(intent);
			} else {
				Intent it = new Intent(activity,
						ShareDetailActivity.class);
				it.putExtra("baguaId", baguaId);
				activity.startActivity(it);
			}
		} catch (Exception e) {
			LogUtil.e(activity.TAG, "onItemClick()", e);
		}
	}
}
