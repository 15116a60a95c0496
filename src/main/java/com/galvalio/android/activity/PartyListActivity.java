/*
 * Shows a paged list of parties in one of three modes (all, current city, nearby). The list is
 * first filled from stored data through PartyBean.getPartysByDistanceType and then refreshed by
 * requests passed to sendMsgToService; the service connection is bound in onCreate and released in
 * onDestroy. A pull refresh asks for the first page at start 0, and a tap on the list's bottom
 * view asks for the page at mStartIndex. The city and nearby modes either use stored preferences
 * or wait for a location callback registered on the application before sending. Replies reach
 * onReceiveMsgFromService, which passes only those matching currentMode to dealOnRec, and the
 * activity and RecentAdapter share one ArrayList that is only changed in place.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQApplication;
import com.galvalio.android.DZQApplication.LocListener;
import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.PartyBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetCurrentCityParty;
import com.galvalio.android.procotol.HttpGetNearbyPartys;
import com.galvalio.android.procotol.HttpGetPartys;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PartyListActivity extends BaseActivity {

    /**
     * The same int is passed to every request and to PartyBean.getPartysByDistanceType, so these
     * values must match what those accept.
     */
    private static final int MODE_ALL = 0;// 所有
    private static final int MODE_CURRENT_CITY = 1;// 当前城市
    private static final int MODE_NEARBY = 2;// 附近

    /**
     * Page size for every request and for every local read of a single page; mStartIndex also
     * advances by this step.
     */
    private static final int PAGE_COUNT = 20;

    /**
     * Application instance, used here only to register location listeners.
     */
    DZQApplication app;

    MyListView mListView;
    /**
     * Created on the UI thread in initViews; location-failure callbacks and the delayed
     * autoRefresh are posted through it.
     */
    Handler mHandler;
    private MyBaseAdapter mAdapter;
    /**
     * Same list instance as RecentAdapter.activityBeans; it is only cleared and refilled, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<PartyBean> mActivityBeans;

    /**
     * Offset for the next bottom-click request; it starts at PAGE_COUNT because the first
     * PAGE_COUNT entries are read locally in initViews, so the first load-more asks for start 20.
     */
    int mStartIndex = PAGE_COUNT;

    private TextView    tvTips;

    /**
     * Read when requests are built and again when replies arrive, so replies for a mode the user
     * has left can be dropped.
     */
    int currentMode = MODE_ALL;

    private String      customTitle;

    private OnPullRefreshListener mOnPullRefreshListener = new OnPullRefreshListener() {

        @Override
        public void onStartRefresh() {
            // A pull refresh always asks for start 0 and PAGE_COUNT items, with false as the
            // fourth argument, where performBottomClick passes true.
            switch (currentMode) {
            case MODE_ALL:
                sendMsgToService(new HttpGetPartys(getApplicationContext(), 0,
                        PAGE_COUNT, false, currentMode));
                break;
            case MODE_CURRENT_CITY:
                // Unlike performBottomClick, the current-city refresh ignores any stored city and
                // always waits for a location callback; the request is built inside the callback,
                // so currentMode is read when the location arrives.
                app.setLocListener(new LocListener() {

                    @Override
                    public void onGetLocSuccess(String lat, String lon,
                            String currentCity) {
                        sendMsgToService(new HttpGetCurrentCityParty(
                                getApplicationContext(), 0, PAGE_COUNT, false,
                                currentMode, currentCity));
                    }

                    @Override
                    public void onGetLocFail() {
                        // The reset and toast are posted to mHandler, which was created on the UI
                        // thread, so the view calls run on that thread whichever thread reports
                        // the failure.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                // Stops the refresh indicator, since no request will be sent and
                                // no reply will arrive to stop it.
                                mListView.setRefreshComplete(false, null);
                                Toast.makeText(getApplicationContext(),
                                        "定位失败>_< ，请检查是否已开启定位", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    }
                });
                break;
            case MODE_NEARBY:
                // Same flow as the current-city case, but the request carries the coordinates from
                // the callback instead of the city.
                app.setLocListener(new LocListener() {

                    @Override
                    public void onGetLocSuccess(String lat, String lon,
                            String currentCity) {
                        sendMsgToService(new HttpGetNearbyPartys(
                                getApplicationContext(), 0, PAGE_COUNT, false,
                                currentMode, lat, lon));
                    }

                    @Override
                    public void onGetLocFail() {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                mListView.setRefreshComplete(false, null);
                                Toast.makeText(getApplicationContext(),
                                        "定位失败>_< ，请检查是否已开启定位", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    }
                });
                break;
            }
        }

        @Override
        public void onBottomClick() {
            // A tap on the list's bottom view loads the next page.
            performBottomClick();
        }
    };
    private OnClickListener     mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Re-selecting the active tab does nothing; only a real change resets the list and
            // starts a refresh.
            switch (v.getId()) {
            case R.id.rb_psl_all:
                if (currentMode != MODE_ALL) {
                    currentMode = MODE_ALL;
                    onChangeMode();
                }
                break;
            case R.id.rb_psl_current_city:
                if (currentMode != MODE_CURRENT_CITY) {
                    currentMode = MODE_CURRENT_CITY;
                    onChangeMode();
                }
                break;
            case R.id.rb_psl_nearby:
                if (currentMode != MODE_NEARBY) {
                    currentMode = MODE_NEARBY;
                    onChangeMode();
                }
                break;
            }
        }
    };

    /**
     * Handles a reply for the active mode. On success the shared list is rebuilt from
     * PartyBean.getPartysByDistanceType rather than from fields of the reply, and the adapter is
     * notified.
     */
    private void dealOnRec(boolean isSucess, BaseCmdPackage baseCmdPackage) {
        // The refresh indicator is stopped first, on success and on failure alike.
        mListView.setRefreshComplete(true, null);
        // Every reply is cast to HttpGetPartys, including the city and nearby ones, to read isMore
        // and start.
        HttpGetPartys recentReq = ((HttpGetPartys) baseCmdPackage);
        if (isSucess) {
            mActivityBeans.clear();
            // With isMore set, the offset moves one page past the reply's start and that many
            // entries are read back; e.g. start 20 gives mStartIndex 40 and a read of 40.
            // Otherwise the list scrolls to the top and holds one page.
            if (recentReq.isMore) {
                mStartIndex = recentReq.start + PAGE_COUNT;
                mActivityBeans.addAll(PartyBean.getPartysByDistanceType(
                        this.getApplicationContext(), currentMode, mStartIndex));
            } else {
                mListView.setSelection(0);
                mStartIndex = PAGE_COUNT;
                mActivityBeans.addAll(PartyBean.getPartysByDistanceType(
                        this.getApplicationContext(), currentMode, PAGE_COUNT));
            }
            mAdapter.notifyDataSetChanged();

            // An empty result shows a mode-specific tip; in MODE_ALL the tip text stays empty but
            // the view is still made visible.
            if (mActivityBeans.size() == 0) {
                String tipsText = "";
                if (currentMode == MODE_CURRENT_CITY)
                    tipsText = "太伤感了，当前城市暂未有人发起活动！";
                else if (currentMode == MODE_NEARBY)
                    tipsText = "您确定已经打开了定位？\n您附近竟然什么活动都没有！";
                tvTips.setText(tipsText);
                tvTips.setVisibility(View.VISIBLE);
            } else
                tvTips.setVisibility(View.GONE);
        } else {
            // On failure the current list is kept and only the server message is shown.
            Toast.makeText(getApplicationContext(), baseCmdPackage.getServerMsg(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Must run after setContentView and after customTitle is read, since it looks up views and
     * picks the title; it fills the list from local data for the starting mode before any reply
     * arrives.
     */
    private void initViews() {
        mHandler = new Handler();
        app = (DZQApplication) getApplication();
        mActivityBeans = PartyBean.getPartysByDistanceType(
                this.getApplicationContext(), currentMode, PAGE_COUNT);
        mAdapter = new RecentAdapter(getLayoutInflater(), mActivityBeans);
        // A blank or missing customTitle extra falls back to the default title.
        if (!CommonUtil.isEmpty(customTitle))
            setTitle(customTitle);
        else
            setTitle("近期活动");
        setTopLeftImageButtonBackAction();
        setTopRightImageButton(R.drawable.yuedong, new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(PartyListActivity.this,
                        MyActActivity.class));
            }
        });

        tvTips = (TextView) findViewById(R.id.tv_psl_majoy_tip);

        findViewById(R.id.rb_psl_all).setOnClickListener(mOnClickListener);
        findViewById(R.id.rb_psl_current_city).setOnClickListener(
                mOnClickListener);
        findViewById(R.id.rb_psl_nearby).setOnClickListener(mOnClickListener);

        mListView = (MyListView) findViewById(R.id.mlv_activity_recent_lv);
        mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
        mListView.setOnPullRefreshListener(mOnPullRefreshListener);
        // Row spacing is 6dp, converted to pixels for the screen density.
        mListView.setDividerHeight(AndroidUtil.convertDipsToPixels(
                getApplicationContext(), 6));
    }

    /**
     * Called after currentMode is set: hides the tip, resets the offset to one page, swaps in the
     * stored list for the new mode, stops a refresh still running for the old mode, scrolls to the
     * top and then schedules a new automatic refresh.
     */
    final void onChangeMode() {
        tvTips.setVisibility(View.GONE);
        mStartIndex = PAGE_COUNT;
        mActivityBeans.clear();
        mActivityBeans.addAll(PartyBean.getPartysByDistanceType(
                this.getApplicationContext(), currentMode, PAGE_COUNT));
        mAdapter.notifyDataSetChanged();
        if (mListView.isRefreshing())
            mListView.setRefreshComplete(false, null);
        mListView.setSelection(0);
        // autoRefresh runs from a later message, 100 ms after this click handler has returned.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mListView.autoRefresh();
            }
        }, 100);
    }

    /**
     * Requests the next page at mStartIndex with true as the fourth argument. For city and nearby,
     * a stored preference is used at once when present; only when it is empty does the request
     * wait for a location callback, which reads mStartIndex when it fires.
     */
    final void performBottomClick() {
        switch (currentMode) {
        case MODE_ALL:
            sendMsgToService(new HttpGetPartys(getApplicationContext(),
                    mStartIndex, PAGE_COUNT, true, currentMode));
            break;
        case MODE_CURRENT_CITY:
            String currentCity = DZQPrefrence.getMyCity(getApplicationContext());
            if (CommonUtil.isEmpty(currentCity)) {
                app.setLocListener(new LocListener() {

                    @Override
                    public void onGetLocSuccess(String lat, String lon,
                            String currentCity) {
                        sendMsgToService(new HttpGetCurrentCityParty(
                                getApplicationContext(), mStartIndex,
                                PAGE_COUNT, true, currentMode, currentCity));
                    }

                    @Override
                    public void onGetLocFail() {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                mListView.setRefreshComplete(false, null);
                                Toast.makeText(getApplicationContext(),
                                        "定位失败>_< ，请检查是否已开启定位", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    }
                });
            } else {
                sendMsgToService(new HttpGetCurrentCityParty(
                        getApplicationContext(), mStartIndex, PAGE_COUNT, true,
                        currentMode, currentCity));
            }
            break;
        case MODE_NEARBY:
            // The stored location is split on a comma: first part longitude, second latitude.
            String nearby = DZQPrefrence.getMyLoc(getApplicationContext());
            if (CommonUtil.isEmpty(nearby)) {
                app.setLocListener(new LocListener() {

                    @Override
                    public void onGetLocSuccess(String lat, String lon,
                            String currentCity) {
                        sendMsgToService(new HttpGetNearbyPartys(
                                getApplicationContext(), mStartIndex,
                                PAGE_COUNT, true, currentMode, lat, lon));
                    }

                    @Override
                    public void onGetLocFail() {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                mListView.setRefreshComplete(false, null);
                                Toast.makeText(getApplicationContext(),
                                        "定位失败>_< ，请检查是否已开启定位", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    }
                });
            } else {
                // The stored value must contain a comma; e.g. "x,y" gives locs[0] "x" and locs[1]
                // "y", while a value without a comma gives a one-element array and locs[1] throws
                // ArrayIndexOutOfBoundsException.
                String[] locs = nearby.split(",");
                sendMsgToService(new HttpGetNearbyPartys(
                        getApplicationContext(), mStartIndex, PAGE_COUNT, true,
                        currentMode, locs[0], locs[1]));
            }
            break;
        }
    }

    /**
     * Starts the first automatic refresh only once the service connection is reported.
     */
    @Override
    protected void onConnectedServiceCallBack() {
        mListView.autoRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The random suffix gives each instance its own TAG; it is set before super.onCreate runs.
        TAG = "PartyListActivity" + CommonUtil.getRandomStr();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_recent);
        // Optional title from the launching Intent; read before initViews, which uses it.
        customTitle = getIntent().getStringExtra("customTitle");
        initViews();

        // Starts a timed analytics event that onDestroy ends, measuring how long this screen stays
        // open.
        MobclickAgent.onEventBegin(this, "party_list_time");
        startBindService();
    }

    @Override
    protected void onDestroy() {
        MobclickAgent.onEventEnd(this, "party_list_time");
        stopBindService();
        super.onDestroy();
    }

    @Override
    protected void onReceiveMsgFromService(int what,
            BaseCmdPackage baseCmdPackage, boolean isSucess) {
        // Each reply type is handled only while its mode is selected; e.g. a nearby reply arriving
        // after the user switched to All is dropped and the All list stays untouched.
        switch (baseCmdPackage.cmd) {
        case 100001:
            if (currentMode == MODE_ALL)
                dealOnRec(isSucess, baseCmdPackage);
            break;
        case HttpGetCurrentCityParty.CMD:
            if (currentMode == MODE_CURRENT_CITY)
                dealOnRec(isSucess, baseCmdPackage);
            break;
        case HttpGetNearbyPartys.CMD:
            if (currentMode == MODE_NEARBY)
                dealOnRec(isSucess, baseCmdPackage);
            break;
        }
    }

    /**
     * Renders each party as a card with status badge, counts and an optional bottom panel showing
     * either registrant avatars or the latest discussion. It reads from the list it was given and
     * keeps its own count.
     */
    class RecentAdapter extends MyBaseAdapter {

        private final LayoutInflater layoutInflater;
        private final ArrayList<PartyBean> activityBeans;
        /**
         * Cached count returned by getCount; refreshed only in notifyDataSetChanged, so the list
         * must not change without that call.
         */
        private int size;

        /**
         * Six avatar slots, so at most six registrant images are shown.
         */
        private final int[] AVATAR_IDS = new int[] { R.id.iv_act_panel_avatar1,
                R.id.iv_act_panel_avatar2, R.id.iv_act_panel_avatar3,
                R.id.iv_act_panel_avatar4, R.id.iv_act_panel_avatar5,
                R.id.iv_act_panel_avatar6 };

        public RecentAdapter(LayoutInflater layoutInflater,
                ArrayList activityBeans) {
            this.layoutInflater = layoutInflater;
            this.activityBeans = activityBeans;
            this.size = activityBeans.size();
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; getView reads activityBeans directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows keep the previous item's state, so the branches below reset visibility,
            // backgrounds and text.
            View view = convertView;
            if (view == null) {
                view = layoutInflater
                        .inflate(R.layout.act_item, parent, false);
            }
            final PartyBean bean = activityBeans.get(position);

            ImageView ivAvatar = (ImageView) view
                    .findViewById(R.id.iv_pst_item_avatar);
            ImageLoader.getInstance(getApplicationContext()).loadImage(
                    bean.img, ivAvatar, false, DZQConstant.PARTY_LIST_SIZE_DIP,
                    DZQConstant.PARTY_LIST_SIZE_DIP);
            TextView tvTitle = (TextView) view
                    .findViewById(R.id.tv_pst_item_title);
            TextView tvType = (TextView) view
                    .findViewById(R.id.tv_pst_item_act_type);
            TextView tvStartTime = (TextView) view
                    .findViewById(R.id.tv_pst_item_start_time);
            TextView tvAddress = (TextView) view
                    .findViewById(R.id.tv_pst_item_address);
            TextView tvStatus = (TextView) view
                    .findViewById(R.id.tv_pst_item_status);
            final RadioButton rbRegistCount = (RadioButton) view
                    .findViewById(R.id.rb_act_panel_regist);
            RadioButton rbDiscussCount = (RadioButton) view
                    .findViewById(R.id.rb_act_panel_discuss);

            tvTitle.setText(bean.title);
            tvType.setText(bean.partyTypeName);
            tvStartTime.setText(bean.startTime);
            tvAddress.setText(bean.address);
            // The status code picks the badge text and background; codes not listed, such as 6,
            // only log an error.
            switch (bean.status) {
            case 0:
                tvStatus.setBackgroundResource(R.drawable.orange_bg);
                tvStatus.setText("刚刚创建");
                break;
            case 1:
                tvStatus.setBackgroundResource(R.drawable.orange_bg);
                tvStatus.setText("等待审核");
                break;
            case 2:
                tvStatus.setBackgroundResource(R.drawable.green_bg);
                tvStatus.setText("正在报名");
                break;
            case 3:
                tvStatus.setBackgroundResource(2130837682);
                tvStatus.setText("审核不过");
                break;
            case 4:
                tvStatus.setBackgroundResource(R.drawable.purple_bg);
                tvStatus.setText("报名暂停");
                break;
            case 5:
                tvStatus.setBackgroundResource(2130837925);
                tvStatus.setText("活动结束");
                break;
            case 7:
                tvStatus.setBackgroundResource(2130837925);
                tvStatus.setText("活动取消");
                break;
            case 8:
                tvStatus.setBackgroundResource(R.drawable.purple_bg);
                tvStatus.setText("报名结束");
                break;
            case 9:
                tvStatus.setBackgroundResource(R.drawable.green_bg);
                tvStatus.setText("正在举行");
                break;
            default:
                LogUtil.e(PartyListActivity.this.TAG, "未知活动状态  status code:" + bean.status);
                break;
            }
            rbRegistCount.setText(String.valueOf(bean.registCount) + " 报名");
            rbDiscussCount.setText(String.valueOf(bean.discussCount) + " 讨论");

            final View bottomContainer1 = view
                    .findViewById(R.id.cl_apt_bottom_container1);
            final View bottomContainer2 = view
                    .findViewById(R.id.cl_apt_bottom_container2);
            final View diver1 = view.findViewById(R.id.tv_act_panel_top_div);
            final View diver2 = view.findViewById(R.id.tv_act_panel_mid_div);
            final View diver3 = view.findViewById(R.id.tv_act_panel_bottom_div);
            RadioGroup mRadioGroup = (RadioGroup) view
                    .findViewById(R.id.rg_act_panel);
            // The listener is attached on every bind so it refers to this row's containers;
            // checking a tab shows its container and hides the other.
            mRadioGroup
                    .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group,
                                int checkId) {
                            switch (checkId) {
                            case R.id.rb_act_panel_regist:
                                if (bottomContainer1.getVisibility() != View.VISIBLE) {
                                    bottomContainer1.setVisibility(View.VISIBLE);
                                    bottomContainer2.setVisibility(View.GONE);
                                }
                                break;
                            case R.id.rb_act_panel_discuss:
                                if (bottomContainer2.getVisibility() != View.VISIBLE) {
                                    bottomContainer2.setVisibility(View.VISIBLE);
                                    bottomContainer1.setVisibility(View.GONE);
                                }
                                break;
                            }
                        }
                    });
            // Panel choice depends on the data: any registrant names open the registration panel,
            // a discussion alone opens the discussion panel, and neither removes tab backgrounds,
            // dividers and both panels.
            if (!CommonUtil.isEmpty(bean.registNameArray)
                    && !CommonUtil.isEmpty(bean.lastPersonName)) {// 都有
                rbRegistCount.setBackgroundResource(R.drawable.panel_seletor);
                rbDiscussCount.setBackgroundResource(R.drawable.panel_seletor);
                diver1.setBackgroundResource(R.drawable.top_devider);
                diver2.setBackgroundResource(R.drawable.top_devider);
                diver3.setBackgroundResource(R.drawable.top_devider);
                bottomContainer1.setVisibility(View.VISIBLE);
                bottomContainer2.setVisibility(View.GONE);
                rbRegistCount.setChecked(true);
            } else if (!CommonUtil.isEmpty(bean.registNameArray)
                    && CommonUtil.isEmpty(bean.lastPersonName)) {// 只有报名的
                rbRegistCount.setBackgroundResource(R.drawable.panel_seletor);
                rbDiscussCount.setBackgroundResource(R.drawable.panel_seletor);
                diver1.setBackgroundResource(R.drawable.top_devider);
                diver2.setBackgroundResource(R.drawable.top_devider);
                diver3.setBackgroundResource(R.drawable.top_devider);
                bottomContainer1.setVisibility(View.VISIBLE);
                bottomContainer2.setVisibility(View.GONE);
                rbRegistCount.setChecked(true);
            } else if (CommonUtil.isEmpty(bean.registNameArray)
                    && !CommonUtil.isEmpty(bean.lastPersonName)) {// 只有讨论的
                rbRegistCount.setBackgroundResource(R.drawable.panel_seletor);
                rbDiscussCount.setBackgroundResource(R.drawable.panel_seletor);
                diver1.setBackgroundResource(R.drawable.top_devider);
                diver2.setBackgroundResource(R.drawable.top_devider);
                diver3.setBackgroundResource(R.drawable.top_devider);
                bottomContainer1.setVisibility(View.GONE);
                bottomContainer2.setVisibility(View.VISIBLE);
                rbDiscussCount.setChecked(true);
            } else {
                // The listener is removed so the row has no active tab switching while both panels
                // are hidden.
                mRadioGroup.setOnCheckedChangeListener(null);
                rbRegistCount.setBackgroundDrawable(null);
                rbDiscussCount.setBackgroundDrawable(null);
                diver1.setBackgroundDrawable(null);
                diver2.setBackgroundDrawable(null);
                diver3.setBackgroundDrawable(null);
                bottomContainer1.setVisibility(View.GONE);
                bottomContainer2.setVisibility(View.GONE);
            }

            // The party id is kept as the view tag and read back on click; the bean is captured
            // too and sent as an extra, which compiles only because PartyBean is Serializable or
            // Parcelable.
            view.setTag(bean.activityId);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int activityId = (Integer) v.getTag();
                    Intent intent = new Intent(PartyListActivity.this,
                            PartyDetailActivity.class);
                    intent.putExtra("pid", activityId);
                    intent.putExtra("partyBean", bean);
                    PartyListActivity.this.startActivity(intent);
                }
            });

            int registCount = 0;
            TextView tvRegistTips = (TextView) view
                    .findViewById(R.id.rb_act_panel_mcont);
            String[] registArray = null;
            // Avatars fill from the comma-separated image list, up to six; e.g. "a,b" shows two
            // slots and hides four. If names exist but the image list is empty, all six are
            // hidden.
            if (!CommonUtil.isEmpty(bean.registNameArray)) {
                if (!CommonUtil.isEmpty(bean.registImgArray)) {
                    registArray = bean.registImgArray.split(",");
                    registCount = registArray.length;
                }
                for (int i = 0; i < AVATAR_IDS.length; i++) {
                    ImageView ivIcon = (ImageView) view.findViewById(AVATAR_IDS[i]);
                    if (i < registCount) {
                        ivIcon.setVisibility(View.VISIBLE);
                        // Clears the image before loading so a reused row does not keep the
                        // previous item's avatar.
                        ivIcon.setImageDrawable(null);
                        ImageLoader.getInstance(getApplicationContext())
                                .loadImage(
                                        registArray[i],
                                        ivIcon,
                                        false,
                                        DZQConstant.SMALL_SIZE_DIP,
                                        DZQConstant.SMALL_SIZE_DIP);
                    } else {
                        ivIcon.setVisibility(View.GONE);
                    }
                }
                if (!CommonUtil.isEmpty(bean.registNameArray)) {
                    String[] nameArray = bean.registNameArray.split(",");
                    // Names also split on commas; two or more show the first two, e.g. "A,B,C"
                    // gives "A、B" before the suffix, and a single name shows just that name.
                    if (nameArray.length >= 2) {
                        tvRegistTips
                                .setText(nameArray[0]
                                        + "、"
                                        + nameArray[1]
                                        + " 等你可能认识的人也报名了");
                    } else
                        tvRegistTips.setText(nameArray[0] + " 等你可能认识的人也报名了");
                } else {
                    tvRegistTips.setText("");
                }
            } else {
                for (int i = 0; i < AVATAR_IDS.length; i++) {
                    ((ImageView) view.findViewById(AVATAR_IDS[i]))
                            .setVisibility(View.GONE);
                }
                tvRegistTips.setText("");
            }

            ImageView ivLastUserAvatar = (ImageView) view
                    .findViewById(R.id.iv_apt_bottom_avatar);
            TextView tvLastUsername = (TextView) view
                    .findViewById(R.id.tv_apt_bottom_username);
            TextView tvLastUserGender = (TextView) view
                    .findViewById(R.id.tv_apt_bottom_gender);
            TextView tvLastUserContent = (TextView) view
                    .findViewById(R.id.tv_apt_bottom_discuss_content);
            // The latest-discussion widgets show only when a last person name exists.
            if (!CommonUtil.isEmpty(bean.lastPersonName)) {
                ivLastUserAvatar.setVisibility(View.VISIBLE);
                tvLastUsername.setVisibility(View.VISIBLE);
                tvLastUserGender.setVisibility(View.VISIBLE);
                tvLastUserContent.setVisibility(View.VISIBLE);

                ImageLoader.getInstance(getApplicationContext()).loadImage(
                        bean.lastPersonAvatar, ivLastUserAvatar, false,
                        DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
                tvLastUsername.setText(bean.lastPersonName);
                // Gender 1 and -1 pick the two icons; any other value clears the icon.
                if (bean.lastPersonGender == 1) {// 男
                    tvLastUserGender.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.usergender_male, 0, 0, 0);
                } else if (bean.lastPersonGender == -1) {// 女
                    tvLastUserGender.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.usergender_female, 0, 0, 0);
                } else {// 未知
                    tvLastUserGender.setCompoundDrawablesWithIntrinsicBounds(0,
                            0, 0, 0);
                }
                tvLastUserContent.setText(bean.lastPersonContent);
            } else {
                ivLastUserAvatar.setVisibility(View.GONE);
                tvLastUsername.setVisibility(View.GONE);
                tvLastUserGender.setVisibility(View.GONE);
                tvLastUserContent.setVisibility(View.GONE);
            }

            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            this.size = activityBeans.size();
            super.notifyDataSetChanged();
        }
    }
}
