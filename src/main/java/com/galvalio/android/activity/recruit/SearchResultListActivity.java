/*
 * Shows paged job-search results for the parameter map passed under "data" by the search screen.
 * The first page (index 0) is requested once the service connects, and later pages when the list's
 * bottom view is clicked, both with the same map. Replies arrive in onReceiveMsgFromService: page
 * 0 replaces the adapter contents and later pages are appended. Tapping a row opens
 * PositionDetailActivity with that row's job id.
 */
package com.galvalio.android.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.jsonmodel.PositionInfoListJsonModel.PositionInfo;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.SearchPositionListCMD;
import com.galvalio.android.utils.CommonUtil;

import org.apmem.tools.layouts.FlowLayout;

import java.util.HashMap;

public class SearchResultListActivity extends BaseActivity {
	HashMap<String, String> httpParams;
	MyListView listView;
	AutoAdapter<PositionInfo> adapter;
	/**
	 * Page index of the last successful reply, 0 before any; a bottom click asks for pageIndex +
	 * 1, so a failed request does not move it forward.
	 */
	int pageIndex;

	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		showWaitDialog();
		SearchPositionListCMD cmd = new SearchPositionListCMD(getApplicationContext());
		cmd.pageIndex = 0;
		cmd.httpParams = httpParams;
		cmd.isFromSearchResultListActivity = true;
		sendMsgToService(cmd);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = SearchResultListActivity.class.getSimpleName() + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result_list);
		// Map put by SearchJobActivity under "data".
		this.httpParams = (HashMap<String, String>) getIntent().getSerializableExtra("data");
		setTitle("搜索结果");
		setTopLeftImageButtonBackAction();

		listView = (MyListView) autoFindView(R.id.my_list_view);
		listView.setNeedHeader(false);

		adapter = new AutoAdapter<PositionInfo>(getActivity(), R.layout.item_favor_position) {
			@Override
			protected void bindView(int position, PositionInfo model, @NonNull View convertView) {
				TextView tv_position_name = (TextView) getAutoView(R.id.tv_position_name, convertView);//职位名
				TextView tv_salary_name = (TextView) getAutoView(R.id.tv_salary_name, convertView);//薪水范围
				TextView tv_company_profile = (TextView) getAutoView(R.id.tv_company_profile, convertView);//奖金
				TextView tv_job_require = (TextView) getAutoView(R.id.tv_job_require, convertView);//学历经验
				TextView tv_city_company = (TextView) getAutoView(R.id.tv_city_company, convertView);//城市和公司名
				FlowLayout ff_tags = (FlowLayout) getAutoView(R.id.ff_tags, convertView);//标签

				tv_position_name.setText(model.name);
				tv_salary_name.setText(model.salaryName);

				// The reward line appears only for a positive reward; otherwise it is hidden,
				// which also resets a recycled row that showed one.
				if (model.reward > 0) {
					tv_company_profile.setVisibility(View.VISIBLE);
					tv_company_profile.setText("奖金 ￥" + model.reward);
				} else {
					tv_company_profile.setVisibility(View.GONE);
				}
				// The two parts are joined with a full-width space.
				tv_job_require.setText(model.requireExperienceName + "　" + model.requireDegreeName);
				tv_city_company.setText(model.cityName + "　" + model.companyName);
				String traitarray = model.tagWelfare;
				// Old tags are removed first because convertView may be recycled and still hold
				// another row's tags.
				ff_tags.removeAllViews();
				if (!CommonUtil.isEmpty(traitarray)) {
					// tagWelfare holds tags separated by single spaces; each piece becomes one tag
					// view.
					String[] traits = traitarray.split(" ");
					MainRecruitFragment.initTagViewCt(getActivity(), ff_tags, traits);
				}
				// The model is stored on the row under tag_data so onItemClick can read it back.
				convertView.setTag(R.id.tag_data, model);
			}

			@Override
			protected void onItemClick(View v) {
				PositionInfo mdl = (PositionInfo) v.getTag(R.id.tag_data);
				if (mdl != null)
					startActivity(new Intent(getActivity(), PositionDetailActivity.class).putExtra("pid", mdl.jobId));
			}
		};
		listView.setAdapterWithBottomViewIfCan(adapter, true);

		listView.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {
			@Override
			public void onStartRefresh() {

			}

			@Override
			public void onBottomClick() {
				SearchPositionListCMD cmd = new SearchPositionListCMD(getApplicationContext());
				// Next page after the last one received, e.g. 2 after pages 0 and 1 have loaded.
				cmd.pageIndex = pageIndex + 1;
				cmd.httpParams = httpParams;
				cmd.isFromSearchResultListActivity = true;
				sendMsgToService(cmd);
			}
		});

		startBindService();
	}

	@Override
	protected void onDestroy() {
        stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int commandId, BaseCmdPackage baseResult, boolean success) {
		super.onReceiveMsgFromService(commandId, baseResult, success);
		switch(commandId){
			case SearchPositionListCMD.CMD: // 搜索职位列表
				dismissWaitDialog();
				// The refresh indicator is ended for every reply, success or failure.
				listView.setRefreshComplete();
				if(success){
					SearchPositionListCMD cmd = (SearchPositionListCMD)baseResult;
					pageIndex = cmd.pageIndex;
					// Page 0 replaces the list; if it comes back empty, a toast is shown and the
					// screen closes.
					if(cmd.pageIndex ==0){//refresh
						adapter.addNewDatasAndClearBefore(cmd.positionInfoListJsonModel.data);
                        if(adapter.getCount() == 0){
							showShortToast("查无数据");
                            SearchResultListActivity.this.finish();
                        }
					}else{
						// A later page with no rows is treated as the end of the results, and
						// nothing is appended.
						if(cmd.positionInfoListJsonModel.data!=null && cmd.positionInfoListJsonModel.data.size()>0)
							adapter.addNewDatas(cmd.positionInfoListJsonModel.data);
                        else{
							showShortToast("已经是最后一页");
                        }
					}
				}
				else{
					showShortToast(baseResult.getServerMsg());
				}
				break;
		}
	}
}
