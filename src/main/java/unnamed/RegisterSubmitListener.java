/*
 * Validates the register form on click and sends a RegisterRequest through the activity only if
 * every check passes. Checks run in a fixed order: all three fields filled, email shape, password
 * length, name pattern, then industry chosen. The first failure shows a toast and returns.
 * Industry and gender are read from state held on the activity, and IndustrySelectListener sets
 * the industry.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalio.android.activity.RegisterActivity;

public class RegisterSubmitListener implements View.OnClickListener {
	final RegisterActivity activity;
	final EditText passwordEdit;
	final EditText nameEdit;
	public RegisterSubmitListener(RegisterActivity activity,
			EditText passwordEdit, EditText nameEdit) {
		super();
		this.activity = activity;
		this.passwordEdit = passwordEdit;
		this.nameEdit = nameEdit;
	}
	
	@Override
	public void onClick(View v) {
		String account =RegisterActivity.getEmailEdit(activity).getText().toString();
		String password = passwordEdit.getText().toString();
		String name = nameEdit.getText().toString();
		if(!StringUtil.isEmpty(account)&&!StringUtil.isEmpty(password)
				&&!StringUtil.isEmpty(name)){
			// Text without "@" is rejected before the regex runs, with a different toast from a
			// malformed address.
			if(account.contains("@")){
				// Leading and trailing whitespace is allowed but no spaces inside the address, as
				// the toast says.
				boolean b = RegexUtil.matches(account, "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
				if(!b){
					Toast.makeText(activity.getApplicationContext(), "请检查邮箱格式是否正确（不可中间有空格）", Toast.LENGTH_LONG).show();
					return;
				}
			}else{
				Toast.makeText(activity.getApplicationContext(), "请填写正确的邮箱", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Lengths 6 through 30 pass; 5 or 31 characters are rejected.
			if(password.length() < 6||password.length() > 30){
				Toast.makeText(activity.getApplicationContext(), "密码长度为6-30", Toast.LENGTH_SHORT).show();
				return;
			}
			// A name must start with a CJK or Latin letter and end with a letter or digit, with
			// digits, underscore, dot or hyphen allowed between. So at least two characters are
			// needed: "A" fails while "Al" passes.
			boolean b = RegexUtil.matches(name, "^[\\u4E00-\\u9FA5A-Za-z][\\u4E00-\\u9FA5A-Za-z0-9_.-]*[\\u4E00-\\u9FA5A-Za-z0-9]$");
			if(!b){
				Toast.makeText(activity.getApplicationContext(), "名字只允许中英文", Toast.LENGTH_SHORT).show();
				return;
			}
			if(StringUtil.isEmpty(RegisterActivity.getIndustry(activity))){
				Toast.makeText(activity.getApplicationContext(), "请选择行业", Toast.LENGTH_SHORT).show();
				return;
			}
			activity.showProgressDialog(activity, "正在奋力注册中..！", null);
			RegisterRequest request = new RegisterRequest(activity.getApplicationContext());
			request.account = account;
			request.password = password;
			request.industry = RegisterActivity.getIndustry(activity);
			request.name = name;
			request.registerType = 2;
			request.gender = RegisterActivity.getGender(activity);
			activity.sendMessage(request);
		}else{
			Toast.makeText(activity.getApplicationContext(), "请填写完整的信息", Toast.LENGTH_SHORT).show();
		}
	}
}
