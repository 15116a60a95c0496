/*
 * Lists CommKeyValue items using ArrayAdapter's stock row view, and sets each row's text to dark
 * grey (#333333) after the base class has filled it in.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.jsonmodel.CommKeyValue;

import java.util.List;

public class CommKeyValueAdapter extends ArrayAdapter<CommKeyValue>
{
  final CreateResumeActivity activity;

  public CommKeyValueAdapter(CreateResumeActivity activity, Context context, int resource, List items)
  {
    super(context, resource, items);
    this.activity = activity;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // The cast throws ClassCastException unless the row produced for the resource layout is a
    // TextView.
    TextView textView = (TextView)super.getView(position, convertView, parent);
    textView.setTextColor(Color.parseColor("#333333"));
    return textView;
  }
}
