/*
 * Clickable span tied to one image source from DiscussImageGetter. Clicking it logs the url under
 * the activity's tag and opens DiscussImgActivity with the url in the "url" extra.
 */
package unnamed;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galvalio.android.activity.DiscussImgActivity;

class DiscussImageLinkSpan extends ClickableSpan{
	final String url;
	final DiscussImageGetter owner;
	
	DiscussImageLinkSpan(DiscussImageGetter owner, String url){
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onClick(View arg0) {
		LogUtil.verbose(owner.activity.tag, "click textview url : " + url);
		Intent intent = new Intent(owner.activity, DiscussImgActivity.class);
		intent.putExtra("url", url);
		owner.activity.startActivity(intent);
	}
}
