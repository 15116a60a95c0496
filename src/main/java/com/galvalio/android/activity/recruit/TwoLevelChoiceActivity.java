/*
 * Lets the user pick categories from a two-level list passed in as the "datas" extra, and returns
 * the result through setResult. The "choiceMode" extra picks the behaviour: 0 returns the tapped
 * child at once, while a positive value keeps a list of picks, shows them as removable tags in a
 * flow layout and returns them when the top-right button is pressed. Earlier picks passed as
 * "choiceDatas" are matched by cid to children of the passed data, so the tags, the list and the
 * picker's checked flags share the same Category objects.
 */
package com.galvalio.android.activity.recruit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.component.TwoLevelPickerView;
import com.galvalio.android.component.TwoLevelPickerView.DataListener;
import com.galvalio.android.jsonmodel.CategoryJsonModel.Category;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class TwoLevelChoiceActivity extends BaseActivity {
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "TwoLevelChoiceActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruit_category_twolevel_choice);
		// These pixel sizes must be set before initTag runs below, since tags rebuilt from earlier
		// picks read them.
		dip8 = AndroidUtil.convertDipsToPixels(this.getAppCtx(), 8);
		dip4 = AndroidUtil.convertDipsToPixels(this.getAppCtx(), 4);
		twoLevelPickerView = (TwoLevelPickerView) autoFindView(R.id.twoLevelPickerView);
		final FlowLayout layout = (FlowLayout) autoFindView(R.id.layout);
		final ArrayList<Category> serializableExtra = (ArrayList<Category>) getIntent()
				.getSerializableExtra("datas");
		final int intExtra = getIntent().getIntExtra("choiceMode", 0);
		if (intExtra > 0) {// 多选
			ArrayList<Category> serializableExtra2 = (ArrayList<Category>) getIntent()
					.getSerializableExtra("choiceDatas");
			if (serializableExtra2 != null) {
				choiceDatas = serializableExtra2;
				if (choiceDatas.size() > 0) {
					ArrayList<Category> newChoicedList = new ArrayList<Category>();
					// Example: an earlier pick with cid 7 is replaced by the child with cid 7 from
					// datas. A pick whose cid matches no child is dropped, and a cid listed twice
					// gives two entries and two tags.
					for (Category c1 : serializableExtra) {
						for (Category c : c1.children) {
							for (Category choiced : choiceDatas) {
								if (choiced.cid == c.cid) {
									newChoicedList.add(c);
									initTag(layout, c);
								}
							}
						}
					}
					// Refilling in place keeps the same list object, but it now holds the picker's
					// own instances.
					choiceDatas.clear();
					choiceDatas.addAll(newChoicedList);
				}
			} else {
				choiceDatas = new ArrayList<Category>();
			}
			setTopRightButtonListener("完成", new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("datas", serializableExtra);
					intent.putExtra("choiceDatas", choiceDatas);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
			// The picker gets the current pick count and a fixed limit of 3 through this listener,
			// and the title states the same limit.
			twoLevelPickerView
					.setChoicedDataCountListener(new DataListener() {
						@Override
						public int getChoicedDataCount() {
							return choiceDatas.size();
						}

						@Override
						public int getAllowChoiceCount() {
							return 3;
						}
					});
			setTitle("选择职能(最多3个)");
		} else {// 单选
			// Single choice has no tag area.
			findViewById(R.id.layout).setVisibility(View.GONE);
			setTitle("选择职能");
		}
		setTopLeftImageButtonBackAction();
		twoLevelPickerView.setData(serializableExtra, new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Category tag = (Category) v.getTag();
				// Mode 0 ends the screen at once with the tapped child. Mode 1 appends a tag and a
				// list entry. Other positive modes change nothing here.
				if (intExtra == 0) {
					Intent intent = new Intent();
					intent.putExtra("datas", serializableExtra);
					intent.putExtra("data", tag);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else if (intExtra == 1) {
					FlowLayout.LayoutParams fl = new FlowLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					TextView tv = new TextView(getActivity());
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundColor(Color.parseColor("#1E90FF"));
					tv.setTextSize(14);
					tv.setPadding(dip8, dip4, dip8, dip4);
					tv.setText(tag.name + "  X");
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping a tag unchecks its category, removes the tag and its list
							// entry, then notifies the picker so the unchecked state can be
							// redrawn.
							tag.isChecked = false;
							layout.removeView(v);
							choiceDatas.remove(tag);
							twoLevelPickerView.notifyRightDataSetChanged();
						}
					});
					fl.setMargins(dip8, dip8, 0, 0);
					layout.addView(tv, fl);
					choiceDatas.add(tag);
				}
			}
		}, intExtra);
	}

	int dip8;
	int dip4;
	TwoLevelPickerView twoLevelPickerView;

	/**
	 * Builds the same removable tag as the click handler, but for an earlier pick. It does not add
	 * to choiceDatas, because onCreate rebuilds that list itself.
	 */
	private void initTag(final FlowLayout layout, final Category tag) {
		FlowLayout.LayoutParams fl = new FlowLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView tv = new TextView(getActivity());
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(Color.parseColor("#1E90FF"));
		tv.setTextSize(14);
		tv.setPadding(dip8, dip4, dip8, dip4);
		tv.setText(tag.name + "  X");
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tag.isChecked = false;
				layout.removeView(v);
				choiceDatas.remove(tag);
				twoLevelPickerView.notifyRightDataSetChanged();
			}
		});
		fl.setMargins(dip8, dip8, 0, 0);
		layout.addView(tv, fl);
	}

	/**
	 * Holds the current picks in multi-choice mode. It stays null in single-choice mode, where it
	 * is never read.
	 */
	ArrayList<Category> choiceDatas;
}
