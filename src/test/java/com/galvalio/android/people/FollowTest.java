package com.galvalio.android.people;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.galvalio.android.R;
import com.galvalio.android.activity.AddFriendActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.NotifyActivity;
import com.galvalio.android.activity.RegisterSuggestionActivity;
import com.galvalio.android.activity.UserProfileActivity;

import org.junit.Test;

import replacement.Server;
import replacement.Store;

/** follow and unfollow, follow all suggested, friend requests passed or refused. */
public class FollowTest extends PeopleHost {

	@Test
	public void followsAndUnfollowsFromAProfile() {
		String account = newMobile();
		long me = storeLogin(account, "secret1", "关注者J33");
		long star = user("明星J33", "position", "CTO");
		MainActivity m = startLoggedIn(account, "secret1", "关注者J33");
		openTab(m, 1);
		click(R.id.tv_refresh_all);
		waitFor(AddFriendActivity.class);
		type(R.id.et_search_content, "明星J33");
		click(R.id.btn_search);
		waitUntil("the search result", () -> showing("CTO"));
		tapText("CTO");
		waitFor(UserProfileActivity.class);
		waitUntil("the profile", () -> showing("明星J33的个人资料") && showing("关注"));
		click(R.id.attention_btn);
		waitUntil("following", () -> showing("取消关注"));
		assertNotNull(Store.get().first("follows", "from", me, "to", star));
		click(R.id.attention_btn);
		waitUntil("not following", () -> !showing("取消关注"));
		assertNull(Store.get().first("follows", "from", me, "to", star));
	}

	@Test
	public void followsAllCheckedSuggestions() {
		String account = newMobile();
		long me = storeLogin(account, "secret1", "新人J33");
		record("users", me).put("industry", "新能源J33");
		long a = user("推荐甲J33", "industry", "新能源J33");
		long b = user("推荐乙J33", "industry", "新能源J33");
		startLoggedIn(account, "secret1", "新人J33");
		// the screen registration opens last (AddRegisterInfoActivity), with the intent it builds
		current().startActivity(new Intent(current(), RegisterSuggestionActivity.class));
		waitFor(RegisterSuggestionActivity.class);
		waitUntil("suggestions", () -> showing("推荐甲J33") && showing("推荐乙J33"));
		clickInRow("推荐乙J33", R.id.follow);
		click(R.id.topbar_btnright);
		waitFor(MainActivity.class);
		assertNotNull(Store.get().first("follows", "from", me, "to", a));
		assertNull(Store.get().first("follows", "from", me, "to", b));
	}

	@Test
	public void passesAndRefusesFriendRequests() throws Exception {
		String account = newMobile();
		long me = storeLogin(account, "secret1", "被加者J33");
		long friend = user("求友甲J33");
		long stranger = user("求友乙J33");
		Server.as(friend, "/wenda/m/user/friend!request.action", "toUid", "" + me, "message", "我们见过，甲");
		Server.as(stranger, "/wenda/m/user/friend!request.action", "toUid", "" + me, "message", "交个朋友，乙");
		Server.as(user("新粉J33"), "/wenda/m/user/follow!add.action", "toUid", "" + me);
		MainActivity m = startLoggedIn(account, "secret1", "被加者J33");
		openNotices(m, R.id.linear_msg_type_fans, 3);
		waitFor(NotifyActivity.class);
		waitUntil("the requests", () -> showing("好友请求：求友甲J33") && showing("交个朋友，乙") && showing("新粉J33 关注了你"));
		clickInRow("好友请求：求友甲J33", R.id.friend_request_button_accept);
		waitUntil("passed", () -> Store.get().first("follows", "from", me, "to", friend) != null);
		clickInRow("好友请求：求友乙J33", R.id.friend_request_button_reject);
		waitUntil("both answered", () -> shown(R.id.friend_request_button_accept) == 0);
		assertNotNull(Store.get().first("follows", "from", friend, "to", me));
		assertNull(Store.get().first("follows", "from", me, "to", stranger));
	}
}
