/*
 * ArrayAdapter for province rows on the job-publishing screen that keeps the default row view and
 * only forces its text to dark grey. The activity reference is stored but not read in this class.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvalio.android.activity.recruit.PublishJobActivity;
import com.galvalio.android.jsonmodel.ProvincesJsonModel;

import java.util.List;

public class ProvinceAdapter3 extends ArrayAdapter<ProvincesJsonModel.Provinces> {
    final PublishJobActivity activity;

    public ProvinceAdapter3(PublishJobActivity activity, Context context, int resource, final List objects) {
        super(context, resource, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // The cast requires the row layout passed as resource to be a bare TextView; any other
        // root view throws ClassCastException here.
        TextView tv = (TextView) v;
        tv.setTextColor(Color.parseColor("#333333"));

        return v;
    }
}
