/*
 * Turns a date chosen in a DatePickerDialog into a "year-month-day" string and sends it as an
 * UpdateResumeBaseInfoCMD for the field key given at construction.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.procotol.recruit.UpdateResumeBaseInfoCMD;

public class ResumeDateSetListener
  implements DatePickerDialog.OnDateSetListener
{
  final CreateResumeActivity activity;
  final String field;

  public ResumeDateSetListener(CreateResumeActivity activity, String field)
  {
    this.activity = activity;
    this.field = field;
  }

  @Override
  public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth)
  {
    // the picker's month is zero-based
    String date = year + "-" + (month + 1) + "-" + dayOfMonth;
    // Month and day are not zero-padded, so picker month 2 with day 5 ends as "-3-5".
    CreateResumeActivity.reloadAll(this.activity);
    CreateResumeActivity.dispatchCmdEvent(this.activity, new UpdateResumeBaseInfoCMD(this.activity.getApplicationContext(), this.field, date));
  }
}
