/*
 * Checks that the sign-in screen for a party the user has joined and been approved for shows the
 * party's sign code in three forms: as text, as a barcode that decodes to the code, and as a QR
 * code that decodes to a sign address carrying the party id and the code. The decode helper reads
 * an ImageView's bitmap back to text with ZXing. The test creates the registration and approval
 * through server requests, then drives the app to the sign screen.
 */
package com.galvalio.android.misc;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.galvalio.android.R;
import com.galvalio.android.activity.SignActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;

import replacement.Server;

/** my sign-in card for a party, as a barcode and a QR code that read back to my data. */
public class CardTest extends MiscHost {

	/**
	 * Casts the drawable to BitmapDrawable, so the view must hold a bitmap drawable; decode throws
	 * when no code is found in the image.
	 */
	static String decode(ImageView v) throws Exception {
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		// Fills px row by row with a stride equal to the width, giving the packed ARGB array that
		// RGBLuminanceSource takes.
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		RGBLuminanceSource s = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// PURE_BARCODE tells ZXing that the image holds only the code, unrotated, so the reader
		// does not search the image for it.
		hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(s)), hints).getText();
	}

	@Test
	public void showsMySignCodeAsBarcodeAndQrCode() throws Exception {
		Map<String, Object> party = party("签到测试会J54");
		String account = newMobile();
		long me = storeLogin(account, "secret1", "参会的人J54");
		// The user registers first, then the owner (the ownerId that party() added to the row)
		// approves that uid with pass 1.
		Server.as(me, "/wenda/m/party/reg!save.action", "pid", "" + party.get("id"), "name", "参会的人J54", "mobile", account);
		Server.as((Long) party.get("ownerId"), "/wenda/m/party/reg!auditReg.action", "pid", "" + party.get("id"), "uids", "" + me,
				"pass", "1");

		startLoggedIn(account, "secret1", "参会的人J54");
		openParty("签到测试会J54");
		click(R.id.sign_in);
		SignActivity sign = waitFor(SignActivity.class);

		// The expected code comes from the server's party row, so the screen is checked against
		// what the server stores.
		String code = (String) party.get("signCode");
		assertEquals(code, ((android.widget.TextView) sign.findViewById(R.id.tv_sign_code)).getText().toString());
		assertEquals(code, decode((ImageView) sign.findViewById(R.id.iv_barcode)));
		assertEquals("http://www.partyapp.example/party/sign?pid=" + party.get("id") + "&code=" + code,
				decode((ImageView) sign.findViewById(R.id.iv_qrcode)));
	}
}
