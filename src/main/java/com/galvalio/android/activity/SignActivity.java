/*
 * Shows a sign-in code as a barcode and a QR code, each cached as a PNG in the temp folder and
 * rebuilt when the cached file is missing, empty or cannot be decoded. onCreate checks the two
 * intent strings and then calls setViews, which tries the cache for each code before calling
 * setBarCodeView. setBarCodeView draws the image, shows it and saves it back to the cache. A
 * service is bound once the views are set and unbound in onDestroy.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.BarCodeUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.utils.QRCodeEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 生成条形码和二维码
 */
public class SignActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TAG is set before super.onCreate, so it already holds this name when
        // BaseActivity.onCreate runs.
        TAG = "SignActivity";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // The "params" extra must hold the sign code at index 0 and the QR content at index 1; a
        // missing array closes the screen.
        String[] params = getIntent().getStringArrayExtra("params");
        if (params == null) {
            LogUtil.e(TAG, "params is null");
            finish();
        } else {
            String signCode = params[0];
            String signCodeUrl = params[1];
            // Empty values and the literal text "null", in any case, are both rejected, and the
            // screen closes without showing anything.
            if (CommonUtil.isEmpty(signCode) || signCode.equalsIgnoreCase("null")) {
                LogUtil.e(TAG, "signCode 错误");
                finish();
            } else if (CommonUtil.isEmpty(signCodeUrl) || signCodeUrl.equalsIgnoreCase("null")) {
                LogUtil.e(TAG, "signCodeUrl 错误");
                finish();
            } else {
                // The service is bound only on this valid path; onDestroy unbinds it.
                setViews(signCode, signCodeUrl);
                // 绑定服务
                startBindService();
            }
        }
    }

    /**
     * @param signCode    签到码, 同时作为条形码文件名称
     * @param signCodeUrl 二维码的内容
     */
    private void setViews(String signCode, String signCodeUrl) {
        setTitle("现场签到");
        setTopLeftImageButtonBackAction();
        // 条形码
        ImageView barcodeView = (ImageView) this.findViewById(R.id.iv_barcode);
        // The barcode cache file is named after the sign code itself, so each code gets its own
        // cached image.
        File barcodeFile = new File(DZQConstant.PATH_TEMP_FILE_FOLDER, signCode);
        // A zero-length file counts as missing, so an interrupted earlier write is regenerated
        // instead of decoded.
        boolean isBarcodeExist = barcodeFile.exists() && barcodeFile.length() > 0;
        if (isBarcodeExist) {
            Bitmap bitmap = BitmapFactory.decodeFile(barcodeFile.getAbsolutePath());
            if (bitmap != null) {
                barcodeView.setImageBitmap(bitmap);
            } else {
                // The file exists but will not decode, so it is rebuilt; setBarCodeView deletes
                // and rewrites it.
                setBarCodeView(signCode, barcodeView, true, null);
            }
        } else {
            setBarCodeView(signCode, barcodeView, true, null);
        }
        TextView signCodeView = (TextView) this.findViewById(R.id.tv_sign_code);
        signCodeView.setText(signCode);
        // 二维码
        ImageView qrcodeView = (ImageView) this.findViewById(R.id.iv_qrcode);
        // The "_2d" suffix keeps the QR image from overwriting the barcode file of the same code.
        String qrcodeFileName = signCode + "_2d";
        File qrcodeFile = new File(DZQConstant.PATH_TEMP_FILE_FOLDER, qrcodeFileName);
        boolean isQrcodeExist = qrcodeFile.exists() && qrcodeFile.length() > 0;
        if (isQrcodeExist) {
            Bitmap bitmap = BitmapFactory.decodeFile(qrcodeFile.getAbsolutePath());
            if (bitmap != null) {
                qrcodeView.setImageBitmap(bitmap);
            } else {
                setBarCodeView(qrcodeFileName, qrcodeView, false, signCodeUrl);
            }
        } else {
            setBarCodeView(qrcodeFileName, qrcodeView, false, signCodeUrl);
        }
    }

    /**
     * @param signCodeFileName 生成的图片文件名称, 条形码时同时作为其内容
     * @param iv_barcode       显示图片的控件
     * @param isBarCode        true 生成条形码, false 生成二维码
     * @param signCodeUrl      二维码的内容
     */
    private void setBarCodeView(String signCodeFileName, ImageView iv_barcode, boolean isBarCode, String signCodeUrl) {
        // The bitmap stays null if generation fails or throws. In that case nothing is shown or
        // saved, and only an error is logged.
        Bitmap bitmap = null;
        if (isBarCode) {
            // The barcode spans the full screen width and is 120dp tall, converted to pixels for
            // this device.
            int height = AndroidUtil.convertDipsToPixels(getApplicationContext(), 120.0F);
            bitmap = BarCodeUtil.creatBarcode(this, signCodeFileName, screenWidth, height, false);
        } else {
            // The QR side is 7/8 of the shorter screen edge; for a 1080x1920 screen that is
            // 1080*7/8 = 945 px.
            int dimension = (screenWidth < screenHeight ? screenWidth : screenHeight) * 7 / 8;
            // This string becomes the ENCODE_TYPE extra, and signCodeUrl becomes the data to
            // encode.
            String contents = "TEXT_TYPE";
            Intent intentBarcode = encodeBarcode(contents, signCodeUrl);
            try {
                QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(intentBarcode, dimension, false);
                bitmap = qrCodeEncoder.encodeAsBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            // The image is shown before saving, so a failed write only loses the cache, not the
            // display.
            iv_barcode.setImageBitmap(bitmap);
            FileOutputStream fos = null;
            try {
                File file = new File(DZQConstant.PATH_TEMP_FILE_FOLDER, signCodeFileName);
                if (file.exists()) {
                    // The old file is removed first, so an unreadable cached copy is replaced
                    // rather than kept.
                    file.delete();
                }
                fos = new FileOutputStream(file);
                // Saving as PNG lets the next visit read the file back with
                // BitmapFactory.decodeFile in setViews.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                if (isBarCode) {
                    LogUtil.e(TAG, "生成条形码文件异常", e);
                } else {
                    LogUtil.e(TAG, "生成二维码文件异常", e);
                }
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (isBarCode) {
                LogUtil.e(TAG, "生成条形码失败");
            } else {
                LogUtil.e(TAG, "生成二维码失败");
            }
        }
    }

    /**
     * Builds the zxing encode intent (type and text) that IntentIntegrator.shareText sends; the
     * served IntentIntegrator starts the scanner app with it instead of returning it.
     */
    private Intent encodeBarcode(CharSequence contents, CharSequence displayContents) {
        // The intent is never started here; it only carries type and data to QRCodeEncoder.
        Intent intent = new Intent("com.google.zxing.client.android.ENCODE");
        intent.putExtra("ENCODE_TYPE", contents.toString());
        intent.putExtra("ENCODE_DATA", displayContents.toString());
        return intent;
    }

    @Override
    protected void onDestroy() {
        // 解除服务绑定
        stopBindService();
        // The service is unbound before the base class is torn down.
        super.onDestroy();
    }
}
