package com.galvalio.android.people;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.galvalio.android.R;
import com.galvalio.android.activity.AddFriendActivity;
import com.galvalio.android.activity.CommonUserListActivity;
import com.galvalio.android.activity.ListUserInfoActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.SuggestionActivity;
import com.galvalio.android.activity.UserProfileActivity;

import org.junit.Test;

/** find people from the people tab: suggestions, search, advanced search, nearby, lists. */
public class FindPeopleTest extends PeopleHost {

	@Test
	public void suggestsAndSearches() {
		String account = newMobile();
		long me = storeLogin(account, "secret1", "找人甲");
		record("users", me).putAll(replacement.Store.map("industry", "汽车电子", "gender", 1L, "company", "芯片厂J32"));
		user("同行赵J32", "industry", "汽车电子", "position", "硬件工程师", "company", "芯片厂J32");
		long qian = user("同行钱J32", "industry", "汽车电子", "position", "射频工程师", "gender", -1L);
		user("同行孙J32", "industry", "汽车电子", "position", "FAE", "gender", 1L);
		follows(qian, me);

		MainActivity m = startLoggedIn(account, "secret1", "找人甲");
		openTab(m, 1);
		waitUntil("suggestions", () -> showing("您可能感兴趣的人") && showing("同行孙J32"));
		clickInRow("您可能感兴趣的人", R.id.rl_more);
		SuggestionActivity s = waitFor(SuggestionActivity.class);
		waitUntil("people I may know", () -> showing("同行赵J32") && showing("同行钱J32") && showing("来自：关注了你"));
		tapText("同行钱J32");
		waitFor(UserProfileActivity.class);
		waitUntil("the profile", () -> showing("同行钱J32的个人资料"));
		back();
		back();

		click(R.id.tv_refresh_all);
		waitFor(AddFriendActivity.class);
		type(R.id.et_search_content, "射频");
		click(R.id.btn_search);
		waitUntil("search results", () -> showing("同行钱J32") && !showing("同行赵J32"));

		click(R.id.topbar_btnright);
		AlertDialog d = dialog("高级搜索");
		Spinner industry = d.findViewById(R.id.sp_industry);
		industry.setSelection(indexOf(industry, "汽车电子"));
		((RadioButton) d.findViewById(R.id.rb_boy)).setChecked(true);
		press(d, AlertDialog.BUTTON_POSITIVE);
		waitUntil("advanced search results", () -> showing("同行孙J32") && !showing("同行钱J32"));
	}

	@Test
	public void listsNearbyFollowsAndFans() {
		String account = newMobile();
		long me = storeLogin(account, "secret1", "找人乙");
		long near = user("近邻J32", "lon", 121.48, "lat", 31.23, "position", "测试工程师");
		user("远方J32", "lon", 116.40, "lat", 39.90);
		user("邻家女J32", "lon", 121.46, "lat", 31.21, "gender", -1L);
		long idol = user("偶像J32");
		long fan = user("粉丝J32");
		follows(me, idol);
		follows(fan, me);
		follows(me, near);
		follows(near, me);
		BDLocation here = new BDLocation();
		here.setLatitude(31.22);
		here.setLongitude(121.47);
		LocationClient.setTestLocation(here);
		try {
			MainActivity m = startLoggedIn(account, "secret1", "找人乙");
			openTab(m, 1);
			waitUntil("my counts", () -> showing("关注\n2") && showing("粉丝\n2"));
			click(R.id.rl_activity_more);
			waitFor(CommonUserListActivity.class);
			waitUntil("people nearby", () -> showing("近邻J32") && showing("1.46km |") && showing("邻家女J32"));
			assertTrue(texts().indexOf("近邻J32") < texts().indexOf("远方J32") || !showing("远方J32"));
			click(R.id.topbar_btnright);
			AlertDialog d = dialog("筛选");
			((RadioButton) d.findViewById(R.id.dialog_nearby_right_item_rg_female)).setChecked(true);
			press(d, AlertDialog.BUTTON_POSITIVE);
			waitUntil("women nearby", () -> showing("邻家女J32") && !showing("近邻J32"));
			back();

			click(R.id.attention);
			waitFor(CommonUserListActivity.class);
			waitUntil("my follows", () -> showing("我的关注") && showing("偶像J32") && showing("近邻J32") && !showing("粉丝J32"));
			back();
			click(R.id.fans);
			waitFor(CommonUserListActivity.class);
			waitUntil("my fans", () -> showing("我的粉丝") && showing("粉丝J32") && !showing("偶像J32"));
			back();
			click(R.id.friend);
			waitFor(ListUserInfoActivity.class);
			// the list holds the friends stored at the last login; a pull fetches them again
			pull(R.id.lv);
			waitUntil("my friends", () -> showing("我的好友") && showing("近邻J32") && !showing("粉丝J32"));
		} finally {
			LocationClient.setTestLocation(null);
		}
	}

	static int indexOf(Spinner s, String item) {
		for (int i = 0; i < s.getAdapter().getCount(); i++) {
			if (item.equals(s.getAdapter().getItem(i))) {
				return i;
			}
		}
		throw new AssertionError("no " + item + " in the list");
	}
}
