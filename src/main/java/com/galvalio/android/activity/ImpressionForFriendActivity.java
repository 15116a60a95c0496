/*
 * Shows a friend's impression page. Once the bound service connects, it requests that friend's
 * profile and impression tags for the uid passed in the intent, fills the header, and builds one
 * tappable label per tag in a flow layout. Tapping a label or pressing send posts an impression
 * through the service. A label tap is first checked against the tags the current user already
 * gave; typed text is first checked against the 12-character limit per space-separated word. A
 * successful post clears the input and requests the tags again, so the labels are rebuilt with
 * fresh counts, and the user-tag list from each response is what compareText searches.
 */
package com.galvalio.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpPostImpression;
import com.galvalio.android.procotol.UserImpressionTags;
import com.galvalio.android.procotol.UserImpressionTags.Tag;
import com.galvalio.android.procotol.UserImpressionTags.userTag;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 好友印象界面
 */
public class ImpressionForFriendActivity extends BaseActivity {

    private TextView invite;
    private ImageView avatar_img;
    private TextView nickname, person_txt, collectCount, SendImpression;
    private LinearLayout userlayout;
    EditText impressionContent;
    private FlowLayout fuli_tag_ct;
    private ImageView back;
    private TextView title;
    /**
     * Replaced by each UserImpressionTags response. It stays empty until the first one arrives, so
     * compareText finds no match before that.
     */
    private ArrayList<userTag> userTagsList = new ArrayList<UserImpressionTags.userTag>();

    /**
     * Nickname of the friend shown on this page, set from the tags response and passed to the
     * profile screen; null until that response arrives.
     */
    String MyName;

    /**
     * 对比自己的标签内容是否重复
     */
    final boolean compareText(String txt) {
        // Scans every entry whose id equals the logged-in user's uid and splits its tag string on
        // single spaces; the result is true if any piece equals txt exactly, e.g. tag "funny kind"
        // with txt "kind" gives true. The loops keep running after a match.
        boolean reset = false;
        UserInfoBean user = UserInfoBean.getMyInfo(getActivity());
        for (int i = 0; i < userTagsList.size(); i++) {
            if (userTagsList.get(i).id == user.uid) {
                String[] ss = userTagsList.get(i).tag.split(" ");
                for (int k = 0; k < ss.length; k++) {
                    if (ss[k].equals(txt)) {
                        reset = true;
                    }
                }
            }
        }
        return reset;
    }

    /**
     * Must run after setContentView, since it looks up views in that layout; four clickable views
     * share the one onClick listener.
     */
    private void init() {
        back = (ImageView) findViewById(R.id.back);
        invite = (TextView) findViewById(R.id.invite);
        fuli_tag_ct = (FlowLayout) findViewById(R.id.fuli_tag_ct);
        avatar_img = (ImageView) findViewById(R.id.avatar_img);
        collectCount = (TextView) findViewById(R.id.collectCount);
        nickname = (TextView) findViewById(R.id.nickname);
        person_txt = (TextView) findViewById(R.id.person_txt);
        impressionContent = (EditText) findViewById(R.id.impressionContent);
        SendImpression = (TextView) findViewById(R.id.SendImpression);
        userlayout = (LinearLayout) findViewById(R.id.userlayout);
        title = (TextView) findViewById(R.id.title);
        back.setOnClickListener(onClick);
        invite.setOnClickListener(onClick);
        SendImpression.setOnClickListener(onClick);
        userlayout.setOnClickListener(onClick);
    }

    /**
     * 初始化个性标签的流布局
     */
    private void initTagViewCt(Activity a, FlowLayout tviewCt, String[] nameStrs) {
        // The return comes before removeAllViews, so a null or empty array leaves the current
        // labels in place.
        if (nameStrs == null || nameStrs.length == 0) {
            return;
        }

        float lineSpace = AndroidUtil.convertDipsToPixels(a, 2);
        // 8dp is used as both the left and top margin of every label.
        int horizontalSpace = AndroidUtil.convertDipsToPixels(a, 8);

        // Clears earlier labels so that a reload after posting does not add duplicates.
        tviewCt.removeAllViews();
        for (final String s : nameStrs) {
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(ImpressionForFriendActivity.context).inflate(R.layout.item_textview_label, null);
            final TextView textView = (TextView) view.findViewById(R.id.tag_bt);
            final TextView numberText = (TextView) view.findViewById(R.id.countNum);
            // Each entry has the form name + "x" + count, as joined in onReceiveMsgFromService,
            // and is shown in full, e.g. "kindx3".
            textView.setText(s);
            lp.setMargins(horizontalSpace, horizontalSpace, 0, 0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // split("x")[0] keeps the text before the first 'x' as the tag name, so
                    // "kindx3" becomes "kind".
                    if (!compareText(s.split("x")[0])) {
                        showWaitDialog();
                        // The tag text is passed through the static HttpPostImpression.tag field,
                        // so it is assigned before the request object is built and sent.
                        HttpPostImpression.tag = s.split("x")[0];
                        HttpPostImpression impressionIMO = new HttpPostImpression(getApplicationContext(), Uid);
                        sendMsgToService(impressionIMO);
                        // Shows the countNum view with dzq_tag_anim as instant feedback, then
                        // hides it after 1000 ms on the main thread. This happens whether or not
                        // the post later succeeds.
                        numberText.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dzq_tag_anim);
                        numberText.startAnimation(animation);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                numberText.setVisibility(View.GONE);
                            }
                        }, 1000);
                    } else {
                        showShortToast("你已经为TA打过这个标签了");
                    }
                }
            });
            tviewCt.addView(view, lp);
        }
    }

    /**
     * Set to this activity in onCreate; used to inflate the labels and load the tag animation.
     */
    static Context context;
    /**
     * Friend's uid, parsed from the string extra "uid"; a value of 0 skips the initial tag load.
     */
    long Uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        // The random suffix gives each instance its own log tag.
        TAG = "ImpressionForFriendActivity" + CommonUtil.getRandomStr();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impression);
        Uid = Long.parseLong(this.getIntent().getStringExtra("uid"));
        context = this;
        init();
        // Data loading waits for onConnectedServiceCallBack, which runs once the service is bound.
        startBindService();
    }

    @Override
    protected void onDestroy() {
        // Unbinds the service bound in onCreate.
        stopBindService();
        super.onDestroy();
    }

    @Override
    protected void onConnectedServiceCallBack() {
        super.onConnectedServiceCallBack();
        // The wait dialog shown here is dismissed when the UserImpressionTags response arrives.
        if (Uid != 0) {
            showWaitDialog();
            UserImpressionTags impressionIMO = new UserImpressionTags(getActivity(), Uid);
            sendMsgToService(impressionIMO);
        }
    }

    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent;

            switch (v.getId()) {
                case R.id.back: // 返回
                    finish();
                    break;
                case R.id.invite:
                    Intent intent2 = new Intent(ImpressionForFriendActivity.this, InviteFriendsListActivity.class).putExtra("type", 2);
                    startActivity(intent2);
                    break;
                case R.id.userlayout:
                    // Long.parseLong(Uid + "") yields the same long value, so the profile screen
                    // receives uid as a long extra.
                    intent = new Intent(ImpressionForFriendActivity.this, UserProfileActivity.class).putExtra("nickName", MyName).putExtra("uid", Long.parseLong(Uid + ""));
                    startActivity(intent);
                    break;
                //默认发表标签
                case R.id.SendImpression:

                    // Input that is empty after trimming gets a prompt; otherwise the untrimmed
                    // text goes to judgeText and, if it passes, is posted.
                    if (impressionContent.getText().toString().trim().length() > 0) {
                        if (!judgeText(impressionContent.getText().toString())) {
                            showWaitDialog();
                            // The whole field, spaces included, is posted as one tag string
                            // through the static field.
                            HttpPostImpression.tag = impressionContent.getText().toString();
                            HttpPostImpression impressionIMO = new HttpPostImpression(
                                    getApplicationContext(), Uid);
                            sendMsgToService(impressionIMO);
                        } else {
                            showShortToast("每个标签请保持12字以内");
                        }

                    } else {
                        showShortToast("请输入要发布的好友印象标签");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 判断每个标签的字数是否超过12个字，超过不可发布
     */
    final boolean judgeText(String s) {
        // Returns true when any space-separated word is longer than 12 characters after trimming,
        // e.g. "hello world" passes but a 13-letter word fails. Each Chinese character counts as
        // one.
        String[] str = s.split(" ");
        boolean resut = false;
        for (int i = 0; i < str.length; i++) {
            String reString = str[i].toString().trim();
            if (reString.length() > 12) {
                resut = true;
            }
        }
        return resut;

    }

    @Override
    protected void onReceiveMsgFromService(int cmdType, BaseCmdPackage bcp,
                                           boolean isSuccess) {
        super.onReceiveMsgFromService(cmdType, bcp, isSuccess);
        switch (cmdType) {
            // 加载用户信息返回
            case UserImpressionTags.CMD:
                UserImpressionTags tags = (UserImpressionTags) bcp;
                dismissWaitDialog();
                ImageLoader.getInstance(getActivity()).loadImage(tags.img,
                        avatar_img, false, DZQConstant.PARTY_LIST_SIZE_DIP,
                        DZQConstant.PARTY_LIST_SIZE_DIP);
                nickname.setText(tags.nickname);
                MyName = tags.nickname;
                title.setText(tags.nickname + "的圈友印象");
                person_txt.setText(tags.detail);
                ArrayList<Tag> list = tags.impressionTags;
                // If the tag list is null, the exception is caught and only logged; the count and
                // labels stay unchanged, and userTagsList is still updated below.
                try {
                    collectCount.setText(list.size() + "");
                    StringBuffer buffer = new StringBuffer("");
                    for (int i = 0; i < list.size(); i++) {
                        // Joins the tags as name + "x" + count separated by "/", e.g.
                        // "kindx3/funnyx1", which is split back on "/" into one string per label.
                        buffer.append(list.get(i).name + "x" + list.get(i).count);
                        if (i < list.size() - 1)
                            buffer.append("/");
                    }
                    if (!list.isEmpty())
                        initTagViewCt(this, fuli_tag_ct, buffer.toString().split("/"));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i(TAG, "没有好友印象标签");
                }
                // Stored after the labels are built; compareText reads it on later taps.
                userTagsList = tags.userTagsList;
                break;
            //好友印象发表返回
            case HttpPostImpression.CMD:
                dismissWaitDialog();
                // Success is read from the static HttpPostImpression.isSuccsse, not from
                // isSuccess. On success the tags are requested again to refresh the counts.
                if (HttpPostImpression.isSuccsse) {
                    impressionContent.setText("");
                    showShortToast("发布印象成功");
                    UserImpressionTags impressionIMO = new UserImpressionTags(getActivity(), Uid);
                    sendMsgToService(impressionIMO);
                } else {
                    showShortToast("发布印象失败，请重新发布");
                }
                break;
            default:
                break;
        }
    }
}
