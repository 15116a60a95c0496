/*
 * Each click opens EndorseListActivity for the captured resume and passes the resume's rid as the
 * "rid" intent extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.EndorseListActivity;
import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.jsonmodel.ResumeDetailJsonModel;

public class EndorseClickListener
  implements View.OnClickListener
{
  final CreateResumeActivity activity;
  final ResumeDetailJsonModel.ResumeDetail detail;

  public EndorseClickListener(CreateResumeActivity activity, ResumeDetailJsonModel.ResumeDetail detail)
  {
    this.activity = activity;
    this.detail = detail;
  }

  @Override
  public void onClick(View view)
  {
    // The rid is read from the detail at click time rather than at construction, so it reflects
    // the detail object's current value.
    Intent endorseIntent = new Intent(this.activity, EndorseListActivity.class).putExtra("rid", this.detail.rid);
    this.activity.startActivity(endorseIntent);
  }
}
