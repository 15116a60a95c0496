/*
 * Array adapter for CommKeyValue spinners that forces each row's text to a fixed dark grey. All
 * other behaviour comes from ArrayAdapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvalio.android.activity.recruit.AddEduActivity;
import com.galvalio.android.jsonmodel.CommKeyValue;

import java.util.List;

public class EduSpinnerAdapter extends ArrayAdapter<CommKeyValue> {
	final AddEduActivity	activity;

	public EduSpinnerAdapter(AddEduActivity activity, Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row from super.getView is cast to TextView, so textViewResourceId must name a layout
		// whose root is a TextView.
		TextView v = (TextView) super.getView(position, convertView, parent);
		v.setTextColor(Color.parseColor("#333333"));
		return v;
	}
}
