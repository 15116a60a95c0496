/*
 * Chip click handler created by TagClickListener that undoes a mode-1 selection: it clears the
 * category's checked flag, removes the chip, drops the category from the chosen list, and
 * refreshes the picker.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.jsonmodel.CategoryJsonModel;

class TagRemoveListener implements View.OnClickListener {
    final TagClickListener listener;
    final CategoryJsonModel.Category category;

    TagRemoveListener(TagClickListener listener, CategoryJsonModel.Category category) {
        this.listener = listener;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        category.isChecked = false;
        // The removed view is the chip itself, because this listener is set on it.
        listener.flowLayout.removeView(v);
        listener.activity.choicedCategories.remove(category);
        listener.activity.pickerView.refresh();
    }
}
