/*
 * List adapter that shows UserInfoBean rows in a layout the caller picks, with avatar, name,
 * gender, single and user-type badges, connection count, position, sign and a follow button.
 * Subclasses customise it through getPosition, getSign, onBindFollowButton and onBindItem, which
 * getView calls for each row. Each row stores its uid as the view tag for ProfileClickListener,
 * and each follow button stores its index for FollowClickListener. Every row shares one instance
 * of each listener, and both reach back into users and activity.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

public class UserListAdapter2  extends BaseListAdapter 
{
  /**
   * Snapshot of users.size() taken in the constructor and again in notifyDataSetChanged; getCount
   * does not see list changes made between those points.
   */
  private int count;
  /**
   * Package-visible so FollowClickListener can look up rows by index.
   */
  ArrayList<UserInfoBean> users;
  BaseActivity activity;
  private LayoutInflater inflater;
  private int layoutRes;
  private View.OnClickListener followClickListener = new FollowClickListener(this);
  private View.OnClickListener profileClickListener = new ProfileClickListener(this);
  
  public UserListAdapter2(BaseActivity activity, ArrayList<UserInfoBean> users, int layoutRes)
  {
	  this.inflater = LayoutInflater.from(activity); 
    this.users = users;
    this.count = this.users.size();
    this.activity = activity;
    this.layoutRes = layoutRes;
  }

  public UserInfoBean	 getUser(int index)
  {
    return (UserInfoBean)this.users.get(index);
  }

  protected String getPosition(UserInfoBean bean)
  {
    return bean.position;
  }

  protected final ArrayList<UserInfoBean> getUsers()
  {
    return this.users;
  }

  /**
   * Called last in getView, after all default binding, so subclasses can override any of it.
   */
  protected void onBindItem(int position, View view, UserInfoBean item)
  {
  }

  /**
   * Return true to take over the follow button; the default false lets getView set its background,
   * listener and tag.
   */
  protected boolean onBindFollowButton(Button followBtn, UserInfoBean item, int position)
  {
    return false;
  }

  protected String getSign(UserInfoBean bean)
  {
    return bean.sign;
  }

  public final int getCount()
  {
    return this.count;
  }



  public Object getItem(int index)
  {
    return getUser(index);
  }

  public View getView(int index, View view, ViewGroup viewGroup)
  {
    // Reused views are rebound below, and each badge is explicitly shown or hidden so a recycled
    // row's badges never linger.
    if (view == null)
      view = this.inflater.inflate(this.layoutRes, viewGroup, false);
    UserInfoBean bean = (UserInfoBean)this.users.get(index);
    ImageView imageView_avatar = (ImageView)view.findViewById(R.id.iv_avatar);
    TextView textView_name = (TextView)view.findViewById(R.id.tv_name);
    TextView textView_position = (TextView)view.findViewById(R.id.tv_text1);
    TextView textView_sign = (TextView)view.findViewById(R.id.tv_text2);
    Button button = (Button)view.findViewById(R.id.bt_follow);
    TextView textView_index = (TextView)view.findViewById(R.id.tv_friend_index);
    ImageView imageView_gender = (ImageView)view.findViewById(R.id.iv_gender);
    ImageView imageView_single = (ImageView)view.findViewById(R.id.iv_single);
    ImageView imageView_usertype = (ImageView)view.findViewById(R.id.iv_user_type);

    ImageLoader.getInstance(this.activity).displayImage(bean.avatarId, imageView_avatar, false, ImageDefaults.defaultAvatar, ImageDefaults.defaultAvatar);
    textView_name.setText(bean.name);

    //1：男   -1：女
    if(bean.gender == 1) {
        imageView_gender.setVisibility(View.VISIBLE);
        imageView_gender.setImageResource(R.drawable.male_icon_small);
    }else if(bean.gender == -1){
        imageView_gender.setVisibility(View.VISIBLE);
        imageView_gender.setImageResource(R.drawable.female_icon_small);
    }else{
        imageView_gender.setVisibility(View.GONE);
    }
    if(bean.aloneType == 1){
        imageView_single.setVisibility(View.VISIBLE);
    }else{
    	imageView_single.setVisibility(View.GONE);
    }

    // userType 5, 1 and 2 each pick a badge; any other value hides it.
    if(bean.userType == 5){
        imageView_usertype.setVisibility(View.VISIBLE);
        imageView_usertype.setImageResource(R.drawable.name_past_small);
    }else if(bean.userType == 1){
        imageView_usertype.setVisibility(View.VISIBLE);
        imageView_usertype.setImageResource(R.drawable.zhuanjia_auth_small);
    }else if(bean.userType == 2){
        imageView_usertype.setVisibility(View.VISIBLE);
        imageView_usertype.setImageResource(R.drawable.qiye_auth_small);
    }else{
    	imageView_usertype.setVisibility(View.GONE);
    }

    // A space is prepended, so a count of 12 displays as " 12".
    textView_index.setText(" " + bean.connectionsCount);

    textView_position.setText(getPosition(bean));
    textView_sign.setText(getSign(bean));

    // A layout without bt_follow skips the button step.
    if ((button != null) && (!onBindFollowButton(button, bean, index)))
    {

      if(bean.isMyAttention ==1){
      	button.setBackgroundResource(R.drawable.followed_border_btn_icon);
      }else{
      	button.setBackgroundResource(R.drawable.follow_border_btn_icon);
      }
      button.setOnClickListener(this.followClickListener);
      // The index tag tells FollowClickListener which entry in users to follow or unfollow.
      button.setTag(Integer.valueOf(index));
    }
    // The uid is boxed as a Long because ProfileClickListener casts the tag to Long.
    view.setTag(Long.valueOf(bean.uid));
    view.setOnClickListener(this.profileClickListener);
    onBindItem(index, view, bean);
    return view;
  }

  public void notifyDataSetChanged()
  {
    // Refreshes the count snapshot before notifying, so rows added to or removed from users
    // appear.
    this.count = this.users.size();
    super.notifyDataSetChanged();
  }
}
