/*
 * Searches shared posts and questions by keyword through a bound service and shows the results
 * page by page in a list. onCreate reads the "customTitle" and "key" extras, wires the views in
 * setViews, then binds the service. Once the service is connected, onConnectedServiceCallBack
 * either runs the preset key through the search button or focuses the input. The search button,
 * the type radio group and the list's bottom click each send a SearchWendaAndShareCMD. The reply
 * arrives in onReceiveMsgFromService under id 100098 and replaces or extends datas, which
 * BaguaAdapter reads directly.
 */
package com.galvalio.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Intent;

import com.galvalio.android.R;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.SearchWendaAndShareCMD;
import com.galvalio.android.procotol.SearchWendaAndShareCMD.WendaAndShareInfo;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;

import java.util.ArrayList;

/**
 * 搜索
 *
 */
public class SearchForAllActivity extends BaseActivity{
	EditText etSearchContent;
	Button btSearch;
	/**
	 * Tracks whether the search button already has its enabled style, so typing restyles it only
	 * when the text goes from empty to non-empty.
	 */
	boolean isLighted=false;
	ProgressBar pbLoading;
	/**
	 * Shared with BaguaAdapter, which indexes this list directly; any change must be followed by
	 * mAdapter.notifyDataSetChanged().
	 */
	ArrayList<WendaAndShareInfo> datas ;
	private BaguaAdapter mAdapter;
	private MyListView mListView;
	/**
	 * Page index from the last successful reply; a bottom click asks for this value plus one.
	 */
	int currentPageIndex=0;
	private RadioGroup rgSearchType;
	private String outKey;
	private String customTitle;
	/**
	 * Mapped to the command type null, "share" or "question"; set by the radio group and read by
	 * the search button and the bottom click.
	 */
	int searchMode=1;//1，全部，2，分享，3，问答
	private void setViews()
	{
		if(!CommonUtil.isEmpty(customTitle))
			setTitle(customTitle);
		else
			setTitle("电子圈分享与问答搜索");
		setTopLeftImageButtonBackAction();
		final ImageView ivClear=(ImageView)findViewById(R.id.ivClear);
		ivClear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				etSearchContent.setText(null);
				AndroidUtil.showKeyBoard(SearchForAllActivity.this, etSearchContent);
			}
		});
		btSearch=(Button)findViewById(R.id.btSearch);
		
		pbLoading=(ProgressBar)findViewById(R.id.pbLoading);
		etSearchContent=(EditText)findViewById(R.id.etSearchContent);
		etSearchContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit that leaves the box empty resets the disabled style and hides the
				// clear icon; a non-empty edit restyles only once, guarded by isLighted.
				if(s!=null&&s.length()>0)
				{
					if(isLighted==false)
					{
						isLighted=true;
						btSearch.setTextColor( Color.parseColor("#ffffff"));
						btSearch.setBackgroundResource(R.drawable.blue_button_bg);
						btSearch.setEnabled(true);
						ivClear.setVisibility(View.VISIBLE);
					}
				}else
				{
					isLighted=false;
					btSearch.setTextColor(Color.parseColor("#aaaaaa"));
					btSearch.setBackgroundResource(R.drawable.gray_button_bg);
					btSearch.setEnabled(false);
					ivClear.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mListView = (MyListView) findViewById(R.id.msg_lv);
		mListView.setNeedHeader(false);
		
		datas = new ArrayList<WendaAndShareInfo>();
		mAdapter = new BaguaAdapter(this);
		mListView.setAdapterWithBottomViewIfCan(mAdapter,true);
		mListView.setOnPullRefreshListener(new OnPullRefreshListener() {
			
			@Override
			public void onStartRefresh() {
				
			}
			
			@Override
			public void onBottomClick() {
				// Loads the next page with the current text and mode; for example, after page 0
				// has loaded, currentPageIndex is 0, so page 1 is requested. The button stays
				// hidden until the reply restores it.
				pbLoading.setVisibility(View.VISIBLE);
				btSearch.setVisibility(View.INVISIBLE);
				String ctype=null;
				if(searchMode==2)
				{
					ctype="share";
				}else if(searchMode==3)
				{
					ctype="question";
				}
				sendMsgToService(new SearchWendaAndShareCMD(getApplicationContext(), etSearchContent.getText().toString(),ctype,currentPageIndex+1));
			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View childView,
					int pos, long id) {
				// The position is shifted by one before indexing datas, so the row at position 1
				// maps to datas[0]. Type 0 opens the question screen under "qid"; any other type
				// opens the share screen, passing the same qid as "baguaId".
				WendaAndShareInfo info = datas.get(pos-1);
				if(info.ctype==0)
				{
					Intent i = new Intent(SearchForAllActivity.this,QuestionDetailActivity.class);
					i.putExtra("qid", info.qid);
					startActivity(i);
				}else
				{
					Intent i = new Intent(SearchForAllActivity.this,ShareDetailActivity.class);
					i.putExtra("baguaId", info.qid);
					startActivity(i);
				}
				
			}
		});
		rgSearchType=(RadioGroup)findViewById(R.id.rgSearchType);
		rgSearchType.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				String key=etSearchContent.getText().toString();
				
				// The mode is updated even when the box is empty, so a later search button press
				// uses the newly chosen type.
				switch (checkedId) {
				case R.id.rbtnAll:
					searchMode=1;
					break;
				case R.id.rbtnShare:
					searchMode=2;
					break;
				case R.id.rbtnQuestion:
					searchMode=3;
					break;
				default:
					break;
				}
				// With text present, switching type reruns the search from page 0; the wait dialog
				// is skipped when the progress bar is already showing, so only one loading
				// indicator appears.
				if(!CommonUtil.isEmpty(key))
				{
					switch (checkedId) {
					case R.id.rbtnAll:
						if(pbLoading.getVisibility()!=View.VISIBLE)
							showWaitDialog(SearchForAllActivity.this, "请稍等..", null);
						sendMsgToService(new SearchWendaAndShareCMD(getApplicationContext(), key,null,0));
						break;
					case R.id.rbtnShare:
						if(pbLoading.getVisibility()!=View.VISIBLE)
							showWaitDialog(SearchForAllActivity.this, "请稍等..", null);
						sendMsgToService(new SearchWendaAndShareCMD(getApplicationContext(), key,"share",0));
						break;
					case R.id.rbtnQuestion:
						if(pbLoading.getVisibility()!=View.VISIBLE)
							showWaitDialog(SearchForAllActivity.this, "请稍等..", null);
						sendMsgToService(new SearchWendaAndShareCMD(getApplicationContext(), key,"question",0));
						break;
					default:
						break;
					}
					
					
				}
				
				
			}
		});
		btSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String key=etSearchContent.getText().toString();
				// Empty text sends nothing; the text watcher normally keeps the button disabled in
				// that case anyway.
				if(CommonUtil.isEmpty(key))
				{
					Toast.makeText(getApplicationContext(), "请输入内容", Toast.LENGTH_SHORT).show();
					return;
				}
				pbLoading.setVisibility(View.VISIBLE);
				btSearch.setVisibility(View.INVISIBLE);
				AndroidUtil.hideKeyBoard(SearchForAllActivity.this, etSearchContent);
				if(searchMode==1)
				{
					
					sendMsgToService(new SearchWendaAndShareCMD(getApplicationContext(), key,null,0));
				}else if(searchMode==2)
				{
					sendMsgToService(new SearchWendaAndShareCMD(getApplicationContext(), key,"share",0));
				}else if(searchMode==3)
				{
					sendMsgToService(new SearchWendaAndShareCMD(getApplicationContext(), key,"question",0));
				}
				
			}
		});
		
	}
	
	
	@Override
	protected void onConnectedServiceCallBack() {
		// Runs once the service binding is ready, because commands are sent through it. A preset
		// key fills the box, puts the cursor at its end and clicks search; otherwise focus and
		// keyboard are posted with a 150 ms delay.
		if(!CommonUtil.isEmpty(outKey))
		{
			etSearchContent.setText(outKey);
			etSearchContent.setSelection(outKey.length());
			btSearch.performClick();
		}else
		{
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					etSearchContent.requestFocus();
					AndroidUtil.showKeyBoard(getActivity(), etSearchContent);
				}
			}, 150);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, with a random suffix so each instance gets a distinct
		// tag.
		TAG=SearchForAllActivity.class.getSimpleName()+CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dzq_search);
		
		customTitle=getIntent().getStringExtra("customTitle");
		
		outKey=getIntent().getStringExtra("key");
		
		// Views are set up before binding so that the connected callback finds etSearchContent and
		// btSearch ready.
		setViews();
		startBindService();
	}

	@Override
	protected void onDestroy() {
		// Unbinds before the base class tears down the activity.
		stopBindService();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			AndroidUtil.hideKeyBoard(this, etSearchContent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AndroidUtil.hideKeyBoard(getActivity());
	}
	@Override
	protected void onReceiveMsgFromService(int cmdId, BaseCmdPackage bcp,boolean isOk) {
		switch(cmdId)
		{
			// Search reply: whether or not it succeeded, the progress bar, wait dialog and list
			// refresh state are cleared, the button comes back and the type selector is shown.
			case 100098:
				pbLoading.setVisibility(View.GONE);
				btSearch.setVisibility(View.VISIBLE);
				dismissWaitDialog();
				if(rgSearchType.getVisibility()!=View.VISIBLE)
				{
					rgSearchType.setVisibility(View.VISIBLE);
				}
				if(mListView.isRefreshing())
					mListView.setRefreshComplete(true, null);
				if(isOk)
				{
					SearchWendaAndShareCMD cmd = (SearchWendaAndShareCMD)bcp;
					// A page index above zero appends; for example, page 2 with 10 items takes 20
					// rows to 30. Page 0 replaces the list and scrolls back to the top.
					currentPageIndex=cmd.pageIndex;
					if(currentPageIndex>0)
					{
						datas.addAll(cmd.datas);
						mAdapter.notifyDataSetChanged();
					}else
					{
						datas.clear();
						datas.addAll(cmd.datas);
						mAdapter.notifyDataSetChanged();
						mListView.setSelection(0);
					}
					// An empty result reopens the keyboard so the user can type a new query.
					if(datas.size()==0)
					{
						AndroidUtil.showKeyBoard(this, etSearchContent);
					}
					
				}else
				{
					// On failure only the server message is shown; datas and currentPageIndex keep
					// their previous values.
					Toast.makeText(getApplicationContext(), bcp.getServerMsg(), Toast.LENGTH_SHORT).show();
				}
				
				break;
	
			default:
				break;
		}
	}
	

	

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Renders rows straight from the activity's datas. The count is cached in size and refreshed
	 * only in notifyDataSetChanged, so datas changes show up only after that call.
	 */
	static class BaguaAdapter extends MyBaseAdapter {
		final SearchForAllActivity activity;
		private int size = 0;

		public BaguaAdapter(SearchForAllActivity activity) {
			this.activity = activity;
			// The activity creates datas just before this adapter, so size starts at 0.
			size = activity.datas.size();
		}
		@Override
		public int getCount() {
			return size;
		}
		
		@Override
		public void notifyDataSetChanged()
		{
			size = activity.datas.size();
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			// A recycled row view is reused; only a missing one is inflated.
			if (view == null) {

				view = activity.getLayoutInflater().inflate(R.layout.dzq_search_list_item,
						parent, false);
			}
			TextView title = (TextView) view.findViewById(R.id.ib_cd_headview_title);
			TextView content = (TextView) view.findViewById(R.id.tvContent);
			
			WendaAndShareInfo info = activity.datas.get(pos);
			title.setText(info.title);
			// Rows with images show an icon at the right end of the stats line; the else branch
			// clears it so recycled rows don't keep a stale icon.
			if(info.hasImage)
			{
				content.setCompoundDrawablesWithIntrinsicBounds(0, 0,  R.drawable.has_image_icon, 0);
			}else
			{
				content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		  
			// Type 0 rows show answer, forward and view counts; all other types show vote, forward
			// and comment counts.
			if(info.ctype==0)
			{
				content.setText(info.answerCount+" 答案 | "+info.forwardCount+" 转发 | "+info.viewCount+" 查看");
			}else
			{
				content.setText(info.voteCount+" 赞 | "+info.forwardCount+" 转发 | "+info.commentCount+" 评论");
			}
			return view;
		}
	}
}
