/*
 * Row click handler for the discussion list: tapping a topic row records its position and opens
 * AddDiscussActivity with that Discuss to reply, while reply rows do nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.AddDiscussActivity;
import com.galvalio.android.activity.DiscussListActivity;
import com.galvalio.android.bean.Discuss;

public class DiscussItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DiscussListActivity activity;

  public DiscussItemClickListener(DiscussListActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> viewGroup, View view, int position, long id)
  {
    // List positions run one ahead of the discusses list, so position 3 reads element 2.
    Discuss model = (Discuss)DiscussListActivity.getDiscusses(activity).get(position - 1);
    if (model.isTopic) {

      DiscussListActivity.setInsertPosition(activity, position);
      Intent intent = new Intent(activity, AddDiscussActivity.class);
      intent.putExtra("discuss", model);
      // Request code 1 here versus 2 in AddDiscussClickListener separates replying to a topic from
      // adding a new post.
      activity.startActivityForResult(intent, 1);
    }
  }
}
