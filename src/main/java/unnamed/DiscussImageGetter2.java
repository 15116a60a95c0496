/*
 * Html.ImageGetter for discussion HTML that ignores each image source and returns the
 * img_show_small placeholder drawable instead.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.galvalio.android.R;

class DiscussImageGetter2
  implements Html.ImageGetter
{
  final DiscussListAdapter adapter;

  DiscussImageGetter2(DiscussListAdapter adapter)
  {
    this.adapter = adapter;
  }

  public Drawable getDrawable(String source)
  {
    Drawable drawable = adapter.activity.getResources().getDrawable(R.drawable.img_show_small);
    // Without bounds the drawable has an empty rect, and the image span would draw nothing.
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    return drawable;
  }
}
