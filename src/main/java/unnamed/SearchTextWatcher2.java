/*
 * Keeps the clear and search buttons in step with the search field. Non-empty text shows the clear
 * button and enables search, while empty or null text hides the clear button and disables search.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galvalio.android.activity.group.GroupMainActivity;

public class SearchTextWatcher2 implements TextWatcher {

    final GroupMainActivity activity;

    public SearchTextWatcher2(GroupMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // 监听输入框的内容 输入框有字的时候 才能点击搜索按钮 没字的时候 搜索按钮一直是灰色的

        if (s != null && s.length() > 0) {
            // Each change is applied only when the state differs, so repeated keystrokes do not
            // reset views that are already in the right state.
            if (GroupMainActivity.getClearButton(activity).getVisibility() != View.VISIBLE)
                GroupMainActivity.getClearButton(activity).setVisibility(View.VISIBLE);

            if (!GroupMainActivity.getSearchButton(activity).isEnabled())
                GroupMainActivity.getSearchButton(activity).setEnabled(true);

        } else {
            // INVISIBLE keeps the clear button's space in the layout, so the row does not shift
            // when the text is deleted.
            if (GroupMainActivity.getClearButton(activity).getVisibility() == View.VISIBLE)
                GroupMainActivity.getClearButton(activity).setVisibility(View.INVISIBLE);

            if (GroupMainActivity.getSearchButton(activity).isEnabled())
                GroupMainActivity.getSearchButton(activity).setEnabled(false);
        }
    }
}
