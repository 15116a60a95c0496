/*
 * Copies each tick or untick in a multi-choice dialog onto the isChecked flag of the CommKeyValue
 * at the same index in the captured list, so the list must follow the dialog's item order.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.jsonmodel.CommKeyValue;

import java.util.List;

public class MultiChoiceListener
  implements DialogInterface.OnMultiChoiceClickListener
{
  final CreateResumeActivity activity;
  final List options;

  public MultiChoiceListener(CreateResumeActivity activity, List options)
  {
    this.activity = activity;
    this.options = options;
  }

  @Override
  public void onClick(DialogInterface dialog, int which, boolean isChecked)
  {
    ((CommKeyValue)this.options.get(which)).isChecked = isChecked;
  }
}
