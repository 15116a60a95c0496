/*
 * Builds the admin list of applicants, with one row per ExtraDataBean showing an avatar, a name,
 * and pass and refuse buttons. Three listener objects are created once and shared by every row,
 * and they tell rows apart through tags. The buttons carry the bean id and row position, and the
 * row carries the bean itself. The listeners reach back through the adapter's activity field to
 * post audit requests or open dialogs. The cached count is refreshed only in notifyDataSetChanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.AdminApplyUserActivity;

import java.util.ArrayList;

/**
 * Apply information adapter
 * 
 */
public class ApplyUserListAdapter extends BaseListAdapter {
 /**
  * Package-visible so that the shared click listeners can reach the screen through this adapter.
  */
 AdminApplyUserActivity activity;
    private int count;
    private ArrayList<ExtraDataBean> applyUsers;
    private View.OnClickListener itemClickListener = new ApplyItemClickListener(
            this);
    private View.OnClickListener passClickListener = new PassClickListener(this);
    private View.OnClickListener refuseClickListener = new RefuseClickListener(this);

    public ApplyUserListAdapter(AdminApplyUserActivity activity,
            ArrayList applyUsers) {

        this.activity = activity;
        this.applyUsers = applyUsers;
        this.count = applyUsers.size();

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
        Button btPass, btRefuse;
        ExtraDataBean bean;
        if (convertView == null) {

            view = activity.getLayoutInflater().inflate(
                    R.layout.admin_apply_user_item, parent, false);

        } else {
            view = convertView;
        }
        bean = applyUsers.get(position);
        ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        btPass = (Button) view.findViewById(R.id.bt_pass);
        btRefuse = (Button) view.findViewById(R.id.bt_refuse);
        // The bean's name field is used as the avatar image source and its value field as the
        // display name. The avatar is requested at the configured avatar size in both dimensions.
        ImageLoader.getInstance(activity.getApplicationContext()).displayImage(
                bean.name, ivAvatar, false, AppConfig.avatarSize, AppConfig.avatarSize);
        tvName.setText(bean.value);
        btPass.setOnClickListener(passClickListener);
        btPass.setTag(bean.id);
        // The pass and refuse listeners send the position stored under the keyed tag as the audit
        // type, so the third row sends audit type 2.
        btPass.setTag(R.string.view_tag_key, position);
        btRefuse.setOnClickListener(refuseClickListener);
        btRefuse.setTag(bean.id);
        btRefuse.setTag(R.string.view_tag_key, position);
        view.setTag(bean);
        view.setOnClickListener(itemClickListener);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is updated before the base class notifies the view, so getCount matches the
        // list that is about to be redrawn.
        count = applyUsers.size();
        super.notifyDataSetChanged();
    }
}
