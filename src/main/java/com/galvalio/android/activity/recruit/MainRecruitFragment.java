/*
 * Shows a paged, pull-to-refresh list of job positions that can be filtered from four dropdown
 * tabs: sort order, category, industry and salary range. setViews runs once per inflated layout.
 * It adds a header holding one copy of the tab bar to the list and wires a second, pinned copy
 * outside the list that appears once the header scrolls past it. Tapping a tab fills one shared
 * PopupWindow from option lists that the last server reply supplied. Picking an option updates the
 * filter fields and restarts the refresh, which sends a SearchPositionListCMD through the service
 * bound in onCreate. Replies come back through onReceiveMsgFromService, which replaces the option
 * lists and the rows; a broadcast and the subscription-state request feed the same path.
 */
package com.galvalio.android.activity.recruit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.BaseFragment;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.jsonmodel.PositionInfoListJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpSearchSubcribeState;
import com.galvalio.android.procotol.recruit.SearchPositionListCMD;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Keeps every filter choice in fields rather than in the views. The header copy and the pinned
 * copy of the tab bar can then be redrawn from the same state.
 */
public class MainRecruitFragment extends BaseFragment {
    /**
     * Tab containers in the list header. The pinned copies share their ids but are only given the
     * click listener, not stored.
     */
    private LinearLayout xinzi;
    private LinearLayout hotjob;
    private LinearLayout hangye;
    private LinearLayout zonghe;

    /**
     * ListView inside the popup. It is looked up once, when the popup is first built, and reused
     * on every later show.
     */
    private ListView mlistview;
    /**
     * Replaced with a new mAdapter each time a tab opens the popup, so the rows always match the
     * tapped tab.
     */
    private  BaseAdapter mdapter;

    /**
     * Option lists for the four tabs. They start empty, so a popup opened before the first
     * successful reply has no rows, because mAdapter.getCount returns their sizes. Each successful
     * reply replaces them wholesale.
     */
    List<SearchPositionListCMD.sorts> sortslist = new ArrayList<SearchPositionListCMD.sorts>();
    List<SearchPositionListCMD.industrys> industrysList = new ArrayList<SearchPositionListCMD.industrys>();
    List<SearchPositionListCMD.categorys> categorysList = new ArrayList<SearchPositionListCMD.categorys>();
    List<SearchPositionListCMD.salaryRanges> salaryRangesList = new ArrayList<SearchPositionListCMD.salaryRanges>();
    /**
     * Only element 0's sortIndex is used to place the subject row in the job list; the grid in
     * that row shows every element.
     */
    List<SearchPositionListCMD.companySubjectList> companySubjectList = new ArrayList<SearchPositionListCMD.companySubjectList>();
    /**
     * Record which tab last opened the popup. A second tap on the same tab while the popup is
     * showing closes it instead of refilling it.
     */
    boolean isTvSugg = false;
    boolean isTvChoice = false;
    boolean isReward = false;
    boolean isBook = false;
    /**
     * Display labels of the current choices. An empty string means nothing has been picked, and
     * setDrawable then leaves the tab's text alone. SortStrings starts with the same label that
     * the comment on sort names, so the check mark and the numeric sort agree before any pick.
     */
    String SortStrings = "最新发布";
    String IndustrysStrings = "";
    String CategorysStrings = "";
    String SalaryRangesStrings = "";
    /**
     * Raw query string from the last broadcast received by myReceiver.
     */
    String search = null;

    private View view;
    private LinearLayout subscribelayout;
    private TextView subscribeCount, subscribe_text;
    Handler mHandler;
    private AutoAdapter myBaseAdapter;
    /**
     * Page number of the last successful list reply. onBottomClick requests pageIndex + 1, so two
     * taps before a reply arrives ask for the same page.
     */
    int pageIndex;
    /**
     * Stays -1 until a subscription-state reply succeeds. The banner is only made visible after
     * such a reply, so a tap usually sees 0 or 1.
     */
    int subscribeState = -1;
    /**
     * Numeric filters copied into every SearchPositionListCMD. stype is only read in this class.
     * Replies are accepted only when their stype and sort equal these fields.
     */
    int stype = 0;
    int sort = 2;  //最新发布
    int salary_range = 0;
    int industry = 0;
    int category_id = 0;

    /**
     * Built lazily on the first tab tap and kept for the fragment's lifetime, so its dismiss
     * listener and mask click are wired only once.
     */
    PopupWindow popupWindow = null;

    /**
     * Fills a FlowLayout with one tinted TextView per tag, clearing earlier children first. A null
     * or empty array returns before the clear, so the old tags stay in place. Each tag uses the
     * horizontal spacing for its left padding, right padding and left margin, and also for its top
     * margin. The smaller vertical spacing is used only for top and bottom padding.
     */
    public static void initTagViewCt(Activity mAc, final FlowLayout tagViewCt,
                                     final String[] tags) {
        if (tags == null || tags.length == 0) {
            return;
        }
        int pTop = AndroidUtil.convertDipsToPixels(mAc, 2.0F);
        int pLeft = AndroidUtil.convertDipsToPixels(mAc, 8.0F);

        // -- init tag views
        tagViewCt.removeAllViews();
        for (String tag : tags) {
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tag_view = new TextView(mAc);

            tag_view.setTextColor(Color.parseColor("#3A8553"));
            tag_view.setBackgroundColor(Color.parseColor("#DBFEC6"));

            tag_view.setTextSize(14);
            tag_view.setPadding(pLeft, pTop, pLeft, pTop);
            tag_view.setText(tag);

            layoutParams.setMargins(pLeft, pLeft, 0, 0);
            tagViewCt.addView(tag_view, layoutParams);

        }
    }

    /**
     * One listener serves every clickable view and branches on the view id. Because the pinned tab
     * bar reuses the header's ids, a tap on either copy of a tab lands in the same case.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.hy_rl_recomend_jobs:
                    startActivity(new Intent(getActivity(), SearchJobActivity.class));
                    break;
                case R.id.hy_btn_publish:
                    startActivity(new Intent(getActivity(), PublishJobActivity.class));
                    // Besides opening the publish screen, records an analytics event named
                    // add_pos.
                    MobclickAgent.onEvent(getActivity(), "add_pos");                   break;
                // Toggles the popup for the sort tab. If the popup is showing and this tab opened
                // it, the popup closes and both copies get the up arrow. Otherwise showPopuWindow
                // refills it for this tab, and the other three flags and arrows are cleared. For
                // example, tapping this tab while the category tab's popup is open keeps the popup
                // on screen but swaps its rows to the sort options.
                case R.id.ll_zonghe:
                    // popupWindow is null only before the first tab tap, and then showing is the
                    // only choice.
                    if (popupWindow != null){
                        if (popupWindow.isShowing() && isTvSugg){
                            popupWindow.dismiss();
                            setDrawable(false, tvSugg);
                            setDrawable(false, tvSugghidden);
                        }else{
                            showPopuWindow(view);
                            isTvSugg = true;
                            setDrawable(true, tvSugg);
                            setDrawable(true, tvSugghidden);
                        }
                    }else{
                        showPopuWindow(view);
                        isTvSugg = true;
                        setDrawable(true, tvSugg);
                        setDrawable(true, tvSugghidden);
                    }
                    isBook = false;
                    isReward = false;
                    isTvChoice = false;
                    setDrawable(false, tvChoice);
                    setDrawable(false, tvReward);
                    setDrawable(false, tvBook);
                    setDrawable(false, tvChoicehidden);
                    setDrawable(false, tvRewardhidden);
                    setDrawable(false, tvBookhidden);
                    // setCurrentTab always stores the two copies as a pair, so this is true only
                    // when this tab is not already the highlighted one. Only then is the old pair
                    // grayed and the highlight moved.
                    if (oldTab1 != tvSugg && oldTab2 != tvSugghidden){
                        setOldTab();
                        setCurrentTab(tvSugg, tvSugghidden);
                    }
                    break;
                // Same toggle as the sort tab, for the category options and the isTvChoice flag.
                case R.id.ll_hotjob:
                    if (popupWindow != null){
                        if (popupWindow.isShowing() && isTvChoice){
                            popupWindow.dismiss();
                            setDrawable(false, tvChoice);
                            setDrawable(false, tvChoicehidden);
                        }else{
                            showPopuWindow(view);
                            isTvChoice = true;
                            setDrawable(true, tvChoice);
                            setDrawable(true, tvChoicehidden);
                        }
                    }else{
                        showPopuWindow(view);
                        isTvChoice = true;
                        setDrawable(true, tvChoice);
                        setDrawable(true, tvChoicehidden);
                    }
                    isBook = false;
                    isReward = false;
                    isTvSugg = false;
                    setDrawable(false, tvSugg);
                    setDrawable(false, tvReward);
                    setDrawable(false, tvBook);
                    setDrawable(false, tvSugghidden);
                    setDrawable(false, tvRewardhidden);
                    setDrawable(false, tvBookhidden);
                    if (oldTab1 != tvChoice && oldTab2 != tvChoicehidden){
                        setOldTab();
                        setCurrentTab(tvChoice, tvChoicehidden);
                    }
                    break;
                // Same toggle, for the industry options and the isReward flag.
                case R.id.ll_hangye:
                    if (popupWindow != null){
                        if (popupWindow.isShowing() && isReward){
                            popupWindow.dismiss();
                            setDrawable(false, tvReward);
                            setDrawable(false, tvRewardhidden);
                        }else{
                            showPopuWindow(view);
                            isReward = true;
                            setDrawable(true, tvReward);
                            setDrawable(true, tvRewardhidden);
                        }
                    }else{
                        showPopuWindow(view);
                        isReward = true;
                        setDrawable(true, tvReward);
                        setDrawable(true, tvRewardhidden);
                    }
                    isBook = false;
                    isTvChoice = false;
                    isTvSugg = false;
                    setDrawable(false, tvSugg);
                    setDrawable(false, tvChoice);
                    setDrawable(false, tvBook);
                    setDrawable(false, tvSugghidden);
                    setDrawable(false, tvChoicehidden);
                    setDrawable(false, tvBookhidden);
                    if (oldTab1 != tvReward && oldTab2 != tvRewardhidden){
                        setOldTab();
                        setCurrentTab(tvReward, tvRewardhidden);
                    }
                    break;
                // Same toggle, for the salary range options and the isBook flag.
                case R.id.ll_xinzi:
                    if (popupWindow != null){
                        if (popupWindow.isShowing() && isBook){
                            popupWindow.dismiss();
                            setDrawable(false, tvBook);
                            setDrawable(false, tvBookhidden);
                        }else{
                            showPopuWindow(view);
                            isBook = true;
                            setDrawable(true, tvBook);
                            setDrawable(true, tvBookhidden);
                        }
                    }else{
                        showPopuWindow(view);
                        isBook = true;
                        setDrawable(true, tvBook);
                        setDrawable(true, tvBookhidden);
                    }
                    isReward = false;
                    isTvChoice = false;
                    isTvSugg = false;
                    setDrawable(false, tvSugg);
                    setDrawable(false, tvChoice);
                    setDrawable(false, tvReward);
                    setDrawable(false, tvSugghidden);
                    setDrawable(false, tvChoicehidden);
                    setDrawable(false, tvRewardhidden);
                    if (oldTab1 != tvBook && oldTab2 != tvBookhidden){
                        setOldTab();
                        setCurrentTab(tvBook, tvBookhidden);
                    }
                    break;
                case R.id.hy_mian_met:
                    startActivity(new Intent(getActivity(), MetPositionActivity.class));
                    break;

                // Opens the subscription list when subscribeState is 1 and the subscription setup
                // otherwise. Both screens use request code 16, which is the code onActivityResult
                // checks before re-querying the state.
                case R.id.subscribelayout:
                    if(subscribeState==1){
                        startActivityForResult(new Intent(getActivity(),SubscribeListActivity.class), 16);
                    }else{
                        startActivityForResult(new Intent(getActivity(),SubscribeActivity.class), 16);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pinned tab bar in the fragment's own layout, outside the list. The scroll listener shows it
     * only when the header's tab bar has reached or passed it.
     */
    LinearLayout top_two_ct;
    /**
     * Colors only newTv1 blue but records both copies, so setOldTab can later gray the pair
     * together. setCurrentTab is the only method that writes oldTab1 and oldTab2.
     */
    final void setCurrentTab(TextView newTv1, TextView newTv2){

        newTv1.setTextColor(Color.parseColor("#1E90FF"));
        oldTab1 = newTv1;
        oldTab2 = newTv2;
    }
    TextView oldTab1;
    TextView oldTab2;
    /**
     * Does nothing until setCurrentTab has stored a pair. In setViews it is therefore a no-op,
     * which is why setCurrentTab follows it there.
     */
    final void setOldTab(){
        if (oldTab1 != null && oldTab2 != null) {
            oldTab1.setTextColor(Color.parseColor("#666666"));
            oldTab2.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Sets a tab label's arrow, color and text. With isCurrent true it shows the down arrow, turns
     * the label blue and puts the tab's fixed title back, chosen by id. With false and a view it
     * shows the up arrow and restores the chosen label if there is one, leaving the color alone.
     * With a null view it resets all eight labels; the popup's dismiss listener uses that case.
     */
    final void setDrawable(boolean isCurrent, TextView tv){
        if (isCurrent){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.down);
            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // arrow would have zero size and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
            tv.setTextColor(0xff1E90FF);
            // Header and pinned copies share these ids, so both copies of a tab receive the same
            // title.
            switch ((tv.getId())){
                case R.id.tv_zonghe:
                    tv.setText("综合排序");
                    break;
                case R.id.tv_loucengti:
                    tv.setText("热门职位");
                    break;
                case R.id.tv_dapai:
                    tv.setText("行业类型");
                    break;
                case R.id.tv_xinzitm:
                    tv.setText("薪酬范围");
                    break;
                default:
                    break;
            }
        }else{
            if (tv != null) {
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawables(null, null, drawable, null);
                switch ((tv.getId())) {
                    case R.id.tv_zonghe:
                        // A blank label keeps whatever text is already on the tab. For example,
                        // before any industry is picked, IndustrysStrings is empty and the
                        // industry tab keeps the title that the true branch set.
                        if(SortStrings.toString().trim().length() > 0)
                            tv.setText(SortStrings);
                        break;
                    case R.id.tv_loucengti:
                        if(CategorysStrings.toString().trim().length() > 0)
                            tv.setText(CategorysStrings);
                        break;
                    case R.id.tv_dapai:
                        if(IndustrysStrings.toString().trim().length() > 0)
                            tv.setText(IndustrysStrings);
                        break;
                    case R.id.tv_xinzitm:
                        if(SalaryRangesStrings.toString().trim().length() > 0)
                            tv.setText(SalaryRangesStrings);
                        break;
                    default:
                        break;
                }
            }else{
                // Used when the popup is dismissed. It grays all eight labels, including the
                // highlighted tab, so no label stays blue after closing. Then it restores each
                // tab's chosen label on both copies.
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSugg.setCompoundDrawables(null, null, drawable, null);
                tvSugg.setTextColor(0xff666666);
                tvChoice.setCompoundDrawables(null, null, drawable, null);
                tvChoice.setTextColor(0xff666666);
                tvReward.setCompoundDrawables(null, null, drawable, null);
                tvReward.setTextColor(0xff666666);
                tvBook.setCompoundDrawables(null, null, drawable, null);
                tvBook.setTextColor(0xff666666);
                tvSugghidden.setCompoundDrawables(null, null, drawable, null);
                tvSugghidden.setTextColor(0xff666666);
                tvChoicehidden.setCompoundDrawables(null, null, drawable, null);
                tvChoicehidden.setTextColor(0xff666666);
                tvRewardhidden.setCompoundDrawables(null, null, drawable, null);
                tvRewardhidden.setTextColor(0xff666666);
                tvBookhidden.setCompoundDrawables(null, null, drawable, null);
                tvBookhidden.setTextColor(0xff666666);
                if(SortStrings.toString().trim().length() > 0){
                    tvSugg.setText(SortStrings);
                    tvSugghidden.setText(SortStrings);
                }
                if(CategorysStrings.toString().trim().length() > 0){
                    tvChoice.setText(CategorysStrings);
                    tvChoicehidden.setText(CategorysStrings);
                }
                if(IndustrysStrings.toString().trim().length() > 0){
                    tvReward.setText(IndustrysStrings);
                    tvRewardhidden.setText(IndustrysStrings);
                }
                if(SalaryRangesStrings.toString().trim().length() > 0) {
                    tvBook.setText(SalaryRangesStrings);
                    tvBookhidden.setText(SalaryRangesStrings);
                }
            }
        }
    }

    /**
     * Labels inside the list header. The ...hidden fields below are the pinned bar's labels with
     * the same ids.
     */
    TextView tvSugg;
    TextView tvChoice;
    TextView tvReward;
    TextView tvBook;

    TextView tvSugghidden;
    TextView tvChoicehidden;
    TextView tvRewardhidden;
    TextView tvBookhidden;
    MyListView listView;

    /**
     * Wires both tab bars, the header, the row adapter and the refresh and scroll listeners. It
     * runs only when onCreateView inflates a new root. The header is added to the inner ListView
     * before the adapter is handed to listView, in line with ListView's rule on older platform
     * versions that headers come before setAdapter.
     */
    private void setViews(View view) {

        top_two_ct = (LinearLayout) autoFindViewById(view, R.id.top_two_ct);

        view.findViewById(R.id.hy_btn_publish).setOnClickListener(clickListener);
        Button hy_btn_publish = (Button) autoFindViewById(view,R.id.hy_btn_publish);
        TextView hy_meet_textview = (TextView) autoFindViewById(view, R.id.hy_mian_met);

        // These come from the fragment root, so they are the pinned bar's labels and not the
        // header's.
        tvSugghidden = (TextView) autoFindViewById(view, R.id.tv_zonghe);
        tvChoicehidden = (TextView) autoFindViewById(view, R.id.tv_loucengti);
        tvRewardhidden = (TextView) autoFindViewById(view, R.id.tv_dapai);
        tvBookhidden = (TextView) autoFindViewById(view, R.id.tv_xinzitm);

        listView = (MyListView) autoFindViewById(view, R.id.MyListView_cmp);
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // Inflated with the inner ListView as parent but not attached, so the header root gets
        // layout params suited to that list before addHeaderView adds it.
        View v = mInflater.inflate(R.layout.layout_searchview1,
                (ViewGroup) listView.getMyListView(), false);// 获取布局
        // The header's own tab bar. Its screen position is compared with the pinned bar's position
        // in onScroll.
        final LinearLayout hy_top_two_ct = (LinearLayout) autoFindViewById(v, R.id.top_two_ct);
        LinearLayout mv = (LinearLayout) autoFindViewById(v, R.id.hy_rl_recomend_jobs);
        hangye = (LinearLayout) autoFindViewById(v, R.id.ll_hangye);
        hotjob = (LinearLayout) autoFindViewById(v, R.id.ll_hotjob);
        xinzi = (LinearLayout) autoFindViewById(v, R.id.ll_xinzi);
        zonghe = (LinearLayout) autoFindViewById(v, R.id.ll_zonghe);
        mv.setOnClickListener(clickListener);
        hy_btn_publish.setOnClickListener(clickListener);
        hy_meet_textview.setOnClickListener(clickListener);
        // The subscription banner lives in the header. It becomes visible only after a successful
        // subscription-state reply.
        subscribelayout = (LinearLayout) v.findViewById(R.id.subscribelayout);
        subscribelayout.setOnClickListener(clickListener);
        subscribeCount = (TextView)v.findViewById(R.id.subscribeCount);
        subscribe_text = (TextView)v.findViewById(R.id.subscribe_text);
        //默认隐藏
        subscribelayout.setVisibility(View.GONE);

        tvSugg = (TextView) autoFindViewById(v, R.id.tv_zonghe);
        tvChoice = (TextView) autoFindViewById(v, R.id.tv_loucengti);
        tvReward = (TextView) autoFindViewById(v, R.id.tv_dapai);
        tvBook = (TextView) autoFindViewById(v, R.id.tv_xinzitm);

        zonghe.setOnClickListener(clickListener);
        hotjob.setOnClickListener(clickListener);
        hangye.setOnClickListener(clickListener);
        xinzi.setOnClickListener(clickListener);

        // the pinned tab bar reuses the header's ids
        autoFindViewById(view, R.id.ll_zonghe).setOnClickListener(clickListener);
        autoFindViewById(view, R.id.ll_hotjob).setOnClickListener(clickListener);
        autoFindViewById(view, R.id.ll_hangye).setOnClickListener(clickListener);
        autoFindViewById(view, R.id.ll_xinzi).setOnClickListener(clickListener);

        listView.getMyListView().addHeaderView(v);

        // Binds one job row per PositionInfo from item_hy_job. A blank PositionInfo inserted by
        // onReceiveMsgFromService at the first subject's sortIndex is drawn as the company subject
        // grid instead of a job.
        myBaseAdapter = new AutoAdapter<PositionInfoListJsonModel.PositionInfo>(getActivity(), R.layout.item_hy_job) {
            @Override
            protected void bindView(final int p, final PositionInfoListJsonModel.PositionInfo info, @NonNull View v) {
                TextView job_title_tv = (TextView) getAutoView(R.id.job_title_tv, v);
                TextView textView2 = (TextView) getAutoView(R.id.textView2, v);
                TextView iHdj_jobRewardtv = (TextView) getAutoView(R.id.iHdj_jobRewardtv, v);
                TextView qualifications_tv = (TextView) getAutoView(R.id.qualifications_tv, v);
                TextView company_tv = (TextView) getAutoView(R.id.company_tv, v);
                TextView jobTip = (TextView) getAutoView(R.id.jobTip, v);
                FlowLayout fl = (FlowLayout) getAutoView(R.id.fl, v);
                LinearLayout tag_ct = (LinearLayout) getAutoView(R.id.tag_ct, v);
                LinearLayout jobs_gateway = (LinearLayout) getAutoView(R.id.jobs_gateway, v);
                GridView subject_gw = (GridView) getAutoView(R.id.subject_gw,v);

                // the placeholder row at sortIndex shows the company subjects
                if(companySubjectList.size()>0&& companySubjectList.get(0).sortIndex==p ){
                    tag_ct.setVisibility(View.GONE);
                    jobs_gateway.setVisibility(View.VISIBLE);
                    // One grid column per subject. For example, a sortIndex of 3 with four
                    // subjects turns row 3 into a single line of four cells.
                    subject_gw.setNumColumns(companySubjectList.size());

                    subject_gw.setAdapter(new GvAdapter(getActivity(),companySubjectList));

                }else{
                    tag_ct.setVisibility(View.VISIBLE);
                    jobs_gateway.setVisibility(View.GONE);
                    // The click listener is set again on every bind because rows are recycled and
                    // info differs per row.
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail screen only for a positive jobId, passing it as the
                            // pid extra.
                            if (info.jobId > 0) {
                                startActivity(new Intent(getActivity(),
                                        PositionDetailActivity.class).putExtra(
                                        "pid",
                                        info.jobId));
                            }
                        }
                    });
                }

                job_title_tv.setText(info.name);
                textView2.setText("月薪 " + info.salaryName);
                // The reward badge is hidden again when reward is not positive, so a recycled row
                // does not keep an earlier row's badge.
                if (info.reward > 0) {
                    iHdj_jobRewardtv.setVisibility(View.VISIBLE);
                    iHdj_jobRewardtv.setText("￥" + info.reward);
                } else {
                    iHdj_jobRewardtv.setVisibility(View.GONE);
                }

                qualifications_tv.setText(info.requireExperienceName + "　"
                        + info.requireDegreeName);

                company_tv.setText(info.cityName + "　" + info.companyName);
                // The literal text null, an empty value and a blank value are all treated as
                // missing, and the highlight line is hidden.
                if (info.jobHighlight != null
                        && !info.jobHighlight.equals("null")
                        && info.jobHighlight.trim().length() > 0) {
                    jobTip.setVisibility(View.VISIBLE);
                    jobTip.setText("职位亮点：" + info.jobHighlight);
                } else {
                    jobTip.setVisibility(View.GONE);
                }
                String tagWelfare = info.tagWelfare;
                // Clears the tag container so a recycled row shows no tags left from another
                // position.
                fl.removeAllViews();

                // Stores the bound item on the row under a string resource id key, for code that
                // reads the row's tag.
                v.setTag(R.string.tag_value, info);
            }

            @Override
            protected void onItemClick(View v) {
            }
        };
        listView.setAdapterWithBottomViewIfCan(myBaseAdapter, true);
        // A refresh requests page 0 with the current filters and also asks for the subscription
        // state, so the banner refreshes alongside the list.
        listView.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {
            @Override
            public void onStartRefresh() {
                SearchPositionListCMD cmd = new SearchPositionListCMD(
                        getApplicationContext());
                cmd.pageIndex = 0;
                cmd.stype = stype;
                cmd.sort = sort;
                cmd.industry = industry;
                cmd.categoryId=category_id;
                cmd.salary_range = salary_range;
                LogUtil.e("","salary_range:"+salary_range);

                sendMsgToService(cmd);
                //设置当前订阅状态
                HttpSearchSubcribeState httpSearchSubcribeState = new HttpSearchSubcribeState(getApplicationContext(), DZQPrefrence.getMyUid(getApplicationContext()));
                sendMsgToService(httpSearchSubcribeState);
            }

            @Override
            public void onBottomClick() {
                SearchPositionListCMD cmd = new SearchPositionListCMD(
                        getApplicationContext());
                // Asks for the page after the last one received. The reply handler appends it, or
                // shows a toast when it is empty.
                cmd.pageIndex = pageIndex + 1;
                cmd.stype = stype;
                cmd.sort = sort;
                cmd.industry = industry;
                cmd.categoryId=category_id;
                cmd.salary_range = salary_range;
                sendMsgToService(cmd);
            }
        });
        // Shows the pinned tab bar once the header's bar is at or above it on screen. For example,
        // with the pinned bar at y 200, a header bar at 350 keeps it hidden, and scrolling the
        // header bar to 180 shows it.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int[] location = new int[2];
                top_two_ct.getLocationOnScreen(location);
                int[] location_hy = new int[2];
                hy_top_two_ct.getLocationOnScreen(location_hy);
                int x = location_hy[0]; // 获取 XY 坐标
                int y = location_hy[1];
                // pin the tab bar once the header's tab bar scrolls past it
                if (y <= location[1]) {
                    top_two_ct.setVisibility(View.VISIBLE);

                }else{
                    top_two_ct.setVisibility(View.GONE);
                }

            }

        });
        // The sort tab starts highlighted. setOldTab has nothing to gray yet.
        setOldTab();
        setCurrentTab(tvSugg, tvSugghidden);
    }


    static class GvViewHolder{
        TextView theme;
        TextView content;
    }
    /**
     * Fills the company subject grid. Each cell shows a subject name and remark, and a tap opens
     * CompanyBySubjectActivity with the name as the subjectTag extra. It keeps the list it was
     * given, which is companySubjectList at bind time.
     */
    class GvAdapter extends BaseAdapter{

        private LayoutInflater inflater = null;
        List<SearchPositionListCMD.companySubjectList> list;
        Context context;

        GvAdapter(Context ctx,List  l){
            this.context = ctx;
            this.list = l;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GvViewHolder viewHolder;
            // Reuses the holder stored in the recycled view's tag. Only new views are inflated and
            // looked up.
            if(convertView==null) {
                viewHolder = new GvViewHolder();
                convertView = inflater.inflate(R.layout.item_company_subject, null);
                viewHolder.theme = (TextView)convertView.findViewById(R.id.subject_name);
                viewHolder.content = (TextView)convertView.findViewById(R.id.subject_content);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (GvViewHolder)convertView.getTag();
            }

            viewHolder.theme.setText(list.get(position).subjectName);
            viewHolder.content.setText(list.get(position).subjectRemark);

            // The listener is replaced on each call so that the captured position matches the cell
            // being shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   startActivity(new Intent(context,CompanyBySubjectActivity.class)
                           .putExtra("subjectTag",list.get(position).subjectName)
                   );
                }
            });

            return convertView;
        }
    }


    /**
     * The first call builds a full-screen popup anchored below the tapped tab and attaches the
     * mask and dismiss listeners. Later calls only swap in a new mAdapter for the tapped tab and
     * show the popup if it is hidden. Switching tabs while the popup is open therefore refills it
     * in place, without moving it to the new anchor.
     */
    final void showPopuWindow(View view){
        if (popupWindow == null){
            LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
            View contentView = mLayoutInflater.inflate(R.layout.popuwindow, null);
            int width = WindowManager.LayoutParams.FILL_PARENT;
            int height = WindowManager.LayoutParams.FILL_PARENT;
            //创建PopupWindow对象,当PopupWindow获取焦点的时候可以截取事件
            PopupWindow pw = new PopupWindow(contentView, width, height, true);//最后一个参数设置有无焦点
            popupWindow = pw;
            pw.setBackgroundDrawable(new BitmapDrawable());
            //设置PopupWindow的动画
            pw.setAnimationStyle(R.style.popuwindowstyle);

            // Focus, enabled by the constructor argument, is turned back off here and outside
            // touches are not handled. Closing goes through the mask, a tab tap or a pick.
            pw.setFocusable(false);
            pw.setOutsideTouchable(false);

            // popuwindow_mask
            final LinearLayout popuwindow_mask = (LinearLayout) contentView.findViewById(R.id.popuwindow_mask);
            popuwindow_mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the mask area dismisses the popup, which runs the dismiss listener
                    // below.
                    popupWindow.dismiss();
                }
            });
            // On every dismissal, including a pick, all labels return to gray with the up arrow
            // and their chosen text, through setDrawable's null case. The isTvSugg-style flags are
            // not cleared here, but the popup is hidden, so the next tap on any tab reopens it.
            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (!popupWindow.isShowing()){
                        setDrawable(false, null);
                    }
                }
            });

            mlistview = (ListView)contentView.findViewById(R.id.mlistview);
            // The tapped view is handed to the adapter, whose id decides which option list fills
            // the popup.
            mdapter = new mAdapter(view, getActivity());
            mlistview.setAdapter(mdapter);
            mlistview.setSelection(0);
            //显示PopupWindow
            pw.showAsDropDown(view, 0, 0);
        }else{
            mdapter = new mAdapter(view, getActivity());
            mlistview.setAdapter(mdapter);
            mlistview.setSelection(0);
            if (!popupWindow.isShowing()){
                popupWindow.showAsDropDown(view, 0, 0);
            }
        }
    }

    static class ViewHolder{
        LinearLayout item_layout;
        TextView tv_name;
        ImageView image;
        TextView recommendCount;
    }
    /**
     * Builds the popup rows for one option list, chosen by the anchor view's id. The current
     * choice is marked by comparing each row's name with the matching label string. A tap stores
     * the option's numeric value and label, updates both tab copies and reloads the list.
     */
    class mAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        View view;
        public mAdapter(View view,Context c) {
            inflater =  LayoutInflater.from(c);
            this.view = view;
        }

        /**
         * Returns the size of the list that matches the anchor id, and 0 for any other id.
         */
        public int getCount() {
            int currentsize = 0;
            if (view.getId() == R.id.ll_zonghe){
                currentsize = sortslist.size();
            }
            if (view.getId() == R.id.ll_hotjob){
                currentsize = categorysList.size();
            }
            if (view.getId() == R.id.ll_hangye){
                currentsize = industrysList.size();
            }
            if (view.getId() == R.id.ll_xinzi){
                currentsize = salaryRangesList.size();
            }
            return currentsize;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.popu_listviewitem, null);
                holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.image = (ImageView)convertView.findViewById(R.id.imageView_itemxuanzhong);
                holder.recommendCount = (TextView)convertView.findViewById(R.id.recommendCount);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            // Every case of the switch below sets recommendCount's visibility again, so this
            // position-0 default only lasts for an unknown id.
            if (position == 0){
                holder.recommendCount.setVisibility(View.INVISIBLE);
            }else{
                holder.recommendCount.setVisibility(View.VISIBLE);
            }

            switch (view.getId()){
                case R.id.ll_zonghe://综合排序
                    holder.tv_name.setText(sortslist.get(position).screenName);
                    holder.recommendCount.setVisibility(View.INVISIBLE);
                    // The selection is matched by display name. On first open, the row whose
                    // screenName equals the initial SortStrings is already checked.
                    if (sortslist.get(position).screenName.equals(SortStrings)){
                        holder.image.setVisibility(View.VISIBLE);
                    }else{
                        holder.image.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.ll_hangye://行业类型
                    holder.tv_name.setText(industrysList.get(position).industryName);
                    // A count is shown only when it is positive; otherwise the view is removed
                    // from layout with GONE.
                    if (industrysList.get(position).count>0) {
                        holder.recommendCount.setVisibility(View.VISIBLE);
                        holder.recommendCount.setText(""+industrysList.get(position).count);
                    }else{
                        holder.recommendCount.setVisibility(View.GONE);
                    }
                    if (industrysList.get(position).industryName.equals(IndustrysStrings)){
                        holder.image.setVisibility(View.VISIBLE);
                    }else{
                        holder.image.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.ll_xinzi ://薪酬范围
                    holder.tv_name.setText(salaryRangesList.get(position).screenName);
                    holder.recommendCount.setVisibility(View.INVISIBLE);
                    if (salaryRangesList.get(position).screenName.equals(SalaryRangesStrings)){
                        holder.image.setVisibility(View.VISIBLE);
                    }else{
                        holder.image.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.ll_hotjob://热门职位
                    holder.tv_name.setText(categorysList.get(position).categoryName);
                    if (categorysList.get(position).count>0) {
                        holder.recommendCount.setVisibility(View.VISIBLE);
                        holder.recommendCount.setText(""+categorysList.get(position).count);
                    }else{
                        holder.recommendCount.setVisibility(View.GONE);
                    }
                    if (categorysList.get(position).categoryName.equals(CategorysStrings)){
                        holder.image.setVisibility(View.VISIBLE);
                    }else{
                        holder.image.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }

            // Captures position and reads the id from mAdapter.this.view so the right list and
            // filter are updated. Ending any running refresh before autoRefresh makes the new
            // filters start a fresh page-0 load.
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (mAdapter.this.view.getId()){
                        case R.id.ll_zonghe:
                            // A new sort value also changes which replies are accepted, so a reply
                            // for the old sort is dropped.
                            sort = sortslist.get(position).value;
                            SortStrings = sortslist.get(position).screenName;
                            tvSugg.setText(sortslist.get(position).screenName);
                            tvSugghidden.setText(sortslist.get(position).screenName);
                            setDrawable(false, tvSugg);
                            setDrawable(false, tvSugghidden);
                            break;
                        case R.id.ll_hangye:
                            industry = industrysList.get(position).industryId;
                            IndustrysStrings = industrysList.get(position).industryName;
                            tvReward.setText(industrysList.get(position).industryName);
                            tvRewardhidden.setText(industrysList.get(position).industryName);
                            setDrawable(false, tvReward);
                            setDrawable(false, tvRewardhidden);
                            break;
                        case R.id.ll_hotjob:
                            category_id = categorysList.get(position).categoryId;
                            CategorysStrings = categorysList.get(position).categoryName;
                            tvChoice.setText(categorysList.get(position).categoryName);
                            tvChoicehidden.setText(categorysList.get(position).categoryName);
                            setDrawable(false, tvChoice);
                            setDrawable(false, tvChoicehidden);
                            break;
                        case R.id.ll_xinzi:
                            salary_range = salaryRangesList.get(position).value;
                            SalaryRangesStrings = salaryRangesList.get(position).screenName;
                            tvBook.setText(salaryRangesList.get(position).screenName);
                            tvBookhidden.setText(salaryRangesList.get(position).screenName);
                            setDrawable(false, tvBook);
                            setDrawable(false, tvBookhidden);
                            break;
                        default:
                            break;
                    }
                    popupWindow.dismiss();
                    listView.setRefreshComplete();
                    listView.autoRefresh();
                }
            });
            return convertView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 16:
                if(resultCode==getActivity().RESULT_OK){
                    //设置当前订阅状态
                    HttpSearchSubcribeState httpSearchSubcribeState = new HttpSearchSubcribeState(getApplicationContext(), DZQPrefrence.getMyUid(getApplicationContext()));
                    sendMsgToService(httpSearchSubcribeState);

                }
                break;

        }
    }

    @Override
    protected void onConnectedServiceCallBack() {
        super.onConnectedServiceCallBack();
        if (listView != null) {
            listView.autoRefresh();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listView != null) {
                        listView.autoRefresh();
                    } else {
                        mHandler.postDelayed(this, 300);
                    }
                }
            }, 300);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base TAG gets a random suffix and is set before super.onCreate, so it is in place
        // for whatever the base class does during creation.
        super.TAG = "MainRecruitFragment" + CommonUtil.getRandomStr();
        super.onCreate(savedInstanceState);
        //注册回流广播
        IntentFilter login_success_filter = new IntentFilter();
        login_success_filter.addAction("ACTIVITYTOFRAGMENT");
        // Registers for the ACTIVITYTOFRAGMENT action at the highest priority. The receiver is
        // removed in onDestroy.
        login_success_filter.setPriority(Integer.MAX_VALUE);
        getActivity().registerReceiver(myReceiver,login_success_filter);

        // The handler is created before startBindService, so it exists by the time
        // onConnectedServiceCallBack may need it.
        mHandler = new Handler(Looper.getMainLooper());
        super.startBindService();
    }


    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // The extra is a query of "key=value" pairs joined by "&". Example: "sort=2&industry=5"
          // sets sort to 2 and industry to 5 and leaves category_id and salary_range as they were.
          // A matching pair without "=" or with a non-numeric value is skipped.
          search = intent.getStringExtra("search");
            // A missing search extra does nothing. The label strings are not changed by this path,
            // so the tabs keep showing the previous choices.
            if (search != null){
                String[]  strings = search.split("&");
                for(int i=0;i < strings.length;i ++){
                    try {
                    // Keys are matched by prefix, so any part beginning with sort sets sort. The
                    // value is the text after the first = and before any second =.
                    if(strings[i].startsWith("sort")){
                        sort = Integer.parseInt(strings[i].split("=")[1]);
                    }
                    if(strings[i].startsWith("industry")){
                        industry = Integer.parseInt(strings[i].split("=")[1]);
                    }
                    if(strings[i].startsWith("category_id")){
                        category_id = Integer.parseInt(strings[i].split("=")[1]);
                    }
                    if(strings[i].startsWith("salary_range")){
                        salary_range = Integer.parseInt(strings[i].split("=")[1]);
                    }
                    } catch (NumberFormatException e) {
                    } catch (ArrayIndexOutOfBoundsException e) {
                    }
                }
                // Sent straight to the service, not through the list's refresh. Its sort equals
                // the field just set, so the reply passes the check in onReceiveMsgFromService.
                SearchPositionListCMD mcd = new SearchPositionListCMD(getApplicationContext());
                mcd.pageIndex = 0;
                mcd.stype = stype;
                mcd.sort = sort;
                mcd.industry = industry;
                mcd.categoryId = category_id;
                mcd.salary_range = salary_range;
                sendMsgToService(mcd);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is kept across view recreations, so setViews wires the listeners only once
        // per fragment instance.
        if (view == null) {// 避免每次选项切换都要重新初始化一遍fragment中的布局
            view = inflater.inflate(R.layout.activity_recruitment_fr1,
                    container, false);
            setViews(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate in reverse: unregisters the receiver, then unbinds the service.
        getActivity().unregisterReceiver(myReceiver);
        super.stopBindService();
        super.onDestroy();
    }

    /**
     * Detaches the kept root from its old parent, because adding a view that still has a parent
     * throws IllegalStateException when onCreateView returns it again.
     */
    @Override
    public void onDestroyView() {
        ((ViewGroup) view.getParent()).removeView(view);
        listView.setRefreshComplete();
        super.onDestroyView();
    }


    @Override
    protected void onReceiveMsgFromService(int what, BaseCmdPackage bcp,
                                           boolean isSuccess) {
        super.onReceiveMsgFromService(what, bcp, isSuccess);
        // Handles list results and subscription-state results from the service.
        switch (what) {
            case SearchPositionListCMD.CMD: {

                SearchPositionListCMD cmd = (SearchPositionListCMD) bcp;
                // Only stype and sort are compared. A reply that differs only in industry,
                // category or salary range is still shown.
                if (stype == cmd.stype && sort == cmd.sort) {

                    listView.setRefreshComplete();
                    if (isSuccess) {
                        // The option lists are replaced on every successful reply, later pages
                        // included.
                        sortslist = cmd.sortslist;
                        industrysList = cmd.industrysList;
                        categorysList = cmd.categorysList;
                        salaryRangesList = cmd.salaryRangesList;
                        companySubjectList = cmd.companySubjectList;

                        pageIndex = cmd.pageIndex;
                        if (cmd.pageIndex == 0) {
                            listView.setSelection(0);
                            List<PositionInfoListJsonModel.PositionInfo> data = cmd.positionInfoListJsonModel.data;
                            // A null page becomes an empty list, so the old rows are still
                            // cleared. The subject placeholder goes in only when sortIndex is at
                            // most the row count. With 10 rows, a sortIndex of 10 puts it last,
                            // while 11 skips it.
                            if (data == null) data = new ArrayList<PositionInfoListJsonModel.PositionInfo>();

                            // placeholder row where the company subjects are shown
                            if(companySubjectList.size()>0 && companySubjectList.get(0).sortIndex <= data.size())
                                data.add(companySubjectList.get(0).sortIndex,new PositionInfoListJsonModel.PositionInfo());

                            myBaseAdapter.addNewDatasAndClearBefore(data);
                        } else {
                            // Later pages are appended. An empty or null page shows a last-page
                            // toast and leaves pageIndex set to that page.
                            if (cmd.positionInfoListJsonModel.data != null && cmd.positionInfoListJsonModel.data.size() > 0) {
                                myBaseAdapter.addNewDatas(cmd.positionInfoListJsonModel.data);
                            } else {
                                showShortToast("已经是最后一页");
                            }
                        }
                    } else {
                        // On failure the server's message is shown and the current rows stay.
                        showShortToast(bcp.getServerMsg());
                    }
                }
                break;

            }

            case HttpSearchSubcribeState.CMD:
                HttpSearchSubcribeState state = (HttpSearchSubcribeState)bcp;
                if(isSuccess){
                    // Stored for the banner's click handler, which opens the subscription list
                    // only for 1.
                    subscribeState = state.states;
                    //0 未订阅 1 已经订阅
                    if(state.states==1){
                        subscribeCount.setVisibility(View.VISIBLE);
                        // A positive pending count gets the red dot background; zero gets a flat
                        // color.
                        if(state.pendingCount>0){
                            subscribeCount.setBackgroundResource(R.drawable.ic_red_dot);
                        }else{
                            subscribeCount.setBackgroundColor(Color.parseColor("#25B2D9"));
                        }
                        // Counts below 99 are shown as they are, and 99 or more as 99+. For
                        // example, 120 shows 99+.
                        if(state.pendingCount<99){
                            subscribeCount.setText(""+state.pendingCount);
                        }else{
                            subscribeCount.setText("99+");
                        }

                        SpannableStringBuilder style = new SpannableStringBuilder("待处理订阅职位 立即查看 >>");
                        // Colors the final seven characters, the trailing action phrase and its
                        // arrows.
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA726")),style.length()-7,style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        subscribe_text.setText(style);


                    }else{

                        subscribeCount.setVisibility(View.GONE);
                        SpannableStringBuilder style = new SpannableStringBuilder("还没有设定具体的订阅条件,我们无法推送好工作给你哦 立即订阅 >>");
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA726")),style.length()-7,style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        subscribe_text.setText(style);

                    }
                    // The banner is shown after any successful reply, whichever state came back.
                    subscribelayout.setVisibility(View.VISIBLE);
                }else{
                    showShortToast(bcp.getServerMsg());
                }

                break;

        }
    }
}
