/*
 * Builds the account screen. generateTaskId binds all views and click listeners and fills them
 * from the stored user info. onResume then decides whether to show the red dot, posts
 * MyMainStartupTask when either refresh flag is set, and reloads the avatar after a change.
 * Results arrive through onResult for two request codes; each result lowers pendingRequests, and
 * the progress bar hides when the count reaches zero. That count is raised through
 * incrementPendingRequests, once per request sent. Labels with counts are styled by
 * buildStyledLabel, and the latest profile result is kept in the profile field.
 */
package com.galvalio.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetUserProfile_Share_Wenda;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;

import unnamed.MyMainStartupTask;
import unnamed.MyMainMenuClickListener;

public class MyMainActivity extends BaseActivity {
    private TextView nameView;
    
    private TextView dzqIdView;
    private TextView voteCountView;
    private ImageView avatarView;
    private TextView friendCountView;
    private TextView attentionCountView;
    private TextView fansCountView;
    private ProgressBar loadingBar;
    
    private TextView peopleResourceView;
    private TextView shareCountView;
    private TextView questionCountView;
    private TextView answerCountView;
    private TextView partyCountView;
    
    private View unreadRedDot;
    
    /**
     * Holds the last non-null profile result. It is null until the first successful profile
     * result, so the bindProfile call in generateTaskId does nothing on first creation.
     */
    private HttpGetUserProfile_Share_Wenda profile;
    
    /**
     * Set only in onLoadFinished and read through isDataLoaded.
     */
    private boolean dataLoaded = false;
    // 尚未返回的请求数
    private int pendingRequests = 0;
    private Handler handler;
    private View.OnClickListener clickListener = new MyMainMenuClickListener(this);

    /**
     * Needs a non-null userInfo, since every line reads its fields. The three social count labels
     * put a line break before the number.
     */
    private void bindUserInfo(UserInfoBean userInfo) {
        ImageLoader.getInstance(getActivity()).loadImage(userInfo.avatarId, avatarView, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
        nameView.setText(userInfo.name);
        dzqIdView.setText("\u5708\u3000\u53f7\uff1a" + userInfo.uid);
        voteCountView.setText("\u83b7\u8d5e\u6570\uff1a" + userInfo.voteUpCount);
        friendCountView.setText("\u6211\u7684\u597d\u53cb\n" + userInfo.friendCount);
        attentionCountView.setText("\u6211\u7684\u5173\u6ce8\n" + userInfo.attentionCount);
        fansCountView.setText("\u6211\u7684\u7c89\u4e1d\n" + userInfo.fansCount);
        peopleResourceView.setText(buildStyledLabel("\u6211\u7684\u4eba\u8109 (" + userInfo.connectionsCount + ")"));
    }

    /**
     * Skips a null profile so the earlier counts stay shown; otherwise it stores the profile and
     * rewrites the four count labels.
     */
    private void bindProfile(HttpGetUserProfile_Share_Wenda profile) {
        if (profile != null) {
            this.profile = profile;
            shareCountView.setText(buildStyledLabel("\u6211\u7684\u5206\u4eab (" + profile.shareCount + ")"));
            questionCountView.setText(buildStyledLabel("\u6211\u7684\u63d0\u95ee (" + profile.askQuestionCount + ")"));
            answerCountView.setText(buildStyledLabel("\u6211\u7684\u56de\u7b54 (" + profile.answerQuestionCount + ")"));
            partyCountView.setText(buildStyledLabel("\u6211\u7684\u6d3b\u52a8 (" + profile.partyCount + ")"));
        }
    }

    /**
     * @return the dataLoaded
     */
    public static boolean isDataLoaded(MyMainActivity act) {
        return act.dataLoaded;
    }
    /**
     * @return the loadingBar
     */
    public static ProgressBar getLoadingBar(MyMainActivity act) {
        return act.loadingBar;
    }

    /**
     * Post-increment: returns the count before adding one, so with 0 pending it returns 0 and
     * leaves the field at 1.
     */
    public static int incrementPendingRequests(MyMainActivity act) {
        return act.pendingRequests ++;
    }

    /**
     * @return the handler
     */
    public static Handler getHandler(MyMainActivity act) {
        return act.handler;
    }

    // 从第4个字符起缩小字号并改为灰色
    private Spannable buildStyledLabel(String labelTxt) {
        Spannable tmpSpn = new SpannableString(labelTxt);
        tmpSpn.setSpan(new RelativeSizeSpan(0.75f), 4, tmpSpn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tmpSpn.setSpan(new ForegroundColorSpan(Color.parseColor("#777777")), 4, tmpSpn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tmpSpn;
    }

    /**
     * Must run after setContentView, because every findViewById here searches that layout;
     * onCreate calls it right after. Text comes first from the stored user info, then from
     * whatever profile is held.
     */
    private void generateTaskId() {
        setTitleText("\u6211\u7684\u8d26\u53f7");
        unreadRedDot = findViewById(R.id.iv_unread_red_dot);

        UserInfoBean myUserInfo = UserInfoBean.getMyInfo(getActivity());
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        dzqIdView = (TextView) findViewById(R.id.tv_dzq_id);
        voteCountView = (TextView) findViewById(R.id.tv_vote_count);

        findViewById(R.id.tv_go_my_profile).setOnClickListener(clickListener);
        friendCountView = (TextView) findViewById(R.id.friend);
        attentionCountView = (TextView) findViewById(R.id.attention);
        fansCountView = (TextView) findViewById(R.id.fans);
        friendCountView.setOnClickListener(clickListener);
        attentionCountView.setOnClickListener(clickListener);
        fansCountView.setOnClickListener(clickListener);

        peopleResourceView = (TextView) findViewById(R.id.tv_my_people_resource);
        peopleResourceView.setOnClickListener(clickListener);
        
        shareCountView = (TextView) findViewById(R.id.tv_my_share);
        questionCountView = (TextView) findViewById(R.id.tv_my_question);
        answerCountView = (TextView) findViewById(R.id.tv_my_answer);
        partyCountView = (TextView) findViewById(R.id.tv_my_party);

        shareCountView.setOnClickListener(clickListener);
        questionCountView.setOnClickListener(clickListener);
        answerCountView.setOnClickListener(clickListener);
        partyCountView.setOnClickListener(clickListener);
        
        findViewById(R.id.tv_suggestion_dzq).setOnClickListener(clickListener);

        bindUserInfo(myUserInfo);
        bindProfile(profile);
    }
    
    @Override
    protected void onLoadFinished() {
        dataLoaded = true;
    }

    @Override
    protected void onResult(int requestCode, BaseCmdPackage cmdPkg, boolean success) {
        switch (requestCode) {
        // Both request codes share one countdown, and the bar hides only when the last outstanding
        // request returns, even if some failed. On success this case rereads the stored user info
        // rather than reading cmdPkg.
        case 257:
            pendingRequests --;
            if (pendingRequests == 0)
                loadingBar.setVisibility(View.GONE);
            if (success) {
                bindUserInfo(UserInfoBean.getMyInfo(getActivity()));
            }
            break;
        case 100084:
            pendingRequests --;
            if (pendingRequests == 0)
                loadingBar.setVisibility(View.GONE);
            if (success) {
                bindProfile((HttpGetUserProfile_Share_Wenda) cmdPkg);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class's onCreate already sees this screen's
        // tag.
        tag = "MyMainActivity" + CommonUtil.getRandomStr();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab_3_layout);

        // The handler must exist before onResume posts MyMainStartupTask to it.
        handler = new Handler();
        generateTaskId();
        // Setting both refresh flags makes the first onResume after creation post the startup
        // task.
        DZQPrefrence.setIsNeedRefreshTabMine(getActivity(), true);
        DZQPrefrence.setIsNeedRefreshTabMine2(getActivity(), true);

        bindService();
    }

    @Override
    public void onDestroy() {
        unbindService();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfoBean tmpMyInfo = UserInfoBean.getMyInfo(getActivity());
        // Same rule as the dot on MainActivity's fifth tab: hidden only when the profile is
        // complete and the user type is verified.
        if (!MainActivity.isProfileIncomplete(tmpMyInfo)
                && MainActivity.isVerifiedUserType(tmpMyInfo))
            unreadRedDot.setVisibility(View.GONE);
        else
            unreadRedDot.setVisibility(View.VISIBLE);

        if (DZQPrefrence.isNeedRefreshTabMine(getActivity()) || DZQPrefrence.isNeedRefreshTabMine2(getActivity())) {
            // Posted to run 100 ms later on the main thread; onResume itself clears neither flag.
            handler.postDelayed(new MyMainStartupTask(this), 100L);
        }
        
        // 头像更新后重新加载
        if (DZQPrefrence.isJustSetAvatar(getActivity())) {
            // The flag is cleared before reloading, so each change triggers a single reload. The
            // new avatar id is looked up by the stored uid rather than taken from the user info
            // bound earlier.
            DZQPrefrence.setIsJustSetAvatar(getActivity(), false);
            String neAvatarId = UserInfoBean.getUserAvatarId(getActivity(), DZQPrefrence.getMyUid(getActivity()));
            ImageLoader.getInstance(getActivity()).loadImage(neAvatarId, avatarView, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
        }
    }

}
