/*
 * Shows a group screen with three list modes, picked by a radio group: the user's groups,
 * suggested groups, and a keyword search with hot tags. Each mode sends a request command through
 * sendMsgToService. The reply is handled in onReceiveMsgFromService by its command id, and list
 * replies are dropped when groupMode has changed since the request. One adapter and one page
 * counter are shared by all modes: a reply for page 0 replaces the list, and any other page
 * appends to it. Views and listeners are built in onCreate before the service is bound, and the
 * first load waits for the connection callback.
 */
package com.galvalio.android.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.galvalio.android.activity.BaseActivity;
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

/**
 * Every request is a BaseCmdPackage subclass. The matching reply comes back through
 * onReceiveMsgFromService, so UI changes made when a request is sent are undone there.
 */
public class GroupMainActivity extends BaseActivity {

    /**
     * Page index of the last successful list reply, shared by every mode. The next page asked for
     * is this value plus one. A failed reply leaves it unchanged, so the same page can be asked
     * for again.
     */
    int mPageIndex = 0;
    MyListView mListView;
    AutoAdapter<Group> mAdapter;
    /**
     * Created on the main looper in onCreate. The delayed Runnables posted on it touch views, so
     * they must run on that thread.
     */
    Handler mHandler;

    /**
     * Takes the value 1, 2 or 3, set by the rbMyFocus, rbGroupRecommend and rbSearchFocus buttons.
     * Refresh, bottom click, item click, row binding and reply handling all branch on it.
     */
    int groupMode = 1; //群模式

    ProgressBar pbSearch; //搜索转圈圈
    ImageView ivCleanET; //清空搜索
    MyTagLinearLayout myTagLinearLayout;
    Button btSearchButton;
    EditText etSearchGroup;

    /**
     * Must run after setContentView, because every findViewById below needs the inflated
     * activity_group_main layout.
     */
    private void setViews() {
        setTitle("圈子");
        setTopLeftImageButtonBackAction();
        setTopRightImageButton(R.drawable.tab_nav_icon_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CreateGroupActivity.class));
            }
        });

        // Final because the radio group's delayed Runnables capture it. It holds the search box
        // and tags and is only visible in mode 3.
        final View rlSearchContent = findViewById(R.id.rlSearchContent);

        ivCleanET = (ImageView) findViewById(R.id.ivCleanET);
        btSearchButton = (Button) findViewById(R.id.btSearchButton);
        etSearchGroup = (EditText) findViewById(R.id.etSearchGroup);
        pbSearch = (ProgressBar) findViewById(R.id.pbSearch);

        ivCleanET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible progress bar means a search request is still waiting for its reply.
                // Clearing is skipped then, so the reply is not mixed with an emptied box. The
                // list is hidden 120 ms after the keyboard is asked for.
                if (pbSearch.getVisibility() != View.VISIBLE) {
                    mAdapter.clearAllData();
                    etSearchGroup.setText("");
                    AndroidUtil.showKeyBoard(getActivity(), etSearchGroup);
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
                // The button and clear icon are hidden and the spinner shown until the SearchGroup
                // reply restores them. This also blocks a second tap while a search is pending. A
                // new search always asks for page 0, so its reply replaces the list.
                ivCleanET.setVisibility(View.INVISIBLE);
                pbSearch.setVisibility(View.VISIBLE);
                v.setVisibility(View.INVISIBLE);
                mListView.setSelection(0);
                sendMsgToService(new SearchGroup(
                        getApplicationContext(),
                        etSearchGroup.getText().toString(), 0));
            }
        });

        etSearchGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon and the enabled state of the search button follow whether the box
                // has text. An empty box leaves the button disabled, so a blank query cannot be
                // sent by tapping it.
                if (s != null && s.length() > 0) {
                    if (ivCleanET.getVisibility() != View.VISIBLE)
                        ivCleanET.setVisibility(View.VISIBLE);
                    if (btSearchButton.isEnabled() == false)
                        btSearchButton.setEnabled(true);
                } else {
                    if (ivCleanET.getVisibility() == View.VISIBLE)
                        ivCleanET.setVisibility(View.INVISIBLE);
                    if (btSearchButton.isEnabled() == true)
                        btSearchButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        myTagLinearLayout = (MyTagLinearLayout) findViewById(R.id.myTagLinearLayout);
        myTagLinearLayout.setOnTagViewClickListener(new MyTagLinearLayout.TagViewClickListener() {
            @Override
            public void onClick(View v, String text) {
                // Putting the tag text in the box fires onTextChanged, which enables the button.
                // The cursor is moved to the end, and the search runs through the button's click
                // path, so tags and typed queries share one request path.
                etSearchGroup.setText(text);
                etSearchGroup.setSelection(text.length());
                btSearchButton.performClick();
            }
        });

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbMyFocus:
                        //我的关注
                        groupMode = 1;
                        AndroidUtil.hideKeyBoard(getActivity());
                        // A pending pull refresh is ended before the mode switches. Its late reply
                        // is then ignored by the groupMode check in onReceiveMsgFromService.
                        if (mListView.isRefreshing()) {
                            mListView.setRefreshComplete(false, null);
                        }
                        // The list is reset 100 ms after hiding the keyboard. The header is turned
                        // back on, the search area hidden, the old rows cleared, and a new refresh
                        // started for the new mode.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mListView.setNeedHeader(true);
                                rlSearchContent.setVisibility(View.GONE);
                                mAdapter.clearAllData();
                                mListView.setVisibility(View.VISIBLE);
                                mListView.setSelection(0);
                                mListView.autoRefresh();
                            }
                        }, 100);
                        break;
                    case R.id.rbGroupRecommend:
                        //推荐圈子
                        groupMode = 2;
                        AndroidUtil.hideKeyBoard(getActivity());
                        if (mListView.isRefreshing()) {
                            mListView.setRefreshComplete(false, null);
                        }
                        // Same sequence as the first mode. It differs only in groupMode, which
                        // makes onStartRefresh send GetSuggestionGroup instead of GetMyGroupList.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mListView.setNeedHeader(true);
                                rlSearchContent.setVisibility(View.GONE);
                                mAdapter.clearAllData();
                                mListView.setVisibility(View.VISIBLE);
                                mListView.setSelection(0);
                                mListView.autoRefresh();
                            }
                        }, 100);
                        break;
                    case R.id.rbSearchFocus:
                        //查找关注
                        groupMode = 3;
                        // Unlike the other modes, the keyboard is not hidden here, because the
                        // search box is about to take focus.
                        if (mListView.isRefreshing()) {
                            mListView.setRefreshComplete(false, null);
                        }
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.clearAllData();
                                // The pull header is turned off in search mode. onStartRefresh
                                // sends nothing for mode 3, so results come only from the search
                                // button, tags or bottom click.
                                mListView.setNeedHeader(false);
                                rlSearchContent.setVisibility(View.VISIBLE);
                                //查找
                                if (myTagLinearLayout.isHasTagView() == false) {
                                    showWaitDialog(getActivity(), "请稍等..", null);
                                    sendMsgToService(new GetTagForSearch(getApplicationContext()));
                                } else {
                                    etSearchGroup.requestFocus();
                                    AndroidUtil.showKeyBoard(getActivity(), etSearchGroup);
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
                }
            }
        });
        mListView = (MyListView) findViewById(R.id.listView);
        mListView.setDividerHeight(AndroidUtil.convertDipsToPixels(getApplicationContext(), 6));
        // Spacing between rows is 6 dp, converted to pixels for the current screen density.
        mListView.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {
            @Override
            public void onStartRefresh() {
                // A pull refresh always asks for page 0, so its reply clears the old rows. Mode 3
                // sends nothing here.
                if (groupMode == 1) {
                    sendMsgToService(new GetMyGroupList(getApplicationContext(), 0));
                } else if (groupMode == 2) {
                    sendMsgToService(new GetSuggestionGroup(getApplicationContext(), 0));
                }
            }

            @Override
            public void onBottomClick() {
                // Loads the page after the last one confirmed by a reply. For example, after a
                // page 2 reply mPageIndex is 2 and page 3 is requested. In search mode the current
                // box text is sent again, so editing the box and then loading more sends the new
                // text with a page above 0.
                if (groupMode == 1) {
                    sendMsgToService(new GetMyGroupList(getApplicationContext(), mPageIndex + 1));
                } else if (groupMode == 2) {
                    sendMsgToService(new GetSuggestionGroup(getApplicationContext(), mPageIndex + 1));
                } else {
                    sendMsgToService(new SearchGroup(
                            getApplicationContext(),
                            etSearchGroup.getText().toString(),
                            mPageIndex + 1));
                }
            }
        });
        mAdapter = new AutoAdapter<Group>(getActivity(), R.layout.list_item_group) {

            @Override
            protected void onItemClick(View v) {
                // The row position is read from the tag that bindView stores on each row view.
                int index = (Integer) v.getTag(R.id.tag_position);

                switch (groupMode) {
                    case 1:
                        // canAdmin is true when the user's role in this group is 1 or 2. It is
                        // passed on as isCanAdmin to the inner content screen. Only joined groups
                        // in mode 1 open that screen; the other modes open GroupInfoActivity.
                        boolean canAdmin = (getItem(index).getGroupUser().getRole() == 2 || getItem(index).getGroupUser().getRole() == 1);
                        startActivity(new Intent(getActivity(), GroupInnerContentListActivity.class)
                                .putExtra("gId", getItem(index).getId())
                                .putExtra("gName", getItem(index).getName())
                                .putExtra("isCanAdmin", canAdmin));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), GroupInfoActivity.class)
                                .putExtra("gId", getItem(index).getId()));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), GroupInfoActivity.class)
                                .putExtra("gId", getItem(index).getId()));
                        break;
                }
            }

            // Holds six avatar view ids. showAvatarMax below is at most 6, so the loop index stays
            // inside this array.
            final int[] avatarResId = new int[]{R.id.ivAvatar1, R.id.ivAvatar2, R.id.ivAvatar3, R.id.ivAvatar4, R.id.ivAvatar5, R.id.ivAvatar6};

            @Override
            protected void bindView(int position, Group item, @NonNull View v) {
                // Stores the position that onItemClick reads back. Because it is set on every
                // bind, a recycled view always carries its current position.
                v.setTag(R.id.tag_position, position);

                TextView tvGroupDetail = getAutoView(R.id.tvGroupDetail, v);
                // The group detail line is shown only for suggested and searched groups.
                if (groupMode == 2 || groupMode == 3) {
                    tvGroupDetail.setVisibility(View.VISIBLE);
                    tvGroupDetail.setText(item.getDetail());
                } else {
                    tvGroupDetail.setVisibility(View.GONE);
                }
                TextView tvGroupName = getAutoView(R.id.tvGroupName, v);
                TextView tvGroupMembers = getAutoView(R.id.tvGroupMembers, v);
                TextView tvShareNumber = getAutoView(R.id.tvShareNumber, v);
                ImageView ivGroupLevel = getAutoView(R.id.ivGroupLevel, v);
                ImageView ivGroupPortrait = getAutoView(R.id.ivGroupPortrait, v);
                LinearLayout llBroadcast = getAutoView(R.id.llBroadcast, v);
                LinearLayout llUsers = getAutoView(R.id.llUsers, v);
                RelativeLayout rlShares = getAutoView(R.id.rlShares, v);

                ImageLoader.getInstance(getApplicationContext()).loadImage(
                        item.getImg(),
                        ivGroupPortrait, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);

                tvGroupName.setText(item.getName());
                tvGroupMembers.setText(item.getUcnt() + " 成员");
                tvShareNumber.setText(item.getSharecnt() + " 圈内共享");
                // The creator check comes first, so a group created by the current user shows
                // level_me whatever its privacy. Otherwise privacy 10 and 30 pick their own icons,
                // and any other value leaves the icon unchanged.
                if (item.getCuid() == DZQPrefrence.getMyUid(getApplicationContext())) {
                    ivGroupLevel.setImageResource(R.drawable.level_me);
                } else if (item.getPrivacy() == 10) {
                    ivGroupLevel.setImageResource(R.drawable.level_approval);
                } else if (item.getPrivacy() == 30) {
                    ivGroupLevel.setImageResource(R.drawable.level_public);
                }
                // The broadcast bar needs the broadcasts object, a positive total, and a non-empty
                // list. Only the first entry's content is shown.
                if (item.getBroadcasts() != null
                        && item.getBroadcasts().getTotal() > 0
                        && item.getBroadcasts().getList() != null
                        && item.getBroadcasts().getList().size() > 0) {
                    llBroadcast.setVisibility(View.VISIBLE);
                    ((TextView) getAutoView(R.id.tvBroadcastDetail, v)).setText(item.getBroadcasts().getList().get(0).getContent());
                } else {
                    llBroadcast.setVisibility(View.GONE);
                }

                if (item.getUsers() != null
                        && item.getUsers().getTotal() > 0
                        && item.getUsers().getList() != null
                        && item.getUsers().getList().size() > 0) {
                    llUsers.setVisibility(View.VISIBLE);
                    TextView tvUserNumber = getAutoView(R.id.tvUserNumber, v);
                    int total = item.getUsers().getTotal();
                    // The number of avatar slots depends on the row layout: 6 when llUsers has 8
                    // children, otherwise 5. For example, with 8 children and a total of 7, the
                    // text reads "...7人". If the list holds at least six users, slots 0 to 5 show
                    // their images.
                    int showAvatarMax = llUsers.getChildCount() == 8 ? 6 : 5;
                    if (total > showAvatarMax) {
                        tvUserNumber.setText("..." + total + "人");
                    } else {
                        tvUserNumber.setText(total + "人");
                    }

                    for (int i = 0; i < showAvatarMax; i++) {
                        ImageView iv = getAutoView(avatarResId[i], v);
                        // A slot is filled only when both the total and the list actually returned
                        // reach it. For example, a total of 4 with 3 users in the list shows three
                        // avatars and hides the rest.
                        if (i < total && i < item.getUsers().getList().size()) {
                            iv.setVisibility(View.VISIBLE);
                            String imgUrl = item.getUsers().getList().get(i).getUser().getImg();
                            ImageLoader.getInstance(getApplicationContext()).loadImage(imgUrl, iv, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
                        } else {
                            iv.setVisibility(View.GONE);
                        }
                    }
                } else {
                    llUsers.setVisibility(View.GONE);
                }

                if (item.getShares() != null
                        && item.getShares().getTotal() > 0
                        && item.getShares().getList() != null
                        && item.getShares().getList().size() > 0) {
                    rlShares.setVisibility(View.VISIBLE);
                    TextView tvShareCount = getAutoView(R.id.tvShareCount, v);
                    TextView tvShareContent = getAutoView(R.id.tvShareContent, v);

                    if (item.getShares().getTotal() > 0) {
                        tvShareCount.setVisibility(View.VISIBLE);
                        tvShareCount.setText(String.valueOf(item.getShares().getTotal()));
                    } else {
                        tvShareCount.setVisibility(View.GONE);
                    }

                    // Only the first topic is shown, as "name: detail". FaceUtil.replace renders
                    // the text into the content view. A topic without a user item is only logged,
                    // and the text view is left as it was.
                    Topic topic = item.getShares().getList().get(0);
                    if (topic.getUserItem() != null) {
                        FaceUtil.replace(tvShareContent, topic.getUserItem().getName() + ": " + topic.getDetail());
                    } else {
                        LogUtil.e(GroupMainActivity.this.TAG, "服务端有严重逻辑错误 topic.getUserItem() is null");
                    }
                } else {
                    rlShares.setVisibility(View.GONE);
                }
            }
        };

        // The adapter is attached last, after all listeners exist, so the list can be driven as
        // soon as the service connects.
        mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
    }

    @Override
    protected void onReceiveMsgFromService(int cmdId, BaseCmdPackage baseCmdPackage, boolean isResultOk) {
        // Each list case ignores replies whose mode no longer matches groupMode. This keeps a late
        // reply from one tab out of another tab's list.
        switch (cmdId) {
            case GetMyGroupList.CMD: {
                if (groupMode == 1) {
                    if (mListView.isRefreshing()) {
                        mListView.setRefreshComplete(true, null);
                    }

                    GetMyGroupList pkg = (GetMyGroupList) baseCmdPackage;

                    if (isResultOk) {
                        mPageIndex = pkg.pageIndex;
                        // A page 0 reply replaces all rows; any other page is appended. On failure
                        // the server message is shown as a toast, and mPageIndex and the rows stay
                        // as they were.
                        if (pkg.pageIndex == 0) {
                            mAdapter.addNewDatasAndClearBefore(pkg.dataModel.data);
                        } else {
                            mAdapter.addNewDatas(pkg.dataModel.data);
                        }
                    } else {
                        showShortToast(pkg.getServerMsg());
                    }
                }
            }
            break;
            case GetSuggestionGroup.CMD:
                if (groupMode == 2) {
                    if (mListView.isRefreshing()) {
                        mListView.setRefreshComplete(true, null);
                    }

                    GetSuggestionGroup pkg = (GetSuggestionGroup) baseCmdPackage;

                    if (isResultOk) {
                        mPageIndex = pkg.pageIndex;
                        if (pkg.pageIndex == 0) {
                            mAdapter.addNewDatasAndClearBefore(pkg.dataModel.data);
                        } else {
                            mAdapter.addNewDatas(pkg.dataModel.data);
                        }
                    } else {
                        showShortToast(pkg.getServerMsg());
                    }
                }
                break;
            case SearchGroup.CMD:
                // The search controls are restored before the mode check. A reply that arrives
                // after leaving the search tab still clears the spinner and shows the button
                // again.
                pbSearch.setVisibility(View.GONE);
                ivCleanET.setVisibility(View.VISIBLE);
                btSearchButton.setVisibility(View.VISIBLE);
                btSearchButton.setEnabled(true);
                if (groupMode == 3) {
                    if (mListView.isRefreshing()) {
                        mListView.setRefreshComplete(true, null);
                    }

                    SearchGroup pkg = (SearchGroup) baseCmdPackage;

                    if (isResultOk) {
                        mPageIndex = pkg.pageIndex;
                        if (pkg.pageIndex == 0) {
                            mAdapter.addNewDatasAndClearBefore(pkg.dataModel.data);
                        } else {
                            mAdapter.addNewDatas(pkg.dataModel.data);
                        }
                        // The list is shown only when the adapter holds rows, and the keyboard is
                        // then hidden. An empty result hides the list, leaving the search box and
                        // tags in view.
                        if (mAdapter.getCount() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            AndroidUtil.hideKeyBoard(getActivity(), etSearchGroup);
                        } else
                            mListView.setVisibility(View.GONE);
                    } else {
                        showShortToast(pkg.getServerMsg());
                    }
                }
                break;
            case GetTagForSearch.CMD:
                if (groupMode == 3) {
                    dismissWaitDialog();
                    GetTagForSearch pkg = (GetTagForSearch) baseCmdPackage;
                    if (isResultOk) {
                        // Every returned hot keyword is added as a tag. Once tags exist, the
                        // search tab skips this request on later visits.
                        for (String s : pkg.groupHotKeyList) {
                            myTagLinearLayout.addTag(s);
                        }
                        mListView.setVisibility(View.GONE);
                        // The search box gets focus and the keyboard 120 ms after the tags are
                        // added and the list is hidden.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                etSearchGroup.requestFocus();
                                AndroidUtil.showKeyBoard(getActivity(), etSearchGroup);
                            }
                        }, 120);
                    } else {
                        showShortToast(pkg.getServerMsg());
                    }
                }
                break;
        }
    }

    @Override
    protected void onConnectedServiceCallBack() {
        // The first load waits for the service connection, because every request goes through
        // sendMsgToService. groupMode is 1 unless the user already switched tabs.
        mListView.autoRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TAG is set before super.onCreate, so the base class already sees this value during its
        // own setup.
        TAG = "Tab1GroupFragment";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_main);
        // The handler must exist before any listener can post to it, and setViews must run before
        // startBindService. That way mListView is ready when onConnectedServiceCallBack calls
        // autoRefresh.
        mHandler = new Handler(getActivity().getMainLooper());
        setViews();
        startBindService();
    }

    @Override
    public void onDestroy() {
        // The service is unbound before the base class tears down.
        stopBindService();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // GroupInfoActivity sets the flag after an exit or break-up, so the list reloads once.
        if (DZQPrefrence.isNeedRefreshGroupList(getApplicationContext())) {
            // The flag is cleared before the refresh, so the list reloads only once per setting.
            // The refresh is skipped when one is already running or the list view does not exist
            // yet.
            DZQPrefrence.setIsNeedRefreshGroupList(getApplicationContext(), false);
            if (mListView != null && !mListView.isRefreshing()) {
                mListView.autoRefresh();
            }
        }
    }
}
