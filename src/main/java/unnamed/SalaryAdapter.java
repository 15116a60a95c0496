/*
 * ArrayAdapter over salary ranges that sets a fixed dark text colour on each row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.jsonmodel.SalaryRangeJsonModel.Salary;

import java.util.List;

public class SalaryAdapter extends ArrayAdapter<Salary> {

    final CreateResumeActivity activity;

    public SalaryAdapter(CreateResumeActivity activity, Context context, int resource, List<Salary> objects) {
        super(context, resource, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because ArrayAdapter, when built without a text field id, requires the
        // resource layout to be a TextView itself.
        TextView tv = (TextView) super.getView(position, convertView, parent);
        // Set on every call, since recycled rows pass through here again.
        tv.setTextColor(Color.parseColor("#333333"));
        return tv;
    }
}
