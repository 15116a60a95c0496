/*
 * Handles a pick in the area dialog of the job-publishing screen, reading the tapped row out of
 * the provinces list by its position. In mode 1 a province row either stands for a city itself or
 * needs a second dialog of cities; the cities already held by the activity are reused when they
 * belong to the same province, otherwise a city lookup command is sent. In mode 2, and for a
 * province row with its own city id, the name is shown, saved in forSaveData and put under "city"
 * in the activity's parameter map.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.PublishJobActivity;
import com.galvalio.android.jsonmodel.ProvincesJsonModel;
import com.galvalio.android.procotol.recruit.GetCityCMD;

import java.util.List;

public class CityClickListener implements DialogInterface.OnClickListener{
    final PublishJobActivity activity;
    final int mode;
    /**
     * Raw list; every element is cast to ProvincesJsonModel.Provinces on click, so any other
     * element type throws ClassCastException.
     */
    final List provinces;

    public CityClickListener(PublishJobActivity activity, int mode, List provinces){
        this.activity = activity;
        this.mode = mode;
        this.provinces = provinces;
    }

    @Override
    public void onClick(DialogInterface dialog, int pos) {
        // mode 1 lists provinces, mode 2 lists the cities of one province
        if(mode==1){
            // A positive cityid means the row maps straight to a city, e.g. cityid 12 stores "12"
            // under "city" and no second dialog opens.
            if(((ProvincesJsonModel.Provinces) provinces.get(pos)).cityid>0){
                activity.jobNatureView.setText(((ProvincesJsonModel.Provinces) provinces.get(pos)).name);
                activity.forSaveData.citySName = ((ProvincesJsonModel.Provinces) provinces.get(pos)).name;
                PublishJobActivity.getOwnerActivity(activity).put("city", String.valueOf(((ProvincesJsonModel.Provinces) provinces.get(pos)).cityid));
            }else{
                // activity.cities is reused only when it is non-null and provinceId matches this
                // row's id, so a list loaded for another province is never shown here.
                if(activity.cities!=null&&((ProvincesJsonModel.Provinces) provinces.get(pos)).id== activity.provinceId){
                    PublishJobActivity.relayAreaDialog(activity, 2, activity.cities);
                }else{
                    PublishJobActivity.relayContext2(activity, PublishJobActivity.getAppActivity(activity));
                    PublishJobActivity.relayCommand3(activity, new GetCityCMD(activity.getApplicationContext(), ((ProvincesJsonModel.Provinces) provinces.get(pos)).id));
                }
            }
        }else if(mode==2){
            activity.jobNatureView.setText(((ProvincesJsonModel.Provinces) provinces.get(pos)).name);
            activity.forSaveData.citySName = ((ProvincesJsonModel.Provinces) provinces.get(pos)).name;
            // Mode 2 stores the row's id, not cityid, under "city".
            PublishJobActivity.getOwnerActivity(activity).put("city", String.valueOf(((ProvincesJsonModel.Provinces) provinces.get(pos)).id));
        }
    }
}
