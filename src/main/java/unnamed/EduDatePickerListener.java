/*
 * Receives the date chosen in a DatePickerDialog and writes it into the entry screen. The date
 * goes both to the currently selected value label and to the parameter map, under the key given at
 * construction.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.galvalio.android.activity.recruit.AddEduActivity;

public class EduDatePickerListener implements DatePickerDialog.OnDateSetListener {
	final AddEduActivity	activity;
	final String			key;

	public EduDatePickerListener(AddEduActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months are zero-based, so one is added. Parts are not zero-padded:
		// monthOfYear 8 and dayOfMonth 3 give "...-9-3".
		String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

		// valueText must already point at the right row's label, which EduFieldClickListener sets
		// before it opens the picker.
		this.activity.valueText.setText(date);
		this.activity.params.put(this.key, date);
	}
}
