/*
 * Shows the groups tab with one list that serves three modes, selected by a radio group: joined
 * groups, suggested groups and keyword search. Every list request goes to the bound service
 * through sendMsgToService, and each reply comes back in onReceiveMsgFromService. groupMode and
 * mPageIndex are shared by the pull-to-refresh callbacks, the item binder and the reply handler,
 * so a reply is applied only while its mode is still selected. Page 0 replaces the list and any
 * later page appends to it. The adapter's rows are saved when the view is destroyed and put back
 * when it is rebuilt.
 */
package com.galvalio.android.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.BaseFragment;
import com.galvalio.android.bean.group.mygroup.Group;
import com.galvalio.android.bean.group.mygroup.Topic;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyTagLinearLayout;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.group.GetMyGroupList;
import com.galvalio.android.procotol.group.GetSuggestionGroup;
import com.galvalio.android.procotol.group.GetTagForSearch;
import com.galvalio.android.procotol.group.SearchGroup;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.FaceUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.util.List;

public class Tab1GroupFragment extends BaseFragment {
    /**
     * Last page index the server confirmed for the current mode; the next page is requested as
     * mPageIndex + 1. All modes share it, and each reply overwrites it.
     */
    int mPageIndex = 0;
    int groupMode = 1;// 1 我加入的群 2 群推荐 3 群搜索
    /**
     * Inflated once and kept across view re-creation, so the fields bound in setViews always point
     * into this same hierarchy.
     */
    private View view;
    /**
     * Built on the main looper in onCreate, so every delayed runnable in this class runs on the UI
     * thread and may touch views.
     */
    Handler mHandler;
    MyListView mListView;
    AutoAdapter<Group> mAdapter;

    /**
     * Holds the adapter rows between onDestroyView and the next onCreateView, because setViews
     * builds a new adapter each time.
     */
    private List<Group> cacheData;

    ImageView ivCleanET;
    ProgressBar pbSearch;
    EditText etSearchGroup;
    Button btSearchButton;

    MyTagLinearLayout myTagLinearLayout;

    /**
     * Binds every widget and listener and builds a new adapter. It runs on each onCreateView, so
     * listeners are attached again to the reused view.
     */
    private void setViews(View view) {
        setTitle(view, "圈子");
        setTopRightImageButtonWithPadding8(view, R.drawable.add_group_icon, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CreateGroupActivity.class));
            }
        });
        // Declared final because the mode-switch runnables below capture it to show or hide the
        // search area.
        final View searchCt = view.findViewById(R.id.search_ct);
        ivCleanET = (ImageView) view.findViewById(R.id.iv_clean_et);
        btSearchButton = (Button) view.findViewById(R.id.bt_titlebar_bt);
        etSearchGroup = (EditText) view.findViewById(R.id.et_search_group_keyword);
        pbSearch = (ProgressBar) view.findViewById(R.id.pb_search);
        ivCleanET.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A visible progress bar means a search is in flight, so clearing is ignored until
                // the SearchGroup reply restores the controls.
                if (pbSearch.getVisibility() != View.VISIBLE) {
                    mAdapter.clearAllData();
                    etSearchGroup.setText("");
                    AndroidUtil.showKeyBoard(getActivity(), etSearchGroup);
                    // The list is hidden 120 ms after the keyboard is requested, so the empty
                    // result area goes away only after the input is focused.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mListView.setVisibility(View.GONE);
                        }
                    }, 120);

                }
            }
        });
        btSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clear icon and this button are swapped for the progress bar; the SearchGroup
                // branch of onReceiveMsgFromService swaps them back whether or not search mode is
                // still selected.
                ivCleanET.setVisibility(View.INVISIBLE);
                pbSearch.setVisibility(View.VISIBLE);
                v.setVisibility(View.INVISIBLE);
                mListView.setSelection(0);
                // A new search always starts at page 0, so its reply replaces the list instead of
                // appending.
                sendMsgToService(new SearchGroup(getApplicationContext(), etSearchGroup.getText().toString(), 0));
            }
        });
        etSearchGroup.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search button is enabled only while the text is non-empty. The visibility
                // and enabled checks skip setters that would change nothing.
                if (s != null && s.length() > 0) {
                    if (ivCleanET.getVisibility() != View.VISIBLE) {
                        ivCleanET.setVisibility(View.VISIBLE);
                    }
                    if (!btSearchButton.isEnabled()) {
                        btSearchButton.setEnabled(true);
                    }
                } else {
                    if (ivCleanET.getVisibility() == View.VISIBLE) {
                        ivCleanET.setVisibility(View.INVISIBLE);
                    }
                    if (btSearchButton.isEnabled()) {
                        btSearchButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        myTagLinearLayout = (MyTagLinearLayout) view.findViewById(R.id.mtll_tag_group);
        myTagLinearLayout.setOnTagViewClickListener(new MyTagLinearLayout.TagViewClickListener() {

            @Override
            public void onClick(View view, String tvText) {
                // A tag tap works like typing: it fills the box, moves the cursor to the end and
                // fires the search button's click handler, which searches page 0.
                etSearchGroup.setText(tvText);
                etSearchGroup.setSelection(tvText.length());
                btSearchButton.performClick();
            }
        });
        ((RadioGroup) view.findViewById(R.id.rg_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // For each mode, groupMode is set before the delayed runnable, so a reply for the
                // old mode that arrives in between is dropped by the mode check in
                // onReceiveMsgFromService.
                switch (checkedId) {
                case R.id.rb_group_my:
                    groupMode = 1;
                    AndroidUtil.hideKeyBoard(getActivity());
                    // An unfinished refresh is closed first. Its late reply is still discarded,
                    // because the reply's mode no longer matches.
                    if (mListView.isRefreshing()) {
                        mListView.setRefreshComplete(false, null);
                    }
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mListView.setNeedHeader(true);
                            searchCt.setVisibility(View.GONE);
                            mAdapter.clearAllData();
                            mListView.setVisibility(View.VISIBLE);
                            mListView.setSelection(0);
                            // autoRefresh fires onStartRefresh, which reads the new groupMode, so
                            // modes 1 and 2 each load page 0 of their own list.
                            mListView.autoRefresh();
                        }
                    }, 100);
                    break;
                case R.id.rb_group_suggestion:
                    groupMode = 2;
                    AndroidUtil.hideKeyBoard(getActivity());
                    if (mListView.isRefreshing()) {
                        mListView.setRefreshComplete(false, null);
                    }
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mListView.setNeedHeader(true);
                            searchCt.setVisibility(View.GONE);
                            mAdapter.clearAllData();
                            mListView.setVisibility(View.VISIBLE);
                            mListView.setSelection(0);
                            mListView.autoRefresh();
                        }
                    }, 100);
                    break;
                // Search mode turns off the list header, shows the search area and keeps the
                // keyboard open, not hidden as in the other two modes.
                case R.id.rb_group_search:
                    groupMode = 3;
                    if (mListView.isRefreshing()) {
                        mListView.setRefreshComplete(false, null);
                    }
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mAdapter.clearAllData();
                            mListView.setNeedHeader(false);
                            searchCt.setVisibility(View.VISIBLE);
                            // Hot tags are fetched only while the tag layout is empty. The list is
                            // then hidden in the GetTagForSearch reply, not here.
                            if (!myTagLinearLayout.isHasTagView()) {
                                showWaitDialog(getActivity(), "请稍等..", null);
                                sendMsgToService(new GetTagForSearch(getApplicationContext()));
                            } else {
                                etSearchGroup.requestFocus();
                                AndroidUtil.showKeyBoard(getActivity(), etSearchGroup);
                                // The keyboard is requested first and the list hidden 180 ms
                                // later. With both delays, the list is hidden 300 ms after the tab
                                // changes.
                                mHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        mListView.setVisibility(View.GONE);
                                    }
                                }, 180);
                            }
                        }
                    }, 120);
                    break;
                default:
                    break;
                }
            }
        });
        mListView = (MyListView) view.findViewById(R.id.lv_inner_list);

        mListView.setDividerHeight(AndroidUtil.convertDipsToPixels(getApplicationContext(), 6.0f));
        // Refresh sends page 0 for modes 1 and 2 only. In mode 3 onStartRefresh sends nothing, and
        // a search is started from the button instead.
        mListView.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {

            @Override
            public void onStartRefresh() {
                if (groupMode == 1) {
                    sendMsgToService(new GetMyGroupList(getApplicationContext(), 0));
                } else if (groupMode == 2) {
                    sendMsgToService(new GetSuggestionGroup(getApplicationContext(), 0));
                }
            }

            @Override
            public void onBottomClick() {
                // Loading more asks for the page after mPageIndex. In search mode it uses the text
                // that is in the box now, which may differ from the text of the last search.
                if (groupMode == 1) {
                    sendMsgToService(new GetMyGroupList(getApplicationContext(), mPageIndex + 1));
                } else if (groupMode == 2) {
                    sendMsgToService(new GetSuggestionGroup(getApplicationContext(), mPageIndex + 1));
                } else {
                    sendMsgToService(new SearchGroup(getApplicationContext(), etSearchGroup.getText().toString(),
                            mPageIndex + 1));
                }
            }
        });
        mAdapter = new AutoAdapter<Group>(getActivity(), R.layout.inner_group_item_list_mvp) {
            // Six member-avatar slots. bindView never uses more than six, so avatarResId[i] stays
            // in bounds.
            private final int[] avatarResId = new int[] { R.id.iv_item_avatar_1, R.id.iv_item_avatar_2,
                R.id.iv_item_avatar_3, R.id.iv_item_avatar_4, R.id.iv_item_avatar_5, R.id.iv_item_avatar_6 };

            @Override
            protected void onItemClick(View view) {
                // The position saved by bindView as a view tag locates the clicked row's Group.
                int pos = (Integer) view.getTag(R.id.tag_position);
                switch (groupMode) {
                case 1:
                    // 是圈子管理员或者圈主
                    boolean isCanAdmin = getItem(pos).getGroupUser().getRole() == 2
                            || getItem(pos).getGroupUser().getRole() == 1;
                    // Only joined groups open the content list, and they pass whether the user's
                    // role allows group management. Suggested and searched groups open the info
                    // screen with just the id.
                    startActivity(new Intent(getActivity(), GroupInnerContentListActivity.class).putExtra("gId", getItem(pos).getId())
                            .putExtra("gName", getItem(pos).getName()).putExtra("isCanAdmin", isCanAdmin));
                    break;
                case 2:
                case 3:
                    startActivity(new Intent(getActivity(), GroupInfoActivity.class).putExtra("gId",
                            getItem(pos).getId()));
                    break;
                default:
                    break;
                }

            }

            @Override
            protected void bindView(int position, Group item, @NonNull View view) {
                // The position is stored on the row so onItemClick can find its Group without a
                // separate position argument.
                view.setTag(R.id.tag_position, position);
                TextView tvDetail = (TextView) getAutoView(R.id.group_item_tv_detail, view);
                // Description text is shown only for suggested and searched groups; joined-group
                // rows hide it.
                if (groupMode == 2 || groupMode == 3) {
                    tvDetail.setVisibility(View.VISIBLE);
                    tvDetail.setText(item.getDetail());
                } else {
                    tvDetail.setVisibility(View.GONE);
                }
                TextView tvTitle = (TextView) getAutoView(R.id.group_item_tv_title, view);
                TextView tvMembers = (TextView) getAutoView(R.id.group_item_tv_members_num, view);
                TextView tvShares = (TextView) getAutoView(R.id.group_item_tv_shares_num, view);
                ImageView ivPrivacy = (ImageView) getAutoView(R.id.group_item_iv_privacy, view);
                ImageView ivAvatar = (ImageView) getAutoView(R.id.group_item_iv_avatar, view);

                LinearLayout llBroadcast = (LinearLayout) getAutoView(R.id.ll_group_item_broadcast,
                        view);
                LinearLayout convert_ico = (LinearLayout) getAutoView(R.id.convert_ico, view);

                RelativeLayout share_info_ct = (RelativeLayout) getAutoView(R.id.group_item_share_info_ct,
                        view);

                ImageLoader.getInstance(getApplicationContext()).loadImage(item.getImg(), ivAvatar, false,
                        DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
                tvTitle.setText(item.getName());
                tvMembers.setText(item.getUcnt() + " 成员");

                tvShares.setText(item.getSharecnt() + " 圈内共享");
                // If my uid matches the group's creator uid, the created icon is shown; otherwise
                // the icon comes from the privacy value.
                if (item.getCuid() == DZQPrefrence.getMyUid(getApplicationContext())) {
                    // 是我创建的群
                    ivPrivacy.setImageResource(R.drawable.iv_group_create);
                } else {

                    if (item.getPrivacy() == 10) {
                        // 公开群
                        ivPrivacy.setImageResource(R.drawable.iv_group_public);
                    } else if (item.getPrivacy() == 30) {
                        // 私密群
                        ivPrivacy.setImageResource(R.drawable.iv_group_private);
                    }
                }
                // 群广播
                if ((item.getBroadcasts() != null && item.getBroadcasts().getTotal() > 0)
                        && (item.getBroadcasts().getList() != null && item.getBroadcasts().getList().size() > 0)) {
                    // The broadcast line needs a positive total and a non-empty list, and it shows
                    // only the first entry's content.
                    llBroadcast.setVisibility(View.VISIBLE);
                    TextView tvBroadcast = (TextView) getAutoView(R.id.group_item_tv_broadcast,
                            view);
                    tvBroadcast.setText(item.getBroadcasts().getList().get(0).getContent());
                } else {
                    llBroadcast.setVisibility(View.GONE);
                }
                // 群成员信息图标
                if ((item.getUsers() != null && item.getUsers().getTotal() > 0)
                        && (item.getUsers().getList() != null && item.getUsers().getList().size() > 0)) {
                    // Member avatars show only when the total is positive and the list is
                    // non-empty. The count label uses the server total, and the avatars use the
                    // returned list.
                    convert_ico.setVisibility(View.VISIBLE);
                    TextView tvMemberCnt = (TextView) getAutoView(R.id.group_item_tv_num, view);
                    // 显示的条目数 包括第一个的显示内容 前提是先设置好R.id.group_item_tv_num占位
                    int showItemNum = 5;
                    // Example: if convert_ico has 8 children, showItemNum is 6, so a total of 7
                    // prints "...7人" and at most six avatars are loaded.
                    int total = item.getUsers().getTotal();
                    if (convert_ico.getChildCount() == 8) {
                        showItemNum = 6;
                    }
                    // The "..." prefix appears only when the total is larger than the number of
                    // avatar slots shown.
                    if (total > (showItemNum)) {
                        tvMemberCnt.setText("..." + total + "人");
                    } else {
                        tvMemberCnt.setText(total + "人");
                    }
                    for (int i = 0; i < showItemNum; i++) {
                        ImageView ivItemAvatar = (ImageView) getAutoView(avatarResId[i], view);
                        // A slot shows an avatar only if both the total and the returned list
                        // reach index i. Every other slot is set to GONE, so recycled rows never
                        // keep old faces.
                        if (i < total && i < item.getUsers().getList().size()) {
                            ivItemAvatar.setVisibility(View.VISIBLE);
                            String im = item.getUsers().getList().get(i).getUser().getImg();
                            ImageLoader.getInstance(getApplicationContext()).loadImage(im, ivItemAvatar,
                                    false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
                        } else {
                            ivItemAvatar.setVisibility(View.GONE);
                        }
                    }
                } else {
                    convert_ico.setVisibility(View.GONE);
                }
                // 共享内容
                if (item.getShares() != null && item.getShares().getTotal() > 0
                        && (item.getShares().getList() != null && item.getShares().getList().size() > 0)) {
                    // The share block shows the share total and the first share as "name: detail",
                    // with face markup applied by FaceUtil.replace.
                    share_info_ct.setVisibility(View.VISIBLE);
                    TextView tvShareTotal = (TextView) getAutoView(R.id.group_item_tv_share_total,
                            view);
                    TextView tvFirstshare = (TextView) getAutoView(R.id.group_item_tv_firstshare,
                            view);
                    if (item.getShares().getTotal() > 0) {
                        tvShareTotal.setVisibility(View.VISIBLE);
                        tvShareTotal.setText(String.valueOf(item.getShares().getTotal()));
                    } else {
                        tvShareTotal.setVisibility(View.GONE);
                    }
                    Topic firstShare = item.getShares().getList().get(0);
                    // When the first share has no user item, the error is only logged and
                    // tvFirstshare keeps its previous text.
                    if (firstShare.getUserItem() != null) {
                        FaceUtil.replace(tvFirstshare, firstShare.getUserItem().getName() + ": "
                                + firstShare.getDetail());
                    } else {
                        LogUtil.e(Tab1GroupFragment.this.TAG, "服务端有严重逻辑错误" + " topic.getUserItem() is null");
                    }
                } else {
                    share_info_ct.setVisibility(View.GONE);
                }
            }
        };
        // The adapter must be fully built before it is attached, because the list may start
        // binding rows right away.
        mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
    }

    /**
     * Handles every service reply. Each list reply first checks that its mode is still selected,
     * then closes any refresh in progress, then stores the page index and replaces the rows on
     * page 0 or appends them for later pages. A failed request shows the server message as a
     * toast.
     */
    @Override
    protected void onReceiveMsgFromService(int cmdId, BaseCmdPackage bcp, boolean isReqSuccess) {
        switch (cmdId) {
        // 我加入的圈子
        case GetMyGroupList.CMD: {
            if (groupMode != 1) {
                return;
            }
            if (mListView.isRefreshing()) {
                mListView.setRefreshComplete(true, null);
            }
            GetMyGroupList result = (GetMyGroupList) bcp;
            if (isReqSuccess) {
                // The page number comes from the reply rather than the request, so mPageIndex
                // follows what was actually loaded.
                mPageIndex = result.pageIndex;
                if (result.pageIndex == 0) {
                    mAdapter.addNewDatasAndClearBefore(result.dataModel.data);
                } else {
                    mAdapter.addNewDatas(result.dataModel.data);
                }
            } else {
                showShortToast(result.getServerMsg());
            }
        }
            break;
        // 推荐圈子
        case GetSuggestionGroup.CMD: {
            if (groupMode != 2) {
                return;
            }
            if (mListView.isRefreshing()) {
                mListView.setRefreshComplete(true, null);
            }
            GetSuggestionGroup result = (GetSuggestionGroup) bcp;
            if (isReqSuccess) {
                mPageIndex = result.pageIndex;
                if (result.pageIndex == 0) {
                    mAdapter.addNewDatasAndClearBefore(result.dataModel.data);
                } else {
                    mAdapter.addNewDatas(result.dataModel.data);
                }
            } else {
                showShortToast(result.getServerMsg());
            }
        }
            break;
        // 搜索热门标签
        case GetTagForSearch.CMD: {
            // Tag replies that arrive after leaving search mode are dropped before
            // dismissWaitDialog is reached.
            if (groupMode != 3) {
                return;
            }
            dismissWaitDialog();
            GetTagForSearch result = (GetTagForSearch) bcp;
            if (isReqSuccess) {
                // Tags are appended to the layout. isHasTagView stays true afterwards, so
                // switching back to search mode does not fetch them again.
                for (String tag : result.groupHotKeyList) {
                    myTagLinearLayout.addTag(tag);
                }
                // The list is hidden and the keyboard requested 120 ms later, matching what the
                // tab switch does when tags already exist.
                mListView.setVisibility(View.GONE);
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        etSearchGroup.requestFocus();
                        AndroidUtil.showKeyBoard(getActivity(), etSearchGroup);
                    }
                }, 120);
            } else {
                showShortToast(result.getServerMsg());
            }
        }
            break;
        // 搜索圈子
        case SearchGroup.CMD: {
            // The search controls are reset before the mode check, so they never stay stuck on the
            // progress bar even if the user has left search mode.
            pbSearch.setVisibility(View.GONE);
            ivCleanET.setVisibility(View.VISIBLE);
            btSearchButton.setVisibility(View.VISIBLE);
            btSearchButton.setEnabled(true);
            if (groupMode != 3) {
                return;
            }
            if (mListView.isRefreshing()) {
                mListView.setRefreshComplete(true, null);
            }
            SearchGroup result = (SearchGroup) bcp;
            if (isReqSuccess) {
                mPageIndex = result.pageIndex;
                if (result.pageIndex == 0) {
                    mAdapter.addNewDatasAndClearBefore(result.dataModel.data);
                } else {
                    mAdapter.addNewDatas(result.dataModel.data);
                }
                // Results that come back empty hide the list, which leaves the search area and
                // tags visible; results that are found show the list and close the keyboard.
                if (mAdapter.getCount() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    // 搜到了也手动收起键盘
                    AndroidUtil.hideKeyBoard(getActivity(), etSearchGroup);
                } else {
                    mListView.setVisibility(View.GONE);
                }

            } else {
                showShortToast(result.getServerMsg());
            }
        }
            break;
        default:
            break;
        }
    }

    /**
     * Called once the service is bound, and triggers the first load. If the list is missing or
     * still refreshing, it checks again every 100 ms until autoRefresh can run.
     */
    @Override
    protected void onConnectedServiceCallBack() {
        // 自动刷新
        if (mListView != null && !mListView.isRefreshing()) {
            mListView.autoRefresh();
        } else {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mListView != null && !mListView.isRefreshing()) {
                        mListView.autoRefresh();
                    } else {
                        // Reposting this same runnable makes it retry with no limit until the
                        // condition holds.
                        mHandler.postDelayed(this, 100);
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TAG = "Tab1GroupFragment";
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The handler uses the activity's main looper, so the UI-thread rule holds for every
        // runnable posted through mHandler.
        mHandler = new Handler(getActivity().getMainLooper());
        // Binding starts in onCreate and ends in onDestroy, so it covers the whole fragment life
        // and outlasts any view re-creation.
        startBindService();
        setRetainInstance(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated only the first time. Later, the kept view is detached from its old
        // parent, because a view with a parent cannot be added to another container.
        if (view == null) {
            view = inflater.inflate(R.layout.inner_group_main_mvp, container, false);
        } else {
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        }
        // setViews makes a new adapter, so the rows saved in onDestroyView are copied into it only
        // when the new adapter is empty.
        setViews(view);
        if (cacheData != null && cacheData.size() > 0 && mAdapter.getCount() == 0) {
            mAdapter.addNewDatas(cacheData);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // The service is unbound before super.onDestroy, pairing with startBindService in
        // onCreate.
        stopBindService();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The current rows are saved before the views go, because the next onCreateView replaces
        // mAdapter.
        cacheData = mAdapter.getData();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 自动刷新
        if (DZQPrefrence.isNeedRefreshGroupList(getApplicationContext())) {
            // The flag is cleared before refreshing. If the list is already refreshing, the
            // request is used up and no second refresh starts.
            DZQPrefrence.setIsNeedRefreshGroupList(getApplicationContext(), false);
            if (mListView != null && !mListView.isRefreshing()) {
                mListView.autoRefresh();
            }
        }
    }
}
