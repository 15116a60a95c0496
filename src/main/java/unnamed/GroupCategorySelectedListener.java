/*
 * Spinner selection listener that maps the selected position to an Integer in the given items list
 * and stores it as the activity's group type.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.group.CreateGroupActivity;

import java.util.List;

public class GroupCategorySelectedListener implements AdapterView.OnItemSelectedListener {
    final CreateGroupActivity activity;
    final List items;
    
    public GroupCategorySelectedListener(CreateGroupActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }
    
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The list must hold an Integer at every spinner position. Any other element type throws
        // ClassCastException, and a shorter list throws IndexOutOfBoundsException.
        CreateGroupActivity.setGroupType(this.activity, ((Integer) this.items.get(position)).intValue());
    }
    
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
