/*
 * A horizontal picker with two lists side by side: a top-level category list and a list of the
 * selected category's children. setData builds fresh adapters for both lists from one shared
 * category list. It then finds the first checked top-level item and loads that item's children
 * into the right-hand list. The DataListener is only stored here and handed out through a static
 * getter. setData must run before notifyRightDataSetChanged, because the right-hand adapter is
 * null until then.
 */
package com.galvalio.android.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galvalio.android.R;
import com.galvalio.android.jsonmodel.CategoryJsonModel;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.List;

/**
 * 两级 Picker View
 */
public class TwoLevelPickerView extends LinearLayout {
    public interface DataListener {
        public int getAllowChoiceCount();

        public int getChoicedDataCount();
    }

    private DataListener choicedDataCountListener;
    public ListView levelOneListView;
    public ListView levelTwoListView;
    public LayoutInflater inflater;

    /**
     * Index of the first checked top-level item, or -1. setData() recomputes it for each new list.
     */
    public int selectedIndex = -1;
    public int itemPadding;
    public SecondLevelAdapter adapter;

    public TwoLevelPickerView(Context context) {
        super(context);
        init();
    }

    public TwoLevelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public static DataListener getChoicedDataCountListener(TwoLevelPickerView view) {
        return view.choicedDataCountListener;
    }

    private void init() {
        // Padding for items, converted from 6 dp to this screen's pixels.
        itemPadding = AndroidUtil.convertDipsToPixels(getContext(), 6);
        inflater = LayoutInflater.from(getContext());
        setOrientation(HORIZONTAL);
        // 第一级列表
        levelOneListView = new ListView(getContext());
        levelOneListView.setVerticalScrollBarEnabled(false);
        levelOneListView.setScrollingCacheEnabled(false);
        levelOneListView.setDivider(null);
        levelOneListView.setDividerHeight(1);

        // 第二级列表
        levelTwoListView = new ListView(getContext());
        levelTwoListView.setVerticalScrollBarEnabled(false);
        levelTwoListView.setDividerHeight(1);
        levelTwoListView.setBackgroundColor(Color.parseColor("#dddddd"));
        levelTwoListView.setScrollingCacheEnabled(false);
        levelTwoListView.setDivider(this.getResources().getDrawable(R.drawable.list_line));

        // Width 0 with weight 1, on both lists, makes them split the row width equally; -1 is
        // MATCH_PARENT, so each list fills the full height.
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(0, -1);
        lllp.weight = 1;
        addView(levelOneListView, lllp);

        LinearLayout.LayoutParams lllp2 = new LinearLayout.LayoutParams(0, -1);
        lllp2.weight = 1;
        addView(levelTwoListView, lllp2);

    }

    public void notifyRightDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setChoicedDataCountListener(DataListener choicedDataCountListener) {
        this.choicedDataCountListener = choicedDataCountListener;
    }

    public void setData(List<CategoryJsonModel.Category> data, View.OnClickListener itemListener, int maxChoicedCount) {
        if (data != null) {
            // Reset first so an index from a previous list does not survive; if no item is checked
            // it stays -1 and no second level is loaded.
            selectedIndex = -1;
            // Stops at the first checked item: if items 1 and 3 are checked, selectedIndex becomes
            // 1.
            for (int i = 0, count = data.size(); i < count; i++) {
                CategoryJsonModel.Category cd = data.get(i);
                if (cd.isChecked) {
                    selectedIndex = i;
                    break;
                }
            }

            // The adapter is replaced on every call, so notifyRightDataSetChanged always refreshes
            // the latest data's adapter.
            adapter = new SecondLevelAdapter(this, data, itemListener);
            levelTwoListView.setAdapter(adapter);

            levelOneListView.setOnItemClickListener(new PickerItemClickListener(this, data));

            levelOneListView.setAdapter(new FirstLevelAdapter(this, data));

            if (selectedIndex >= 0) {
                // When maxChoicedCount is 0, every child of the selected item is unchecked before
                // its level is shown.
                if (maxChoicedCount == 0) {
                    List<CategoryJsonModel.Category> children = data.get(selectedIndex).children;
                    for (CategoryJsonModel.Category cd2 : children) {
                        cd2.isChecked = false;
                    }
                }
                adapter.loadSecondLevel(selectedIndex);
            }
        } else {
            // Null data leaves the previous adapters and selectedIndex as they were.
            LogUtil.e("TwoLevelPickerView", "setData() data is null!");
        }
    }

}
