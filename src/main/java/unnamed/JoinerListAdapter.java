/*
 * Fills a grid with participants, one cell per UserInfoBean showing an avatar and a name. Each
 * cell is tagged with its bean so that JoinerItemClickListener can open that user's profile. The
 * count is cached from the list and refreshed only in notifyDataSetChanged, so the caller must
 * call that method after changing the shared list.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.AllJoinerActivity;
import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

/**
 * grid view adapter for play join
 * 
 */
public class JoinerListAdapter extends BaseAdapter {
 AllJoinerActivity activity;
    private int count;

    private ArrayList<UserInfoBean> joiners;

    public JoinerListAdapter(AllJoinerActivity activity, ArrayList joiners) {
        super();
        this.activity = activity;
        this.joiners = joiners;
        count = this.joiners.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ImageView ivAvatar;
        TextView tvName;
        UserInfoBean user;
        // Recycled cells are reused, so every value below, including the gender icon, is set on
        // each call to replace whatever a previous user left.
        if (convertView == null) {
            view = activity.getLayoutInflater().inflate(R.layout.grid_view_item,
                    parent, false);
        } else {
            view = convertView;
        }
        user = joiners.get(position);
        ivAvatar = (ImageView) view.findViewById(R.id.iv_joiner_avatar);
        tvName = (TextView) view.findViewById(R.id.tv_joiner_name);
        ImageLoader.getInstance(activity.getApplicationContext()).displayImage(
                user.avatarId, ivAvatar, false, AppConfig.avatarSize, AppConfig.avatarSize);

        // Gender 1 shows the male icon to the right of the name, -1 shows the female icon, and any
        // other value removes the icon. RegisterGenderListener stores gender with the same 1 and
        // -1 coding.
        if (user.gender == 1) {
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.male_icon_small, 0);
        } else if (user.gender == -1) {
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.female_icon_small, 0);
        } else {
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        tvName.setText(user.name);
        view.setTag(user);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is updated first so that getCount agrees with the list when the grid redraws.
        count = joiners.size();
        super.notifyDataSetChanged();
    }
}
