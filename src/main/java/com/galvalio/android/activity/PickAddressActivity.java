/*
 * Lets the user pick an address by tapping through province, city and district lists shown in one
 * ListView. The joined names are returned as the "address" result extra. One mutable list backs
 * the adapter and is cleared and refilled at each level, while currentLevel records which level
 * the next tap selects. If a level has no children, the address built so far is returned early.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalio.android.DZQApplication;
import com.galvalio.android.R;
import com.galvalio.android.bean.AddressBean;
import com.galvalio.android.bean.PartyBean;
import com.galvalio.android.utils.CommonUtil;

import java.util.List;

/**
 * 设置地址：逐级选择省、市、区
 * 
 */
public class PickAddressActivity extends BaseActivity {

	private static final int LEVEL_SHENG = 0;
	private static final int LEVEL_SHI = 1;
	private static final int LEVEL_QU = 2;
	/**
	 * Only moves forward, from LEVEL_SHENG to LEVEL_SHI to LEVEL_QU.
	 */
	int currentLevel = 0;
	String shengId;
	String shiId;
	String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = PickAddressActivity.class.getSimpleName()
				+ CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_money_use_list);
		setTitle("设置地址");
		setTopLeftImageButtonBackAction();

		DZQApplication app = (DZQApplication) getApplication();
		final PartyBean partyBean = null;

		final TextView titleAddress = (TextView) findViewById(R.id.tv_title_address);
		// This list is also the adapter's backing list. Later clear and addAll calls change what
		// the ListView shows once notifyDataSetChanged runs.
		final List<String> allSheng = AddressBean
				.getAllSheng(getApplicationContext());
		final ListView addressListView = (ListView) findViewById(R.id.listView1);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.layout_address_list_child, allSheng);
		addressListView.setAdapter(adapter);
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String clickedAddress = ((TextView) view).getText().toString();
				switch (currentLevel) {
				case LEVEL_SHENG:
					currentLevel = LEVEL_SHI;
					// The province id comes from the list position plus one, so tapping the third
					// row gives id "3". This relies on the province list's order matching its ids.
					shengId = position + 1 + "";
					address = clickedAddress;
					titleAddress.setText(address);
					allSheng.clear();
					List<String> allShi = AddressBean.getAllChildByParentId(
							getApplicationContext(), shengId);
					if (allShi.size() > 0) {
						allSheng.addAll(allShi);
						adapter.notifyDataSetChanged();
						addressListView.setSelection(0);
					} else {
						setResult(RESULT_OK,
								new Intent().putExtra("address", address));
						finish();
					}
					break;
				case LEVEL_SHI:
					if (partyBean != null) {
						partyBean._city = clickedAddress;
					}
					currentLevel = LEVEL_QU;
					// City ids are looked up by name instead, and the district list is read with
					// the FromFile variant.
					shiId = AddressBean.getAddressIdByName(
							getApplicationContext(), clickedAddress);
					// Names are joined with no separator, so the result is province, city and
					// district run together in one string.
					address += clickedAddress;
					titleAddress.setText(address);
					allSheng.clear();
					List<String> allQu = AddressBean
							.getAllChildByParentIdFromFile(
									getApplicationContext(), shiId);
					if (allQu.size() > 0) {
						allSheng.addAll(allQu);
						adapter.notifyDataSetChanged();
						addressListView.setSelection(0);
					} else {
						setResult(RESULT_OK,
								new Intent().putExtra("address", address));
						finish();
					}
					break;

				case LEVEL_QU:
					if (partyBean != null) {
						partyBean._district = clickedAddress;
					}
					address += clickedAddress;
					setResult(RESULT_OK,
							new Intent().putExtra("address", address));
					finish();
					break;
				}
			}
		});
	}

}
