/*
 * Handles a tap in the two-level region dialog. At level 1, a province entry with a positive
 * cityid is saved at once as "expect_city". Otherwise its cities are either reopened from the
 * activity's cache or fetched with a GetCityCMD. At level 2, the tapped entry's id is saved as
 * "expect_city". Each save sends an UpdateResumeBaseInfoCMD whose screenName is the entry's name.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.jsonmodel.ProvincesJsonModel;
import com.galvalio.android.procotol.recruit.GetCityCMD;
import com.galvalio.android.procotol.recruit.UpdateResumeBaseInfoCMD;

import java.util.List;

public class RegionChoiceListener
  implements DialogInterface.OnClickListener
{
  final CreateResumeActivity activity;
  // 1: choosing from the province list, 2: choosing from the city list
  final int level;
  final List regions;

  public RegionChoiceListener(CreateResumeActivity activity, int level, List regions)
  {
    this.activity = activity;
    this.level = level;
    this.regions = regions;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if (this.level == 1)
    {
      // For example, an entry with cityid 12 sends "12" as the value. A cityid of 0 or less falls
      // through to the city lookup.
      if (((ProvincesJsonModel.Provinces)this.regions.get(which)).cityid > 0)
      {
        CreateResumeActivity.showProvinceProgress(this.activity);
        UpdateResumeBaseInfoCMD updateCmd = new UpdateResumeBaseInfoCMD(CreateResumeActivity.getProvinceContext(this.activity), "expect_city", String.valueOf(((ProvincesJsonModel.Provinces)this.regions.get(which)).cityid));
        updateCmd.screenName = ((ProvincesJsonModel.Provinces)this.regions.get(which)).name;
        CreateResumeActivity.sendProvinceUpdate(this.activity, updateCmd);
      }
      else if ((this.activity.cities != null) && (((ProvincesJsonModel.Provinces)this.regions.get(which)).id == this.activity.provinceId))
      {
        CreateResumeActivity.openProvinceCityDialog(this.activity, 2, this.activity.cities);
      }
      else
      {
        CreateResumeActivity.linkContext(this.activity, CreateResumeActivity.getActivityInstance(this.activity));
        CreateResumeActivity.dispatchCmdReturn(this.activity, new GetCityCMD(this.activity.getApplicationContext(), ((ProvincesJsonModel.Provinces)this.regions.get(which)).id));
      }
    }
    else if (this.level == 2)
    {
      CreateResumeActivity.refreshAll(this.activity);
      UpdateResumeBaseInfoCMD updateCmd = new UpdateResumeBaseInfoCMD(CreateResumeActivity.getCityContext(this.activity), "expect_city", String.valueOf(((ProvincesJsonModel.Provinces)this.regions.get(which)).id));
      updateCmd.screenName = ((ProvincesJsonModel.Provinces)this.regions.get(which)).name;
      CreateResumeActivity.sendCityUpdate(this.activity, updateCmd);
    }
  }
}
