package com.galvalio.android.component.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 管理固定类型List与UI
 */
public abstract class AutoAdapter<T extends AutoBaseAdapterBean> extends MyBaseAdapter {

    private final int layoutId;
    private final LayoutInflater inflater;
    private final List<T> items;
    /**
     * count mirrors items.size() but is refreshed only in notifyDataSetChanged, so every change to
     * items must be followed by that call.
     */
    private int count;// cache
    private View.OnClickListener itemClickListener = new ItemClickForwarder(this);

    public AutoAdapter(Context context, int layoutId) {
        this.layoutId = layoutId;
        this.items = new ArrayList<T>();
        this.inflater = LayoutInflater.from(context);
        this.count = items.size();
    }

    private View getOrCreateView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(layoutId, parent, false);
        }
        // The listener is reapplied on every bind, covering new and recycled views; one shared
        // forwarder serves all rows.
        view.setOnClickListener(itemClickListener);
        bindView(pos, getItem(pos), view);
        return view;
    }

    /**
     * usually used in bindView() to find views fast.
     * <p/>
     * relies on <b>{@link SparseArray}</b> stored as the view's tag.
     *
     * @param resId id in the view. not the whole view.
     */
    @SuppressWarnings("unchecked")
    protected <K extends View> K getAutoView(int resId, View cache) {
        // The view's tag is reserved for this SparseArray cache; any other tag object makes this
        // cast throw ClassCastException.
        SparseArray<View> viewMap = (SparseArray<View>) cache.getTag();
        View view;
        if (viewMap != null) {
            view = viewMap.get(resId);
            if (view != null) {
                return (K) view;
            }
        } else {
            viewMap = new SparseArray<View>();
            cache.setTag(viewMap);
        }
        view = cache.findViewById(resId);
        if (view == null) {
            LogUtil.e("AutoAdapter", "view is null, resId : " + resId);
        }
        // A missing id is logged and the null is cached too, so later lookups for it repeat
        // findViewById.
        viewMap.put(resId, view);
        return (K) view;
    }

    public List<T> getData() {
        return new ArrayList<T>(items);
    }

    public void clearAllData() {
        items.clear();
        notifyDataSetChanged();
    }

    protected abstract void bindView(int pos, T item, @NonNull View view);

    protected abstract void onItemClick(View view);

    /**
     * A null list is logged and ignored; items stay unchanged and no refresh is sent.
     */
    public void addNewDatas(List<T> list) {
        if (list != null) {
            items.addAll(list);
            notifyDataSetChanged();
        } else {
            LogUtil.e("AutoAdapter", "addNewDatas() param is null");
        }
    }

    /**
     * Clearing happens first, so a null list leaves the adapter empty.
     */
    public void addNewDatasAndClearBefore(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        } else {
            LogUtil.e("AutoAdapter", "addNewDatasAndClearBefore() param is null");
        }
        notifyDataSetChanged();
    }

    public void removeItems(List<Integer> list) {
        if (list != null) {
            // Highest position first, so each removal leaves the positions still to remove in place.
            List<Integer> positions = new ArrayList<Integer>(list);
            Collections.sort(positions, Collections.reverseOrder());
            for (Integer one : positions) {
                items.remove(one.intValue());
            }
            notifyDataSetChanged();
        } else {
            LogUtil.e("AutoAdapter", "removeItems() param is null");
        }
    }


    //////////////// inherit Adapter ///////////////

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public T getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        return getOrCreateView(pos, convertView, parent);
    }

    @Override
    public void notifyDataSetChanged() {
        // Sync the cached count before the base class tells observers the data changed.
        count = items.size();
        super.notifyDataSetChanged();
    }
}
