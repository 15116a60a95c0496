/*
 * Selection limit for the two-level choice screen: the current count is the size of the activity's
 * chosen-category list, and the maximum is fixed at three.
 */
package unnamed;

import com.galvalio.android.activity.recruit.TwoLevelChoiceActivity;

public class ChoiceItemCounter implements SelectionLimit {
    final TwoLevelChoiceActivity activity;

    public ChoiceItemCounter(TwoLevelChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSelectedCount() {
        return activity.choicedCategories.size();
    }

    @Override
    public int getMaxCount() {
        return 3;
    }
}
