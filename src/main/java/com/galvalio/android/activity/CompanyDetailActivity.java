/*
 * Shows one company's profile and its open job postings, found by the id in the launching intent.
 * init binds the views, hides the scroll view and starts an asynchronous request. The callback
 * parses the JSON reply with Gson and hands the outcome to mhandler as a message, so the views are
 * only changed there. Message 0 carries the data payload, which fills the labels, the job list and
 * the scroll position. Message 1 carries text shown as a toast. Tapping a job row opens the
 * position detail screen with that job's id.
 */
package com.galvalio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.PositionDetailActivity;
import com.galvalio.android.http.AsynHttpRequest;
import com.galvalio.android.http.ObserverCallBack;
import com.galvalio.android.list.CompanyIntruduceList;
import com.galvalio.android.utils.URLSpanUtil;
import com.galvalio.android.view.JZADScoreTextView;
import com.galvalio.android.view.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class CompanyDetailActivity extends BaseActivity {

	private int companyId;
	ScrollView mScrollView;
	ListViewForScrollView listview;
	TextView companyName,CompanyIndustry,CompanySize,companyAddress,companyWebsite,companyTags,CompanyIntruductionDetail,recruitCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_detail_activity);
		// The -1 default marks a missing extra, and any negative id is treated as invalid.
		companyId = getIntent().getIntExtra("companyId", -1);
		if(companyId < 0){
			finish();
			showShortToast("公司信息获取失败");
		}
		
		init();
		
	}
	private void init(){
		mScrollView = (ScrollView) findViewById(R.id.mScrollView);
		// The scroll view stays invisible until a reply arrives, so empty labels are never shown.
		// Message 0 later makes it visible or gone.
		mScrollView.setVisibility(View.INVISIBLE);
		companyName = (TextView) findViewById(R.id.companyName);
		CompanyIndustry= (TextView) findViewById(R.id.CompanyIndustry);
		CompanySize = (TextView) findViewById(R.id.CompanySize);
		companyAddress = (TextView) findViewById(R.id.companyAddress);
		companyWebsite = (TextView) findViewById(R.id.companyWebsite);
		companyTags = (TextView) findViewById(R.id.companyTags);
		CompanyIntruductionDetail = (TextView) findViewById(R.id.CompanyIntruductionDetail);
		recruitCount = (TextView) findViewById(R.id.recruitCount);
		
		listview = (ListViewForScrollView) findViewById(R.id.mListView);
		findViewById(R.id.topLeftImageButtonBack).setOnClickListener(onClickListener);
		String queryurl = "http://jobs.example/job/api/company/ShowCompanyIntruduce.json?id="+companyId;
		// The 8 passed here returns to the callback as rtype, and 8 is the only type back handles,
		// so the two values must change together.
		AsynHttpRequest.RequestHttp(getActivity(), observerCallBack, null, queryurl,
				8, true, true);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.topLeftImageButtonBack:
				finish();
				break;
			}
		}
	};
	/**
	 * This callback never touches views itself. Every outcome it handles becomes a message for
	 * mhandler, which applies it to the screen.
	 */
	private ObserverCallBack observerCallBack = new ObserverCallBack() {



		@Override
		public void back(String result, int rtype, String message) {
			switch (rtype) {
			case 8:
				if (result != null) {
					Gson gson = new Gson();
					CompanyIntruduceList companyintruducelist;
					try {
						companyintruducelist = gson.fromJson(result,
								new TypeToken<CompanyIntruduceList>() {
								}.getType());
					} catch (JsonParseException e) {
						// A parse error is folded into the null case below, so malformed JSON
						// produces the same failure toast as an unreadable reply.
						companyintruducelist = null;
					}
					// A reply that cannot be read is reported as a failure. One without data sends
					// no message, so the screen stays hidden and no toast appears.
					if(companyintruducelist == null){
						Message msg = mhandler.obtainMessage();
						msg.what = 1;
						msg.obj = "公司信息获取失败";
						msg.sendToTarget();
					} else if(companyintruducelist.getData() != null){
						Message msg = mhandler.obtainMessage();
						msg.what = 0;
						msg.obj = companyintruducelist.getData();
						msg.sendToTarget();
					}
				} else {
					// With no result at all, the request's own message text is what the toast
					// shows.
					Message msg = mhandler.obtainMessage();
					msg.what = 1;
					msg.obj = message;
					msg.sendToTarget();
				}
				break;
			}
		}

	};
	
	/**
	 * A Handler built without a Looper uses the thread that creates it. This field is set while
	 * the activity is constructed, so handleMessage runs on the main thread.
	 */
	Handler mhandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 更新界面
				recruitCount.setText("正在招聘的 " +((CompanyIntruduceList.data ) msg.obj).getPublishJobcount() + "个职位");
				CompanyIntruduceList.data.companyDetail companyDetail = ((CompanyIntruduceList.data ) msg.obj).getCompanyDetail();
				if(companyDetail !=null){
					companyName.setText(companyDetail.getFullname());
					CompanyIndustry.setText("行业："+companyDetail.getIndustryName());
					CompanySize.setText("规模："+companyDetail.getVcompanySize());
					companyAddress.setText("公司地址："+companyDetail.getAddress());
					URLSpanUtil.setSyle(getActivity(), "公司网址：" + companyDetail.getWebsite(), companyWebsite);
					companyTags.setText("公司标签："+companyDetail.getTag());
					CompanyIntruductionDetail.setText(companyDetail.getDetail());
					mScrollView.setVisibility(View.VISIBLE);
				}else{
					// Without company detail the scroll view is removed from layout with GONE, not
					// merely hidden.
					mScrollView.setVisibility(View.GONE);
				}
				List<CompanyIntruduceList.data.jobs> jobslist = ((CompanyIntruduceList.data ) msg.obj).getJobs();
				// A null or empty job list leaves the list view without an adapter.
				if(jobslist !=null && jobslist.size()>0){
					listview.setAdapter(new Adapter(getActivity(),jobslist));
				}
				/**
				 * 列表填充后延迟滚动回顶部
				 */
				listview.postDelayed(new Runnable() {
					@Override
					public void run() {
						mScrollView.scrollTo(0, 0);
					}
				}, 200);
				break;


			case 1:
				showShortToast((String) msg.obj);
				break;

			}
		}
	};
	
	

	/**
	 * Holds the row's subviews, looked up once per inflated row and kept as the row's tag, so
	 * recycled rows skip findViewById.
	 */
	static class ViewHolder {
		FlowLayout tag;
		LinearLayout subscribelayout,overInfo_layout,morelayout;
		TextView  position_name,position_money,companyInfo;
		JZADScoreTextView ward_money;
		View divideline;
	}
	
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		List list;
		private Context context;
		/**
		 * Every element must be a CompanyIntruduceList.data.jobs, because getView and the click
		 * listener cast each one to that type.
		 */
		Adapter(Context context, List list){
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.recruit_home_dynamic_xlist_item, null);
				holder.tag = (FlowLayout) convertView
						.findViewById(R.id.position_tag);
				holder.subscribelayout = (LinearLayout) convertView
						.findViewById(R.id.subscribelayout);
				holder.morelayout = (LinearLayout) convertView
						.findViewById(R.id.morelayout);
				holder.overInfo_layout = (LinearLayout) convertView
						.findViewById(R.id.overInfo_layout);
				holder.ward_money = (JZADScoreTextView) convertView
						.findViewById(R.id.ward_money);
				holder.divideline = (View) convertView
						.findViewById(R.id.divideline);
				// Row parts this list does not fill are hidden once, at inflation. Nothing shows
				// them again, so recycled rows keep them hidden.
				holder.tag.setVisibility(View.GONE);
				holder.subscribelayout.setVisibility(View.GONE);
				holder.morelayout.setVisibility(View.GONE);
				holder.ward_money.setVisibility(View.GONE);
				holder.divideline.setVisibility(View.GONE);
				holder.overInfo_layout.setVisibility(View.GONE);

				holder.position_name = (TextView) convertView
						.findViewById(R.id.position_name);
				holder.position_money = (TextView) convertView
						.findViewById(R.id.position_money);
				holder.companyInfo = (TextView) convertView
						.findViewById(R.id.companyInfo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.position_name.setText(((CompanyIntruduceList.data.jobs)list.get(i)).getJobname());
			holder.position_money.setText(((CompanyIntruduceList.data.jobs)list.get(i)).getSalaryDisplay());
			// The city and the company name are joined by one space, so "A" and "B" become "A B".
			holder.companyInfo.setText(((CompanyIntruduceList.data.jobs)list.get(i)).getCity()+" "+((CompanyIntruduceList.data.jobs)list.get(i)).getCompanyName());
			// The listener is set again on every bind, so a recycled row opens the job at its
			// current position i.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),
							PositionDetailActivity.class).putExtra("pid",
							((CompanyIntruduceList.data.jobs)list.get(i)).getJobid()));
					
				}
			});
			return convertView;
		}
	}
	
	
	
	
}
