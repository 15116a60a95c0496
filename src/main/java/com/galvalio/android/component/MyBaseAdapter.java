/*
 * Adds to BaseAdapter one optional listener, which is told after every notifyDataSetChanged, and
 * supplies default item lookups.
 */
package com.galvalio.android.component;

import android.widget.BaseAdapter;

/**
 * MyListView 使用的适配器，数据变化时通知列表决定是否显示底部的加载更多
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	private AdapterListener mAdapterListener;

	public interface AdapterListener {
		void onNotifyDataSetChanged(MyBaseAdapter adapter);
	}

	/**
	 * 子类不需要时可以不实现
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as its id, so ids follow positions.
		return position;
	}

	public void setAdapterListener(AdapterListener listener) {
		mAdapterListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// Observers are notified first and then the listener, which receives this adapter; with no
		// listener set, only the base behavior runs.
		super.notifyDataSetChanged();
		if (mAdapterListener != null) {
			mAdapterListener.onNotifyDataSetChanged(this);
		}
	}
}
