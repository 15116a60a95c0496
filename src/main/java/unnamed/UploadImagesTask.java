/*
 * Uploads the certificate photos and then sends the real-name request. It walks photo slots 1 to 3
 * and passes each stored path not yet flagged as uploaded to HttpUtil.uploadFile with an
 * ImageUploadCallback2, which records flags and urls in the activity's maps. The activity's
 * loading flag, cleared by SubmitCancelListener, is checked before each slot and after the loop.
 * If the path, url and flag maps differ in size, UploadFailedRunnable reports failure on the UI
 * thread; otherwise the urls are joined with commas into verifyImage and the request is sent.
 */
package unnamed;

import com.galvalio.android.activity.TrueNameOauthActivity;

import java.io.File;

public class UploadImagesTask implements Runnable {
    final TrueNameOauthActivity activity;
    final RealNameAuthRequest authInfo;

    public UploadImagesTask(final TrueNameOauthActivity activity, final RealNameAuthRequest authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    @Override
    public void run() {
        // 上传实名认证的图片
        for (int i = 1; i <= 3; i++) {
            if (!TrueNameOauthActivity.isLoading(activity)) {
                break;
            }
            // 循环中检测取消请求
            String path = TrueNameOauthActivity.getPhotoPaths(activity).get(i);
            // Slots already flagged by an earlier attempt are skipped, so a retry only uploads
            // what failed before.
            if (path != null && !TrueNameOauthActivity.getPhotoFlags(activity).get(i)) { // 该图片未成功上传
                HttpUtil.uploadFile(activity.getApplicationContext(),
                        ServerConfig.uploadHost, new File(ImageDefaults.uploadDir,
                                path), 2, 1000,
                        new ImageUploadCallback2(this, i, path));
            }
        }

        if (TrueNameOauthActivity.isLoading(activity)) {
            if (TrueNameOauthActivity.getPhotoPaths(activity).size() != TrueNameOauthActivity.getPhotoUrls(activity).size()
                    || TrueNameOauthActivity.getPhotoUrls(activity).size() != TrueNameOauthActivity.getPhotoFlags(activity).size()) {
                // 我们添加图片有些没上传成功，提示重新上传
                activity.runOnUiThread(new UploadFailedRunnable(this));
                return;
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 1; i <= 3; i++) {
                String url = TrueNameOauthActivity.getPhotoUrls(activity).get(i, "");
                if (url.isEmpty()) {
                    continue;
                }
                sb.append(url);
                sb.append(",");
            }
            // Drops the trailing comma, e.g. urls a and c in slots 1 and 3 give "a,c".
            sb.deleteCharAt(sb.length() - 1);

            authInfo.verifyImage = sb.toString(); // 加上图片路径
            activity.sendMessage(authInfo);
        } else {
            AppLog.debug(activity.tag, "用户取消了实名认证(上传图片)");
        }
    }
}
