/*
 * Returns a picked user's name to the calling activity. The clicked view's tag must be the
 * UserInfoBean; its name goes back under userNameForAt with RESULT_OK, and activity5 then
 * finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.galvalio.android.bean.UserInfoBean;

class UserPickClickListener implements OnClickListener {

	final UserInfoAdapter holder;
	
	UserPickClickListener(UserInfoAdapter holder){
		this.holder = holder;
	}
	
	@Override
	public void onClick(View vw) {
		UserInfoBean bean  = (UserInfoBean) vw.getTag();
		
		this.holder.activity5.setResult(Activity.RESULT_OK, new Intent().putExtra("userNameForAt", bean.name));
		this.holder.activity5.finish();
	}

}
