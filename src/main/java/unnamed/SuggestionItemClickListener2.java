/*
 * Opens the profile of the user whose id is stored as the clicked row's tag.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.SuggestionActivity;
import com.galvalio.android.activity.UserProfileActivity;

public class SuggestionItemClickListener2 implements AdapterView.OnItemClickListener {
  final SuggestionActivity activity;

  public SuggestionItemClickListener2(SuggestionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The row view's tag must be a non-null Long; anything else throws on the cast or unboxing.
    long uid = (Long) view.getTag();
    Intent intent = new Intent(activity, UserProfileActivity.class);
    intent.putExtra("uid", uid);
    activity.startActivity(intent);
  }
}
