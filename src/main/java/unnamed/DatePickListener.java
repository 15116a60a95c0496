/*
 * Writes a date picked in the dialog both to the activity's current value text and to its params
 * map, under the key given at construction.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.galvalio.android.activity.recruit.AddWorkExperienceActivity;

public class DatePickListener implements DatePickerDialog.OnDateSetListener {
    final AddWorkExperienceActivity activity;
    final String key;

    public DatePickListener(AddWorkExperienceActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1; parts are not zero-padded, so month index 0
        // with day 5 ends in '-1-5'.
        String text = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        activity.valueText.setText(text);
        activity.params.put(key, text);
    }
}
