/*
 * Static Android helpers used across the app's screens: copying assets and serialized objects into
 * private app storage, SD card checks and free-space queries, keyboard and network queries, image
 * crop and rotation helpers, and launcher shortcut management. The core is goByLink, which parses
 * an in-app link and picks the screen that opens it. It is reached both directly and through
 * MyUrlSpan, which replaceLinkCanClick puts in place of every HTML link in a TextView, so a tap in
 * such text runs the same routing. Saved objects use one file name per object; saveObject writes
 * under a name and getObject reads the same name back.
 */
package com.galvalio.android.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.camera.CropImage;
import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.AddFriendActivity;
import com.galvalio.android.activity.AddFriendFromOutsideActivity;
import com.galvalio.android.activity.AnswerDetailActivity;
import com.galvalio.android.activity.CommonShareListActivity;
import com.galvalio.android.activity.CommonUserListActivity;
import com.galvalio.android.activity.EndorseListActivity;
import com.galvalio.android.activity.EndorsefForFriendActity;
import com.galvalio.android.activity.GroupImpressionDetail;
import com.galvalio.android.activity.HotKeyActivity;
import com.galvalio.android.activity.ImpressionForFriendActivity;
import com.galvalio.android.activity.ListUserInfoActivity;
import com.galvalio.android.activity.MyPersonResourceFragment;
import com.galvalio.android.activity.PartyDetailActivity;
import com.galvalio.android.activity.PartyListActivity;
import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.activity.QuestionListActivity;
import com.galvalio.android.activity.RegisterSuggestionActivity;
import com.galvalio.android.activity.SettingsActivity;
import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.ShareListActivity;
import com.galvalio.android.activity.SplashActivity;
import com.galvalio.android.activity.TrueNameOauthActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.activity.WebPageActivity;
import com.galvalio.android.activity.group.GroupInfoActivity;
import com.galvalio.android.activity.group.GroupMainActivity;
import com.galvalio.android.activity.group.GroupMemberList;
import com.galvalio.android.activity.group.GroupShareDetailActivity;
import com.galvalio.android.activity.group.ProposerAdminActivity;
import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.activity.recruit.PositionDetailActivity;
import com.galvalio.android.activity.recruit.RecResumeActivity;
import com.galvalio.android.activity.recruit.SubscribeListActivity;
import com.galvalio.android.activity.recruit.UserResumeDetailActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class AndroidUtil {
	/**
	 * File names to pass to saveObject and getObject, so that the writer and the reader agree on
	 * where an object lives.
	 */
	public static final String FILE_NAME_FOR_OBJECT = "FILE_NAME_FOR_OBJECT";
	public static final String FILE_NAME_TAG_ARRAY = "FILE_NAME_TAG_ARRAY";
	public static final String FILE_NAME_HASHMAP = "FILE_NAME_HASHMAP";

	/**
	 * Ten mebibytes in bytes: 10 * 1024 * 1024 = 10485760.
	 */
	public final static long MB10 = 10 * 1024 * 1024;

	/**
	 * Returns true only after the whole asset has been copied and flushed. Any failure in opening,
	 * reading or writing is logged and returns false. The destination is opened with MODE_PRIVATE,
	 * so an existing file of that name is replaced.
	 */
	public static boolean copyAssetFileToAppFileDir(Context ctx,
			String assetFileName, String destFileName) {
		boolean result = false;
		InputStream is = null;
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		try {
			is = ctx.getAssets().open(assetFileName, AssetManager.ACCESS_BUFFER);
			bis = new BufferedInputStream(is);
			fos = ctx.openFileOutput(destFileName, Context.MODE_PRIVATE);
			// Copies in 2048-byte chunks; each write uses the count actually read, so a short
			// final chunk does not write stale bytes.
			byte[] buf = new byte[2048];
			int byteCount = 0;
			while ((byteCount = bis.read(buf)) != -1) {
				fos.write(buf, 0, byteCount);
			}
			fos.flush();
			result = true;
		} catch (Exception e) {
			LogUtil.e("copyAssetFileToAppFileDir()", "复制数据失败", e);
		} finally {
			// Closes each stream on its own, so that a failing close does not stop the others from
			// being closed.
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (bis != null)
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return result;
	}

	/**
	 * Multiplies by the screen density, with no rounding. Example: 10 dips at density 2.0 gives
	 * 20.0 pixels.
	 */
	public static float convertDipsToFloatPixels(Context context, float dips) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (dips * scale);
	}

	/**
	 * Rounds the float result to the nearest pixel. Example: 10.3 dips at density 2.0 gives 20.6,
	 * which rounds to 21.
	 */
	public static int convertDipsToPixels(Context context, float dips) {
		return Math.round(convertDipsToFloatPixels(context, dips));
	}

	/**
	 * 创建app使用的文件夹
	 */
	public static boolean createApplicationFolder(Context context) {
		// The result reflects only whether external storage is mounted. The return value of each
		// mkdirs call is not checked.
		boolean isSuccess = false;
		if (AndroidUtil.isSdCardValid()) {
			for (String path : DZQConstant.PATHS) {
				File f = new File(path);
				// Skips paths that already exist as directories, so calling this more than once is
				// harmless.
				if (!f.isDirectory()) {
					f.mkdirs();
				}
			}
			isSuccess = true;
		}

		return isSuccess;
	}

	/**
	 * Asks the launcher, through the INSTALL_SHORTCUT broadcast, for a home-screen icon labelled
	 * with the app name. The icon starts SplashActivity in a new task.
	 */
	public static void createShortcut(Context context) {
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutintent.putExtra("android.intent.extra.shortcut.NAME",
				context.getString(R.string.app_name));
		// Asks the launcher not to add a second icon if one with this name already exists.
		shortcutintent.putExtra("duplicate", false);   
        Intent shortcutIntent2 = new Intent(Intent.ACTION_MAIN);  
        shortcutIntent2.setClass(context, SplashActivity.class);  
        shortcutIntent2.addCategory("android.intent.category.LAUNCHER");  
        shortcutIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent2);
		shortcutintent
				.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.xiaomi_icon)); 
		       context.sendBroadcast(shortcutintent);  
	}

	/**
	 * Scans every installed package's content providers. It returns the authority of the first
	 * provider whose read or write permission equals the given one, or null if none match. The
	 * result depends on the order in which the package manager lists packages.
	 */
	private static String getAuthorityFromPermission(Context context,
			String permission) {
		if (permission == null)
			return null;
		List<PackageInfo> packInfos = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (packInfos != null) {
			for (PackageInfo info : packInfos) {
				ProviderInfo[] providers = info.providers;
				if (providers != null) {
					for (ProviderInfo provider : providers) {
						if (permission.equals(provider.readPermission))
							return provider.authority;
						if (permission.equals(provider.writePermission))
							return provider.authority;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Builds a square (1:1) crop request for the bundled CropImage screen, with 150 by 150 output
	 * and face detection off.
	 */
	public static Intent getCropIntent(Context context) {
		// 裁剪图片意图
		Intent intent = new Intent();
		intent.setClass(context, CropImage.class);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("setWallpaper", false);
		intent.putExtra("scaleUpIfNeeded", true); // 去黑边
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		return intent;
	}
	/**
	 * Same square crop request as getCropIntent, but with 640 by 640 output.
	 */
	public static Intent getCropIntent2(Context context) {
		// 裁剪图片意图
		Intent intent = new Intent();
		intent.setClass(context, CropImage.class);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("setWallpaper", false);
		intent.putExtra("scaleUpIfNeeded", true); // 去黑边
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		return intent;
	}

	/**
	 * Reads back one object written by saveObject under the same file name. It returns null when
	 * the file is missing, cannot be deserialized, or holds null; in every case both streams are
	 * closed.
	 */
	public static Object getObject(Activity activity, String fileName) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Object obj = null;
		try {
			fis = activity.openFileInput(fileName);
			ois = new ObjectInputStream(fis);
			obj = ois.readObject();
			if (obj == null) {
				LogUtil.w("AndroidUtil", "read object fail !!");
				return null;
			}
		} catch (Exception e) {
			// Any exception, including a missing file or a class that no longer matches, is
			// silently turned into null.
			return null;
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * 返回sd卡的可用储存空间 (返回的是字节数)
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static long getSdCardAvailSize() {
		// All three values stay 0 when the card is not mounted, so the method then returns 0.
		long blockSize = 0;
		long availableBlocks = 0;
		long sdcardAvailSize = 0;
		if (AndroidUtil.isSdCardValid()) {
			File root = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(root.getPath());
			// On API 18 and later it uses the long-returning StatFs getters; older releases only
			// offer the int versions.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				LogUtil.d("getSdCardAvailSize()","get sdcard in android sdk 18 or >");
				availableBlocks = sf.getAvailableBlocksLong();
				blockSize = sf.getBlockSizeLong();
			} else {
				availableBlocks = sf.getAvailableBlocks();
				blockSize = sf.getBlockSize();
			}

			// Free bytes are free blocks times block size. Example: 1000 blocks of 4096 bytes
			// gives 4096000.
			sdcardAvailSize = availableBlocks * blockSize;
			LogUtil.d("AndroidUtil", "sdcard available size: "
					+ sdcardAvailSize);
		}
		return Math.abs(sdcardAvailSize);
	}

	/**
	 * 根据链接跳转
	 */
	public static void goByLink(final Context context, String url) {
		// Routes a link to a native screen by the prefix of its path, and falls back to
		// WebPageActivity for links it does not recognise. The branches are tested in order, so a
		// more specific prefix must come before a shorter one that contains it; for example
		// "/question/detail" is tested before "/question", and "/search/people/nearby" before
		// "/search/people".
		LogUtil.i("AndroidUtil", "url : " + url);
		Uri uri = Uri.parse(url);
		String path = uri.getPath();
		String host = uri.getAuthority();
		String query = uri.getQuery();
		//保存customKey
		String customKey = uri.getQueryParameter("custom_key");
		if (CommonUtil.isEmpty(customKey)) {
			DZQPrefrence.setCustomKey(context,"");
									} else {
			DZQPrefrence.setCustomKey(context,customKey);
		}
		
		String tagName = uri.getQueryParameter("tagName");
		// Links with no authority or path are dropped without opening anything.
		if (host == null || path == null) {
			return;
		} else {
			// A query containing "force" hands the raw URI to the system with ACTION_VIEW. This is
			// outside the try block, so a failure here is not caught by the web-page fallback.
			if (query != null && query.contains("force")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				context.startActivity(intent);
			} else {
				try {
					Intent intent = new Intent();
					// Every routed intent carries the tagName parameter, which may be null, as
					// customTitle.
					intent.putExtra("customTitle", tagName);
					if (path.startsWith("/party/detail")) {
						// 舞会详情
						intent.setClass(context, PartyDetailActivity.class);
						// parseInt of a missing or non-numeric pid throws; the catch below then
						// opens the link as a web page.
						intent.putExtra("pid",
								Integer.parseInt(uri.getQueryParameter("pid")));
					} else if (path.startsWith("/question/detail")) {
						// 问题详情
						intent.setClass(context, QuestionDetailActivity.class);
						intent.putExtra("qid",
								Integer.parseInt(uri.getQueryParameter("qid")));
					} else if (path.startsWith("/share/detail")) {
						// 脑洞详情
						intent.setClass(context, ShareDetailActivity.class);
						// The share detail screen reads its id from the "qid" parameter and
						// receives it as baguaId.
						intent.putExtra("baguaId",
								Integer.parseInt(uri.getQueryParameter("qid")));
					} else if (path.startsWith("/user/detail")
							|| path.startsWith("/user/search")) {
						// 个人页
						intent.setClass(context, UserProfileActivity.class);
						// An unparsable uid is logged and left out instead of failing the whole
						// link, so the profile can still open by nickName alone.
						String uid = uri.getQueryParameter("uid");
						if (!CommonUtil.isEmpty(uid)) {
							try {
								intent.putExtra("uid",
										Long.valueOf(uid).longValue());
							} catch (Exception e) {
								LogUtil.e("goByLink()", "类型转换错误", e);
							}
						}
						String nickName = uri.getQueryParameter("name");
						if (!CommonUtil.isEmpty(nickName)) {
							intent.putExtra("nickName", nickName);
						}
					} else if (path.startsWith("/question")
							&& !path.startsWith("/question/answer")) {
						// 问题列表
						intent.setClass(context, QuestionListActivity.class);
					} else if (path.startsWith("/party")) {
						// 舞会列表
						intent.setClass(context, PartyListActivity.class);
					} else if (path
							.startsWith("/recommend/people")) {
						// 推荐好友
						intent.setClass(context,
								RegisterSuggestionActivity.class);
					} else if (path
							.startsWith("/search/people/nearby")) {
						// 附近的人
						intent.setClass(context, CommonUserListActivity.class);
						// The mode number selects which list CommonUserListActivity shows: 4 here,
						// and 5 and 6 for follows and fans below. Each value is paired with its
						// path only by this method.
						intent.putExtra("mode", 4);
					} else if (path.startsWith("/search/people")) {
						// 搜索用户
						intent.setClass(context, AddFriendActivity.class);
					} else if (path.startsWith("/my/friends")) {
						// 好友列表
						intent.setClass(context, ListUserInfoActivity.class);
						intent.putExtra("queryType", 1);
					} else if (path.startsWith("/my/follows")) {
						// 关注列表
						intent.setClass(context, CommonUserListActivity.class);
						intent.putExtra("mode", 5);
						// Follows and fans lists are queried for the stored current user's id.
						intent.putExtra("queryUid", DZQPrefrence.getMyUid(context));
					} else if (path.startsWith("/my/fans")) {
						// 粉丝列表
						intent.setClass(context, CommonUserListActivity.class);
						intent.putExtra("mode", 6);
						intent.putExtra("queryUid", DZQPrefrence.getMyUid(context));
					} else if (path.equals("/inviteFriends")) {
					} else if (path
							.startsWith("/inviteFriends/contacts")) {
						// 通讯录邀请
						intent.setClass(context,
								AddFriendFromOutsideActivity.class);
						intent.putExtra("mode", 1);
					} else if (path.startsWith("/inviteFriends/sinaWeibo")) {
						// 新浪微博邀请
						intent.setClass(context,
								AddFriendFromOutsideActivity.class);
						intent.putExtra("mode", 2);
					}else if (path.startsWith("/auth")) {
						intent.setClass(context, TrueNameOauthActivity.class);
					} else if (path
							.startsWith("/question/answer")) {
						// 回答
						intent.setClass(context, AnswerDetailActivity.class);
						intent.putExtra("aid",
								Integer.parseInt(uri.getQueryParameter("aid")));
					} else if (path.startsWith("/my/setting")) {
						intent.setClass(context, SettingsActivity.class);
					} else if (path
							.startsWith("/discover/friends")) {
						intent.setClass(context, MyPersonResourceFragment.class);
					} else if (path.startsWith("/share")) {
						// A ctype, when present, must be numeric, or parseInt throws and the link
						// opens as a web page. Without it the share list opens with no menuType.
						String ctype= uri.getQueryParameter("ctype");
						if (!CommonUtil.isEmpty(ctype)) {
							intent.putExtra("menuType", Integer.parseInt(ctype));
							intent.setClass(context, ShareListActivity.class);
						}else {
							intent.setClass(context, ShareListActivity.class);
							
						}
					} else if (path.startsWith("/hotkey/list")) {
						intent.setClass(context, HotKeyActivity.class);
					}else if(path.startsWith("/hotkey/vote")){
						//投票
						intent.setClass(context, CommonShareListActivity.class);
						intent.putExtra("mode", 2);
					}else if(path.startsWith("/hotkey/tag")){
						//热点话题
						intent.setClass(context, CommonShareListActivity.class);
						intent.putExtra("mode", 1);
					}else if(path.startsWith("/group/detail.htm")){
						//新版圈子首页
						String groupId = uri.getQueryParameter("id");
						// With no group id, no screen is set, so the link opens as a web page.
						if (!CommonUtil.isEmpty(groupId)) {
							intent.setClass(context, GroupInfoActivity.class);
							intent.putExtra("isFromUrlJump", true);
							intent.putExtra("gId",Integer.valueOf(groupId).intValue());
						} else {
							LogUtil.e("goByLink", "gid is null");
						}
					}else if(path.startsWith("/group/members.htm")){
						//新版圈子成员页
						String groupId = uri.getQueryParameter("id");
						if (!CommonUtil.isEmpty(groupId)) {
							intent.setClass(context, GroupMemberList.class);
							intent.putExtra("gId",Integer.valueOf(groupId).intValue());
						} else {
							LogUtil.e("goByLink", "gid is null");
						}
					}else if(path.startsWith("/group/applys.htm")){
						//圈子申请管理
						String groupId = uri.getQueryParameter("id");
						intent.setClass(context, ProposerAdminActivity.class);
						// Unlike the two group branches above, a missing id here throws inside
						// Integer.valueOf. The catch then opens the link as a web page.
						intent.putExtra("gId",Integer.valueOf(groupId).intValue());
					}else if(path.startsWith("/g/share/detail.htm")){
						//新版圈子脑洞详情
						String tid = uri.getQueryParameter("tid");
						intent.setClass(context, GroupShareDetailActivity.class);
						intent.putExtra("tid",Integer.valueOf(tid).intValue());
						
					}else if(path.startsWith("/job/detail")){
						String pid = uri.getQueryParameter("job_id");
						intent.setClass(context, PositionDetailActivity.class);
						intent.putExtra("pid", Integer.parseInt(pid));
					}else if(path.startsWith("/job/resume/viewVersion")){
						String id = uri.getQueryParameter("apply_id");
						intent.setClass(context, UserResumeDetailActivity.class);
						intent.putExtra("applyId", Integer.parseInt(id));
					}else if(path.startsWith("/job/my/resume/preview")){
						intent.setClass(context, CreateResumeActivity.class);
					}else if(path.startsWith("/job/admin/apply")){
						String id = uri.getQueryParameter("job_id");
						intent.setClass(context, RecResumeActivity.class);
						intent.putExtra("jobId", Integer.parseInt(id));
					}else if(path.startsWith("/group.htm")){
						intent.setClass(context, GroupMainActivity.class);
					}else if(path.startsWith("/user/impression/write")){
						// This takes the value of the first parameter as a String, so "uid=42" and
						// "uid=42&x=1" both give "42". A query without "="
						// throws and falls back to the web page.
						intent.putExtra("uid", query.split("=")[1].split("&")[0]);
						intent.setClass(context, ImpressionForFriendActivity.class);
					}else if(path.startsWith("/job/endorse/write")){
						intent.putExtra("uid", query.split("=")[1].split("&")[0]);
						intent.setClass(context, EndorsefForFriendActity.class);
					}else if(path.startsWith("/job/api/profile/userImpressionTags")){
						intent.putExtra("uid", query.split("=")[1].split("&")[0]);
						intent.setClass(context, GroupImpressionDetail.class);
					}else if(path.startsWith("/user/impression/list")){
						// No uid is passed here, unlike the other impression branch.
						intent.setClass(context, GroupImpressionDetail.class);
					}else if(path.startsWith("/job/endorse/list")){
						intent.putExtra("uid", query.split("=")[1].split("&")[0]);
						intent.setClass(context, EndorseListActivity.class);
					}else if(path.startsWith("/job/subscriberList")){
						intent.setClass(context, SubscribeListActivity.class);
					}else if(path.startsWith("/job/list")) {
						// The job list is not started as a screen. Its whole query is broadcast
						// under the "AndroidUtilReceive" action, and the method returns before the
						// transition animation.
						intent.putExtra("search", query);
						intent.setAction("AndroidUtilReceive");
						context.sendBroadcast(intent);
						return;
					}
					

					// The cast throws when the context is not an Activity; the catch below then
					// opens the link as a web page.
					Activity act = (Activity) context;
					// A component is set only when some branch recognised the path.
					if (intent.getComponent() != null) {
						context.startActivity(intent);
					} else {
						// 无法识别的链接用网页打开
						Intent intent2 = new Intent(context,
								WebPageActivity.class);
						intent2.putExtra("url", url);
						context.startActivity(intent2);
					}
					// The slide animation is applied after either start, so recognised links and
					// web fallbacks look the same.
					act.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e("AndroidUtil", "unknow exception", e);
					// Any exception raised while routing, such as a bad number or a non-Activity
					// context, ends here: the original url opens in the in-app web page.
					Intent intent = new Intent(context, WebPageActivity.class);
					intent.putExtra("url", url);
					context.startActivity(intent);
				}
			}
		}
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param context
	 *            上下文
	 */
	public static void hideKeyBoard(Context context) {
		// Hides the keyboard for whichever view in the Activity has focus. It does nothing when
		// nothing has focus. A non-Activity context fails the cast, and that error is only logged.
		try {
			if (context != null) {
				Activity act = (Activity) context;
				View view = act.getCurrentFocus();
				if (view != null) {
					InputMethodManager inputManager = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(view.getWindowToken(),
							InputMethodManager.SHOW_FORCED);
				}
			}
		} catch (Exception e) {
			LogUtil.e("hideKeyBoard", "隐藏键盘异常", e);
		}
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param context
	 *            上下文
	 * @param v
	 *            输入框控件
	 */
	public static void hideKeyBoard(Context context, View v) {
		// Hides the keyboard using the window token of the given view, so no Activity is needed. A
		// null context or view does nothing.
		try {
			if (context != null && v != null) {
				InputMethodManager inputManager = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.SHOW_FORCED);
			}
		} catch (Exception e) {
			LogUtil.e("hideKeyBoard", "隐藏键盘异常", e);
		}
	}

	/**
	 * 当前联网方式是否是比较快的3G或者更高的（即并非无联网情况）
	 */
	public static boolean isFastMobileNetwork(Context context) {
		// Returns true only for the mobile network types listed with true below. Any type not
		// listed, including unknown, counts as slow.
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return false; // ~ 50-100 kbps
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return false; // ~ 14-64 kbps
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return false; // ~ 50-100 kbps
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return true; // ~ 400-1000 kbps
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return true; // ~ 600-1400 kbps
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return false; // ~ 100 kbps
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return true; // ~ 2-14 Mbps
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return true; // ~ 700-1700 kbps
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return true; // ~ 1-23 Mbps
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return true; // ~ 400-7000 kbps
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true; // ~ 1-2 Mbps
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return true; // ~ 5 Mbps
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true; // ~ 10-20 Mbps
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false; // ~25 kbps
		case TelephonyManager.NETWORK_TYPE_LTE:
			return true; // ~ 10+ Mbps
		// Unknown
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		default:
			return false;
		}
	}

	/**
	 * 检查网络是否连接
	 * 
	 * @param context
	 *            上下文
	 */
	public static boolean isNetworkConnected(Context context) {
		// Requires an active network that is both available and connected. No active network gives
		// false.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			return info.isAvailable() && info.isConnected();
		} else {
			return false;
		}
	}

	/**
	 * 检测sd卡是否肯用.
	 * 
	 * @return 有sd挂载并且可用返回 true 否则返回false
	 */
	public static boolean isSdCardValid() {
		// Only the fully mounted state counts as usable; every other storage state, such as
		// read-only or removed, gives false and logs a warning.
		boolean flag = true;
		// 是否挂载SD卡
		String storageState = Environment.getExternalStorageState();

		if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
			flag = false;
			LogUtil.w("AndroidUtil", "sdcard is unmounted");
		}
		return flag;
	}

	/**
	 * Looks up the launcher's settings provider by the authority that holds its read permission,
	 * then its write permission, then a fixed default. It then checks for a favorites row whose
	 * title equals the app name.
	 */
	public static boolean isShortcutExsit(Context context) {
		String authority = getAuthorityFromPermission(context,
				"com.android.launcher.permission.READ_SETTINGS");
		if (CommonUtil.isEmpty(authority)) {
			authority = getAuthorityFromPermission(context,
					"com.android.launcher.permission.WRITE_SETTINGS");
		}
		if (CommonUtil.isEmpty(authority)) {
			authority = "com.android.launcher2.settings";
		}
		String uriStr = "content://" + authority + "/favorites?notify=true";
		ContentResolver cr = context.getContentResolver();
		// A null cursor, for example when no provider has that authority, is treated as no
		// shortcut.
		Cursor c = cr.query(Uri.parse(uriStr), null, "title=?",
				new String[] { context.getString(R.string.app_name) }, null);
		boolean result = false;
		if (c != null) {
			if (c.getCount() > 0) {
				result = true;
			}
			c.close();
		}

		return result;
	}

	/**
	 * Maps the EXIF orientation of the image file to a clockwise rotation in degrees. Orientations
	 * other than the three plain rotations, and any read failure, give 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return degree;
	}

	public static void replaceLinkCanClick(TextView textView,
			LinkClickListener c) {
		// The view's current text is taken as plain characters and then parsed as HTML, so any
		// spans it already had are not kept.
		replaceLinkCanClick(textView, textView.getText().toString(), c);
	}

	public static void replaceLinkCanClick(TextView textView, String html,
			LinkClickListener c) {
		// Without LinkMovementMethod, taps on the text are not delivered to the spans.
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		SpannableStringBuilder ssb = (SpannableStringBuilder) Html
				.fromHtml(html);// 使用Spannable来保存url
		// The spans are collected into an array first, so removing and adding spans in the loop
		// does not affect which spans are visited.
		URLSpan[] urlSpanList = ssb.getSpans(0, ssb.length(), URLSpan.class);
		int start;
		int end;
		URLSpan uspan;
		MyUrlSpan myUrlSpan;
		for (URLSpan span : urlSpanList) {
			start = ssb.getSpanStart(span);
			end = ssb.getSpanEnd(span);
			uspan = span;
			// The old span is removed before the new one is set on the same range, so each link
			// keeps only the MyUrlSpan handler.
			ssb.removeSpan(span);
			myUrlSpan = new MyUrlSpan(uspan.getURL(), c);
			ssb.setSpan(myUrlSpan, start, end,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}

		textView.setText(ssb);
	}

	/**
	 * Serializes the object into a private file under fileName, replacing any earlier content.
	 * Errors are only printed; getObject later returns null for a file it cannot read.
	 */
	public static void saveObject(Activity activity, Object obj, String fileName) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = activity.openFileOutput(fileName, Activity.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(obj);
			oos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Requests the keyboard for the given view with SHOW_IMPLICIT; any failure is only printed.
	 */
	public static void showKeyBoard(Context context, View view) {
		try {
			InputMethodManager inputMan = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMan.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the Integer tag of the tapped widget, or -1 when the widget has no tag.
	 */
	public interface LinkClickListener {
		public void onClick(int index);
	}

	/**
	 * Link span that first notifies an optional listener and then routes its URL through goByLink.
	 */
	public static class MyUrlSpan extends URLSpan {
		private LinkClickListener linkClickListener;

		public MyUrlSpan(String url , LinkClickListener g) {
			super(url);
			this.linkClickListener = g;
		}
		
		
		public void onClick(View widget) {
			if(linkClickListener != null){
				try {
					// A tag that is not an Integer throws here. The error is printed and the
					// listener is skipped, but the link is still followed below.
					Integer inte = (Integer)widget.getTag();
					if(inte == null){
						linkClickListener.onClick(-1);
					}else{
						linkClickListener.onClick(inte);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs after the listener, whether or not one is set, so every tap on such a link
			// navigates.
			AndroidUtil.goByLink(widget.getContext(), getURL());
		}

		/**
		 * Does not call the superclass, so these links always use this fixed color and an
		 * underline instead of the theme's link color.
		 */
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#4876FF"));
			ds.setUnderlineText(true);
		}

	}
}
