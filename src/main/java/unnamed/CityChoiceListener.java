/*
 * Handles a pick in the city dialog of the job search screen, where the list holds Provinces
 * entries and level 1 means provinces and level 2 means cities. A level-1 entry with a positive
 * cityid is taken as a city directly. Otherwise that province's cities come from the cached list
 * or from a GetCityCMD request. The picked name is shown in the activity's value view, and its id
 * is stored in the city search parameter.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.SearchJobActivity;
import com.galvalio.android.jsonmodel.ProvincesJsonModel.Provinces;
import com.galvalio.android.procotol.recruit.GetCityCMD;

import java.util.List;

public class CityChoiceListener implements DialogInterface.OnClickListener {
    final SearchJobActivity activity;
    final int level;
    final List items;

    public CityChoiceListener(SearchJobActivity activity, int level, List items) {
        this.activity = activity;
        this.level = level;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (level == 1) {
            // At level 1 the city id is read from cityid; at level 2 it is read from id.
            if (((Provinces) items.get(which)).cityid > 0) {
                activity.valueView.setText(((Provinces) items.get(which)).name);
                activity.params.put("city", String.valueOf(((Provinces) items.get(which)).cityid));
            } else {
                // The cached city list is reused only when it belongs to the tapped province;
                // otherwise a progress dialog is shown and that province's cities are requested.
                if (activity.cityList != null
                        && ((Provinces) items.get(which)).id == activity.selectedProvinceId) {
                    SearchJobActivity.showChoiceDialog(activity, 2, activity.cityList);
                } else {
                    SearchJobActivity.showDialog(activity, SearchJobActivity.createProgressDialog(activity));
                    SearchJobActivity.sendCommand(activity, new GetCityCMD(activity
                            .getApplicationContext(), ((Provinces) items
                            .get(which)).id));
                }
            }
        } else if (level == 2) {
            activity.valueView.setText(((Provinces) items.get(which)).name);
            activity.params.put("city", String.valueOf(((Provinces) items.get(which)).id));
        }
    }
}
