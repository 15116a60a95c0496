/*
 * Confirm handler for a multi-choice industry list. It walks the captured options and gathers
 * those whose isChecked flag is set, the kind of flag MultiChoiceListener toggles. It then sends
 * their values and screen names together as one "expect_industry" UpdateResumeBaseInfoCMD through
 * CreateResumeActivity.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.jsonmodel.CommKeyValue;
import com.galvalio.android.procotol.recruit.UpdateResumeBaseInfoCMD;

import java.util.Iterator;
import java.util.List;

public class IndustryConfirmListener
  implements DialogInterface.OnClickListener
{
  final CreateResumeActivity activity;
  final List options;

  public IndustryConfirmListener(CreateResumeActivity activity, List options)
  {
    this.activity = activity;
    this.options = options;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    CreateResumeActivity.refreshView(this.activity);
    // space-separated values and display names of all checked entries
    String values = "";
    String names = "";
    Iterator iterator = this.options.iterator();
    while (iterator.hasNext())
    {
      CommKeyValue option = (CommKeyValue)iterator.next();
      if (option.isChecked)
      {
        // Each checked entry adds a leading space, so checked values 3 and 7 give " 3 7", which
        // trim() below turns into "3 7". When nothing is checked, both strings stay empty.
        values = values + " " + option.getValue();
        names = names + " " + option.screenName;
      }
    }
    UpdateResumeBaseInfoCMD updateCmd = new UpdateResumeBaseInfoCMD(CreateResumeActivity.getAppContext(this.activity), "expect_industry", values.trim());
    updateCmd.screenName = names.trim();
    CreateResumeActivity.sendIndustryUpdate(this.activity, updateCmd);
  }
}
