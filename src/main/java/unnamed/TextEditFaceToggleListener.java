/*
 * Toggles between the face grid and the soft keyboard for the edit text, so that one replaces the
 * other.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.galvalio.android.activity.TextEditCommonActivity;
import com.galvalio.android.utils.AndroidUtil;

public class TextEditFaceToggleListener implements View.OnClickListener {

    final TextEditCommonActivity activity;

    final GridView               gridView;

    final EditText               editText;

    public TextEditFaceToggleListener(TextEditCommonActivity activity, GridView gridView, EditText editText) {

        this.activity = activity;
        this.gridView = gridView;
        this.editText = editText;

    }

    @Override
    public void onClick(View v) {

        // If the grid is showing, hide it and then raise the keyboard. If it is hidden or gone,
        // drop the keyboard first and then show the grid, so both are never asked to show at once.
        if (gridView.getVisibility() == View.VISIBLE) {

            gridView.setVisibility(View.INVISIBLE);
            AndroidUtil.showKeyboard(activity, editText);

        } else {

            AndroidUtil.hideKeyboard(activity, editText);
            gridView.setVisibility(View.VISIBLE);

        }

    }

}
