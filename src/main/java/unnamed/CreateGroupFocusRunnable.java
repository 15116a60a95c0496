/*
 * Runnable that first moves focus to the create-group activity's group-name field and then asks
 * AndroidUtil to show the soft keyboard for that same field, using the activity's owner activity.
 */
package unnamed;

import com.galvalio.android.activity.group.CreateGroupActivity;
import com.galvalio.android.utils.AndroidUtil;

public class CreateGroupFocusRunnable implements Runnable {
    final CreateGroupActivity activity;
    
    public CreateGroupFocusRunnable(CreateGroupActivity activity) {
        this.activity = activity;
    }
    
    public void run(){
        CreateGroupActivity.getGroupNameEdit(this.activity).requestFocus();
        AndroidUtil.showKeyboard(CreateGroupActivity.getOwnerActivity(this.activity), CreateGroupActivity.getGroupNameEdit(this.activity));
    }
}
