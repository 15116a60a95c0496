/*
 * ArrayAdapter for salary range items that reuses the default row view and sets its text colour to
 * a fixed dark grey.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvalio.android.activity.recruit.PublishJobActivity;
import com.galvalio.android.jsonmodel.SalaryRangeJsonModel.Salary;

import java.util.List;

public class PublishJobSalaryAdapter extends ArrayAdapter<Salary>
{
    final PublishJobActivity activity;

    public PublishJobSalaryAdapter( PublishJobActivity activity, Context context, int textViewResourceId, List objects )
    {
        super( context, textViewResourceId, objects );
        this.activity = activity;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        // The cast relies on textViewResourceId being a layout whose root is a TextView.
        // ArrayAdapter's default getView fills it with each item's toString text.
        final TextView textView = (TextView)super.getView( position, convertView, parent );
        textView.setTextColor( Color.parseColor( "#333333" ) );
        return textView;
    }
}
