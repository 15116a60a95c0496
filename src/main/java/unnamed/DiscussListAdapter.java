/*
 * Binds Discuss entries to discuss_item rows, with topics getting the large avatar and HTML
 * content, and replies getting the small avatar, plain text and a visible zhanwei view. getCount
 * returns a count that only notifyDataSetChanged refreshes, so the ListView does not see changes
 * to the shared discusses list until that call. All avatar clicks go to one
 * DiscussAvatarClickListener, which opens the profile whose id is stored in the avatar's tag.
 */
package unnamed;

import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.DiscussListActivity;
import com.galvalio.android.bean.Discuss;

import java.util.ArrayList;

public class DiscussListAdapter extends BaseListAdapter
{
  final DiscussListActivity activity;
  private ArrayList<Discuss> discusses;
  /**
   * Starts at 0, so no rows show until the first notifyDataSetChanged copies the list size.
   */
  private int count;
  private long currentUserId;
  private View.OnClickListener avatarClickListener = new DiscussAvatarClickListener(this);

  public DiscussListAdapter(DiscussListActivity activity, ArrayList discusses)
  {
    this.activity = activity;
    this.discusses = discusses;
    this.count = 0;
    // Read once and used to leave the viewer's own avatar unclickable.
    this.currentUserId = UserPrefs.getUserId(this.activity.getApplicationContext());
  }

  public int getCount()
  {
    return this.count;
  }

  public Object getItem(int position)
  {
    // getView reads discusses directly by position, not through getItem.
    return null;
  }

  public long getItemId(int position)
  {
    return 0L;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
      convertView = this.activity.getLayoutInflater().inflate(R.layout.discuss_item, parent, false);
    View view = convertView.findViewById(R.id.zhanwei);
    Discuss discuss = (Discuss)this.discusses.get(position);
    if (discuss.isTopic)
      view.setVisibility(View.GONE);
    else
      view.setVisibility(View.VISIBLE);
    ImageView imageView_avatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
    ImageView imageVeiw_s_avatar = (ImageView)convertView.findViewById(R.id.iv_avatar_small);
    if (discuss.isTopic) {
      imageView_avatar.setVisibility(View.VISIBLE);
      imageVeiw_s_avatar.setVisibility(View.GONE);
    } else {
      imageView_avatar.setVisibility(View.GONE);
      imageVeiw_s_avatar.setVisibility(View.VISIBLE);
      // From here on imageView_avatar names whichever avatar is visible for this row, so the
      // listener and the image load target it.
      imageView_avatar = imageVeiw_s_avatar;
    }

    if (discuss.uid == this.currentUserId)
    {
      // A recycled view may still carry the previous row's listener, so it is cleared for the
      // viewer's own posts.
      imageView_avatar.setOnClickListener(null);
    }
    else
    {
      imageView_avatar.setTag(Long.valueOf(discuss.uid));
      imageView_avatar.setOnClickListener(this.avatarClickListener);
    }
    TextView textView_name = (TextView)convertView.findViewById(R.id.tv_name);
    TextView textView_time = (TextView)convertView.findViewById(R.id.tv_ctime);
    TextView textView_index = (TextView)convertView.findViewById(R.id.tv_content);

    ImageLoader.getInstance(this.activity.getApplicationContext()).displayImage(discuss.img, imageView_avatar, false, ImageDefaults.defaultAvatar, ImageDefaults.defaultAvatar);
    textView_name.setText(discuss.name);
    textView_time.setText(discuss.ctime);
    if (discuss.isTopic)
    {
      if (StringUtil.isEmpty(discuss.contentHTML)) {
        textView_index.setText("");
      } else {
        // HTML images become the placeholder from DiscussImageGetter2; no tag handler is passed.
        Spannable html = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(discuss.contentHTML, new DiscussImageGetter2(this), null));
        // Keeps the first getTrimmedLength(html) characters, which drops trailing whitespace such
        // as the line breaks Html.fromHtml adds after a paragraph.
        textView_index.setText(html.subSequence(0, TextUtils.getTrimmedLength(html)));
      }
    }
    else {
      textView_index.setText(discuss.content);
    }

    //1：男   -1：女
    if(discuss.gender == 1){
    	// The gender icon is drawn at the right end of the name text.
    	textView_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.male_icon_small, 0);
    }else if(discuss.gender == -1){
    	textView_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.female_icon_small, 0);
    }else{
    	// Zero for every side removes any icon a recycled row may still show.
    	textView_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
    return convertView;
  }

  public void notifyDataSetChanged()
  {
    // The current list size is copied before notifying, which is what makes added or removed
    // entries visible.
    this.count = this.discusses.size();
    super.notifyDataSetChanged();
  }
}
