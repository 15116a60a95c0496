/*
 * Each row of the table becomes its own Robolectric case that builds one screen and checks it
 * against that screen's Java source. screens() gives each case a class name, a login mode and a
 * flat list of key/value extras. opens() first sets up the login state and a test picture, then
 * turns the extras into an intent and drives the activity through setup(). It then compares the
 * live view tree with the ids that lookups() pulls out of the source, and with the classes type()
 * finds for their casts. Cleanup runs in finally so that a failed check still releases the
 * activity and the service binding.
 */
package com.galvalio.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.jsonmodel.CategoryJsonModel.Category;
import com.galvalio.android.service.IMService;
import com.galvalio.android.utils.CommonUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import replacement.Server;

/**
 * Opens each screen that the program starts, as the program starts it (a stored login where the
 * screen needs one, the extras its callers pass), and checks that it got through onCreate and
 * onResume with its layout: the content view holds views, and each view that the screen's own code
 * looks up by id is there, of the type the code casts it to. The fragments of the main screen's
 * tabs come with MainActivity. Screens in the manifest that no code starts are not in the table:
 * AskQuestionActivity, HotShareActivity, MyMainActivity, PickAddressActivity, SharePartyActivity,
 * SinglePhotoBrowserActivity, SinglePhotoExtendActivity.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreensTest extends AppHost {

	/** An extra that holds a user's id: the logged-in user's or another one's. */
	enum Who { ME, OTHER }

	/**
	 * Nobody logged in; a stored login with the socket logged in (the state the main screen leaves);
	 * the program started with a login (START, where a screen needs what the start loads).
	 */
	static final int OUT = 0, IN = 1, START = 2;

	/**
	 * The name pattern uses the first element of each row, so every case is reported under its
	 * screen string. In a row the extras alternate key and value. A value may be a Who token, or a
	 * string holding ${me}, ${other} or ${pic}; opens() swaps these for the real ids and the
	 * picture path.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> screens() {
		// These lists and the map are shared by several rows. They are neither String nor
		// String[], so opens() hands them to putExtra through its Serializable branch.
		ArrayList<String> imgs = new ArrayList<String>(Arrays.asList("http://img.example/1.jpg"));
		ArrayList<String> tags = new ArrayList<String>(Arrays.asList("五险一金", "年终奖"));
		HashMap<String, String> job = new HashMap<String, String>();
		job.put("name", "测试职位");
		job.put("company_name", "测试公司");
		// Only used as the value of "req": opens() sends this request through the SDK and builds
		// the screen from the intent that the send starts.
		SendMessageToWX.Req share = new SendMessageToWX.Req();
		share.message = new WXMediaMessage(new WXWebpageObject("http://www.sample-site.example/"));
		return Arrays.asList(
				row("activity.SplashActivity", OUT), // the launcher screen: launched, not built
				row("activity.LoginMainActivity", OUT),
				row("activity.LoginActivity", OUT),
				row("activity.RegisterActivity", OUT),
				row("activity.ForgetPwdActivity", OUT, "type", "dianziq"),
				row("activity.PhoneRegisterCodeActivity", OUT, "phoneNum", "13755500009", "mode", 1,
						"registerInfo", new String[] { "13755500009", "secret1", "注册者", "1", "1" }),
				row("activity.SetNewPwdForMobileActivity", OUT, "token", "t1", "mobile", "13755500009"),
				row("activity.AddRegisterInfoActivity", OUT, "isNormalRegister", true),
				row("activity.TencentLoginActivity", OUT),
				row("wxapi.WXEntryActivity", IN, "req", share),
				row("wxapi.WXPayEntryActivity", IN, "req", new PayReq()),
				row("activity.WeiboLoginActivity", IN, "isLogin", false),
				row("activity.RegisterSuggestionActivity", IN),
				row("activity.MainActivity", IN), // with the fragments of its tabs
				row("activity.TeachUserActivity", IN),
				row("SortSelect.SortSelectActivity", IN, "SelectType", "induestry", "Title", "行业选择", "MaxSelect", 1),
				row("activity.SkillTagSelectActivity", START, "industryStr", "半导体/集成电路", "categoryStr", "项目经理",
						"tagString", "Java"),
				row("activity.SingleSelectSkillTagsActivity", IN),
				row("com.android.camera.CropImage", IN, "uri", "file://${pic}", "aspectX", 1, "aspectY", 1, "scale", true,
						"noFaceDetection", true, "setWallpaper", false, "scaleUpIfNeeded", true, "outputX", 150,
						"outputY", 150, MediaStore.EXTRA_OUTPUT, "file://${pic}.crop.jpg"),
				row("com.android.camera.EditImgActivity", IN, "uri", "file://${pic}", "outPutLargeFilePath", "${pic}.l.jpg",
						"outPutSmallFilePath", "${pic}.s.jpg"),
				row("imagepickerplus.ImagePickerPlusActivity", IN, "pick_count", 4),
				row("imagepickerplus.LargePreviewActivity", IN, "filePath", "${pic}"),
				row("activity.NewPhotoBrowser", IN, "imgs", imgs, "index", 0),
				// account and settings
				row("activity.SettingsActivity", IN),
				row("activity.SettingsCommonActivity", IN, "mode", 1),
				row("activity.AboutActivity", IN),
				row("activity.AccountSafeActivity", IN),
				row("activity.BindMobileActivity", IN),
				row("activity.BindMobileSuccessActivity", IN, "mobile", "13755500009"),
				row("activity.ModifyPasswordActivity", IN),
				row("activity.TrueNameOauthActivity", IN),
				row("activity.MyProfileActivity", IN),
				row("activity.WebPageActivity", IN, "url", "http://www.sample-site.example/user/contacts"),
				row("activity.ShareDZQActivity", IN),
				row("activity.SinaShareActivity", IN, "flag", 2, "sTitle", "标题", "sImg", "http://img.example/1.jpg",
						"url", "http://www.sample-site.example/"),
				// feed, shares, questions
				row("activity.SearchForAllActivity", IN),
				row("activity.TagOfAllInfoListActivity", IN, "key", "招聘"),
				row("activity.HotKeyActivity", IN),
				row("activity.ShareListActivity", IN, "menuType", 1),
				row("activity.CommonShareListActivity", IN, "mode", 1, "customTitle", "热点"),
				row("activity.SearchShareActivity", IN),
				row("activity.MyShareListActivity", IN),
				row("activity.PersonalDynamicsActivity", IN),
				row("activity.SendTextWithImageActivity", IN),
				row("activity.InnerSendActivity", IN, "userName", "他人", "titleStr", "问题", "bottomContent", "问题",
						"isOriginal", true, "forwardId", 1, "forwardType", "question"),
				row("activity.ListUserInfoActivity", IN, "isFindForAt", true, "queryType", 1),
				row("activity.ShareDetailActivity", IN, "baguaId", 1),
				row("activity.CommonReplyActivity", IN, "title", "他人", "shareId", 1, "replyTargetUid", Who.OTHER,
						"commentId", 1, "position", 0),
				row("activity.TextEditCommonActivity", IN, "mode", 4, "targetId", 1, "strValue", "标题"),
				row("activity.QuestionListActivity", IN),
				row("activity.SearchWendaActivity", IN),
				row("activity.QuestionDetailActivity", IN, "qid", 1),
				row("activity.AnswerDetailActivity", IN, "aid", 1),
				row("activity.InviteToAnswerActivity", IN, "qid", 1),
				// parties
				row("activity.PartyListActivity", IN),
				row("activity.MyActActivity", IN),
				row("activity.PartyDetailActivity", IN, "pid", 1),
				row("activity.WebViewPartyDetailActivity", IN, "html", "http://www.sample-site.example/party/1"),
				row("activity.MyMapActivity", IN, "geo", "北京市海淀区,116.3,39.9"),
				row("activity.AllJoinerActivity", IN, "pid", 1),
				row("activity.WebViewApplyJoinPartyActivity", IN, "pid", 1),
				row("activity.ApplyParty2Activity", IN, "pid", 1),
				row("activity.AdminApplyUserActivity", IN, "pid", 1, "applyCount", 0, "passCount", 0),
				row("activity.MeetActivity", IN, "pid", 1),
				row("activity.AddMeetActivity", IN, "pid", 1),
				row("activity.SignActivity", IN, "params", new String[] { "1234", "http://www.sample-site.example/sign" }),
				row("activity.DiscussListActivity", IN, "pid", 1, "topic", "话题"),
				row("activity.AddDiscussActivity", IN, "pid", 1, "topic", "话题"),
				row("activity.DiscussImgActivity", IN, "url", "http://img.example/1.jpg"),
				row("activity.AlbumBrowserActivity", IN, "pid", 1),
				// people
				row("activity.AddFriendActivity", IN),
				row("activity.AddFriendFromOutsideActivity", IN, "mode", 1),
				row("activity.SuggestionActivity", IN, "mode", 2),
				row("activity.CommonUserListActivity", IN, "mode", 5, "queryUid", Who.ME),
				row("activity.SawMeListActivity", IN),
				row("activity.UserProfileActivity", IN, "uid", Who.OTHER),
				row("activity.UserProfileDetailActivity", IN, "uid", Who.OTHER, "name", "他人"),
				row("activity.UserShareListActivity", IN, "uid", Who.OTHER, "name", "他人"),
				row("activity.UserWendaListActivity", IN, "uid", Who.OTHER, "name", "他人", "type", 1),
				row("activity.UserPartyListActivity", IN, "uid", Who.OTHER, "name", "他人"),
				row("activity.UserJobListActivity", IN, "inviteUid", Who.OTHER, "inviteName", "他人", "isFromUserProfile", true),
				row("activity.InviteClassicalActivity", IN, "uid", Who.OTHER, "name", "他人"),
				row("activity.UserWendaListForInvite", IN, "inviteName", "他人", "inviteUid", Who.OTHER),
				row("activity.EndorsefForFriendActity", IN, "uid", "${other}"),
				row("activity.EndorseListActivity", IN, "rid", 1, "nickname", "他人"),
				row("activity.ImpressionForFriendActivity", IN, "uid", "${other}"),
				row("activity.GroupImpressionDetail", IN, "uid", "${me}"),
				row("activity.InviteFriendsListActivity", IN, "type", 2),
				// messages
				row("activity.ChatActivity", IN, "uid", Who.OTHER),
				row("activity.NotifyActivity", IN, "nt_type", "comment"),
				// groups
				row("activity.group.GroupMainActivity", IN),
				row("activity.group.CreateGroupActivity", IN),
				row("activity.group.GroupAvatarSettingActivity", IN, "gId", 1, "gName", "测试圈"),
				row("activity.group.GroupAvatarChoiceActivity", IN),
				row("activity.group.ShareGroupActivity", IN, "gId", 1, "gName", "测试圈"),
				row("activity.group.GroupInnerContentListActivity", IN, "gId", 1, "gName", "测试圈", "isCanAdmin", true),
				row("activity.group.GroupInfoActivity", IN, "gId", 1),
				row("activity.group.GroupMemberList", IN, "gId", 1),
				row("activity.group.ProposerAdminActivity", IN, "gId", 1),
				row("activity.group.GroupShareDetailActivity", IN, "tid", 1),
				row("activity.group.InviteFriendToGroupActivity", IN, "gId", 1, "gName", "测试圈"),
				row("activity.group.ContactsInviteToGroupActivity", IN, "gId", 1, "gName", "测试圈"),
				row("activity.group.WeiboInviteToGroupActivity", IN, "gId", 1, "gName", "测试圈"),
				// recruitment
				row("activity.recruit.SearchJobActivity", IN),
				row("activity.recruit.SearchResultListActivity", IN, "data", job),
				row("activity.recruit.TwoLevelChoiceActivity", IN, "datas", categories()),
				row("activity.recruit.PositionDetailActivity", IN, "pid", 1),
				row("activity.recruit.GetMoneyDescActivity", IN, "jobId", 1),
				row("activity.TouSuActivity", IN, "job_id", 1),
				row("activity.CompanyDetailActivity", IN, "companyId", 1),
				row("activity.recruit.CompanyBySubjectActivity", IN, "subjectTag", "互联网"),
				row("activity.recruit.MetPositionActivity", IN),
				row("activity.recruit.PublishJobActivity", IN),
				row("activity.PublicPositionCompanyActivity", IN),
				row("activity.recruit.CompanyTagActivity", IN, "data", tags),
				row("activity.recruit.SetMoneyActivity", IN, "data", job, "tagArray", tags),
				row("activity.recruit.AddMoneyActivity", IN),
				row("activity.recruit.PublishFinishActivity", IN, "jobId", 1, "jobName", "测试职位", "city", "北京",
						"require_experience", "1", "salary", "5k-8k", "companyName", "测试公司", "isHaveMoney", false,
						"RewardMoney", 0.0),
				row("activity.recruit.MyPublishPositionActivity", IN),
				row("activity.recruit.ModifyPositionActivity", IN, "jobId", 1),
				row("activity.recruit.RecResumeActivity", IN, "jobId", 1, "jobName", "测试职位"),
				row("activity.recruit.UserResumeDetailActivity", IN, "applyId", 1, "name", "他人", "jobName", "测试职位",
						"recommendUser", "推荐人", "rewardIntroducer", 0.0, "reward", 0),
				row("activity.recruit.MyJobApplyRecordActivity", IN),
				row("activity.recruit.MoneyFollowActivity", IN),
				row("activity.recruit.SubscribeListActivity", IN),
				row("activity.recruit.SubscribeActivity", IN),
				row("activity.recruit.CreateResumeActivity", IN),
				row("activity.recruit.AddEduMainActivity", IN),
				row("activity.recruit.AddEduActivity", IN),
				row("activity.recruit.AddWorkExperienceMainActivity", IN),
				row("activity.recruit.AddWorkExperienceActivity", IN),
				row("activity.recruit.MyWalletActivity", IN),
				row("activity.recruit.BillDetailListActivity", IN),
				row("activity.recruit.DealDetailActivity", IN, "dealId", 1));
	}

	/**
	 * The varargs go in as one Object[] third element, so the runner passes them unchanged to the
	 * constructor's Object[] parameter. Keys sit at even indexes and values at odd ones; an odd
	 * count makes opens() read past the end of the array.
	 */
	static Object[] row(String screen, int login, Object... extras) {
		return new Object[] { screen, login, extras };
	}

	/**
	 * Builds a two-level tree: top category 1 holds child 11. The child gets an empty list rather
	 * than null, so the tree ends there without a null.
	 */
	static ArrayList<Category> categories() {
		Category it = new Category(), dev = new Category();
		it.cid = 1;
		it.name = "互联网";
		dev.cid = 11;
		dev.name = "技术";
		dev.children = new ArrayList<Category>();
		it.children = new ArrayList<Category>(Arrays.asList(dev));
		return new ArrayList<Category>(Arrays.asList(it));
	}

	private final String screen;
	/**
	 * One of OUT, IN or START; it decides both the setup in opens() and whether the service is
	 * unbound at the end.
	 */
	private final int login;
	private final Object[] extras;

	/**
	 * The parameter order matches the array that row() builds.
	 */
	public ScreensTest(String screen, int login, Object[] extras) {
		this.screen = screen;
		this.login = login;
		this.extras = extras;
	}

	@Test
	public void opens() throws Exception {
		// Names that start with "com." are already full, as with the camera screens. Others are
		// relative: "activity.LoginActivity" becomes com.galvalio.android.activity.LoginActivity.
		String cls = screen.startsWith("com.") ? screen : "com.galvalio.android." + screen;
		// me is the id that Who.ME and ${me} resolve to. With nobody logged in it stays -1, so an
		// OUT row that used them would pass -1.
		long me = login == OUT ? -1 : storeLogin("13755500001", "secret1", "画面测试");
		// Does nothing when called. It only holds the binding made for IN rows, so that the same
		// object can be handed to unbindService in finally.
		ServiceConnection im = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		};
		// The login state is settled here, before setup() runs the screen's onCreate, so a screen
		// reading the stored login sees it.
		if (login == START) {
			startLoggedIn("13755500001", "secret1", "画面测试");
		} else if (login == IN) {
			app().bindService(new Intent(app(), IMService.class), im, Context.BIND_AUTO_CREATE);
			// The wait ends only once both the stored lid is non-empty and the user info exists.
			waitUntil("the IM login", () -> !CommonUtil.isEmpty(DZQPrefrence.getMyLid(app()))
					&& UserInfoBean.getMyInfo(app()) != null);
		}
		// a device's WebView lets CookieSyncManager.getInstance() run without createInstance()
		CookieSyncManager.createInstance(app());
		// Looks the second user up by mobile before adding one, so later cases and repeated runs
		// reuse the same id.
		long other = user("13755500002", "他人");
		File pic = new File(buildDir(), "screens-test.png");
		// REPLACE_EXISTING matters because every case copies to the same path; without it, the
		// second copy would throw FileAlreadyExistsException.
		Files.copy(new File("res/drawable/app_logo.png").toPath(), pic.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Activity a;
		ActivityController<? extends Activity> c = null;
		// The launcher screen goes through launch() instead of a controller. c stays null, so
		// finally skips the pause/stop/destroy sequence for it.
		if (screen.endsWith("SplashActivity")) {
			a = launch();
		} else {
			Intent i = new Intent(app(), Class.forName(cls));
			// Walks the extras two at a time, key then value.
			for (int k = 0; k < extras.length; k += 2) {
				String key = (String) extras[k];
				Object v = extras[k + 1];
				if (v == Who.ME || v == Who.OTHER) {
					// Who tokens become long ids, so "uid", Who.OTHER reaches the screen as a long
					// extra through the Long branch below.
					v = v == Who.ME ? me : other;
				} else if (v instanceof String) {
					v = ((String) v).replace("${me}", "" + me).replace("${other}", "" + other).replace("${pic}", pic.getPath());
				}
				// The intent that Robolectric records as next started replaces i entirely. Any
				// extra put before "req" would be dropped; the rows give "req" as their only
				// extra.
				if (key.equals("req")) { // an SDK's callback screen: the intent the SDK answers with
					IWXAPI api = WXAPIFactory.createWXAPI(app(), "YOUR_WX_APP_ID");
					api.registerApp("YOUR_WX_APP_ID");
					api.sendReq((BaseReq) v);
					i = shadowOf(app()).getNextStartedActivity();
				} else if (key.equals("uri")) {
					i.setData(Uri.parse((String) v));
				} else if (key.equals(MediaStore.EXTRA_OUTPUT)) {
					i.putExtra(key, Uri.parse((String) v));
				} else if (v instanceof Integer) {
					i.putExtra(key, (Integer) v);
				} else if (v instanceof Long) {
					i.putExtra(key, (Long) v);
				} else if (v instanceof Boolean) {
					i.putExtra(key, (Boolean) v);
				} else if (v instanceof Double) {
					i.putExtra(key, (Double) v);
				} else if (v instanceof String) {
					i.putExtra(key, (String) v);
				} else if (v instanceof String[]) {
					i.putExtra(key, (String[]) v);
				} else {
					i.putExtra(key, (Serializable) v);
				}
			}
			// asSubclass throws ClassCastException if the named class is not an Activity. setup()
			// runs create, start, postCreate, resume and visible, so the checks below see a
			// resumed screen.
			c = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), i).setup();
			a = c.get();
		}
		try {
			idle(300);
			// android.R.id.content is the frame that setContentView fills.
			ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
			// the SDK screens that only wait for an answer set no content view
			assertTrue(screen + " shows no views", content.getChildCount() > 0 || !source(cls).contains("setContentView"));
			for (Map.Entry<String, String> e : lookups(cls).entrySet()) {
				// getField throws NoSuchFieldException when the id is not in R.id, which fails the
				// case the same way a missing view does.
				View v = a.findViewById(R.id.class.getField(e.getKey()).getInt(null));
				assertNotNull(screen + " has no view R.id." + e.getKey(), v);
				// A null type means there was no cast, or the cast's class could not be resolved,
				// and the type check passes.
				Class<?> type = type(cls, e.getValue());
				assertTrue(screen + ": R.id." + e.getKey() + " is a " + v.getClass().getName() + ", not a "
						+ e.getValue(), type == null || type.isInstance(v));
			}
		} finally {
			// Only screens built through a controller are torn down here; the launched splash
			// screen is not.
			if (c != null) {
				c.pause().stop().destroy();
			}
			// Only IN bound the service above. START went through startLoggedIn and made no
			// binding with im.
			if (login == IN) {
				app().unbindService(im);
			}
		}
	}

	/**
	 * A linear scan over the server's user rows. The id is cast to Number and widened, so the
	 * stored id may be an Integer or a Long.
	 */
	private static long user(String mobile, String name) {
		for (Map<String, Object> u : Server.table("users")) {
			if (mobile.equals(u.get("mobile"))) {
				return ((Number) u.get("id")).longValue();
			}
		}
		return Server.addUser(mobile, "secret1", name);
	}

	/**
	 * Example: com.galvalio.android.activity.LoginActivity maps to
	 * src/main/java/com/galvalio/android/activity/LoginActivity.java. The stubs directory is used
	 * when that file is absent, and if neither exists, readAllBytes throws NoSuchFileException.
	 */
	private static String source(String cls) throws Exception {
		String path = cls.replace('.', '/') + ".java";
		File f = new File("src/main/java", path);
		return new String(Files.readAllBytes((f.exists() ? f : new File("stubs", path)).toPath()), "UTF-8");
	}

	/** The ids the screen's own code looks up in its window, with the type it casts each to (or ""). */
	private static Map<String, String> lookups(String cls) throws Exception {
		// Group 1 is an optional cast such as "(TextView)" and group 2 is the id name. The
		// look-behind rejects calls made on another object, so "root.findViewById(R.id.x)" is
		// skipped. A bare call, or one prefixed by "this." or "getActivity().", matches.
		Matcher m = Pattern.compile("(?:\\(\\s*([\\w.]+)\\s*\\)\\s*)?(?<![\\w.])(?:this\\.|getActivity\\(\\)\\.)?"
				+ "(?:findViewById|autoFindView)\\(\\s*R\\.id\\.(\\w+)\\s*\\)").matcher(source(cls));
		Map<String, String> ids = new HashMap<String, String>();
		while (m.find()) {
			// A cast lookup always writes its entry, so a later cast overrides an earlier one. An
			// uncast lookup only fills a gap. Example: findViewById(R.id.a) followed by (Button)
			// findViewById(R.id.a) leaves a→"Button".
			if (m.group(1) != null || !ids.containsKey(m.group(2))) {
				ids.put(m.group(2), m.group(1) == null ? "" : m.group(1));
			}
		}
		return ids;
	}

	/** The class a cast in the screen's source names, where it can be told. */
	private static Class<?> type(String cls, String simple) throws Exception {
		// "" comes from an uncast lookup; null tells opens() to skip the type check.
		if (simple.isEmpty()) {
			return null;
		}
		// A matching import in the source is tried first. After it come android.widget,
		// android.view, android.webkit and the screen's own package, in that order; for example,
		// an unimported ListView resolves to android.widget.ListView.
		Matcher imp = Pattern.compile("import\\s+([\\w.]+\\." + Pattern.quote(simple) + ");").matcher(source(cls));
		List<String> names = new ArrayList<String>(Arrays.asList("android.widget." + simple,
				"android.view." + simple, "android.webkit." + simple, cls.substring(0, cls.lastIndexOf('.') + 1) + simple));
		if (imp.find()) {
			names.add(0, imp.group(1));
		}
		for (String n : names) {
			try {
				// initialize false loads the class without running its static initializers, which
				// is all that isInstance needs.
				return Class.forName(n, false, ScreensTest.class.getClassLoader());
			} catch (ClassNotFoundException e) {
				// not this one
			}
		}
		return null;
	}
}
