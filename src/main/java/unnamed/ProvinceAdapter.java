/*
 * Shows ProvincesJsonModel.Provinces entries in ArrayAdapter's default row and forces dark grey
 * (#333333) text, the same way CommKeyValueAdapter does for its items.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.jsonmodel.ProvincesJsonModel;

import java.util.List;

public class ProvinceAdapter extends ArrayAdapter<ProvincesJsonModel.Provinces>
{
  final CreateResumeActivity activity;

  public ProvinceAdapter(CreateResumeActivity activity, Context context, int resource, List items)
  {
    super(context, resource, items);
    this.activity = activity;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // The resource layout must yield a TextView or this cast fails. ArrayAdapter fills each row's
    // text from the item's toString().
    TextView textView = (TextView)super.getView(position, convertView, parent);
    textView.setTextColor(Color.parseColor("#333333"));
    return textView;
  }
}
