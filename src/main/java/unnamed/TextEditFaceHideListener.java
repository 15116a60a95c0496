/*
 * Click listener that hides the face grid if it is showing. INVISIBLE keeps the grid's layout
 * space, and a grid already hidden or gone is left unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.GridView;

import com.galvalio.android.activity.TextEditCommonActivity;

public class TextEditFaceHideListener implements View.OnClickListener {

    final TextEditCommonActivity activity;

    final GridView               gridView;

    public TextEditFaceHideListener(TextEditCommonActivity activity, GridView view) {

        this.activity = activity;
        this.gridView = view;

    }

    @Override
    public void onClick(View v) {

        if (gridView.getVisibility() == View.VISIBLE) {

            gridView.setVisibility(View.INVISIBLE);

        }

    }

}
