/*
 * Click handler that passes the uid and name of the captured ResumeDetail to
 * CreateResumeActivity.contactUser, with the activity given as both of its first two arguments.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.jsonmodel.ResumeDetailJsonModel;

public class ContactClickListener
  implements View.OnClickListener
{
  final CreateResumeActivity activity;
  final ResumeDetailJsonModel.ResumeDetail detail;

  public ContactClickListener(CreateResumeActivity activity, ResumeDetailJsonModel.ResumeDetail detail)
  {
    this.activity = activity;
    this.detail = detail;
  }

  @Override
  public void onClick(View view)
  {
    // The fields are read when the click happens, so any change made to the detail object after
    // construction is seen here.
    CreateResumeActivity.contactUser(this.activity, this.activity, this.detail.uid, this.detail.name);
  }
}
