/*
 * Adapts a list of UserInfoBean to the rows of ListUserInfoActivity, whose query type and query
 * uid choose what each row shows. Type 1 with uid -1 is sorted by first letter and shows letter
 * headers, types 2 and 3 show an unfollow or follow button, and type 4 shows distance, online
 * status and a follow toggle. Buttons carry uid, name and index as view tags for two shared click
 * listeners, which send requests through the activity. The row count is cached and is refreshed,
 * together with the re-sort, only in notifyDataSetChanged.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.ListUserInfoActivity;
import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.Collections;

public class UserListAdapter3 extends BaseListAdapter {	
	final ListUserInfoActivity activity;
	private ArrayList<UserInfoBean> users;
	/**
	 * Cached size of users, returned by getCount, so rows added to the list appear only after
	 * notifyDataSetChanged.
	 */
	private int count;
	private int layoutRes;
	private LayoutInflater inflater;
	/**
	 * Created only for the sorted friend-list case; notifyDataSetChanged sorts with it under the
	 * same check, so query type and uid must not change after construction.
	 */
	private FirstLetterComparator sorter;
	
	/**
	 * One listener of each kind is shared by all rows; each click takes its row's data from the
	 * button's tags.
	 */
	private OnClickListener followClickListener = new FollowClickListener2(this);
	private OnClickListener unfollowClickListener = new UnfollowClickListener(this);
	
	public UserListAdapter3(ListUserInfoActivity activity, LayoutInflater inflater, ArrayList users, int layoutRes)
	{
		this.activity = activity;
		this.inflater = inflater;
		// The list is kept by reference and sorted in place, so the caller's list is reordered as
		// well.
		this.users = users;
		this.count = this.users.size();
		this.layoutRes = layoutRes;
		if(activity.getQueryType(this.activity) == 1 && activity.getQueryUid(this.activity) == -1) {
			sorter = new FirstLetterComparator(activity);
			Collections.sort(this.users, sorter);
		}
	}
	
	/**
	 * Takes a distance in kilometres: 1.5 gives "1.50km", 0.25 becomes 250 m and gives "250m", and
	 * anything of 10 m or less, such as 0.005, gives "1m".
	 */
	private String formatDistance(double distance2)
	{
		String distanceStr = null;
		if(distance2 >= 1)
		{
			//单位是km,精确到百分位
			distanceStr = String.format("%.2f", distance2) + "km";
		}else
		{
			double tmp = distance2 * 1000;//转换为m
			if(tmp > 10)
			{
				//单位m，不小数点
				distanceStr = String.format("%.0f", tmp) + "m";
			}else
			{
				distanceStr = "1m";
			}
		}
		return distanceStr;
	}
	
	@Override  
    public int getCount()  
    {  
        return this.count;  
    }

	/**
	 * Always returns null; the row's bean is reached through the tag set on the row view in
	 * getView.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	
	@Override  
    public View getView(int index, View view, ViewGroup parent)  
    {  
        // Recycled rows keep earlier text, visibility and listeners, so each branch below sets
        // again every state it uses.
        if(view == null)  
        {  
        	view = this.inflater.inflate(this.layoutRes, parent, false); 
        }  
        UserInfoBean userInfo = this.users.get(index);
        view.setTag(userInfo);
        
    	TextView userName = (TextView)view.findViewById(R.id.tv_user_name);
    	TextView userSimpleInfo = (TextView)view.findViewById(R.id.tv_user_simple_info);
    	ImageView avatarImage = (ImageView)view.findViewById(R.id.iv_friend_avatar);
    	
    	// Letter headers: row 0 always shows its letter, and later rows show it only when it
    	// differs from the previous row's. This relies on the list being sorted by the same
    	// letter; for letters A, A, B the headers read A, hidden, B.
    	if(activity.getQueryType(this.activity) == 1 && activity.getQueryUid(this.activity) == -1) {
    		TextView firstLetter = (TextView)view.findViewById(R.id.tv_letter);
    		if(index == 0) {
    			//首行
				firstLetter.setText(userInfo.getFirstLetter());
				firstLetter.setVisibility(View.VISIBLE);
    		}else {
    			UserInfoBean preBean = this.users.get(index-1);
    			if(userInfo.getFirstLetter().equals(preBean.getFirstLetter())) {
    				firstLetter.setVisibility(View.GONE);
    			}else {
    				firstLetter.setText(userInfo.getFirstLetter());
    				firstLetter.setVisibility(View.VISIBLE);
    			}
    		}
    	}
    	    	
    	userName.setText(userInfo.name);
    	// With both parts present the text is "company | position"; otherwise the two are
    	// concatenated directly.
    	if(!StringUtil.isEmpty(userInfo.company) && !StringUtil.isEmpty(userInfo.position)) {
    		userSimpleInfo.setText(userInfo.company + " | " + userInfo.position);
    	}else {
    		userSimpleInfo.setText(userInfo.company + userInfo.position);
    	}
    	ImageLoader.getInstance(activity.getApplicationContext()).displayImage(userInfo.avatarId, avatarImage, false, ImageDefaults.defaultAvatar, ImageDefaults.defaultAvatar);  
        
        // Buttons appear only when the query uid is -1. Type 2 always offers unfollow. Type 3
        // offers follow only when isMyAttention is not 1 and otherwise hides the button.
        if(activity.getQueryType(this.activity) == 2 || activity.getQueryType(this.activity) == 3) {
        	if(activity.getQueryUid(this.activity) == -1) {
        		TextView addBt = (TextView)view.findViewById(R.id.tv_list_add);
        		// The default tag holds the uid as a Long, view_tag_key the name, and
        		// view_tag_key2 the index as an Integer; the click listeners unbox these types
        		// directly.
        		addBt.setTag(Long.valueOf(userInfo.uid));
        		addBt.setTag(R.string.view_tag_key, userInfo.name);
        		addBt.setTag(R.string.view_tag_key2, Integer.valueOf(index));
        		
        		if(activity.getQueryType(this.activity) == 2){
        			addBt.setText("取消关注");
        			addBt.setTextColor(Color.GRAY);
        			addBt.setBackgroundResource(R.drawable.party_tab_bg);
        			addBt.setVisibility(View.VISIBLE);
        			addBt.setOnClickListener(this.unfollowClickListener);
        		}else if(activity.getQueryType(this.activity) == 3){
        			//只有没有关注的才显示关注
        			if(userInfo.isMyAttention != 1)
        			{
        				addBt.setText("关注");
	        			addBt.setTextColor(Color.WHITE);
	        			addBt.setBackgroundResource(R.drawable.join_party_bt_bg);
		            	addBt.setVisibility(View.VISIBLE);
		            	addBt.setOnClickListener(followClickListener);
        			}else
        			{
        				addBt.setVisibility(View.GONE);
        			}
        		}
        	}else {
        		TextView addBt = (TextView)view.findViewById(R.id.tv_list_add);
        		addBt.setVisibility(View.GONE);
        	}
        }
        
        if(activity.getQueryType(this.activity) == 4) {
        	TextView tv = (TextView)view.findViewById(R.id.tv_distance);
        	tv.setText(formatDistance(userInfo._distance) + " | " + userInfo._onlineTimeStatus);
        	
        	TextView industryIcon = (TextView)view.findViewById(R.id.tv_industry_icon);
        	TextView singleIcon = (TextView)view.findViewById(R.id.tv_single_icon);
        	// The single icon set in these branches is overwritten by the aloneType check below,
        	// which decides its final state.
        	if(userInfo.gender == 1){
        		industryIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male_icon_small, 0, this.activity.getIndustryIcon(userInfo.industry), 0);
        		singleIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_small, 0, 0, 0);
        	}else if(userInfo.gender == -1){
        		industryIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female_icon_small, 0, this.activity.getIndustryIcon(userInfo.industry), 0);
        		singleIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_small, 0, 0, 0);
        	}else {
        		industryIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, this.activity.getIndustryIcon(userInfo.industry), 0);
        		singleIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        	}
        	
        	// The single icon ends up shown only when aloneType is 1 and gender is 1 or -1; every
        	// other case clears it.
        	if(userInfo.aloneType == 1)
        	{
        		if(userInfo.gender == 1){
	        		singleIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_small, 0, 0, 0);
	        	}else if(userInfo.gender == -1){
	        		singleIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_small, 0, 0, 0);
	        	}else {
	        		singleIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	        	}
        	}else
        	{
        		singleIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        	}
        	
        	//处理点击动作
        	Button addBt = (Button)view.findViewById(R.id.bt_pay_attention);
        	addBt.setTag(Long.valueOf(userInfo.uid));
        	addBt.setTag(R.string.view_tag_key2, Integer.valueOf(index));
        	// Followed users get "null" as their name tag, which makes UnfollowClickListener send
        	// needRefresh as false.
        	if(userInfo.isMyAttention == 1) {
        		addBt.setTag(R.string.view_tag_key, "null");
        		addBt.setText("取消关注");
        		addBt.setTextColor(Color.GRAY);
            	addBt.setBackgroundResource(R.drawable.party_tab_bg);
            	addBt.setOnClickListener(unfollowClickListener);
        	}else {
        		addBt.setTag(R.string.view_tag_key, userInfo.name);
        		addBt.setText("加关注");
        		addBt.setTextColor(Color.WHITE);
            	addBt.setBackgroundResource(R.drawable.join_party_bt_bg);
            	addBt.setOnClickListener(followClickListener);
        	}
        }else
        {
        	// Outside type 4, the gender icon goes to the right of the name. tv_for_icons shows
        	// the industry icon on its left and, under the same aloneType and gender rule, the
        	// single icon on its right.
        	if(userInfo.gender == 1){
        		userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.male_icon_small, 0);
        	}else if(userInfo.gender == -1){
        		userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.female_icon_small, 0);
        	}else {
        		userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        	}
        	
        	TextView icons = (TextView)view.findViewById(R.id.tv_for_icons);
        	if(userInfo.aloneType == 1)
        	{
        		if(userInfo.gender == 1){
        			icons.setCompoundDrawablesWithIntrinsicBounds(this.activity.getIndustryIcon(userInfo.industry), 0, R.drawable.single_small, 0);
	        	}else if(userInfo.gender == -1){
	        		icons.setCompoundDrawablesWithIntrinsicBounds(this.activity.getIndustryIcon(userInfo.industry), 0, R.drawable.single_small, 0);
	        	}else {
	        		icons.setCompoundDrawablesWithIntrinsicBounds(this.activity.getIndustryIcon(userInfo.industry), 0, 0, 0);
	        	}
        	}else
        	{
        		icons.setCompoundDrawablesWithIntrinsicBounds(this.activity.getIndustryIcon(userInfo.industry), 0, 0, 0);
        	}
        }
        
        
        return view;  
    }  
	
	/**
	 * Re-sorts first so that positions and letter headers match the new order, then refreshes the
	 * cached count before the base class redraws.
	 */
	@Override
	public void notifyDataSetChanged() {
		if(activity.getQueryType(this.activity) == 1 && activity.getQueryUid(this.activity) == -1) {
			Collections.sort(this.users, this.sorter);
		}
		this.count = this.users.size();
		super.notifyDataSetChanged();
	}
}
