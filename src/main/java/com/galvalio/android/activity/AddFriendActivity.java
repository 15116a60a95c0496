/*
 * Runs a paginated search for users, either by a keyword typed into the box or by an advanced
 * filter dialog of gender, industry, job nature and position, and shows the hits in a list.
 * Requests go out through sendMsgToService, and their replies come back into
 * onReceiveMsgFromService, switched on each command's CMD. The mode field records which kind of
 * search is current, so the list's bottom-click loads the next page of the same kind. The filter
 * dialog opens only when both the industry and job-nature lists are present, and count tracks how
 * many of the two loads have succeeded. Selecting a hit stores its details locally and opens that
 * user's profile.
 */
package com.galvalio.android.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.IndustryBean;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpAdvancedSearch;
import com.galvalio.android.procotol.HttpCancelAttention;
import com.galvalio.android.procotol.HttpGetIndustry;
import com.galvalio.android.procotol.HttpGetJobNatures;
import com.galvalio.android.procotol.HttpPayAttention;
import com.galvalio.android.procotol.HttpSearchFriend;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;

import java.util.ArrayList;

/**
 * 添加好友
 * 
 * 
 */
public class AddFriendActivity extends BaseActivity {
	ProgressBar mProgressBar;
	TextView tvTips;
	EditText etSearchContent;
	private MyListView lvSearchResult;
	/**
	 * Backing list shared with mAdapter; each change to it is followed by notifyDataSetChanged so
	 * the list redraws.
	 */
	ArrayList<UserInfoBean> datas;
	/**
	 * Page last returned by a keyword search; the next keyword page is requested as pageIndex + 1.
	 */
	int pageIndex = 0;
	private MyBaseAdapter mAdapter;
	/**
	 * Keyword of the current keyword search, kept so later pages repeat the same query.
	 */
	String searchContent;

	private void setViews() {
		setTopRightButtonListener("高级搜索", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The filter spinners need both arrays, so if either is missing both are fetched
				// again, and the dialog opens from the reply handler once count reaches 2.
				if (datasIndustry == null || datasJobnature == null) {
					count = 0;
					showWaitDialog(AddFriendActivity.this, "正在加载数据..", null);
					sendMsgToService(new HttpGetIndustry(getApplicationContext()));
					sendMsgToService(new HttpGetJobNatures(getApplicationContext()));
				} else {
					showSiftDialog();
				}
			}
		});
		setTopLeftImageButtonBackAction();
		setTitle("搜索圈友");
		tvTips = (TextView) findViewById(R.id.tv_add_friend_tips);
		datas = new ArrayList<UserInfoBean>();
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		etSearchContent = (EditText) findViewById(R.id.et_search_content);
		Button btnSearch = (Button) findViewById(R.id.btn_search);
		lvSearchResult = (MyListView) findViewById(R.id.lv_search_result);
		lvSearchResult.setNeedHeader(false);
		// Rows show the position as the first line and the industry as the second.
		mAdapter = new CommonUserListActivity.CommonAdapter(this, datas, R.layout.simple_two_line_list_item) {

			@Override
			protected String getText1(final UserInfoBean bean) {
				return bean.position;
			}

			@Override
			protected String getText2(final UserInfoBean bean) {
				return bean.industry;
			}

		};
		lvSearchResult.setAdapterWithBottomViewIfCan(mAdapter, true);

		lvSearchResult.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {

			}

			@Override
			public void onBottomClick() {
				mProgressBar.setVisibility(View.VISIBLE);
				// Loads the next page of whichever search ran last: a keyword page by number, or
				// the advanced request kept from the previous reply and switched to its more
				// state.
				if (mode == 1) {
					sendMsgToService(new HttpSearchFriend(getApplicationContext(), searchContent, pageIndex + 1));
				} else if (mode == 2) {
					sendMsgToService(httpAdvancedSearch.setMoreState());
				}
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				mode = 1;
				searchContent = etSearchContent.getText().toString();
				// An empty keyword sends nothing; a non-empty one starts from page 0, which the
				// reply handler treats as a fresh list.
				if (!CommonUtil.isEmpty(searchContent)) {
					tvTips.setVisibility(View.GONE);
					AndroidUtil.hideKeyBoard(AddFriendActivity.this);
					mProgressBar.setVisibility(View.VISIBLE);
					sendMsgToService(new HttpSearchFriend(getApplicationContext(), searchContent, 0));
				}
			}
		});
		lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// Rows map to datas one behind, so row 1 reads datas[0].
				UserInfoBean bean = datas.get(position - 1);
				ContentValues values = new ContentValues();
				values.put("uid", bean.uid);
				values.put("company", bean.company);
				values.put("sign", bean.sign);
				values.put("gender", bean.gender);
				values.put("avatar_id", bean.avatarId);
				values.put("industry", bean.industry);
				values.put("is_fans", bean.isMyFans);
				values.put("is_attention", bean.isMyAttention);
				values.put("is_friend", bean.isMyFriend);
				values.put("lat", bean.lat);
				values.put("lon", bean.lon);
				values.put("name", bean.name);
				values.put("position", bean.position);
				values.put("online_status", bean.onlineStatus);
				// The chosen user's fields are saved locally before the profile opens, and only
				// the uid travels in the intent.
				UserInfoBean.saveOrUpdateUserInfo(getApplicationContext(), values);
				Intent intent = new Intent(AddFriendActivity.this, UserProfileActivity.class);
				intent.putExtra("uid", bean.uid);
				startActivity(intent);
			}
		});
	}

	/**
	 * Filter values of the advanced dialog; gender is 1 for boy, -1 for girl and 0 for no choice.
	 */
	int gender;
	String industry;
	String jobnature;
	String position;

	/**
	 * Expects datasIndustry and datasJobnature to be filled, each with "全部" at index 0. Each
	 * opening resets the four filters, so nothing carries over from an earlier search.
	 */
	final void showSiftDialog() {
		AndroidUtil.hideKeyBoard(getActivity(), etSearchContent);
		gender = 0;
		position = "";
		industry = "";
		jobnature = "";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("高级搜索");
		View view = getLayoutInflater().inflate(R.layout.v_browse_sift, null);
		view.findViewById(R.id.area).setVisibility(View.GONE);
		view.findViewById(R.id.div_area).setVisibility(View.GONE);
		RadioGroup rgGender = (RadioGroup) view.findViewById(R.id.rg_gender);
		rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final RadioGroup group, final int checkedId) {
				switch (checkedId) {
				case R.id.rb_boy:
					gender = 1;
					break;
				case R.id.rb_girl:
					gender = -1;
					break;
				default:
					break;
				}
			}
		});

		Spinner spIndustry = (Spinner) view.findViewById(R.id.sp_industry);
		ArrayAdapter<String> adapterIndustry = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, datasIndustry);
		adapterIndustry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spIndustry.setAdapter(adapterIndustry);
		spIndustry.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
				// Index 0 is the prefixed "全部" entry and means no industry filter; any other
				// position indexes the array directly because the prefix is part of it, e.g.
				// position 3 gives datasIndustry[3].
				if (position == 0) {
					industry = "";
				} else {
					industry = datasIndustry[position];
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});

		Spinner spJobNatures = (Spinner) view.findViewById(R.id.sp_job_natures);
		ArrayAdapter<String> adapterJobNatures = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, datasJobnature);
		adapterJobNatures.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spJobNatures.setAdapter(adapterJobNatures);
		spJobNatures.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
				// Same rule as the industry spinner: position 0 clears the filter.
				if (position == 0) {
					jobnature = "";
				} else {
					jobnature = datasJobnature[position];
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});

		final EditText text = (EditText) view.findViewById(R.id.position);
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				tvTips.setVisibility(View.GONE);
				mode = 2;
				position = text.getText().toString();
				mProgressBar.setVisibility(View.VISIBLE);
				// A fresh request from page 0 with the more flag off, so its reply replaces the
				// list rather than appending.
				HttpAdvancedSearch httpAdvancedSearch = new HttpAdvancedSearch(getApplicationContext(), 0, false);
				httpAdvancedSearch.gender = gender;
				httpAdvancedSearch.industry = industry;
				httpAdvancedSearch.jobnature = jobnature;
				httpAdvancedSearch.position = position;
				sendMsgToService(httpAdvancedSearch);
				// The keyword box is cleared since the shown results no longer come from its text.
				etSearchContent.setText("");
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {

			}
		});
		builder.create().show();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// TAG gets a random suffix, giving each instance its own tag.
		TAG = "AddFriendActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moudle_activity_add_friend);
		setViews();

		// The service is bound here and unbound in onDestroy before the base class tears down.
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(final int cmd, final BaseCmdPackage resp, final boolean ok) {
		switch (cmd) {
		case HttpSearchFriend.CMD:
			mProgressBar.setVisibility(View.GONE);
			if (lvSearchResult.isRefreshing()) {
				lvSearchResult.setRefreshComplete(false, null);
			}
			HttpSearchFriend httpSearchFriend = (HttpSearchFriend) resp;
			if (ok) {
				// The page number is taken from the reply; page 0 replaces the list and jumps to
				// the top, while later pages append.
				pageIndex = httpSearchFriend.pageIndex;
				if (httpSearchFriend.pageIndex == 0) {
					datas.clear();
				}
				datas.addAll(httpSearchFriend.userInfoBeans);
				mAdapter.notifyDataSetChanged();
				if (httpSearchFriend.pageIndex == 0) {
					lvSearchResult.setSelection(0);
				}
				// The empty-result tip shows only when the whole list is empty after the merge.
				if (datas.size() == 0) {
					tvTips.setVisibility(View.VISIBLE);
				} else {
					tvTips.setVisibility(View.GONE);
				}
			} else {
				// A failed first page empties the list and reports no data; a failed later page
				// keeps what is shown and shows the server's message.
				if (httpSearchFriend.pageIndex == 0) {
					datas.clear();
					mAdapter.notifyDataSetChanged();
					Toast.makeText(getApplicationContext(), "查无数据", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), resp.getServerMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case HttpPayAttention.CMD:
			dismissWaitDialog();
			if (ok) {
				HttpPayAttention httpPayAttention = (HttpPayAttention) resp;
				// The _position carried by the reply picks the row whose attention flag becomes 1;
				// the cancel case below sets it back to 0.
				datas.get(httpPayAttention._position).isMyAttention = 1;
				mAdapter.notifyDataSetChanged();
			} else {
				showShortToast(resp.getServerMsg());
			}
			break;
		case HttpCancelAttention.CMD:
			dismissWaitDialog();
			if (ok) {
				HttpCancelAttention httpCancelAttention = (HttpCancelAttention) resp;
				datas.get(httpCancelAttention._position).isMyAttention = 0;
				mAdapter.notifyDataSetChanged();
			} else {
				showShortToast(resp.getServerMsg());
			}
			break;
		case HttpAdvancedSearch.CMD:
			// The reply is kept in the field so the next bottom-click can reuse it through
			// setMoreState.
			httpAdvancedSearch = (HttpAdvancedSearch) resp;
			mProgressBar.setVisibility(View.GONE);
			if (ok) {
				// A more reply appends to the list, otherwise the list is replaced; a null datas
				// leaves the list unchanged in the first case and empty in the second.
				if (httpAdvancedSearch.isMore) {
					lvSearchResult.setRefreshComplete(true, null);
					if (httpAdvancedSearch.datas != null) {
						datas.addAll(httpAdvancedSearch.datas);
						mAdapter.notifyDataSetChanged();
					}
				} else {
					datas.clear();
					if (httpAdvancedSearch.datas != null) {
						datas.addAll(httpAdvancedSearch.datas);
					}
					mAdapter.notifyDataSetChanged();
				}
				// The footer goes once the total list is under 20 items, e.g. a first page of 15
				// removes it while 20 keeps it; the check uses the whole list, not only the latest
				// page.
				if (datas.size() < 20) {
					lvSearchResult.removeFooterView();
				}
				if (!httpAdvancedSearch.isMore) {
					lvSearchResult.setSelection(0);
				}
			} else {
				Toast.makeText(getApplicationContext(), "加载数据失败，请重试", Toast.LENGTH_SHORT).show();
			}
			break;
		case HttpGetIndustry.CMD:
			if (ok) {
				// Counts this load toward the two needed before the dialog opens.
				count++;
				datasIndustry = IndustryBean.getAllIndustry(getApplicationContext());
				// Builds a copy one longer with "全部" at index 0, e.g. [A, B] becomes [全部, A, B],
				// the layout the spinners rely on.
				String[] datas = new String[datasIndustry.length + 1];
				datas[0] = "全部";
				for (int j = 1; j < datas.length; j++) {
					datas[j] = datasIndustry[j - 1];
				}
				datasIndustry = datas;
				// Whichever of the two loads finishes second opens the dialog.
				if (count >= 2) {
					dismissWaitDialog();
					showSiftDialog();
				}
			} else {
				// On failure the wait dialog closes and count is not raised, so the dialog does
				// not open from this round.
				dismissWaitDialog();
				Toast.makeText(getApplicationContext(), "加载数据失败，请重试", Toast.LENGTH_SHORT).show();
			}
			break;
		case HttpGetJobNatures.CMD:
			if (ok) {
				count++;
				// Job natures are read back as one comma-separated string and split into entries
				// before getting the same "全部" prefix.
				datasJobnature = DZQPrefrence.getJobnature(getApplicationContext()).split(",");
				String[] datas = new String[datasJobnature.length + 1];
				datas[0] = "全部";
				for (int j = 1; j < datas.length; j++) {
					datas[j] = datasJobnature[j - 1];
				}
				datasJobnature = datas;
				if (count >= 2) {
					dismissWaitDialog();
					showSiftDialog();
				}
			} else {
				dismissWaitDialog();
				Toast.makeText(getApplicationContext(), "加载数据失败，请重试", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 1.为搜索圈友 2为高级查询
	 */
	int mode = 1;

	/**
	 * Spinner choices for the filter dialog; null until loaded, and once loaded they are reused
	 * for later openings.
	 */
	String[] datasIndustry = null;
	String[] datasJobnature = null;

	/**
	 * Number of the two filter loads that have succeeded since the advanced button last reset it.
	 */
	int count = 0;
	/**
	 * Last advanced search reply; null until one arrives.
	 */
	HttpAdvancedSearch httpAdvancedSearch = null;
}
