/*
 * Validates and sends the user's own work details (company, position and email). All three fields
 * must be non-empty by StringUtil.isEmpty. If any one is empty, a toast asks for complete
 * information and nothing is sent. Otherwise a loading dialog is shown, and a
 * SendWorkInfoBaforePublishJobCMD carrying the three strings is dispatched through the activity.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.ModifyPositionActivity;
import com.galvalio.android.procotol.recruit.SendWorkInfoBaforePublishJobCMD;

// 保存个人的工作信息
public class SaveWorkInfoClickListener implements View.OnClickListener {
	final ModifyPositionActivity activity;
	final EditText companyEdit;
	final EditText positionEdit;
	final EditText emailEdit;

	public SaveWorkInfoClickListener(ModifyPositionActivity activity, EditText companyEdit, EditText positionEdit, EditText emailEdit) {
		this.activity = activity;
		this.companyEdit = companyEdit;
		this.positionEdit = positionEdit;
		this.emailEdit = emailEdit;
	}
	@Override
	public void onClick(View v) {
		// Each field is read once into a local, so the check and the command use the same text.
		String company = companyEdit.getText().toString();
		String position = positionEdit.getText().toString();
		String email = emailEdit.getText().toString();
		if (StringUtil.isEmpty(company) || StringUtil.isEmpty(position) || StringUtil.isEmpty(email)) {
			ModifyPositionActivity.showToastB(activity, "请填写完整的个人信息");
		} else {
			// The loading dialog is shown before the command is dispatched, so it is already
			// visible while the command runs.
			ModifyPositionActivity.showLoadingDialog(activity);
			SendWorkInfoBaforePublishJobCMD cmd = new SendWorkInfoBaforePublishJobCMD(activity.getApplicationContext());
			cmd.company = company;
			cmd.position = position;
			cmd.email = email;
			ModifyPositionActivity.dispatchCommandResultB(activity, cmd);
		}
	}
}
