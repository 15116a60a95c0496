/*
 * Handles a pick in a single-choice dialog. The chosen CommKeyValue's value, converted with
 * String.valueOf, becomes the new content of the field key given at construction. Its screenName
 * is attached to the UpdateResumeBaseInfoCMD that is sent through CreateResumeActivity.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.jsonmodel.CommKeyValue;
import com.galvalio.android.procotol.recruit.UpdateResumeBaseInfoCMD;

import java.util.List;

public class SingleChoiceListener
  implements DialogInterface.OnClickListener
{
  final CreateResumeActivity activity;
  final List options;
  final String field;

  public SingleChoiceListener(CreateResumeActivity activity, List options, String field)
  {
    this.activity = activity;
    this.options = options;
    this.field = field;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // which indexes the captured list, so the list must be in the same order as the dialog's
    // items.
    String value = String.valueOf(((CommKeyValue)this.options.get(which)).getValue());
    CreateResumeActivity.refreshPage(this.activity);
    UpdateResumeBaseInfoCMD updateCmd = new UpdateResumeBaseInfoCMD(this.activity.getApplicationContext(), this.field, value);
    updateCmd.screenName = ((CommKeyValue)this.options.get(which)).screenName;
    CreateResumeActivity.sendSingleChoiceUpdate(this.activity, updateCmd);
  }
}
