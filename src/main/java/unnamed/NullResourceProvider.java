/*
 * Image source provider that holds nothing: the count is zero, both lookups return null and
 * `clear` does nothing. The private constructor means only this class can create one.
 */
package unnamed;

import android.net.Uri;

public class NullResourceProvider implements ImageSourceProvider {

    private NullResourceProvider() {
    }

    @Override
    public ImageSource getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public ImageSource getItemByUri(Uri uri) {
        return null;
    }

    @Override
    public void clear() {
    }
}
