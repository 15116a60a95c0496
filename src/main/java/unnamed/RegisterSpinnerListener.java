/*
 * Stores the industry picked on the registration screen. Position 0 counts as no choice and stores
 * an empty string. Any other position stores the adapter's item cast to String, so the adapter
 * must hold strings. Clearing the selection changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.AddRegisterInfoActivity;

/**
 * Register spinner select listener
 * 
 */
public class RegisterSpinnerListener implements AdapterView.OnItemSelectedListener {

    AddRegisterInfoActivity activity;

    public RegisterSpinnerListener(AddRegisterInfoActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {

        if (position == 0)
            AddRegisterInfoActivity.setIndustry(activity, "");
        else
            AddRegisterInfoActivity.setIndustry(activity, (String) parent.getAdapter().getItem(position));

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
