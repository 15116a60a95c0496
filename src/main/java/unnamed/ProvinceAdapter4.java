/*
 * Array adapter over Provinces entries for the job search screen that renders each row through the
 * default ArrayAdapter view and forces its text to a fixed dark grey.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvalio.android.activity.recruit.SearchJobActivity;
import com.galvalio.android.jsonmodel.ProvincesJsonModel;

import java.util.List;

public class ProvinceAdapter4 extends ArrayAdapter<ProvincesJsonModel.Provinces> {
    final SearchJobActivity activity;

    public ProvinceAdapter4(SearchJobActivity activity, Context context, int textViewResourceId,
                            List objects) {
        super(context, textViewResourceId, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the resource given at construction to be a layout whose root is a
        // TextView; the colour is set on every call so that reused rows keep it.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTextColor(Color.parseColor("#333333"));
        return view;
    }

}
