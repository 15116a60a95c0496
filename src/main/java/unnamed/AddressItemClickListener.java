/*
 * Drives a three-level address picker: each tap on a list row moves PickAddressActivity from level
 * 0 to 1 to 2. The tapped row's text is appended to the activity's province string, which
 * therefore accumulates the full address. The shared items list is refilled with the children of
 * the choice, and the adapter and list view are refreshed. When a level has no children, or the
 * last level is chosen, the accumulated text is returned as the "address" extra with RESULT_OK and
 * the activity finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalio.android.activity.PickAddressActivity;
import com.galvalio.android.bean.PartyBean;

import java.util.List;

/**
 * Keeps references to the picker's views and its mutable items list so one instance can serve
 * every level of the picker.
 */
public class AddressItemClickListener implements AdapterView.OnItemClickListener {
	final PickAddressActivity activity;
	final TextView addressView;
	final List items;
	final ArrayAdapter adapter;
	final ListView listView;
	final PartyBean party;

	public AddressItemClickListener(PickAddressActivity activity, TextView addressView, List items,
			ArrayAdapter adapter, ListView listView, PartyBean party) {
		this.activity = activity;
		this.addressView = addressView;
		this.items = items;
		this.adapter = adapter;
		this.listView = listView;
		this.party = party;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows must be TextViews; their visible text is the name that is stored and appended.
		String name = ((TextView) view).getText().toString();
		// The level is kept on the activity rather than here, so the same listener can serve every
		// level.
		switch (PickAddressActivity.getCurrentLevel(activity)) {
		case 0:
			PickAddressActivity.setCurrentLevel(activity, 1);
			// The level-0 key comes from the row position, not the name: tapping the third row
			// (position 2) stores "3", which is then used to look up child addresses.
			PickAddressActivity.setCity(activity, String.valueOf(position + 1));
			PickAddressActivity.setProvince(activity, name);
			addressView.setText(PickAddressActivity.getProvince(activity));
			// 市
			items.clear();
			List<String> cityChild = AddressDbHelper.getChildAddresses(activity.getApplicationContext(), PickAddressActivity.getCity(activity));
			if (cityChild.size() > 0) {
				items.addAll(cityChild);
				adapter.notifyDataSetChanged();
				// Scrolls back to the top so the new level starts at its first entry.
				listView.setSelection(0);
			} else {
				activity.setResult(Activity.RESULT_OK, new Intent().putExtra("address", PickAddressActivity
						.getProvince(activity)));
				activity.finish();
			}
			break;
		case 1:
			// Party is optional; the province choice is never written to it, only the city and
			// district.
			if (party != null) {
				party._city = name;
			}
			PickAddressActivity.setCurrentLevel(activity, 2);
			// Unlike level 0, the next key is looked up from the tapped name rather than derived
			// from the position.
			PickAddressActivity.setDistrict(activity, AddressDbHelper.getAddressId(activity.getApplicationContext(), name));
			PickAddressActivity.setProvince(activity, PickAddressActivity.getProvince(activity) + name);
			addressView.setText(PickAddressActivity.getProvince(activity));
			// 区
			items.clear();
			List<String> regionChild = AddressDbHelper
					.getDistrictsFromFile(activity.getApplicationContext(), PickAddressActivity.getDistrict(activity));
			if (regionChild.size() > 0) {
				items.addAll(regionChild);
				adapter.notifyDataSetChanged();
				listView.setSelection(0);
			} else {
				activity.setResult(Activity.RESULT_OK, new Intent().putExtra("address", PickAddressActivity
						.getProvince(activity)));
				activity.finish();
			}
			break;
		case 2:
			if (party != null) {
				party._district = name;
			}
			// Final level: appends the district and returns at once without refilling the list.
			PickAddressActivity.setProvince(activity, PickAddressActivity.getProvince(activity) + name);
			activity.setResult(Activity.RESULT_OK,
					new Intent().putExtra("address", PickAddressActivity.getProvince(activity)));
			activity.finish();
			break;
		default:
			break;
		}
	}
}
