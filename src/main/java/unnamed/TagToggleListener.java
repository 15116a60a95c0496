/*
 * Toggles a tag view between selected and unselected on each tap, changing its colours and adding
 * its text to activity.selectedTags or removing it. The view's own tag serves as the selection
 * flag, so the state lives on the view.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.galvalio.android.activity.recruit.CompanyTagActivity;

public class TagToggleListener implements View.OnClickListener {
    final CompanyTagActivity activity;

    public TagToggleListener(CompanyTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TextView textView = (TextView) v;
        // the view's tag holds its text while the tag is selected
        if (StringUtils.isEmpty((String) textView.getTag())) {
            textView.setTag(textView.getText().toString());
            textView.setBackgroundColor(Color.parseColor("#1E90FF"));
            textView.setTextColor(Color.WHITE);
            activity.selectedTags.add(textView.getText().toString());
        } else {
            textView.setTag(null);
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(Color.parseColor("#666666"));
            // Removes by text, which matches the entry added when the tag was selected.
            activity.selectedTags.remove(textView.getText().toString());
        }
    }
}
