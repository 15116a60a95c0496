/*
 * Click handler for the create-group submit button. It checks the form in a fixed order and shows
 * one message for the first check that fails. If every check passes, it shows a progress dialog
 * and builds a CreateGroup request from the form, which the activity then executes.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.galvalio.android.activity.group.CreateGroupActivity;
import com.galvalio.android.procotol.group.CreateGroup;

public class CreateGroupSubmitListener implements View.OnClickListener {
    final CreateGroupActivity activity;
    final EditText descriptionEdit;

    public CreateGroupSubmitListener(CreateGroupActivity activity, EditText descriptionEdit) {
        this.activity = activity;
        this.descriptionEdit = descriptionEdit;
    }

    public void onClick(View v) {
        String groupName = CreateGroupActivity.getGroupNameEdit(this.activity).getText().toString();
        String description = this.descriptionEdit.getText().toString();
        // Checks run in order and stop at the first failure, so at most one message appears per
        // click.
        if (StringUtil.isEmpty(groupName)) {
            CreateGroupActivity.showToast(this.activity, "请输入圈名字");
        } else if (groupName.length() > 20) {
            CreateGroupActivity.showMessage(this.activity, "圈名字20字以内");
        } else if (StringUtil.isEmpty(description)) {
            CreateGroupActivity.showError(this.activity, "请输入正确的圈描述");
        } else if (description.length() > 200) {
            CreateGroupActivity.showWarning(this.activity, "圈简介200字以内");
        } else if (CreateGroupActivity.getPrivacyType(this.activity) == 0) {
            CreateGroupActivity.showInfo(this.activity, "请选择圈子私密性");
        } else if (CreateGroupActivity.getGroupType(this.activity) == 0) {
            CreateGroupActivity.showNotice(this.activity, "请选择圈分类");
        } else {
            // The progress dialog gets a null cancel listener, so no cancel callback is set here.
            CreateGroupActivity.showProgressDialog(this.activity, CreateGroupActivity.getCurrentActivity(this.activity), "请稍等..", null);
            CreateGroup group = new CreateGroup(this.activity.getApplicationContext());
            // The request fields are read again from the views, not from the locals checked above.
            group.gName = CreateGroupActivity.getGroupNameEdit(this.activity).getText().toString();
            group.gDesc = this.descriptionEdit.getText().toString();
            group.gPrivacy = CreateGroupActivity.getPrivacyType(this.activity);
            group.gType = CreateGroupActivity.getGroupType(this.activity);
            CreateGroupActivity.executeProtocol(this.activity, group);
        }
    }
}
