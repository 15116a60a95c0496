/*
 * Shows education entries as list rows and opens the education editor for the tapped entry.
 * bindView writes the school name and a 'start - end' range and tags the row with its EduItem.
 * onItemClicked reads that tag and passes the item on as the 'data' extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.AddEduActivity;
import com.galvalio.android.activity.recruit.AddEduMainActivity;
import com.galvalio.android.jsonmodel.EduListJsonModel.EduItem;

public class EduListAdapter extends AutoItemAdapter<EduItem> {

    final AddEduMainActivity activity;

    public EduListAdapter(AddEduMainActivity activity, Context context, int itemId) {
        super(context, itemId);
        this.activity = activity;
    }

    @Override
    protected void bindView(int position, EduItem item, View view) {
        TextView schoolNameTv = (TextView) findCachedView(R.id.tv_school_name, view);
        TextView eduDateTv = (TextView) findCachedView(R.id.tv_edu_date, view);

        schoolNameTv.setText(item.schoolName);
        eduDateTv.setText(item.stime + " - " + item.etime);

        // onItemClicked depends on this tag being set.
        view.setTag(R.string.view_tag_key, item);
    }

    @Override
    protected void onItemClicked(View view) {
        EduItem eduItem = (EduItem) view.getTag(R.string.view_tag_key);
        Intent intent = new Intent(AddEduMainActivity.getHostActivity(activity), AddEduActivity.class);
        intent.putExtra("data", eduItem);
        // Request code 102 lets the host activity recognise the editor's result.
        activity.startActivityForResult(intent, 102);
    }
}
