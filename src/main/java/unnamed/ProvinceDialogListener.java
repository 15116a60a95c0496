/*
 * Handles a pick in the region dialog, which runs at two levels. At level 1 an entry with a
 * positive cityid is itself a city and is stored at once. Any other level 1 entry leads to its
 * city list, either the list already held or a new fetch. At level 2 the pick is a city, and its
 * id becomes the "city" parameter.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.ModifyPositionActivity;
import com.galvalio.android.jsonmodel.ProvincesJsonModel.Provinces;
import com.galvalio.android.procotol.recruit.GetCityCMD;

import java.util.List;

public class ProvinceDialogListener implements DialogInterface.OnClickListener {
	final ModifyPositionActivity activity;
	final int level;
	final List provinces;

	public ProvinceDialogListener(ModifyPositionActivity activity, int level, List provinces) {
		this.activity = activity;
		this.level = level;
		this.provinces = provinces;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (level == 1) {
			// 第一次进入，如果为市级，则直接显示名字
			if (((Provinces) provinces.get(which)).cityid > 0) {
				activity.categoryView.setText(((Provinces) provinces.get(which)).name);
				ModifyPositionActivity.getParams(activity).put("city", String.valueOf(((Provinces) provinces.get(which)).cityid));
			} else {
				// 第一次进入非市级，则判断是否有下级城市列表，若有则直接显示否则请求网络加载下级城市列表
				if (activity.cities != null && ((Provinces) provinces.get(which)).id == activity.provinceId) {
					ModifyPositionActivity.showRegionDialogFor(activity, 2, activity.cities);
				} else {
					ModifyPositionActivity.startFromContext(activity, ModifyPositionActivity.getHostActivityE(activity));
					ModifyPositionActivity.dispatchCommandResultC(activity, new GetCityCMD(activity.getApplicationContext(), ((Provinces) provinces.get(which)).id));
				}
			}
		} else if (level == 2) {
			activity.categoryView.setText(((Provinces) provinces.get(which)).name);
			// At level 2 the id field, not cityid, is the value stored.
			ModifyPositionActivity.getParams(activity).put("city", String.valueOf(((Provinces) provinces.get(which)).id));
		}
	}
}
