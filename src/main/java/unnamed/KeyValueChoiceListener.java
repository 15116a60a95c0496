/*
 * Handles a pick from a dialog listing CommKeyValue entries on the job search screen. It shows the
 * entry's screenName in the activity's value view and stores the entry's value, as a string, in
 * the search parameters under the key given at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.SearchJobActivity;
import com.galvalio.android.jsonmodel.CommKeyValue;

import java.util.List;

public class KeyValueChoiceListener implements DialogInterface.OnClickListener {

    final SearchJobActivity activity;
    final List items;
    final String key;

    public KeyValueChoiceListener(SearchJobActivity activity, List items, String key) {
        this.activity = activity;
        this.items = items;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.valueView.setText(((CommKeyValue) items.get(which)).screenName);
        activity.params.put(key, String.valueOf(((CommKeyValue) items.get(which)).value));
    }
}
