/*
 * Receives the result of uploading one certificate photo for the real-name form. On success it
 * reads the server's "filename" value and records it, with a success flag, under the photo's slot
 * index in the activity's maps, then deletes the local copies. onRequestPrepared stores the
 * pending HttpPost in the activity so that cancelling the dialog can abort it.
 */
package unnamed;

import com.galvalio.android.activity.TrueNameOauthActivity;

import java.io.File;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadCallback2 implements UploadCallback {
    final int index;
    final String fileName;
    final UploadImagesTask task;
    
    ImageUploadCallback2(final UploadImagesTask task, final int index, final String fileName) {
        this.task = task;
        this.index = index;
        this.fileName = fileName;
    }

    @Override
    public void onFailure() {}

    @Override
    public void onProgress(int progress) {}

    @Override
    public void onSuccess(String result) {
        try {
            // A parse failure or a missing "filename" key throws JSONException, so nothing is
            // recorded for this index and UploadImagesTask's map size check then reports a failed
            // upload.
            JSONObject json = new JSONObject(result);
            String url = json.getString("filename");

            TrueNameOauthActivity.getPhotoFlags(task.activity).put(index, true);
            TrueNameOauthActivity.getPhotoUrls(task.activity).put(index, url);
            // 图片上传成功 删除本地缓存的图片
            new File(ImageDefaults.uploadDir, fileName).delete();
            // The upload copy and the cache copy share the same file name; the results of delete
            // are ignored.
            new File(ImageDefaults.cacheDir, fileName).delete();
        } catch (JSONException e) {
            AppLog.warn(task.activity.tag, "json parse error", e);
        }
    }

    @Override
    public void onRequestPrepared(HttpPost post) {
        TrueNameOauthActivity.setHttpPost(task.activity, post);
    }
}
