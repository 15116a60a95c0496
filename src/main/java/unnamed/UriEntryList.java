/*
 * Single-item ImageSourceProvider that wraps one Uri as a UriBitmapSource.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

public class UriEntryList implements ImageSourceProvider {

    private Uri uri;
    private ImageSource entry;

    public UriEntryList(ContentResolver contentResolver, Uri u) {
        uri = u;
        entry = new UriBitmapSource(this, contentResolver, u);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public ImageSource getItem(int position) {
        if (position == 0) return entry;
        return null;
    }

    @Override
    public ImageSource getItemByUri(Uri uri) {
        // After clear, both lookups return null: entry is null, and equals against a null uri is
        // false.
        if (uri.equals(this.uri)) return entry;
        return null;
    }

    @Override
    public void clear() {
        entry = null;
        uri = null;
    }
}
