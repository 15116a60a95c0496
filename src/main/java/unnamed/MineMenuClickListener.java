/*
 * Opens one of four recruitment screens from the account page: the resume, the job applications,
 * the money follow or the wallet screen. The clicked view's id picks the screen. MineFragment
 * attaches this listener to exactly those four views, and any other id is ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.activity.recruit.MoneyFollowActivity;
import com.galvalio.android.activity.recruit.MyJobApplyRecordActivity;
import com.galvalio.android.activity.recruit.MyWalletActivity;

class MineMenuClickListener implements View.OnClickListener {

	final MineFragment owner;

	MineMenuClickListener(MineFragment mf) {
		owner = mf;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_my_resume:
				owner.startActivity(new Intent(owner.getActivity(), CreateResumeActivity.class));
				break;

			case R.id.tv_job_apply:
				owner.startActivity(new Intent(owner.getActivity(), MyJobApplyRecordActivity.class));
				break;
			case R.id.tv_money_follow:
				owner.startActivity(new Intent(owner.getActivity(), MoneyFollowActivity.class));
				break;
			case R.id.tv_my_wallet:
				owner.startActivity(new Intent(owner.getActivity(), MyWalletActivity.class));
				break;
			default:
				break;

		}
	}
}
