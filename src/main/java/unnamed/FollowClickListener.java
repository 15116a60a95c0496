/*
 * Follow button handler for UserListAdapter2 rows: it reads the row index from the button tag,
 * shows a progress dialog, then sends CancelAttention if the user is already followed
 * (isMyAttention 1) or FollowUserRequest otherwise.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.bean.UserInfoBean;

class FollowClickListener
  implements View.OnClickListener
{
  final UserListAdapter2 adapter;

  FollowClickListener(UserListAdapter2 adapter)
  {
    this.adapter = adapter;
  }

  public void onClick(View v)
  {
    Object tag = v.getTag();
    // An untagged view is ignored.
    if (tag != null)
    {
      Integer index = (Integer)tag;

      adapter.activity.showProgressDialog(adapter.activity, "请稍等..", null);
      if (((UserInfoBean)adapter.users.get(index.intValue())).isMyAttention == 1)
        adapter.activity.sendMessage(new CancelAttention(adapter.activity, ((UserInfoBean)adapter.users.get(index.intValue())).uid, index.intValue()));
      else
        adapter.activity.sendMessage(new FollowUserRequest(adapter.activity, ((UserInfoBean)adapter.users.get(index.intValue())).uid, index.intValue(), null));
    }
  }
}
