/*
 * List adapter for the current user's parties, reading each row's PartyBean straight from the list
 * that UserPartyListActivity.getParties returns. getView binds the text fields, a status label
 * chosen from a numeric code, registration and discussion counts with a tab pair that switches
 * between the registrant-avatar panel and the latest-discussion panel, and attaches
 * PartyItemClickListener and CountTabCheckListener. The row count is cached in count and refreshed
 * only in the constructor and notifyDataSetChanged, so callers must call notifyDataSetChanged
 * after they change the activity's list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.UserPartyListActivity;
import com.galvalio.android.bean.PartyBean;

public class PartyListAdapter2 extends BaseListAdapter {

    /**
     * Package-visible so that the listeners created here can reach the activity to start screens.
     */
    final UserPartyListActivity activity;
    /**
     * Cached size of the activity's party list; getCount returns it without reading the list
     * again.
     */
    private int count;
    private final LayoutInflater inflater;

    // 可能认识的报名者头像的view
    private final int[] avatarIds = {R.id.iv_avatar0, R.id.iv_avatar1,
            R.id.iv_avatar2, R.id.iv_avatar3, R.id.iv_avatar4, R.id.iv_avatar5};

    public PartyListAdapter2(final UserPartyListActivity context,
            final LayoutInflater inflater) {
        super();
        this.activity = context;
        this.inflater = inflater;
        // Until notifyDataSetChanged runs, getCount reports the list size as it was at
        // construction.
        count = UserPartyListActivity.getParties(activity).size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int index) {
        // No item object is exposed; getView looks the row data up by index instead.
        return null;
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int index, View v, ViewGroup parent) {
        // A recycled row is reused when one is passed in, so the if/else pairs below set views
        // both on and off, so that a reused row does not keep what it showed for an earlier party.
        if (v == null) {
            v = inflater.inflate(R.layout.recent_act_item, parent, false);
        }
        // index must be below the list's current size; if the list shrinks without
        // notifyDataSetChanged, get throws IndexOutOfBoundsException.
        PartyBean item = UserPartyListActivity.getParties(activity).get(index);

        // 活动图片
        ImageView ivPartyPhoto = (ImageView) v.findViewById(R.id.iv_act_photo);
        // The party image is requested at ImageDefaults.photoSize for both width and height.
        ImageLoader.getInstance(activity.getApplicationContext()).displayImage(
                item.img, ivPartyPhoto, false, ImageDefaults.photoSize, ImageDefaults.photoSize);

        TextView tvTitle = (TextView) v.findViewById(R.id.tv_party_title);
        TextView tvTypeName = (TextView) v.findViewById(R.id.tv_activity_type);
        TextView tvStartTime = (TextView) v.findViewById(R.id.tv_start_time);
        TextView tvAddress = (TextView) v.findViewById(R.id.tv_address);

        // 活动状态
        TextView tvStatus = (TextView) v.findViewById(R.id.tv_party_status);
        RadioButton rbRegistCount = (RadioButton) v.findViewById(R.id.rb_apply_count);
        RadioButton rbDiscussCount = (RadioButton) v.findViewById(R.id.rb_talk_count);

        tvTitle.setText(item.title);
        tvTypeName.setText(item.partyTypeName);
        tvStartTime.setText(item.startTime);
        tvAddress.setText(item.address);

        // 设置活动状态图片
        switch (item.status) {
            // Each known status code sets a label text and background: 0 and 1 share
            // pause_status_small, 2 and 9 applying_icon, 4 and 8 running_icon, 5 and 7
            // overing_icon. There is no case 6, so 6 and any other unlisted code fall to default,
            // which only logs and leaves the label unchanged.
            case (0):// 刚刚创建
                tvStatus.setBackgroundResource(R.drawable.pause_status_small);
                tvStatus.setText("刚刚创建");
                break;

            case (1):// 等待待审核
                tvStatus.setBackgroundResource(R.drawable.pause_status_small);
                tvStatus.setText("等待审核");
                break;

            case (2):// 正在报名
                tvStatus.setBackgroundResource(R.drawable.applying_icon);
                tvStatus.setText("正在报名");
                break;

            case (3):// 审核不过
                tvStatus.setBackgroundResource(R.drawable.cancel_status_small);
                tvStatus.setText("审核不过");
                break;

            case (4):// 报名暂停
                tvStatus.setBackgroundResource(R.drawable.running_icon);
                tvStatus.setText("报名暂停");
                break;

            case (5):// 活动结束
                tvStatus.setBackgroundResource(R.drawable.overing_icon);
                tvStatus.setText("活动结束");
                break;

            case (7):// 活动取消
                tvStatus.setBackgroundResource(R.drawable.overing_icon);
                tvStatus.setText("活动取消");
                break;

            case (8):// 报名结束
                tvStatus.setBackgroundResource(R.drawable.running_icon);
                tvStatus.setText("报名结束");
                break;

            case (9):// 正在举行
                tvStatus.setBackgroundResource(R.drawable.applying_icon);
                tvStatus.setText("正在举行");
                break;

            default:
                AppLog.error(activity.tag, "未知活动状态  status code:" + item.status);
                break;
        }

        // 设置报名或者讨论人的数量
        rbRegistCount.setText(String.valueOf(item.registCount) + " 报名");
        rbDiscussCount.setText(String.valueOf(item.discussCount) + " 讨论");

        final View lnApply = v.findViewById(R.id.ll_bottom_container1);
        final View lnTalk = v.findViewById(R.id.ll_bottom_container2);
        final View zhanweizhi = v.findViewById(R.id.zhanweizhi);
        final View zhanweizhi0 = v.findViewById(R.id.zhanweizhi0);
        final View zhanweizhi1 = v.findViewById(R.id.zhanweizhi1);
        RadioGroup rgCount0 = (RadioGroup) v.findViewById(R.id.number_show_container);
        // A new listener is attached on every bind so that it points at this row's two panels
        // rather than those of a party the recycled view showed before; the last branch below
        // removes it again.
        rgCount0.setOnCheckedChangeListener(new CountTabCheckListener(this, lnApply,
                lnTalk));

        // 判断该活动是否有报名信息/讨论信息
        if (!StringUtil.isEmpty(item.registNameArray)
                && !StringUtil.isEmpty(item.lastPersonName)) {
            // 双方都有数据

            // 设置背景
            rbRegistCount.setBackgroundResource(R.drawable.count_bg_selector);
            rbDiscussCount.setBackgroundResource(R.drawable.count_bg_selector);
            zhanweizhi.setBackgroundResource(R.drawable.count_bg);
            zhanweizhi0.setBackgroundResource(R.drawable.count_bg);
            zhanweizhi1.setBackgroundResource(R.drawable.count_bg);

            // With both registrants and a latest discussion, the registration panel opens first
            // and the tabs let the user switch.
            lnApply.setVisibility(View.VISIBLE);
            lnTalk.setVisibility(View.GONE);

            // Visibility is set before the tab is checked, so if the check fires
            // CountTabCheckListener it finds the panel already visible and does nothing.
            rbRegistCount.setChecked(true);

        } else if (!StringUtil.isEmpty(item.registNameArray)
                && StringUtil.isEmpty(item.lastPersonName)) {
            // 设置背景
            rbRegistCount.setBackgroundResource(R.drawable.count_bg_selector);
            rbDiscussCount.setBackgroundResource(R.drawable.count_bg_selector);

            zhanweizhi.setBackgroundResource(R.drawable.count_bg);
            zhanweizhi0.setBackgroundResource(R.drawable.count_bg);
            zhanweizhi1.setBackgroundResource(R.drawable.count_bg);

            // Registrants only: same setup as above, with the registration panel shown.
            lnApply.setVisibility(View.VISIBLE);
            lnTalk.setVisibility(View.GONE);

            rbRegistCount.setChecked(true);

        } else if (StringUtil.isEmpty(item.registNameArray)
                && !StringUtil.isEmpty(item.lastPersonName)) {
            // 设置背景
            rbRegistCount.setBackgroundResource(R.drawable.count_bg_selector);
            rbDiscussCount.setBackgroundResource(R.drawable.count_bg_selector);

            zhanweizhi.setBackgroundResource(R.drawable.count_bg);
            zhanweizhi0.setBackgroundResource(R.drawable.count_bg);
            zhanweizhi1.setBackgroundResource(R.drawable.count_bg);

            // Discussion only: the discussion panel is shown and its tab checked instead.
            lnApply.setVisibility(View.GONE);
            lnTalk.setVisibility(View.VISIBLE);

            rbDiscussCount.setChecked(true);
        } else {
            // Neither exists: the listener is detached so the tabs switch nothing, tab and spacer
            // backgrounds are cleared, and both panels are hidden.
            rgCount0.setOnCheckedChangeListener(null);

            rbRegistCount.setBackgroundDrawable(null);
            rbDiscussCount.setBackgroundDrawable(null);
            zhanweizhi.setBackgroundDrawable(null);
            zhanweizhi0.setBackgroundDrawable(null);
            zhanweizhi1.setBackgroundDrawable(null);

            lnApply.setVisibility(View.GONE);
            lnTalk.setVisibility(View.GONE);
        }

        // 点击事件
        v.setTag(item.activityId);
        // The tag set just above carries activityId to PartyItemClickListener, which sends it as
        // "pid"; the bean travels inside the listener.
        v.setOnClickListener(new PartyItemClickListener(this, item));

        // 等你可能认识的人也报名啦
        TextView mayKnownersConditionTv = (TextView) v
                .findViewById(R.id.tv_friends_condition);
            // 设置认识你的人
        if (!StringUtil.isEmpty(item.registNameArray)) {

            // 设置头像
            int imgLen = 0;
            // Avatar urls are comma separated; with no urls imgLen stays 0 and every avatar slot
            // below is hidden.
            String[] imgs = null;
            if (!StringUtil.isEmpty(item.registImgArray)) {
                imgs = item.registImgArray.split(",");
                imgLen = imgs.length;
            }

            // icon
            for (int i = 0; i < 6; i++) {
                // Six slots: the first min(imgLen, 6) show an avatar and the rest are hidden, so
                // urls past the sixth are ignored; e.g. 4 urls show slots 0 to 3 and hide 4 and 5.
                ImageView iv = (ImageView) v.findViewById(avatarIds[i]);
                if (i < imgLen) {
                    iv.setVisibility(View.VISIBLE);
                    // Clearing the drawable first keeps a recycled slot from showing the previous
                    // party's avatar while the new one loads.
                    iv.setImageDrawable(null);
                    ImageLoader.getInstance(activity.getApplicationContext()).displayImage(
                            imgs[i], iv, false, ImageDefaults.avatarSize, ImageDefaults.avatarSize);
                } else {
                    iv.setVisibility(View.GONE);
                }
            }
            if (!StringUtil.isEmpty(item.registNameArray)) {

                // Names are comma separated and at most the first two are shown, joined by 、, e.g.
                // "A,B,C" gives "A、B 等你可能认识的人也报名了".
                String[] names = item.registNameArray.split(",");

                if (names.length >= 2) {
                    mayKnownersConditionTv.setText(names[0] + "、" + names[1]
                            + " 等你可能认识的人也报名了");
                } else {
                    // With one name only names[0] is used.
                    mayKnownersConditionTv.setText(names[0] + " 等你可能认识的人也报名了");
                }

            } else {
                mayKnownersConditionTv.setText("");
            }
        } else {
            // 隐藏头像
            for (int i = 0; i < 6; i++) {
                // With no registrants every avatar slot is hidden and the text is emptied.
                ImageView iv = (ImageView) v.findViewById(avatarIds[i]);
                iv.setVisibility(View.GONE);
            }
            mayKnownersConditionTv.setText("");
        }

        // 设置最新讨论人的数据
        ImageView ivLatestAvatar = (ImageView) v.findViewById(R.id.iv_joiner_avatar);
        TextView tvGender = (TextView) v.findViewById(R.id.tv_joiner_name);
        TextView tvFriendsCount = (TextView) v.findViewById(R.id.tv_joiner_info_icon);
        TextView tvWeibo = (TextView) v.findViewById(R.id.tv_content);
        // The latest-discussion block shows only when lastPersonName is set, and its four views
        // are shown or hidden together.
        if (!StringUtil.isEmpty(item.lastPersonName)) {
            ivLatestAvatar.setVisibility(View.VISIBLE);
            tvGender.setVisibility(View.VISIBLE);
            tvFriendsCount.setVisibility(View.VISIBLE);
            tvWeibo.setVisibility(View.VISIBLE);

            ImageLoader.getInstance(activity.getApplicationContext()).displayImage(
                    item.lastPersonAvatar, ivLatestAvatar, false, ImageDefaults.avatarSize,
                    ImageDefaults.avatarSize);

            tvGender.setText(item.lastPersonName);

            // lastPersonGender 1 picks the male icon and -1 the female icon; any other value
            // clears the left drawable.
            if (item.lastPersonGender == 1) {
                // 男
                tvFriendsCount.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.male_icon_small, 0, 0, 0);
            } else if (item.lastPersonGender == -1) {
                // 女
                tvFriendsCount.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.female_icon_small, 0, 0, 0);
            } else {
                tvFriendsCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            tvWeibo.setText(item.lastPersonContent);
        } else {
            ivLatestAvatar.setVisibility(View.GONE);
            tvGender.setVisibility(View.GONE);
            tvFriendsCount.setVisibility(View.GONE);
            tvWeibo.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        // The cached count is refreshed before the base notification, so getCount already returns
        // the new size when the list redraws.
        count = UserPartyListActivity.getParties(activity).size();
        super.notifyDataSetChanged();
    }
}
