/*
 * Click listener that closes the teaching screen by finishing its activity, whatever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.TeachUserActivity;

public class TeachCloseClickListener implements View.OnClickListener {

    final TeachUserActivity activity;

    public TeachCloseClickListener(TeachUserActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.finish();

    }

}
