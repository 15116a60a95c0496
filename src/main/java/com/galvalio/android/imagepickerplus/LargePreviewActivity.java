/*
 * Shows one image file, named by the "filePath" intent extra, in a zoomable view. The title shows
 * the file's size. The back button and the top-right "选择" button get cancel and confirm listeners,
 * and the confirm listener receives the path. The decoded bitmap is turned by the rotation read
 * from the file before display. Clicking the image hands the title bar to a visibility-toggle
 * listener.
 */
package com.galvalio.android.imagepickerplus;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.utils.AndroidUtil;
import com.polites.android.GestureImageView;

import java.io.File;

import unnamed.BitmapLoader;
import unnamed.PreviewCancelListener;
import unnamed.PreviewConfirmListener;
import unnamed.ToggleVisibilityListener;

public class LargePreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.large_preview_layout);
        String filePath = getIntent().getStringExtra("filePath");

        // A missing or empty extra closes the activity at once.
        if (TextUtils.isEmpty(filePath)) {
            Log.e("LargePreviewActivity", "file path is " + filePath);
            finish();
        } else {
            View titleBar = findViewById(R.id.title_bar);
            File imageFile = new File(filePath);
            // File.length() returns 0 for a file that does not exist, so the title still shows a
            // size.
            setTitleText(ImagePickerPlusActivity.formatFileSize(imageFile.length()));
            setBackButton(new PreviewCancelListener(this));

            Button rightButton = (Button) findViewById(R.id.bt_top_right);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("选择");
            rightButton.setOnClickListener(new PreviewConfirmListener(this, filePath));

            Bitmap nonRotatedBitmap = BitmapLoader.decodeFile(filePath);
            if (nonRotatedBitmap != null) {
                int rotateDgree = AndroidUtil.readPictureDegree(filePath);
                Bitmap bitmap;
                // Only angles from 1 to 359 are applied: 90 rotates the image, while 0, 360 or a
                // negative value leave it as decoded.
                if (rotateDgree <= 0 || rotateDgree >= 360) {
                    bitmap = nonRotatedBitmap;
                } else {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotateDgree);
                    // Rotates the whole source bitmap; at 90 degrees a 400x300 image becomes
                    // 300x400.
                    bitmap = Bitmap.createBitmap(nonRotatedBitmap, 0, 0, nonRotatedBitmap.getWidth(), nonRotatedBitmap.getHeight(), matrix, false);
                }
                GestureImageView zivp = (GestureImageView) findViewById(R.id.zivp);
                zivp.setScaleType(ImageView.ScaleType.FIT_CENTER);
                zivp.setImageBitmap(bitmap);
                zivp.setOnClickListener(new ToggleVisibilityListener(this, titleBar));
            } else {
                // If decoding fails the view stays empty, but the activity stays open and its
                // buttons still work.
                Log.e("LargePreviewActivity", "bitmap is null");
            }
        }

    }
}
