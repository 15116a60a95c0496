/*
 * Handles taps on the image editor screen: toggling the toolbars, rotating the working bitmap by
 * 90 degrees, saving the edit, and backing out. The working bitmap, its width and height, and the
 * origin, thumbnail and result paths all live on the activity and are read and written through its
 * static accessors. Saving writes the full bitmap as JPEG to the origin path, then writes a
 * thumbnail to the thumb path, either scaled down or copied byte for byte, and finishes the
 * activity with RESULT_OK carrying the outcome.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.view.View;

import com.android.camera.EditImgActivity;
import com.galvalio.android.R;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class EditImgClickListener implements View.OnClickListener {

    final EditImgActivity activity;

    public EditImgClickListener(EditImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_img:
                // The bottom bar's current visibility decides the new state of both bars, so the
                // two always show and hide together.
                if (EditImgActivity.getBottomBar(activity).getVisibility() == View.VISIBLE) {
                    EditImgActivity.getBottomBar(activity).setVisibility(View.GONE);
                    EditImgActivity.getSubBar(activity).setVisibility(View.GONE);
                } else {
                    EditImgActivity.getBottomBar(activity).setVisibility(View.VISIBLE);
                    EditImgActivity.getSubBar(activity).setVisibility(View.VISIBLE);
                }
                break;

            case R.id.bt_rotate:
                Matrix matrix = new Matrix();
                // A 90 degree turn swaps width and height; the full source size is passed with
                // this matrix, and filtering is on, to produce the rotated copy.
                matrix.postRotate(90);
                Bitmap newBitmap;
                try {
                    newBitmap = Bitmap.createBitmap(EditImgActivity.getBitmap(activity), 0, 0, EditImgActivity.getBitmap(activity)
                            .getWidth(), EditImgActivity.getBitmap(activity).getHeight(), matrix, true);
                    // The rotated copy replaces the working bitmap, so later rotations and the
                    // save step start from it.
                    EditImgActivity.setBitmap(activity, newBitmap);

                    EditImgActivity.getImageView(activity).setImageBitmap(EditImgActivity.getBitmap(activity));

                    System.gc();
                } catch (Exception e) {
                    // On an exception the previous bitmap stays in place and the failure is only
                    // logged.
                    LogUtil.w("EditImgActivity", "旋转图片异常", e);
                }
                break;
            case R.id.bt_finish_edit:
                // 保存到文件
                boolean success = true;

                // Width and height start as the full bitmap size; the thumbnail branch below
                // overwrites them with the scaled size.
                EditImgActivity.setWidth(activity, EditImgActivity.getBitmap(activity).getWidth());
                EditImgActivity.setHeight(activity, EditImgActivity.getBitmap(activity).getHeight());
                FileOutputStream fos = null;
                FileOutputStream thumbFos = null;
                FileInputStream fis = null;
                try {
                    File resultFile = new File(EditImgActivity.getOriginPath(activity));
                    // Any old file is removed and a fresh empty one is created before writing.
                    if (resultFile.exists()) {
                        resultFile.delete();
                    }
                    resultFile.createNewFile();
                    fos = new FileOutputStream(resultFile);
                    // The full-size image is saved as JPEG at quality 80.
                    EditImgActivity.getBitmap(activity).compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    int showWidth = 0;
                    // The thumbnail's longest side is capped at 120 dp converted to pixels for
                    // this screen.
                    int thumbWidth = AndroidUtil.convertDipsToPixels(activity.getApplicationContext(), 120);
                    // showWidth is the longer side, for example 1200 for an 800x1200 image.
                    if (EditImgActivity.getWidth(activity) > EditImgActivity.getHeight(activity)) {
                        showWidth = EditImgActivity.getWidth(activity);
                    } else {
                        showWidth = EditImgActivity.getHeight(activity);
                    }
                    resultFile = new File(EditImgActivity.getThumbPath(activity));
                    if (resultFile.exists()) {
                        resultFile.delete();
                    }
                    resultFile.createNewFile();
                    thumbFos = new FileOutputStream(resultFile);
                    if (showWidth > thumbWidth) {
                        // Example: a 1200x800 image with thumbWidth 240 gives scale 5.0 and a
                        // 240x160 thumbnail; both sides shrink by the same factor, so the aspect
                        // ratio holds.
                        float scale = (float) showWidth / thumbWidth;
                        int newWidth = Math.round(EditImgActivity.getWidth(activity) / scale);
                        int newHeight = Math.round(EditImgActivity.getHeight(activity) / scale);
                        EditImgActivity.setWidth(activity, newWidth);
                        EditImgActivity.setHeight(activity, newHeight);
                        // With options 0 the source bitmap is not recycled; the thumbnail then
                        // replaces the working bitmap.
                        Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(
                                EditImgActivity.getBitmap(activity), EditImgActivity.getWidth(activity),
                                EditImgActivity.getHeight(activity), 0);
                        EditImgActivity.setBitmap(activity, thumbBitmap);

                        // A null thumbnail leaves the thumb file empty and marks the save as
                        // failed.
                        if (EditImgActivity.getBitmap(activity) != null) {
                            EditImgActivity.getBitmap(activity).compress(Bitmap.CompressFormat.JPEG, 80, thumbFos);
                        } else {
                            success = false;
                        }

                        fis = null;
                    } else {
                        // The image already fits the limit, so the thumb file gets a direct copy
                        // of the JPEG just written to the origin path.
                        fis = new FileInputStream(EditImgActivity.getOriginPath(activity));
                        FileChannel inChannel = fis.getChannel();
                        thumbFos = new FileOutputStream(EditImgActivity.getThumbPath(activity));
                        FileChannel outChannel = thumbFos.getChannel();
                        // 将fileIn中的数据从0到fileIn.totalLength写入到fileOutChannel中
                        inChannel.transferTo(0, fis.available(), outChannel);
                        outChannel.close();
                        inChannel.close();
                    }
                } catch (Exception e) {
                    LogUtil.w("EditImgActivity", "压缩bitmap为文件时异常", e);
                    // Any failure while writing marks the save failed, but control still reaches
                    // setResult below.
                    success = false;
                } finally {
                    // Closing in finally releases the streams on both the success and the failure
                    // path.
                    BitmapUtil.closeQuietly(fos);
                    BitmapUtil.closeQuietly(thumbFos);
                    BitmapUtil.closeQuietly(fis);
                    System.gc();
                }
                // RESULT_OK is sent even when saving failed, so the caller must check isSuccess;
                // filePath comes from the result path.
                activity.setResult(
                        Activity.RESULT_OK,
                        new Intent().putExtra("isSuccess", success)
                                .putExtra("isUploadOri", EditImgActivity.isUploadOri(activity))
                                .putExtra("filePath", EditImgActivity.getResultPath(activity)));
                activity.finish();
                break;
            case R.id.back_view:
                // Back returns RESULT_CANCELED with no data.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
        }
    }
}
