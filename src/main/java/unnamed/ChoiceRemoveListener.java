/*
 * Click handler on a chosen-category chip that undoes that choice on the two-level choice screen.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.TwoLevelChoiceActivity;
import com.galvalio.android.jsonmodel.CategoryJsonModel;

import org.apmem.tools.layouts.FlowLayout;

public class ChoiceRemoveListener implements View.OnClickListener {
    final TwoLevelChoiceActivity activity;
    final CategoryJsonModel.Category category;
    final FlowLayout flowLayout;

    public ChoiceRemoveListener(TwoLevelChoiceActivity activity, CategoryJsonModel.Category category,
                                FlowLayout flowLayout) {
        this.activity = activity;
        this.category = category;
        this.flowLayout = flowLayout;
    }

    @Override
    public void onClick(View v) {
        // Clears the checked flag, removes the clicked chip view itself, and drops the category
        // from the chosen list; the picker is refreshed last so its display reflects both changes.
        category.isChecked = false;
        flowLayout.removeView(v);
        activity.choicedCategories.remove(category);
        activity.pickerView.refresh();
    }
}
