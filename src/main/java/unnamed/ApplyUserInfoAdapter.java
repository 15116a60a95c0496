/*
 * Lists the extra fields of one applicant as key and value rows. The keys come from the array
 * passed in, which fixes the display order, and each value is looked up by key in the applicant's
 * extras map. The row count is taken from the map's size at construction.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.AdminApplyUserActivity;

import java.util.HashMap;

/**
 * show apply user information adapter
 * 
 */
public class ApplyUserInfoAdapter extends BaseAdapter {
 AdminApplyUserActivity activity;
    private int count;
    private ExtraDataBean applyUserInfo;
    private HashMap<String, String> infoMap;
    /**
     * The array must hold at least as many entries as the extras map, because getView indexes it
     * by position up to count minus 1. A key that is absent from the map shows as empty text.
     */
    private Object[] keys;

    public ApplyUserInfoAdapter(AdminApplyUserActivity activity,
            ExtraDataBean applyUserInfo,Object[] keys) {

        this.activity = activity;
        this.applyUserInfo = applyUserInfo;
        this.keys = keys;
        count = applyUserInfo.extras.size();
        infoMap = applyUserInfo.extras;

    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        TextView tvKey, tvValue;
        String key;
        // A recycled row is reused when one is given, and a new row is inflated otherwise. Both
        // paths rebind the key and value below, so no old text remains.
        if (convertView == null) {
            view = activity.getLayoutInflater().inflate(
                    R.layout.show_info_item, parent, false);
        } else {
            view = convertView;
        }
        tvKey = (TextView) view.findViewById(R.id.tv_key);
        tvValue = (TextView) view.findViewById(R.id.tv_value);
        key = (String) keys[position];
        tvKey.setText(key);
        tvValue.setText(infoMap.get(key));
        return view;
    }
}
