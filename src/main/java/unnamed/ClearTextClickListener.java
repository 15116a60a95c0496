/*
 * Empties the given text field when the view this listener is attached to is clicked.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.galvalio.android.activity.ListUserInfoActivity;

public class ClearTextClickListener implements View.OnClickListener {
    
    final ListUserInfoActivity activity;
    final EditText input;
    
    public ClearTextClickListener(ListUserInfoActivity _activity, EditText _input) {
        this.activity = _activity;
        this.input = _input;
    }
    
    @Override
    public void onClick(View v) {
        // TextView treats null text as empty, so this clears the field.
        input.setText(null);
    }
}
