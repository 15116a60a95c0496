/*
 * Shows a paged list of job positions under four filter tabs (sort, category, industry, salary)
 * that share one drop-down popup. Searches are SearchPositionListCMD requests sent through
 * sendServiceRequest. Results arrive in onServiceResult under code 200011: page 0 replaces the
 * list, and later pages are appended. The same response also refreshes the four option lists that
 * PopupMenuAdapter reads. SearchReceiver writes the numeric filter fields from an
 * "ACTIVITYTOFRAGMENT" broadcast, and SearchRefreshCallback reads them when the list refreshes or
 * loads more. The helper classes keep a reference to this fragment and use its package-level
 * fields directly.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.recruit.SearchPositionListCMD;
import com.galvalio.android.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class RecruitFragment extends BaseFragment {

    /**
     * Adds one styled TextView per tag string to the FlowLayout. A null or empty array returns
     * early, before the layout is cleared, so any existing tags stay in place.
     */
    public static void populateTags(Activity ctx, FlowLayout flLayout, String[] tagFuli) {
        if(tagFuli == null || tagFuli.length ==0){
            return;
        }
        int paddingVert = AndroidUtil.dipToPx(ctx,2);
        int paddingHorizontal = AndroidUtil.dipToPx(ctx,8);


        // The layout is cleared first, so calling this again for the same layout replaces the tags
        // instead of adding copies.
        flLayout.removeAllViews();

        //加入tag

        for (String tag : tagFuli) {
            FlowLayout.LayoutParams lp =
                    new FlowLayout.LayoutParams(
                            FlowLayout.LayoutParams.WRAP_CONTENT,
                            FlowLayout.LayoutParams.WRAP_CONTENT);

            final TextView tagTV = new TextView(ctx);
            tagTV.setTextColor(Color.parseColor("#3A8553"));
            tagTV.setBackgroundColor(Color.parseColor("#DBFEC6"));
            tagTV.setTextSize(14);
            tagTV.setPadding(paddingHorizontal,paddingVert,paddingHorizontal,paddingVert);
            tagTV.setText(tag);

            // The left and top margins both reuse the 8dp horizontal padding, and the right and
            // bottom margins are zero, so tags are spaced only from their left and upper
            // neighbours.
            lp.setMargins(paddingHorizontal, paddingHorizontal, 0, 0);

            flLayout.addView(tagTV, lp);

        }

    }


    /*
     * Views
     */
    MyListView listView;
    private  View rootView2;
    TextView selectedTextView;
    private AutoItemAdapter adapter;
    private LinearLayout layoutZonghe;
    private LinearLayout layoutHotJob;
    private LinearLayout layoutIndustry;
    private LinearLayout layoutSalary;
    private BaseAdapter popupAdapter;
    private ListView popupListView;
    /**
     * Holds the page index of the last successful response; onLoadEnd requests currentPage + 1.
     */
    int currentPage;

    /**
     * This handler is created on the main looper in onCreate and is used only to retry a refresh
     * while listView is still null.
     */
    Handler handler2;
    TextView tvSuggestion;
    TextView tvChoice;
    TextView tvReward;
    TextView tvBook;
    /**
     * Each successful response replaces these lists wholesale, and the open popup reads them
     * through PopupMenuAdapter.
     */
    List<SearchPositionListCMD.sorts> sorts = new ArrayList<>();
    List<SearchPositionListCMD.industrys> industrys = new ArrayList<>();
    List<SearchPositionListCMD.categorys> categorys = new ArrayList<>();
    List<SearchPositionListCMD.salaryRanges> salaryRanges = new ArrayList<>();


    /**
     * Holds which tab the popup is open for. TabClickListener sets one flag to true and clears the
     * other three, and a second click on that tab then closes the popup.
     */
    boolean sortSelected = false;
    boolean hotJobSelected = false;
    boolean industrySelected = false;
    boolean salarySelected = false;

    /**
     * These are display names of the chosen options. The popup compares them with row names to
     * place the check mark, and a tab shows its name when it is not blank.
     */
    String sortFilter= "最新发布";
    String industryFilter ="";
    String categoryFilter ="";
    String salaryFilter ="";

    String searchText = null;

    /**
     * Every search request copies these values. A response whose stype or sort differs from
     * searchType or sortType is ignored.
     */
    int searchType = 0;
    int sortType = 2;
    int salaryRange = 0;
    int industry = 0;
    int categoryId =0;

    /**
     * Created on the first showPopup call and reused for all four tabs afterwards.
     */
    PopupWindow popupWindow = null;

    private void initViews(View rootView) {




        // A single listener serves the search icon, the publish button and the four tabs, and it
        // dispatches on the view id.
        TabClickListener tabClickListener = new TabClickListener(this);



        rootView.findViewById(R.id.bt_top_right).setOnClickListener(tabClickListener);


        ImageView tlSearch= (ImageView) findChildViewById(rootView,R.id.iv_tl_search);
        Button btSend= (Button) findChildViewById(rootView,R.id.bt_top_right);

        //tab
        tvSuggestion= (TextView) findChildViewById(rootView,R.id.tv_t0_suggestion);
        tvChoice= (TextView) findChildViewById(rootView,R.id.tv_t1_choice);
        tvReward= (TextView) findChildViewById(rootView,R.id.tv_t2_reward);
        tvBook= (TextView) findChildViewById(rootView,R.id.tv_t3_book);



        layoutZonghe= (LinearLayout) findChildViewById(rootView,R.id.zonghe);
        layoutHotJob= (LinearLayout) findChildViewById(rootView,R.id.hotjob);
        layoutIndustry= (LinearLayout) findChildViewById(rootView,R.id.hangye);
        layoutSalary= (LinearLayout) findChildViewById(rootView,R.id.xinzi);




        //集中注册监听器
        tlSearch.setOnClickListener(tabClickListener);
        btSend.setOnClickListener(tabClickListener);
        layoutZonghe.setOnClickListener(tabClickListener);
        layoutHotJob.setOnClickListener(tabClickListener);
        layoutIndustry.setOnClickListener(tabClickListener);
        layoutSalary.setOnClickListener(tabClickListener);




        listView = (MyListView) findChildViewById(rootView,R.id.list_view);


        adapter = new JobItemAdapter(this,getActivity(), R.layout.recruit_list_item);


        listView.setAdapterWithBottomViewIfCan(adapter, true);

        listView.setDividerHeight(AndroidUtil.dipToPx(getAppContext(), 10));

        //持续加载
        listView.setOnPullRefreshListener(new SearchRefreshCallback(this));


        // selectedTextView is still null at this point, so the reset does nothing and the sort tab
        // becomes the highlighted tab.
        resetTabColor();
        selectTab(tvSuggestion);

    }
    /**
     * The tab is remembered so that resetTabColor can grey it out when another tab is highlighted.
     */
    void selectTab(TextView tv) {
        tv.setTextColor(Color.parseColor("#1E90FF"));
        selectedTextView = tv;
    }



    /**
     * Has three modes. With selected true, the tab gets an up arrow, blue text and its fixed
     * category label; textView must be non-null here. With selected false and a view, that tab
     * gets a down arrow and shows its chosen filter name if one is set. With a null view, all four
     * tabs go grey with down arrows and filter names.
     */
    void updateTabStyle(boolean selected, TextView textView){

        if(selected){
            Drawable drawableChoiceUp = getActivity().getResources().getDrawable(R.drawable.arrow_choice_up);
            // setCompoundDrawables draws nothing unless the drawable's bounds are set, so the
            // bounds are set from the drawable's minimum size.
            drawableChoiceUp.setBounds(0, 0, drawableChoiceUp.getMinimumWidth(), drawableChoiceUp.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawableChoiceUp, null);
            textView.setTextColor(0xFF1E90FF);

            // While its popup is open, a tab shows its category label instead of the chosen
            // option.
            switch (textView.getId()) {
                case R.id.tv_t0_suggestion:
                    textView.setText("综合排序");
                    break;
                case R.id.tv_t1_choice:
                    textView.setText("热门职位");
                    break;
                case R.id.tv_t2_reward:
                    textView.setText("行业类型");
                    break;
                case R.id.tv_t3_book:
                    textView.setText("薪酬范围");
                    break;
            }

        }else{

            if(textView != null) {
                Drawable drawableChoice = getActivity().getResources().getDrawable(R.drawable.arrow_choice);
                drawableChoice.setBounds(0, 0, drawableChoice.getMinimumWidth(), drawableChoice.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawableChoice, null);

                switch (textView.getId()) {
                    case R.id.tv_t0_suggestion:
                        // A blank filter leaves the text unchanged, so a tab keeps the label it
                        // was last given until an option is chosen.
                        if(sortFilter.toString().trim().length()>0)
                             textView.setText(sortFilter);
                        break;
                    case R.id.tv_t1_choice:
                        if(categoryFilter.toString().trim().length()>0)
                              textView.setText(categoryFilter);
                        break;
                    case R.id.tv_t2_reward:
                        if(industryFilter.toString().trim().length()>0)
                               textView.setText(industryFilter);
                        break;
                    case R.id.tv_t3_book:
                          if(salaryFilter.toString().trim().length()>0)
                                  textView.setText(salaryFilter);
                        break;
                }


            }else{

                // A null view comes from PopupDismissListener when the popup closes, so every tab
                // is reset.
                Drawable drawableChoice = getActivity().getResources().getDrawable(R.drawable.arrow_choice);
                drawableChoice.setBounds(0, 0, drawableChoice.getMinimumWidth(), drawableChoice.getMinimumHeight());
                tvSuggestion.setCompoundDrawables(null, null, drawableChoice, null);
                tvSuggestion.setTextColor(0xFF666666);
                tvChoice.setCompoundDrawables(null, null, drawableChoice, null);
                tvChoice.setTextColor(0xFF666666);
                tvReward.setCompoundDrawables(null, null, drawableChoice, null);
                tvReward.setTextColor(0xFF666666);
                tvBook.setCompoundDrawables(null, null, drawableChoice, null);
                tvBook.setTextColor(0xFF666666);

                if(sortFilter.toString().trim().length()>0)
                       tvSuggestion.setText(sortFilter);

                if(categoryFilter.toString().trim().length()>0)
                       tvChoice.setText(categoryFilter);

                if(industryFilter.toString().trim().length()>0)
                       tvReward.setText(industryFilter);

                if(salaryFilter.toString().trim().length()>0)
                    tvBook.setText(salaryFilter);
            }
        }
    }

    /**
     * The first call creates a full-size popup whose content area closes it when clicked. Every
     * call builds a fresh PopupMenuAdapter anchored on the clicked tab, so the list shows that
     * tab's options. The popup is shown only if it is not already visible.
     */
    void showPopup(View view){

        if (popupWindow == null) {
            View popupContentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_select_job_menu_layout, null);
            // 创建PopupWindow对象
            popupWindow = new PopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            // 点击外侧区域关闭popupWindow
            LinearLayout parentLayout = (LinearLayout) popupContentView.findViewById(R.id.parent);
            parentLayout.setOnClickListener(new PopupDismissClickListener(this));
            popupWindow.setOnDismissListener(new PopupDismissListener(this));

            popupListView = (ListView) (popupContentView.findViewById(R.id.mlistview));

            popupAdapter = new PopupMenuAdapter(RecruitFragment.this, view , getActivity());

            popupListView.setAdapter(popupAdapter);
            popupListView.setSelection(0);

            // The popup drops down directly below the clicked tab, with no offset.
            popupWindow.showAsDropDown(view, 0, 0);

        } else {
            popupAdapter = new PopupMenuAdapter(RecruitFragment.this, view, getActivity());
            popupListView.setAdapter(popupAdapter);
            popupListView.setSelection(0);
            // If the popup is already open for another tab, only its list contents change; it is
            // not shown a second time.
            if (!popupWindow.isShowing()) {
                popupWindow.showAsDropDown(view, 0, 0);
            }
        }


    }

    /*
    * Helpers
    */




    final void resetTabColor() {
        // Greys out the highlighted tab, if there is one, before selectTab moves the highlight.
        if(selectedTextView!=null)
            selectedTextView.setTextColor(Color.parseColor("#666666"));
    }


    /*
     * 服务
     */
    @Override
    protected void onServiceResult(int requestCode, BaseCMD response, boolean success) {
        super.onServiceResult(requestCode, response, success);
        switch (requestCode) {

            // This is the request code handled for search responses.
            case 200011:

                SearchPositionListCMD dres = (SearchPositionListCMD) response;

                // Drops responses that no longer match the current search. For example, if a
                // broadcast changes sortType from 2 to 1 while a sort-2 request is pending, the
                // sort-2 reply returns here without touching the list.
                if(searchType != dres.stype || sortType != dres.sort){
                    //当查询结果和当前页面不匹配的时候
                    return;
                }

                listView.setRefreshComplete();
                if (success) {


                    // The page index is stored before the empty-page check. An empty page 3 still
                    // sets currentPage to 3, so the next load-more asks for page 4.
                    currentPage = dres.pageIndex;

                    // Page 0 means a fresh search, so the list scrolls to the top and the data is
                    // replaced.
                    if (dres.pageIndex == 0) {
                        listView.setSelection(0);
                        adapter.replaceItems(dres.positionInfoListJsonModel.data);
                    } else {

                        if( dres.positionInfoListJsonModel.data !=null
                                && dres.positionInfoListJsonModel.data.size()>0){
                            adapter.addItems(dres.positionInfoListJsonModel.data);
                        }else{
                            // An empty later page is treated as the end of the results and only
                            // shows a toast.
                            showToast("已经是最后一页");
                        }
                    }


                    // The option lists are replaced by the response's lists, so the next popup
                    // shows the latest choices and counts.
                    sorts = dres.sortslist;
                    industrys = dres.industrysList;
                    categorys = dres.categorysList;
                    salaryRanges = dres.salaryRangesList;

                } else {
                    // On failure the list keeps its current items, and the server message is
                    // shown.
                    showToast(response.getServerMsg());
                }
                break;
        }
    }


    @Override
    protected void onServiceError() {
        super.onServiceError();
        if(listView!=null) {
            listView.startRefresh();
        }else{

            handler2.postDelayed(new RefreshRetryRunnable(this),300);
        }
    }

    /**
     * This receiver is registered in onCreate and unregistered in onDestroy, so it hears search
     * broadcasts for the fragment's whole lifetime.
     */
    private  BroadcastReceiver searchReceiver = new SearchReceiver(this);




    /*
     * 组件阶段
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 生成TAG
        tag = "MainRecruitFragment" + StringUtil.randomSuffix();
        super.onCreate(savedInstanceState);

        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction("ACTIVITYTOFRAGMENT");
        // The highest priority lets this receiver come before other receivers of the same ordered
        // broadcast.
        receiverFilter.setPriority(Integer.MAX_VALUE);
        getActivity().registerReceiver(searchReceiver, receiverFilter);

        // This handler must exist before onServiceError can post a retry.
        handler2= new Handler(Looper.getMainLooper());

        bindIMService();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        super.onCreateView(inflater, container, b);


        // The root view is kept between onCreateView calls. A cached view that is still attached
        // is detached and returned without running initViews again. A cached view with no parent
        // is replaced by a fresh inflate.
        if(rootView2 == null){
            rootView2 = inflater.inflate(R.layout.main_recruit_fragment, container, false);
        }else{
            //当下次在显示这个视图时, 它可能已经被添加到父视图中了, 这时如果再次添加将会出现
            // Exception: The specified child already has a parent.
            ViewGroup currentParent =  ((ViewGroup)rootView2.getParent());
            if(currentParent != null){
                currentParent.removeView(rootView2);
                return rootView2;
            }
            rootView2 = inflater.inflate(R.layout.main_recruit_fragment, container, false);
        }





        // Only a newly inflated view reaches this point, so listeners and the adapter are wired
        // once per view.
        initViews(rootView2);
        return rootView2;
    }

    @Override
    public void onDestroy() {
        unbindIMService();
        // This undoes the registerReceiver call in onCreate and uses the same activity.
        getActivity().unregisterReceiver(searchReceiver);
        super.onDestroy();

    }


}
