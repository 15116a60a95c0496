/*
 * Opens CompanyTagActivity for result with request code 102, passing the activity's current tag
 * list as the "data" string-array extra so the tag screen starts from the existing tags.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.recruit.CompanyTagActivity;
import com.galvalio.android.activity.recruit.ModifyPositionActivity;

/**
 * 发布职位|公司标签
 */
public class CompanyTagClickListener implements View.OnClickListener {
	final ModifyPositionActivity activity;

	public CompanyTagClickListener(ModifyPositionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 添加 或 修改 职位标签
		activity.startActivityForResult(new Intent(ModifyPositionActivity.getHostActivity(activity), CompanyTagActivity.class).putStringArrayListExtra("data", ModifyPositionActivity.getTagList(activity)), 102);
	}
}
