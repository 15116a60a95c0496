/*
 * Runs on the context's main looper and hands downloaded bitmaps to the views waiting for them.
 * Each message carries the load key in obj and the bitmap under "bitmap". All waiters for the key
 * are removed from viewCache in one step, so a key's views are served once per message. A view is
 * updated only if its loader tag still equals the key, which skips views that were reused for
 * another image in the meantime.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class ImageHandler extends Handler
{
	public ImageHandler(Context context)
	{
		super(context.getMainLooper());
	}

	/**
	 * ImageViews get the bitmap directly; any other view is cast to TextView and gets the bitmap
	 * as its left compound drawable at intrinsic size.
	 */
	private void setBitmap(WeakReference<View> weakView, Bitmap bitmap, String url)
	{
		View view = weakView.get();
		if (view != null)
		{
			String viewUrl = (String) view.getTag(R.string.view_tag_key_for_imageloader);
			if (viewUrl != null && viewUrl.equals(url))
			{
				if (view instanceof ImageView)
				{
					if (bitmap != null)
					{
						((ImageView) view).setImageBitmap(bitmap);
					}
					else
					{
						LogUtil.error("ImageLoader", "handler bitmap is null");
					}
				}
				else
				{
					if (bitmap != null)
					{
						((TextView) view).setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(view.getContext().getResources(), bitmap), null, null, null);
					}
					else
					{
						LogUtil.error("ImageLoader", "handler bitmap is null");
					}
				}

				// The tag is cleared after a match even when the bitmap is null, so the view no
				// longer counts as waiting for this key.
				view.setTag(R.string.view_tag_key_for_imageloader, null);
			}
		}
		else
		{
			LogUtil.debug("ImageLoader", "view is null.");
		}
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		String url = (String) msg.obj;
		final Bitmap bitmap = msg.getData().getParcelable("bitmap");

		// The value is a single WeakReference<View>, or an ArrayList of them once more than one
		// view waits on the same key.
		Object value = ImageLoader.viewCache.remove(url);
		if (value != null)
		{
			if (value instanceof WeakReference)
			{
				WeakReference<View> weakView = (WeakReference<View>) value;
				setBitmap(weakView, bitmap, url);
			}
			else if (value instanceof ArrayList)
			{
				ArrayList<WeakReference<View>> viewArray = (ArrayList<WeakReference<View>>) value;
				for (WeakReference<View> weakView : viewArray)
				{
					setBitmap(weakView, bitmap, url);
				}
			}
		}
		else
		{
			LogUtil.debug("ImageLoader", "object from viewCache is null.");
		}
	}
}
