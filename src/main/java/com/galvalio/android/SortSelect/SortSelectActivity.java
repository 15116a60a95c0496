/*
 * Shows one list of base data and returns the user's picks. onCreate reads the extras, wires the
 * views, then fills the list from the local database through loadData when the data is fresh. If
 * that leaves the list empty, it asks GetBaseData to refresh, and that callback posts to mhandler,
 * which reloads the list or shows the failure text. datas backs the adapter and selectList holds
 * the picks; both are changed only on the main thread.
 */
package com.galvalio.android.SortSelect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.bean.resume.CategoryBean;
import com.galvalio.android.bean.resume.CityBean;
import com.galvalio.android.bean.resume.IndustryBeanNew;
import com.galvalio.android.list.CategoryList;
import com.galvalio.android.list.CityList;
import com.galvalio.android.list.IndustryList;
import com.galvalio.android.utils.GetBaseData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 行业 / 职能 / 城市选择。
 * 参数：SelectType（"induestry"、"Category"、"city"），Title，MaxSelect（默认1）；
 * 职能可用 screenString（职能id列表）、industryStr（行业名）或 industryId 限定范围，isAllCategory 为 true 时不限定。
 * 结果：RESULT_OK，"BackList" 为选中的 ArrayList&lt;SortModel&gt;。只能选一项时点击即返回。
 */
public class SortSelectActivity extends BaseActivity {

	public static final String TYPE_INDUSTRY = "induestry";
	public static final String TYPE_CATEGORY = "Category";
	public static final String TYPE_CITY = "city";

	private String selectType;
	private int maxSelect;
	private ListView listView;
	private TextView hintText;
	/**
	 * Rebuilt with new SortModel objects by every loadData call.
	 */
	private final List<SortModel> datas = new ArrayList<SortModel>();
	/**
	 * Compared by object identity, so entries only match models from the current datas list.
	 */
	private final ArrayList<SortModel> selectList = new ArrayList<SortModel>();
	private SortAdapter adapter;

	private GetBaseData.OnLisetenerUpDateBase onLisetenerUpDateBase = new GetBaseData.OnLisetenerUpDateBase() {

		@Override
		public void finish(String reason, boolean success) {
			Message msg = mhandler.obtainMessage();
			msg.what = success ? 0 : 1;
			msg.obj = reason;
			msg.sendToTarget();
		}
	};

	/**
	 * what 0：基础数据已更新，读取本地数据；what 1：更新失败，obj 为原因
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The wait dialog is closed in both outcomes, before the list is reloaded or the
			// reason is shown.
			dismissWaitDialog();
			if (msg.what == 0) {
				loadData();
			} else {
				hintText.setText((String) msg.obj);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort_select);
		Intent intent = getIntent();
		selectType = intent.getStringExtra("SelectType");
		maxSelect = intent.getIntExtra("MaxSelect", 1);
		// Zero or a negative value falls back to single choice.
		if (maxSelect < 1) {
			maxSelect = 1;
		}

		((TextView) findViewById(R.id.title)).setText(chanageText(intent.getStringExtra("Title")));
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView rightButton = (TextView) findViewById(R.id.rightbutton);
		rightButton.setText("完成");
		// Only multi-choice needs a done button; single choice returns on the first tap.
		rightButton.setVisibility(maxSelect > 1 ? View.VISIBLE : View.GONE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectList.size() == 0) {
					showShortToast("请至少选择一项");
				} else {
					backResult();
				}
			}
		});
		hintText = (TextView) findViewById(R.id.tishiText);
		hintText.setText(maxSelect > 1 ? "最多选择 " + maxSelect + " 项" : "");

		listView = (ListView) findViewById(R.id.listview);
		adapter = new SortAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SortModel model = datas.get(position);
				if (maxSelect == 1) {
					selectList.clear();
					selectList.add(model);
					backResult();
					return;
				}
				// With maxSelect 3 and three picks, tapping a fourth row only shows the toast,
				// while tapping a picked row removes it.
				if (selectList.contains(model)) {
					selectList.remove(model);
				} else if (selectList.size() >= maxSelect) {
					showShortToast("最多选择 " + maxSelect + " 项");
				} else {
					selectList.add(model);
				}
				adapter.notifyDataSetChanged();
			}
		});

		// 一天内已更新过且该类数据没有更新失败时直接读取本地数据，否则重新拉取
		long time = System.currentTimeMillis() - DZQPrefrence.getLastUpdateBaseDataTime(getApplicationContext());
		// The fail record is a comma list of request codes; "3, 7" splits and trims to "3" and
		// "7", which are matched below against the code as a string.
		String failRecord = chanageText(DZQPrefrence.getUpdateBaseDataFailRecord(getApplicationContext()));
		List<String> failList = new ArrayList<String>();
		for (String s : failRecord.split(",")) {
			failList.add(s.trim());
		}
		int requestCode = getBaseDataRequestCode();
		// 1000 * 60 * 60 * 24 is 86,400,000 ms; data older than that, or whose code is in the fail
		// record, skips the local read.
		if (time < 1000 * 60 * 60 * 24 && !failList.contains(String.valueOf(requestCode))) {
			loadData();
		}
		// Also reached when fresh local data is empty, so an empty table always triggers a
		// download.
		if (datas.size() == 0) {
			showWaitDialog();
			GetBaseData.startUpDateData(this, onLisetenerUpDateBase, requestCode);
		}
	}

	private int getBaseDataRequestCode() {
		if (TYPE_CATEGORY.equals(selectType)) {
			return GetBaseData.CATEGORY;
		} else if (TYPE_CITY.equals(selectType)) {
			return GetBaseData.CITYS;
		}
		// Any other or missing SelectType, including null, is treated as industry.
		return GetBaseData.INDUSTRY;
	}

	/**
	 * 从本地数据库读取列表
	 */
	final void loadData() {
		// Cleared first so a reload after an update replaces the list rather than appending to it.
		datas.clear();
		if (TYPE_CATEGORY.equals(selectType)) {
			Set<Integer> ids = getCategoryScreen();
			List<CategoryList.data> list = CategoryBean.getData(this);
			if (list != null) {
				for (CategoryList.data d : list) {
					// A null set means no filter; otherwise only categories whose value is in the
					// set are kept.
					if (ids == null || ids.contains(d.getValue())) {
						datas.add(new SortModel(d.getValue(), d.getName(), null));
					}
				}
			}
		} else if (TYPE_CITY.equals(selectType)) {
			List<CityList.data> list = CityBean.getData(this);
			if (list != null) {
				for (CityList.data d : list) {
					datas.add(new SortModel(d.getId(), d.getName(), null));
				}
			}
		} else {
			List<IndustryList.data> list = IndustryBeanNew.getData(this);
			if (list != null) {
				for (IndustryList.data d : list) {
					datas.add(new SortModel(d.getValue(), d.getName(), d.getChildren()));
				}
			}
		}
		// Rebuilt here because the empty-data text replaces the limit hint set in onCreate.
		hintText.setText(datas.size() == 0 ? "暂无数据" : (maxSelect > 1 ? "最多选择 " + maxSelect + " 项" : ""));
		adapter.notifyDataSetChanged();
	}

	/**
	 * 职能的可选范围，null 表示全部
	 */
	private Set<Integer> getCategoryScreen() {
		Intent intent = getIntent();
		// Scope precedence is isAllCategory, then screenString, then industryStr, then industryId.
		if (intent.getBooleanExtra("isAllCategory", false)) {
			return null;
		}
		String screen = intent.getStringExtra("screenString");
		if (screen == null) {
			List<IndustryList.data> industry = null;
			String industryStr = intent.getStringExtra("industryStr");
			int industryId = intent.getIntExtra("industryId", 0);
			if (industryStr != null && industryStr.trim().length() > 0) {
				industry = IndustryBeanNew.getDataForIndustryStrChildren(this, industryStr);
			} else if (industryId > 0) {
				industry = IndustryBeanNew.getDataForIndustryId(this, industryId);
			}
			if (industry != null && industry.size() > 0) {
				// Only the first matching industry's children text is used.
				screen = industry.get(0).getChildren();
			}
		}
		if (screen == null) {
			return null;
		}
		Set<Integer> ids = new HashSet<Integer>();
		// Any run of non-digits is a separator, so "12,34; 5" gives {12, 34, 5}. The empty token
		// from a leading separator is skipped, and a digit run too large for int throws
		// NumberFormatException.
		for (String s : screen.split("[^0-9]+")) {
			if (s.length() > 0) {
				ids.add(Integer.valueOf(s));
			}
		}
		// A text with no digits yields no filter at all, rather than an empty list.
		return ids.size() > 0 ? ids : null;
	}

	final void backResult() {
		// The picks are copied so the result does not share the field's list; SortModel being
		// Serializable lets the copy go in the extra.
		setResult(RESULT_OK, new Intent().putExtra("BackList", new ArrayList<SortModel>(selectList)));
		finish();
	}

	class SortAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public SortModel getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position; clicks look models up in datas by position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SortSelectActivity.this).inflate(R.layout.activity_sort_select_item, parent, false);
			}
			SortModel model = datas.get(position);
			((TextView) convertView.findViewById(R.id.name)).setText(model.getName());
			CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_check);
			check.setVisibility(maxSelect > 1 ? View.VISIBLE : View.GONE);
			check.setChecked(selectList.contains(model));
			// 点击由列表处理
			check.setClickable(false);
			// A focusable child in a row stops ListView from delivering item clicks, so focus is
			// turned off as well as clicking.
			check.setFocusable(false);
			return convertView;
		}
	}
}
