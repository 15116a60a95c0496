/*
 * Shows a paged list of users fetched as JSON from a remote endpoint, each row with avatar, time,
 * name, industry, company, position and skill tags. Pull-to-refresh requests page 0 and the list's
 * bottom view requests the next page, both with request code 21 and a limit of 20.
 * observerCallBack parses the reply with Gson and posts either the user list or the error text to
 * mhandler. mhandler's handleMessage then replaces or appends mlist and refreshes SawMeAdapter.
 * The adapter holds the same mlist, so it sees each change once notifyDataSetChanged is called.
 */
package com.galvalio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.http.AsynHttpRequest;
import com.galvalio.android.http.ObserverCallBack;
import com.galvalio.android.list.UserBeSeeList;
import com.galvalio.android.list.UserBeSeeList.data;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class SawMeListActivity extends BaseActivity {

	private ImageView back;
	MyListView listView;
	TextView hintText;
	/**
	 * This list is shared by reference with SawMeAdapter, and the handler changes it in place
	 * instead of replacing it, which keeps the adapter's data current.
	 */
	List<data> mlist  = new ArrayList<data>();
	
	MyBaseAdapter adapter;
	/**
	 *点击事件
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			
			default:
				break;
			}
			
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sawme_list);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		findViewById(R.id.back).setOnClickListener(onClickListener);
		hintText = (TextView) findViewById(R.id.hint_text);
		listView = (MyListView) findViewById(R.id.newjob_list);
		adapter = new SawMeAdapter(this, mlist);
		listView.setDividerHeight(AndroidUtil.convertDipsToPixels(this, 1));
		listView.setAdapterWithBottomViewIfCan(adapter, true);
		listView.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {
				// A refresh resets pageIndex to 0, and handleMessage reads that value to replace
				// the list rather than append to it.
				pageIndex = 0;
				limit = 20;
				String url = "http://www.app.example"
						+ "/job/api/misc/queryUserBeSeelist.json?" + "pageIndex=" + pageIndex + "&limit="
						+ limit;
				AsynHttpRequest.RequestHttp(SawMeListActivity.this,
						observerCallBack, null, 
						url,
						21, true, true);
			}

			@Override
			public void onBottomClick() {
				// pageIndex moves forward before the request is sent, so the first tap after page
				// 0 asks for pageIndex=1.
				pageIndex++;
				limit = 20;
				String url = "http://www.app.example"
						+ "/job/api/misc/queryUserBeSeelist.json?" + "pageIndex=" + pageIndex + "&limit="
						+ limit;
				
				AsynHttpRequest.RequestHttp(SawMeListActivity.this,
						observerCallBack, null, 
						url,
						21, true, false);
			}
		});
		listView.autoRefresh();
	}
	
	int pageIndex;
	int limit;
	
	
	ObserverCallBack observerCallBack = new ObserverCallBack() {
		
		@Override
		public void back(String str, int requestCode, String errorMsg) {
			
			switch (requestCode) {
			case 21:
				// A null body is treated as failure and errorMsg is forwarded as what=1. Otherwise
				// the parsed list is sent as what=0.
				if(str!=null){
				UserBeSeeList chatList = new Gson().fromJson(str ,new TypeToken<UserBeSeeList>() {
				}.getType());
				// Results go through mhandler, so the list and view changes run in handleMessage
				// on the looper the handler is bound to.
				Message message=mhandler.obtainMessage();
					message.what=0;
					message.obj=chatList.getData();
					message.sendToTarget();
				}else{
					Message message=mhandler.obtainMessage();
					message.what=1;
					message.obj=errorMsg;
					message.sendToTarget();
				}
				break;

			default:
				break;
			}
			
		}
	};
	/**
	 * The handler is created in a field initializer with no looper argument, so it binds to the
	 * looper of the thread that constructs the activity.
	 */
	Handler mhandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				listView.setRefreshComplete();
				try {
					// For page 0 the list is cleared before adding, and later pages append. Any
					// exception from the cast or addAll is printed and swallowed, so the hint
					// visibility below still updates.
					if(pageIndex == 0 && msg.obj!=null){            								
						mlist.clear();
						mlist.addAll((List<data>)msg.obj);
						adapter.notifyDataSetChanged();															
					}else{		
						mlist.addAll((List<data>)msg.obj);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// hintText shows only when no rows are loaded, for example after page 0 returns an
				// empty list.
				if(mlist.size()>0){
					hintText.setVisibility(View.GONE);
				}else{
					hintText.setVisibility(View.VISIBLE);
				}
				break;
				
			case 1:
				// A failure still ends the refresh state, then shows the error text.
				listView.setRefreshComplete();
				showShortToast((String) msg.obj);
				break;

			default:
				break;
			}
		}
		
	};
	
	
	class SawMeAdapter extends MyBaseAdapter {

		Context context;
		List<data> list;
		private LayoutInflater inflater = null;

		SawMeAdapter(Context context, List objects) {
			this.context = context;
			this.list = objects;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * 返回条目数量
		 */
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the position itself, because getView reads rows from list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row looks up its views once and keeps them in a ViewHolder stored as its tag,
			// and recycled rows reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.sawme_item, null);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.jl_avatar);
				holder.dateTime = (TextView) convertView
						.findViewById(R.id.jl_datetime);
				holder.nickName = (TextView) convertView
						.findViewById(R.id.jl_nickname);
				holder.industry = (TextView) convertView
						.findViewById(R.id.jl_industry);
				holder.position = (TextView) convertView
						.findViewById(R.id.jl_company);
				holder.overlayout = (LinearLayout) convertView
						.findViewById(R.id.lin_skill);
				holder.skill_tag_layout = (FlowLayout) convertView
						.findViewById(R.id.skill_tag_ct);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			/*
			 * 绑定数据
			 */
			
			ImageLoader.getInstance(context).loadImage(list.get(position).getImage(), holder.avatar, false, DZQConstant.PARTY_LIST_SIZE_DIP, DZQConstant.PARTY_LIST_SIZE_DIP);
			
			holder.dateTime.setText(list.get(position).getCtime());
			holder.nickName.setText(list.get(position).getName());
			holder.industry.setText(chanageText(list.get(position).getIndustry()));
			// The text is reset before appending because a recycled row still holds the previous
			// row's text. Company Acme and position Engineer give "Acme | Engineer", and a blank
			// position leaves just the company.
			holder.position.setText("");
				holder.position.append(chanageText(list.get(position).getCompanyName()));
			if (list.get(position).getPosition() != null
					&& list.get(position).getPosition().trim().length() > 0) {
				holder.position.append(" | " + chanageText(list.get(position).getPosition()));
			}
			// Tags are split on single spaces, so "java android" gives two tags. A null or blank
			// value hides the whole tag row.
			if (list.get(position).getSkill_tag() != null
					&& list.get(position).getSkill_tag().toString().trim()
							.length() > 0) {
				holder.overlayout.setVisibility(View.VISIBLE);
				String strs[] = null;
				strs = list.get(position).getSkill_tag().split(" ");

				initTagViewCt(context, holder.skill_tag_layout, strs);
			} else {
				holder.overlayout.setVisibility(View.GONE);
			}
			// Long.valueOf parses the uid's string form, so the uid must print as a decimal
			// integer such as 12345.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(context, UserProfileActivity.class).putExtra("uid", Long.valueOf(""+list.get(position).getUid())));
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView avatar;
			TextView dateTime;
			TextView nickName;
			TextView industry;
			TextView position;
			FlowLayout skill_tag_layout;
			LinearLayout overlayout;
		}

	}
	
	/**
	 * Rebuilds the tag row from labels by clearing earlier tags, then inflating one skill_item per
	 * label with 8dp left and top margins. A null or empty array returns before the clear, so any
	 * old tags stay in place.
	 */
	static void initTagViewCt(final Context context, FlowLayout layout, final String[] labels) {
		if (null == labels || labels.length == 0) {
			return;
		}

		int tvVMargin = AndroidUtil.convertDipsToPixels(context, 2.0f);
		int tvLmargin = AndroidUtil.convertDipsToPixels(context, 8.0f);

		layout.removeAllViews();
		for (String s : labels) {
			FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			View thisTV = (View) LayoutInflater.from(context)
					.inflate(R.layout.skill_item, null);

			TextView text = (TextView) thisTV
					.findViewById(R.id.frieid_skill_tag);
			text.setText(s);
			lp.setMargins(tvLmargin, tvLmargin, 0, 0);
			layout.addView(thisTV, lp);
		}
	}
}
