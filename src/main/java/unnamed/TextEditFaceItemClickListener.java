/*
 * Inserts the tapped face into the edit text by passing the grid position straight to
 * EditTextUtils.insertFace as the face index, with a false flag.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.galvalio.android.activity.TextEditCommonActivity;

public class TextEditFaceItemClickListener implements AdapterView.OnItemClickListener {

    final TextEditCommonActivity activity;

    final EditText               editText;

    public TextEditFaceItemClickListener(TextEditCommonActivity activity, EditText editText) {

        this.activity = activity;
        this.editText = editText;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        EditTextUtils.insertFace(editText, position, false);

    }

}
