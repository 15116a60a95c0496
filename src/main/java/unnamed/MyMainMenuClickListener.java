/*
 * Click handler shared by the entries of the personal menu that picks a destination screen by the
 * clicked view's id. Most entries just open an activity. The question and answer entries open the
 * same list screen with type 1 or 2 plus the current user's uid, and one entry opens the web page
 * screen on a fixed address. A view whose id matches no case is ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.MyActActivity;
import com.galvalio.android.activity.MyMainActivity;
import com.galvalio.android.activity.MyProfileActivity;
import com.galvalio.android.activity.MyShareListActivity;
import com.galvalio.android.activity.ShareDZQActivity;
import com.galvalio.android.activity.UserWendaListActivity;
import com.galvalio.android.activity.WebPageActivity;

public class MyMainMenuClickListener implements OnClickListener {
	final MyMainActivity activity;
	
	public MyMainMenuClickListener(MyMainActivity myMainActivity) {
		activity = myMainActivity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_go_my_profile:
			activity.startActivity(new Intent(activity.getActivity(), MyProfileActivity.class));
			break;
		case R.id.tv_my_share:
			activity.startActivity(new Intent(activity.getActivity(), MyShareListActivity.class));
			break;
		case R.id.tv_my_question:
			// Only the type extra differs between this entry and the next (1 here, 2 there). Both
			// pass the current user's uid from DZQPrefrence.
			activity.startActivity(new Intent(activity.getActivity(), UserWendaListActivity.class)
					.putExtra("type", 1)
					.putExtra("uid", DZQPrefrence.getMyUid(activity.getActivity())));
			break;
		case R.id.tv_my_answer:
			activity.startActivity(new Intent(activity.getActivity(), UserWendaListActivity.class)
					.putExtra("type", 2)
					.putExtra("uid", DZQPrefrence.getMyUid(activity.getActivity())));
			break;
		case R.id.tv_my_party:
			activity.startActivity(new Intent(activity.getActivity(), MyActActivity.class));
			break;
		case R.id.tv_my_people_resource:
			activity.startActivity(new Intent(activity.getActivity(), WebPageActivity.class)
					.putExtra("url", "http://www.circle-app.example/user/contacts"));
			break;
		case R.id.tv_suggestion_dzq:
			activity.startActivity(new Intent(activity.getActivity(), ShareDZQActivity.class));
			break;
		}
	}

}
