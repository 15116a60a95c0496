package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.UserShareListActivity;

public class ShareItemClickListener3 implements AdapterView.OnItemClickListener {
	
	final UserShareListActivity activity;
	
	public ShareItemClickListener3(UserShareListActivity a){
		this.activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The tag is set from item.id in ShareListAdapter4.getView and must be a non-null Integer
		// for this cast.
		int baguaId = (Integer)v.getTag();
		Intent intent = new Intent(activity, ShareDetailActivity.class);
		intent.putExtra("baguaId", baguaId);
		activity.startActivity(intent);
	}

}
