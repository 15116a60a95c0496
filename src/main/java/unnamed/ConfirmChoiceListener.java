/*
 * Click handler that confirms the picks on the two-level choice screen and hands them back to the
 * screen that started it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.recruit.TwoLevelChoiceActivity;

import java.util.ArrayList;

public class ConfirmChoiceListener implements View.OnClickListener {
    final TwoLevelChoiceActivity activity;
    final ArrayList categories;

    public ConfirmChoiceListener(TwoLevelChoiceActivity activity, ArrayList categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Returns the full category list under datas and the chosen subset under choiceDatas with
        // RESULT_OK, then finishes so the caller's onActivityResult receives them.
        intent.putExtra("datas", categories);
        intent.putExtra("choiceDatas", activity.choicedCategories);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
