/*
 * Submits the job search: it stores the keyword field in searchParams, using an empty string when
 * StringUtils.isEmpty holds, then either shows a toast or starts SearchResultListActivity with the
 * whole searchParams map as the "data" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.SearchJobActivity;
import com.galvalio.android.activity.recruit.SearchResultListActivity;

public class SearchSubmitClickListener implements View.OnClickListener {
    final SearchJobActivity activity;
    final EditText keywordInput;

    public SearchSubmitClickListener(SearchJobActivity activity, EditText keywordInput) {
        this.activity = activity;
        this.keywordInput = keywordInput;
    }

    @Override
    public void onClick(View v) {
        String value = keywordInput.getText().toString();
        // Both branches write "keyword", so a keyword from an earlier search is always replaced
        // and never left behind.
        if (StringUtils.isEmpty(value)) {
            this.activity.searchParams.put("keyword", "");
        } else {
            this.activity.searchParams.put("keyword", value);
        }

        if (this.activity.searchParams.size() == 0) {
            SearchJobActivity.showSearchToast(this.activity, "请先设置搜索条件");
        } else {
            this.activity.startActivity(new Intent(SearchJobActivity.getSearchContext(this.activity), SearchResultListActivity.class).putExtra("data", this.activity.searchParams));
        }
    }
}
