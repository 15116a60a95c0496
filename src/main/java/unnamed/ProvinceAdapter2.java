/*
 * Array adapter over Provinces entries that keeps the base ArrayAdapter row rendering but always
 * sets the row text color to #333333, so the region list matches the other option lists.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvalio.android.activity.recruit.ModifyPositionActivity;
import com.galvalio.android.jsonmodel.ProvincesJsonModel.Provinces;

import java.util.List;

public class ProvinceAdapter2 extends ArrayAdapter<Provinces> {
	final ModifyPositionActivity activity;

	public ProvinceAdapter2(ModifyPositionActivity activity, Context context, int resource, List objects) {
		super(context, resource, objects);
		this.activity = activity;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base getView requires the row resource to be a TextView, so the cast holds for every
		// row it returns.
		TextView text = (TextView) super.getView(position, convertView, parent);
		text.setTextColor(Color.parseColor("#333333"));
		return text;
	}
}
