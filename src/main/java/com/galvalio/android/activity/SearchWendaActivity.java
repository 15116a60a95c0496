/*
 * Lets the user search questions by text and shows the matches in a paged list. Typing turns the
 * search button and clear icon on or off. A search click sends an HttpSearchWenda request for page
 * 0 through the bound service, and the list's bottom click asks for the next page of the last
 * submitted text. onReceiveMsgFromService replaces the list on page 0, appends later pages, and
 * refreshes the adapter. Tapping a row opens QuestionDetailActivity for that question.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.bean.WendaBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpSearchWenda;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;

import java.util.ArrayList;

public class SearchWendaActivity extends BaseActivity {

	private MyListView mListView;
	Button btSearch;
	ProgressBar pbLoading;
	EditText etSearchContent;
	private SearchWendaAdapter mAdapter;
	
	/**
	 * Shared with the adapter, which reads rows and the count straight from this list.
	 */
	ArrayList<WendaBean> datas;
	
	/**
	 * Text of the last submitted search, kept apart from inputContent so edits typed after
	 * searching do not change which query later pages belong to.
	 */
	String searchContent;
	String inputContent;

	/**
	 * Whether the button already has the enabled style, so the style is applied once on the
	 * empty-to-non-empty change and not on every keystroke.
	 */
	boolean isLighted = false;
	
	/**
	 * Page of the last successful response; the next-page request asks for this plus one, e.g.
	 * after page 2 it sends 3.
	 */
	int currentPageIndex = 0;
	
	private void setViews()
	{
		setTitle("搜索问答");
		setTopLeftImageButtonBackAction();
		
		// Final so the text watcher below can show and hide it.
		final ImageView view = (ImageView) findViewById(R.id.close_search);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				etSearchContent.setText(null);
				AndroidUtil.showKeyBoard(SearchWendaActivity.this, etSearchContent);
			}
		});
		
		btSearch = (Button) findViewById(R.id.button_search);
		pbLoading = (ProgressBar) findViewById(R.id.progressBar);
		
		etSearchContent = (EditText) findViewById(R.id.et_search_wenda);
		etSearchContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				inputContent = s.toString();
				// Any non-empty text enables the search; empty text greys and disables the button,
				// so an empty query cannot be sent.
				if(s != null && s.length() > 0)
				{
					if(!isLighted)
					{
						isLighted = true;
						btSearch.setTextColor(Color.WHITE);
						btSearch.setBackgroundResource(R.drawable.cc_blue_btn_selector);
						btSearch.setEnabled(true);
						view.setVisibility(View.VISIBLE);   //显示关闭按钮
					}
				}
				else 
				{
					isLighted = false;
					btSearch.setTextColor(Color.parseColor("#777777"));
					btSearch.setBackgroundColor(Color.parseColor("#dddddd"));
					btSearch.setEnabled(false);
					view.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		btSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button stays hidden behind the progress bar until a response arrives and
				// onReceiveMsgFromService restores it.
				pbLoading.setVisibility(View.VISIBLE);
				btSearch.setVisibility(View.INVISIBLE);
				AndroidUtil.hideKeyBoard(SearchWendaActivity.this, etSearchContent);
				// Freezes the query so that bottom clicks page through this search.
				searchContent = inputContent;
				HttpSearchWenda cmd = new HttpSearchWenda(getApplicationContext(), inputContent,0);
				sendMsgToService(cmd);
			}
		});
		
		mListView = (MyListView) findViewById(R.id.search_list);
		mListView.setNeedHeader(false);

		// Must be created before the adapter, whose constructor reads datas.size().
		datas = new ArrayList<WendaBean>();
		mAdapter = new SearchWendaAdapter(this);
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the question id that getView stored as the row's tag.
				int id2 = (Integer) view.getTag();
				Intent intent = new Intent(SearchWendaActivity.this, QuestionDetailActivity.class);
				intent.putExtra("qid", id2);
				startActivity(intent);
			}
		});

		mListView.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {

			}

			@Override
			public void onBottomClick() {
				// Reuses searchContent rather than the live input, so the page follows the
				// submitted query.
				HttpSearchWenda cmd = new HttpSearchWenda(getApplicationContext(), searchContent, currentPageIndex + 1);
				sendMsgToService(cmd);
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The random suffix gives each instance its own tag.
		TAG = SearchWendaActivity.class.getSimpleName() + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dofl_search_wenda_layout);
		setViews();
		startBindService();
	}
	
	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}
	
	/**
	 * Keeps its own copy of the row count, set at construction and refreshed only in
	 * notifyDataSetChanged, so every change to datas must be followed by notifyDataSetChanged.
	 */
	class SearchWendaAdapter extends MyBaseAdapter
	{
		final SearchWendaActivity activity;
		private int size;

		public SearchWendaAdapter(SearchWendaActivity activity) {
			this.activity = activity;
			size = activity.datas.size();
		}

		@Override
		public int getCount() {
			return size;
		}


		@Override
		public View getView(int position, View v, ViewGroup p) {
			if(v == null) {
				// Inflates a row only when no recycled view is passed in.
				v = activity.getLayoutInflater().inflate(R.layout.to2bo_question_list_item, p, false);
			}

			WendaBean item = activity.datas.get(position);

			TextView tvTitle = (TextView) v.findViewById(R.id.tv_question_title);
			TextView tvUserName = (TextView) v.findViewById(R.id.tv_user_name);
			TextView tvQuestionDate = (TextView) v.findViewById(R.id.tv_question_date);
			TextView tvAnswerCount = (TextView) v.findViewById(R.id.fans_comment_tv);
			
			tvTitle.setText(item.questionTitle);
			tvUserName.setText(item.userName);
			tvQuestionDate.setText(item.questionDateStr);
			tvAnswerCount.setText("答案 "+item.answerCount);

			// Read back by the item click listener to open the question.
			v.setTag(item.questionId);
			return v;
		}

		@Override
		public void notifyDataSetChanged() {
			size = activity.datas.size();
			super.notifyDataSetChanged();
		}
	}

	@Override
	protected void onReceiveMsgFromService(int msg, BaseCmdPackage resp, boolean result) {
		switch(msg)
		{
			case HttpSearchWenda.CMD:
			{
				// Ends the list's refreshing state, if one is running, before the result is
				// handled.
				if(mListView.isRefreshing())
					mListView.setRefreshComplete(false, null);

				pbLoading.setVisibility(View.GONE);
				btSearch.setVisibility(View.VISIBLE);
				
				HttpSearchWenda cmd = (HttpSearchWenda) resp;
				if(result)
				{
					// A successful page 0 drops old rows before adding, so a new search replaces
					// the list while later pages append.
					currentPageIndex = cmd.pageIndex;
					if(cmd.pageIndex == 0)
						datas.clear();
					datas.addAll(cmd.datas);
					mAdapter.notifyDataSetChanged();
				}
				else 
				{
					// An empty first page clears results left from an earlier query.
					if(cmd.isNoData)
					{
						Toast.makeText(getApplicationContext(), "没有数据", Toast.LENGTH_SHORT).show();
						if(cmd.pageIndex == 0)
							datas.clear();
						mAdapter.notifyDataSetChanged();
					}
					else
						Toast.makeText(getApplicationContext(), resp.getServerMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				// Hides the keyboard, then lets the default back handling run.
				AndroidUtil.hideKeyBoard(this, etSearchContent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
