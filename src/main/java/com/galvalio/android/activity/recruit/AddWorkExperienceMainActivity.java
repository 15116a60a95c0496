/*
 * Screen that shows a paged list of work experience entries. onCreate sets a tag and the layout,
 * wires the list, adapter and listeners, then binds the service. After loading ends, the list
 * refreshes. Each GetWorkExperienceListCMD result is handled in onResult, which replaces or
 * appends adapter data by page index. A RESULT_OK return for request 102 reloads the list.
 */
package com.galvalio.android.activity.recruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.jsonmodel.WorkExperienceListJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.GetWorkExperienceListCMD;
import com.galvalio.android.utils.CommonUtil;

import unnamed.AddWorkExpClickListener;
import unnamed.WorkExpListAdapter;
import unnamed.WorkExpPagingCallback;

public class AddWorkExperienceMainActivity extends BaseActivity {

    /**
     * Copied from each successful list response; 0 marks the first page.
     */
    public int pageIndex;
    MyListView listView;
    AutoAdapter<WorkExperienceListJsonModel.WorkExperience> adapter;

    /**
     * Sets up the title, back button, list, adapter and listeners. It looks up views, so it must
     * run after setContentView.
     */
    private void generateTaskId() {
        setTitleText("工作经历");
        initBackButton();

        listView =
                (MyListView) autoFindView(R.id.myListView);

        adapter = new WorkExpListAdapter(this,
                this, R.layout.activity_work_experience_list_item);
        listView.setAdapterWithBottomViewIfCan(adapter, true);
        listView.setOnPullRefreshListener(new WorkExpPagingCallback(this));

        findViewById(R.id.bt_add_work_experience).setOnClickListener(
                new AddWorkExpClickListener(this));
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();

        listView.autoRefresh();
    }

    @Override
    protected void onResult(int msgId, BaseCmdPackage pack, boolean isSuccess) {
        super.onResult(msgId, pack, isSuccess);

        switch (msgId) {
            case GetWorkExperienceListCMD.CMD:
                // Ends the refresh state on both success and failure, so the list never stays
                // stuck refreshing.
                listView.setRefreshComplete();
                if (isSuccess) {
                    GetWorkExperienceListCMD cmd = (GetWorkExperienceListCMD) pack;
                    pageIndex = cmd.pageIndex;

                    // Page 0 replaces all rows, so a full refresh drops old entries; page 2 would
                    // instead be appended after the rows already shown.
                    if (pageIndex == 0) {
                        adapter.addNewDatasAndClearBefore(cmd.workExperienceListJsonModel.data);
                    } else {
                        adapter.addNewDatas(cmd.workExperienceListJsonModel.data);
                    }
                } else {
                    // On failure the server message is shown and the rows already loaded are kept.
                    showToast(pack.getServerMsg());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    listView.autoRefresh();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The random suffix makes the tag differ per instance. It is assigned before
        // super.onCreate, so it is already set when the base class's onCreate runs.
        this.tag = AddWorkExperienceMainActivity.class.getSimpleName() + CommonUtil.getRandomStr();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_work_experience_main);

        generateTaskId();
        bindService();
    }

    @Override
    protected void onDestroy() {
        // Paired with bindService in onCreate and done before the base teardown.
        unbindService();

        super.onDestroy();
    }
}
