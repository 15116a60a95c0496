/*
 * Shows a flow of skill tags for an industry and category, lets the user toggle up to maxSelect of
 * them or add custom ones through a dialog, and returns the picks to the caller. onCreate reads
 * the intent extras and the earlier tags into selectList, then init picks a path. If the last
 * base-data update is under a day old and no failure is recorded for type 5, it loads the stored
 * tag JSON after 100 ms. Otherwise it starts an update whose callback posts to mhandler. Both
 * paths parse the JSON with jsonBack and rebuild the tag views with initTagViewCtBase.
 */
package com.galvalio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.resume.CategoryBean;
import com.galvalio.android.bean.resume.IndustryBeanNew;
import com.galvalio.android.bean.resume.SkillTagBean;
import com.galvalio.android.list.SkillTagList;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.GetBaseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONException;

public class SkillTagSelectActivity extends BaseActivity {
	private ImageView back;
	private TextView rightButton;
	private TextView title;
	private FlowLayout skill_selected;//选择了的技能标签

	private List<SkillTagList> lists = new ArrayList<SkillTagList>();
	/**
	 * Tag texts currently picked; seeded from the tagString extra, changed by tag clicks and the
	 * add dialog, and returned under "selectList" when the right button is tapped.
	 */
	List<String> selectList = new ArrayList<String>();
	/**
	 * Both ids are -1 when their extra is absent, and a negative id makes the loaders look it up
	 * from industryStr or categoryStr.
	 */
	int category_id;
	String categoryStr;
	int industry_id;
	String industryStr;
	/**
	 * Selection cap, set to 10 in onCreate and checked before each add in the tag click handler
	 * and the add dialog.
	 */
	int maxSelect;
	TextView hintText;
	private String hostoryselect;
	/**
	 * Read-only mode: hides the done button and the hint, leaves out the add entry and attaches no
	 * tag click listeners.
	 */
	private boolean OnlyShow = false;
	/**
	 * Parsed stored tags; callers pass this same list as the list argument, so initTagViewCtBase
	 * extends it in place with selected tags and the add entry.
	 */
	List<String> baseList;
	FlowLayout skill_label_layout;
	/**
	 * Hands the GetBaseData result to mhandler as message 0 on success, or message 1 carrying the
	 * failure reason.
	 */
	private GetBaseData.OnLisetenerUpDateBase onLisetenerUpDateBase = new GetBaseData.OnLisetenerUpDateBase() {

		@Override
		public void finish(String reason, boolean success) {
			if (success) {
				mhandler.sendEmptyMessage(0);
			} else {
				Message msg = mhandler.obtainMessage();
				msg.what = 1;
				msg.obj = reason;
				msg.sendToTarget();
			}

		}
	};
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.backButton:
				finish();
				break;
			// Result code 0xffffffff is -1 as an int, the value of Activity.RESULT_OK.
			case R.id.rightbutton:
				Intent intent = new Intent();
				intent.putExtra("selectList", (Serializable) selectList);
				setResult(0xffffffff, intent);
				finish();
				break;
			default:
				break;
			}
		}
	};

	private void init() {
		back = (ImageView) findViewById(R.id.backButton);
		title = (TextView) findViewById(R.id.title);
		rightButton = (TextView) findViewById(R.id.rightbutton);
		hintText = (TextView) findViewById(R.id.tishiText);
		if (OnlyShow) {
			title.setText("TA的技能标签");
			rightButton.setText("完成");
			rightButton.setVisibility(View.INVISIBLE);
			hintText.setVisibility(View.GONE);
		} else {
			title.setText("选择技能标签");
			rightButton.setText("完成");
			hintText.setText("最多选择 " + maxSelect + " 个技能标签");
		}
		back.setOnClickListener(onClickListener);
		rightButton.setOnClickListener(onClickListener);
		skill_selected = (FlowLayout) findViewById(R.id.skill_selected_layout);
		skill_label_layout = (FlowLayout) findViewById(R.id.skill_label_layout);

		// Milliseconds since the last recorded base-data update, compared against one day below.
		long time = System.currentTimeMillis() - DZQPrefrence.getLastUpdateBaseDataTime(getApplicationContext());
		String failReason = DZQPrefrence.getUpdateBaseDataFailRecord(getActivity());
		List<String> failReasonList = new ArrayList<String>();
		// The failure record is a comma-separated list; an entry "5" matches the type number this
		// screen passes to startUpDateData.
		if (failReason != null) {
			String[] failReasonStrings = failReason.split(",");
			for (String string : failReasonStrings) {
				failReasonList.add(string);
			}
		}
		// 一天内已更新过且标签数据未失败时直接读取本地数据，否则重新拉取
		if (time < 1000 * 60 * 60 * 24 && !failReasonList.contains(String.valueOf(5))) {
			// Defers the local load by 100 ms, so it runs after init and onCreate have returned.
			mhandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Negative ids mean the caller sent only names, so the ids are looked up from
					// industryStr and categoryStr.
					if (industry_id < 0 || category_id < 0) {
						industry_id = IndustryBeanNew.getDataForIndustryString(SkillTagSelectActivity.this, industryStr);
						category_id = CategoryBean.getDataForCategoryString(SkillTagSelectActivity.this, categoryStr);
					}
					// Only the first element of the SkillTagBean result is used, parsed as a JSON
					// array of tag names.
					baseList = jsonBack((String) SkillTagBean.getData(SkillTagSelectActivity.this, industry_id, category_id).get(
							0));
					initTagViewCtBase(SkillTagSelectActivity.this, skill_label_layout, baseList);
				}
			}, 100);

		} else {
			// The wait dialog stays up until mhandler receives message 0 or 1.
			showWaitDialog();
			GetBaseData.startUpDateData(this, onLisetenerUpDateBase, 5);
		}
	}

	/**
	 * Created on the main thread, so it runs update results there: message 0 repeats the local
	 * load done in init, and message 1 shows the failure reason in the hint text.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				dismissWaitDialog();
				if (industry_id < 0 || category_id < 0) {
					industry_id = IndustryBeanNew.getDataForIndustryString(SkillTagSelectActivity.this, industryStr);
					category_id = CategoryBean.getDataForCategoryString(SkillTagSelectActivity.this, categoryStr);
				}
				baseList = jsonBack((String) SkillTagBean.getData(SkillTagSelectActivity.this, industry_id, category_id).get(0));
				initTagViewCtBase(SkillTagSelectActivity.this, skill_label_layout, baseList);
				break;
			case 1:
				dismissWaitDialog();
				hintText.setText((String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.skill_label_activity);
		maxSelect = 10;
		industry_id = getIntent().getIntExtra("industry_id", -1);
		category_id = getIntent().getIntExtra("category_id", -1);
		industryStr = getIntent().getStringExtra("industryStr");
		categoryStr = getIntent().getStringExtra("categoryStr");
		OnlyShow = getIntent().getBooleanExtra("OnlyShow", false);
		// Earlier tags arrive as one space-separated string, and each piece is preselected; for
		// example, "Java SQL" gives [Java, SQL].
		hostoryselect = chanageText(getIntent().getStringExtra("tagString"));
		if (hostoryselect.toString().trim().length() > 0 && hostoryselect != null) {
			String[] tagStrings = hostoryselect.split(" ");
			for (String string : tagStrings) {
				selectList.add(string);
			}
		}

		init();
	}

	/**
	 * Rebuilds every tag view in container from list. Selected tags missing from the list are
	 * appended first, so custom and earlier picks still show. Then the add entry is placed last,
	 * and each view is styled by whether its text is in selectList.
	 */
	final void initTagViewCtBase(Activity activity, FlowLayout container, List<String> list) {
		synchronized (this) {
			if (list != null) {
				for (String string : selectList) {
					if (!list.contains(string)) {
						list.add(string);
					}
					if (!baseList.contains(string)) {
						baseList.add(string);
					}
				}
				if (!OnlyShow) {
					// Removing before re-adding keeps exactly one add entry, always last, even
					// after a rebuild appends custom tags.
					if (list.contains(" + 添加 ")) {
						list.remove(" + 添加 ");

					}
					list.add(" + 添加 ");
				}

				// 3 dp vertical and 12 dp horizontal padding; 12 dp also serves as the left and
				// top margin between tags.
				final int paddingLhandP = AndroidUtil.convertDipsToPixels(activity, 3.0F);
				final int paddingLPR = AndroidUtil.convertDipsToPixels(activity, 12.0F);
				container.removeAllViews();

				for (String linkPage : list) {
					// -2 is WRAP_CONTENT for both width and height.
					FlowLayout.LayoutParams tagLp = new FlowLayout.LayoutParams(-2, -2);
					View view = LayoutInflater.from(activity).inflate(R.layout.skill_label_item, null);
					final TextView tagText = (TextView) view.findViewById(R.id.tagText);
					// View tag 1 marks a selected chip and 0 an unselected one; the click handler
					// reads it to decide whether to select or clear.
					if (selectList.contains(linkPage)) {
						tagText.setTextColor(Color.parseColor("#ffffff"));
						tagText.setBackgroundColor(Color.parseColor("#1982b4"));
						tagText.setPadding(paddingLPR, paddingLhandP, paddingLPR, paddingLhandP);
						tagText.setTag(1);
					} else {
						tagText.setTextColor(Color.parseColor("#969696"));
						tagText.setBackgroundResource(R.drawable.skill_labels_bac);
						tagText.setPadding(paddingLPR, paddingLhandP, paddingLPR, paddingLhandP);
						tagText.setTag(0);
					}
					// The add entry's own colors override the selected or unselected style set
					// just above.
					if (linkPage.equals(" + 添加 ")) {
						tagText.setTextColor(Color.parseColor("#555555"));
						tagText.setBackgroundColor(Color.parseColor("#cccccc"));
						tagText.setPadding(paddingLPR, paddingLhandP, paddingLPR, paddingLhandP);
					}
					tagText.setText(linkPage);
					if (!OnlyShow) {
						tagText.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (tagText.getText().equals(" + 添加 ")) {
									showEditDialog();
								} else {
									if (tagText.getTag() == Integer.valueOf(0)) {
										// At the cap, the chip stays unselected and a toast is
										// shown instead.
										if (selectList.size() < maxSelect) {
											tagText.setTextColor(Color.parseColor("#ffffff"));
											tagText.setBackgroundColor(Color.parseColor("#1982b4"));
											tagText.setPadding(paddingLPR, paddingLhandP, paddingLPR, paddingLhandP);
											if (!selectList.contains(tagText.getText().toString())) {
												tagText.setTag(1);
												selectList.add(tagText.getText().toString());
											}
										} else {
											Toast.makeText(getApplication(), "最多选择" + maxSelect + " 个技能标签!", 0).show();
										}
									} else if (tagText.getTag() == Integer.valueOf(1)) {
										tagText.setTextColor(Color.parseColor("#969696"));
										tagText.setBackgroundResource(R.drawable.skill_labels_bac);
										tagText.setPadding(paddingLPR, paddingLhandP, paddingLPR, paddingLhandP);
										if (selectList.contains(tagText.getText().toString())) {
											selectList.remove(tagText.getText().toString());
											tagText.setTag(0);
										}
									}
								}
							}
						});
					}
					tagLp.setMargins(paddingLPR, paddingLPR, 0, 0);
					container.addView(view, tagLp);
				}
			}
		}
	}

	/**
	 * Turns a JSON array string into its elements as strings, e.g. ["Java","SQL"] gives [Java,
	 * SQL]; returns null on a parse error, and initTagViewCtBase then draws nothing.
	 */
	final List<String> jsonBack(String s) {
		List<String> list = new ArrayList<String>();
		try {
			JSONArray jsonArray = new JSONArray(s);
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(jsonArray.get(i).toString());
			}
		} catch (JSONException e) {
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Last accepted dialog text, restored when an edit goes over the byte limit.
	 */
	String input = "";

	final void showEditDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("添加自定义技能标签（限制20字符）");
		final EditText text = new EditText(this);
		text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 按字节数限制长度，超出时恢复为上一次的输入
				if (text.getText().toString().getBytes().length <= 30) {
					// The default charset on Android is UTF-8, so 30 bytes allow 30 ASCII
					// characters or 10 three-byte Chinese characters.
					input = text.getText().toString();
				} else {
					// Resetting the text fires onTextChanged again, now within the limit, and the
					// cursor is then moved to the end.
					text.setText(input);
					Selection.setSelection(text.getText(), input.length());
					Toast.makeText(getApplication(), "每个技能标签不能超过 20 个字符!", 0).show();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		builder.setView(text);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Blank input, a full selection or a duplicate only shows a toast; otherwise the
				// tag is added as selected and the views are rebuilt, which also appends it to
				// baseList.
				if (text.getText().toString().trim().length() > 0) {
					if (selectList.size() < maxSelect) {
						if (!selectList.contains(text.getText().toString())) {
							selectList.add(text.getText().toString());
							initTagViewCtBase(SkillTagSelectActivity.this, skill_label_layout, baseList);
						} else {
							Toast.makeText(getApplication(), "重复标签！", 0).show();
						}
					} else {
						Toast.makeText(getApplication(), "只能选择 " + maxSelect + " 个技能标签!", 0).show();
					}
				} else {
					Toast.makeText(getApplication(), "标签不能为空!", 0).show();
				}
				AndroidUtil.hideKeyBoard(text.getContext(), text);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				AndroidUtil.hideKeyBoard(text.getContext(), text);
			}
		});
		builder.show();
		// Focus and the keyboard are requested 300 ms after the dialog is shown.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				text.requestFocus();
				AndroidUtil.showKeyBoard(getActivity(), text);
			}
		}, 300);
	}

}
