/*
 * Loads the companies for one subject and lists them. onCreate builds the request URL with the
 * encoded subject and starts an asynchronous request. observerCallBack parses the JSON with Gson
 * and posts either the list or an error text to mhandler, which updates datas and the adapter.
 * Tapping a row opens the company's detail screen with its id.
 */
package com.galvalio.android.activity.recruit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.CompanyDetailActivity;
import com.galvalio.android.http.AsynHttpRequest;
import com.galvalio.android.http.ObserverCallBack;
import com.galvalio.android.list.CompanyBySubjectList;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 某个公司主题下的公司列表（招聘首页点主题进入，"subjectTag" 为主题名），点公司进入公司详情
 */
public class CompanyBySubjectActivity extends BaseActivity {

	String subjectTag;
	ListView listView;
	/**
	 * Backs the adapter and is only changed in mhandler.
	 */
	List<CompanyBySubjectList.data> datas = new ArrayList<CompanyBySubjectList.data>();
	CompanyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_by_subject);
		subjectTag = getIntent().getStringExtra("subjectTag");
		setTitle(subjectTag == null ? "" : subjectTag);
		setTopLeftImageButtonBackAction();

		listView = (ListView) findViewById(R.id.listView);
		adapter = new CompanyAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(getActivity(), CompanyDetailActivity.class)
						.putExtra("companyId", datas.get(position).getCompanyId().intValue()));
			}
		});

		String queryurl = "http://jobs.example/job/api/company/companyBySubject.json?subjectName=";
		try {
			// A null subject becomes an empty query value; a subject such as "IT 公司" is sent
			// percent-encoded in UTF-8, with the space as "+".
			queryurl += URLEncoder.encode(subjectTag == null ? "" : subjectTag, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// observerCallBack and mhandler are field initializers that run at construction, so both
		// exist by the time this call uses them, even though they are declared below.
		AsynHttpRequest.RequestHttp(getActivity(), observerCallBack, null, queryurl, 9, true, true);
	}

	/**
	 * 网络线程上的回调，结果交给 mhandler：what 0 为公司列表，what 1 为错误提示
	 */
	private ObserverCallBack observerCallBack = new ObserverCallBack() {
		@Override
		public void back(String result, int rtype, String message) {
			Message msg = mhandler.obtainMessage();
			// A null result means the request itself failed, so the callback's message is shown.
			if (result != null) {
				CompanyBySubjectList list = new Gson().fromJson(result, CompanyBySubjectList.class);
				// Success needs a non-null code equal to 0. A null code or any other value sends
				// the server's msg, or the callback message when parsing gave null.
				if (list != null && list.getCode() != null && list.getCode() == 0) {
					msg.what = 0;
					msg.obj = list.getData();
				} else {
					msg.what = 1;
					msg.obj = list == null ? message : list.getMsg();
				}
			} else {
				msg.what = 1;
				msg.obj = message;
			}
			msg.sendToTarget();
		}
	};

	/**
	 * Created on the thread that builds the activity, which is the main thread, so handleMessage
	 * may touch the views.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Each success replaces the list; a null data field is treated as no companies and
				// shows the empty toast.
				datas.clear();
				if (msg.obj != null) {
					datas.addAll((List<CompanyBySubjectList.data>) msg.obj);
				}
				adapter.notifyDataSetChanged();
				if (datas.size() == 0) {
					showShortToast("查无数据");
				}
				break;
			case 1:
				showShortToast((String) msg.obj);
				break;
			}
		}
	};

	class CompanyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		CompanyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_company_by_subject_item, parent, false);
			}
			// With jobAmount 3 and jobappAmount 12, the last line reads "在招职位 3 个，投递 12 次".
			CompanyBySubjectList.data company = datas.get(position);
			((TextView) convertView.findViewById(R.id.tv_company_name)).setText(company.getCompanyName());
			((TextView) convertView.findViewById(R.id.tv_city)).setText(company.getCityName());
			((TextView) convertView.findViewById(R.id.tv_job_apply)).setText("在招职位 " + company.getJobAmount()
					+ " 个，投递 " + company.getJobappAmount() + " 次");
			return convertView;
		}
	}
}
