/*
 * Runs once a Sina share is ready and picks the action by the activity's share type. Types 1 and 3
 * send a text share, without and with the local image path, and type 4 shares a webpage with the
 * image path and picture. Types 2 and 5 tag the URL, trim the title to fit the 140-character post,
 * and share the page; only type 2 logs title and URL first. Any other type only closes the dialog.
 */
package unnamed;

import android.widget.Toast;

import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.SinaShareActivity;

public class SinaShareTask implements Runnable {

	final String pic;
	final String imagePath;
	final SinaShareActivity activity;

	public SinaShareTask(SinaShareActivity activity, String picUrl, String localPath) {
		this.activity = activity;
		this.pic = picUrl;
		this.imagePath = localPath;
	}

	@Override
	public void run() {
		// The progress dialog is closed first on every path, including unknown types.
		this.activity.dismissDialog();
		switch (SinaShareActivity.getShareType(this.activity)) {
		case 1:
			SinaShareActivity.sendTextShare(this.activity, null);
			break;
		case 2:
			LogUtil.verbose(this.activity.tag, "sTitle : " + SinaShareActivity.getTitle(this.activity));
			LogUtil.verbose(this.activity.tag, "url : " + SinaShareActivity.getUrl(this.activity));
			// A missing title or URL cannot be shared, so the user sees an error and the activity
			// finishes.
			if ((SinaShareActivity.getTitle(this.activity) == null) || (SinaShareActivity.getUrl(this.activity) == null)) {
				Toast.makeText(this.activity.getApplicationContext(), "错误2！", Toast.LENGTH_SHORT).show();
				LogUtil.error(this.activity.tag, "sTitle or url is null.");
				this.activity.finish();
			} else {
				// The page tag is appended unless the URL already contains "urf". A URL without a
				// query gets it after "?", and one with a query gets it after "&".
				if (!SinaShareActivity.getUrl(this.activity).contains("urf")) {
					if (SinaShareActivity.getUrl(this.activity).contains("?")) {
						SinaShareActivity.setUrl(this.activity, SinaShareActivity.getUrl(this.activity) + "&"
								+ BaseActivity.buildPageTag(this.activity.getApplicationContext(), "swb"));
					} else {
						SinaShareActivity.setUrl(this.activity, SinaShareActivity.getUrl(this.activity) + "?"
								+ BaseActivity.buildPageTag(this.activity.getApplicationContext(), "swb"));
					}
				}
				String bottom = "　...(分享自@示例应用)　";
				// the post text may hold at most 140 characters, so the title is cut to fit
				if ((SinaShareActivity.getTitle(this.activity) + SinaShareActivity.getUrl(this.activity) + bottom)
						.length() > 140) {
					// If the URL and suffix alone exceed 140 characters, no title can fit. The
					// break leaves the switch without sharing.
					if ((SinaShareActivity.getUrl(this.activity) + bottom).length() > 140) {
						LogUtil.error(this.activity.tag, "url is too long");
						Toast.makeText(this.activity.getApplicationContext(), "错误1！", Toast.LENGTH_SHORT).show();
						this.activity.finish();
						break;
					} else {
						// len is the room left for the title. If URL plus suffix take 100
						// characters, len is 40, and the first 39 title characters plus the suffix
						// give a 139-character post.
						int len = 140 - (SinaShareActivity.getUrl(this.activity) + bottom).length();
						// Math.max keeps the substring end at 0 when URL plus suffix are exactly
						// 140 characters long.
						SinaShareActivity.setTitle3(this.activity,
								SinaShareActivity.getTitle(this.activity).substring(0, Math.max(len - 1, 0)) + bottom);
					}
				} else {
					// A title that already fits gets a suffix without the ellipsis.
					SinaShareActivity.setTitle3(this.activity,
							SinaShareActivity.getTitle(this.activity) + "　(分享自@示例应用)　");
				}
				SinaShareActivity.shareWebpageFor(this.activity, SinaShareActivity.getUrl(this.activity),
						SinaShareActivity.getTitle(this.activity), this.pic);
			}
			break;
		case 3:
			SinaShareActivity.sendTextShare(this.activity, this.imagePath);
			break;
		case 4:
			SinaShareActivity.shareWebpageWithTitleFor(this.activity, SinaShareActivity.getUrl(this.activity),
					this.imagePath, this.pic);
			break;
		case 5:
			// Same checks, tagging and trimming as type 2, without the verbose logging.
			if ((SinaShareActivity.getTitle(this.activity) == null) || (SinaShareActivity.getUrl(this.activity) == null)) {
				Toast.makeText(this.activity.getApplicationContext(), "错误2！", Toast.LENGTH_SHORT).show();
				LogUtil.error(this.activity.tag, "sTitle or url is null.");
				this.activity.finish();
			} else {
				if (!SinaShareActivity.getUrl(this.activity).contains("urf")) {
					if (SinaShareActivity.getUrl(this.activity).contains("?")) {
						SinaShareActivity.setUrl(this.activity, SinaShareActivity.getUrl(this.activity) + "&"
								+ BaseActivity.buildPageTag(this.activity.getApplicationContext(), "swb"));
					} else {
						SinaShareActivity.setUrl(this.activity, SinaShareActivity.getUrl(this.activity) + "?"
								+ BaseActivity.buildPageTag(this.activity.getApplicationContext(), "swb"));
					}
				}
				String bottom = "　...(分享自@示例应用)　";
				// the post text may hold at most 140 characters, so the title is cut to fit
				if ((SinaShareActivity.getTitle(this.activity) + SinaShareActivity.getUrl(this.activity) + bottom)
						.length() > 140) {
					// Too long even without a title: show the error, finish, and skip the share.
					if ((SinaShareActivity.getUrl(this.activity) + bottom).length() > 140) {
						LogUtil.error(this.activity.tag, "url is too long");
						Toast.makeText(this.activity.getApplicationContext(), "错误1！", Toast.LENGTH_SHORT).show();
						this.activity.finish();
						break;
					} else {
						// Same room calculation as in type 2: 140 minus the length of URL plus
						// suffix, with one character less taken from the title.
						int len = 140 - (SinaShareActivity.getUrl(this.activity) + bottom).length();
						SinaShareActivity.setTitle3(this.activity,
								SinaShareActivity.getTitle(this.activity).substring(0, Math.max(len - 1, 0)) + bottom);
					}
				} else {
					SinaShareActivity.setTitle3(this.activity,
							SinaShareActivity.getTitle(this.activity) + "　(分享自@示例应用)　");
				}
				SinaShareActivity.shareWebpageFor(this.activity, SinaShareActivity.getUrl(this.activity),
						SinaShareActivity.getTitle(this.activity), this.pic);
			}
			break;
		default:
			break;
		}
	}
}
