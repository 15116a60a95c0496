/*
 * Contract for an indexed, Uri-addressable collection of image sources that can be cleared and
 * counted.
 */
package unnamed;

import android.net.Uri;

public interface ImageSourceProvider
{
    public ImageSource getItem( int i );
    public ImageSource getItemByUri( Uri uri );
    public void clear();
    public int getCount();
}
