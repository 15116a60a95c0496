/*
 * Html image getter that ignores the source and always returns the same small placeholder
 * drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.galvalio.android.R;
import com.galvalio.android.activity.PartyDetailActivity;

public class DetailSmallImageGetter implements Html.ImageGetter {
	final PartyDetailActivity activity;

	public DetailSmallImageGetter(PartyDetailActivity partyDetailActivity) {
		this.activity = partyDetailActivity;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable d = activity.getResources().getDrawable(R.drawable.img_show_small);
		// Html sizes the image from its bounds, so they are set to the drawable's intrinsic size.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}
}
