/*
 * ArrayAdapter for salary rows on the job search screen that keeps the default row view and only
 * sets its text color to dark grey; the stored activity is not read here.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvalio.android.activity.recruit.SearchJobActivity;
import com.galvalio.android.jsonmodel.SalaryRangeJsonModel;

import java.util.List;

public class SalaryAdapter3 extends ArrayAdapter<SalaryRangeJsonModel.Salary>{
    final SearchJobActivity activity;

    public SalaryAdapter3(SearchJobActivity activity, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // Needs resource to be a layout whose root is a TextView; otherwise this cast throws
        // ClassCastException.
        TextView tv = (TextView) v;
        tv.setTextColor(Color.parseColor("#333333"));

        return v;
    }
}
