/*
 * Click handler for a category tag on the two-level choice screen whose behaviour depends on mode.
 * In mode 0 it returns the tapped category at once. In mode 1 it adds a removable chip for that
 * category to the flow layout and appends the category to the activity's chosen list. The category
 * is read from the clicked view's tag, so that tag must hold a Category.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvalio.android.activity.recruit.TwoLevelChoiceActivity;
import com.galvalio.android.jsonmodel.CategoryJsonModel;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class TagClickListener implements View.OnClickListener {
    final TwoLevelChoiceActivity activity;
    final int mode;
    final ArrayList categories;
    final FlowLayout flowLayout;

    public TagClickListener(TwoLevelChoiceActivity activity, int mode, ArrayList categories, FlowLayout flowLayout) {
        this.activity = activity;
        this.mode = mode;
        this.categories = categories;
        this.flowLayout = flowLayout;
    }

    @Override
    public void onClick(View v) {
        // Any mode other than 0 or 1 falls through both branches and does nothing.
        CategoryJsonModel.Category tag = (CategoryJsonModel.Category) v.getTag();
        if (mode == 0) {
            Intent intent = new Intent();
            // The full list goes under datas and the tapped category under data, with RESULT_OK,
            // before the screen finishes.
            intent.putExtra("datas", categories);
            intent.putExtra("data", tag);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (mode == 1) {
            // The chip is a white-on-blue TextView with the activity's padding and text made of
            // the category name followed by an X. Its top and left margins both equal the
            // horizontal padding.
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(TwoLevelChoiceActivity.getActivity(activity));
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.parseColor("#1E90FF"));
            textView.setTextSize(14);
            textView.setPadding(activity.paddingHorizontal, activity.paddingVertical,
                    activity.paddingHorizontal, activity.paddingVertical);
            textView.setText(tag.name + "  X");
            // Clicking the chip later undoes this addition through TagRemoveListener, which
            // reaches the layout and the activity through this listener's fields.
            textView.setOnClickListener(new TagRemoveListener(this, tag));
            params.setMargins(activity.paddingHorizontal, activity.paddingHorizontal, 0,
                    0);
            flowLayout.addView(textView, params);
            activity.choicedCategories.add(tag);
        }
    }
}
