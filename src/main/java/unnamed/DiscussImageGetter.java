/*
 * Serves as the Html.ImageGetter for discussion text. For each image source Html asks about, it
 * appends a clickable DiscussImageLinkSpan holding that source to the shared images list. It then
 * returns a placeholder drawable instead of the real image.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.galvalio.android.R;
import com.galvalio.android.activity.AddDiscussActivity;

import java.util.ArrayList;

public class DiscussImageGetter implements Html.ImageGetter {
	
	final AddDiscussActivity activity;
	final ArrayList images;
	
	public DiscussImageGetter(AddDiscussActivity activity, ArrayList images){
		this.activity = activity;
		this.images = images;
	}

	@Override
	public Drawable getDrawable(String arg0) {
		DiscussImageLinkSpan linkSpan = new DiscussImageLinkSpan(this, arg0);
		images.add(linkSpan);
		
		Drawable drawable = activity.getResources().getDrawable(R.drawable.disscuss_img);
		// Bounds are set to the intrinsic size because a drawable left with empty bounds is drawn
		// with zero size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

}
