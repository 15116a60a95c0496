/*
 * Supplies bitmaps for a Uri by opening it as a read-only file descriptor and decoding it through
 * BitmapUtil.decodeFromDescriptor with a size limit and a byte limit. "file" URIs are opened
 * directly from their path; other schemes go through the ContentResolver. Any failure while
 * opening or decoding is logged and returns null instead of throwing.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;

class UriBitmapSource implements ImageSource {
    private final Uri uri;
    private final ImageSourceProvider provider;

    private final ContentResolver resolver;

    UriBitmapSource(ImageSourceProvider provider, 
            ContentResolver resolver, Uri uri) {
        this.provider = provider;
        this.resolver = resolver;
        this.uri = uri;
    }

    /**
     * Returns null when the target cannot be found. A Uri with no scheme throws here, and
     * decodeBitmapChecked catches it.
     */
    private ParcelFileDescriptor openDescriptor()  {
        ParcelFileDescriptor pfd = null;
        try {
            if (uri.getScheme().equals("file")) {
                final String filePath = uri.getPath();
                final File f = new File(filePath);
                pfd = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
            } else {
                pfd = resolver.openFileDescriptor(uri, "r");
            }
        } catch (FileNotFoundException ex) {
        }

        return pfd;
    }


    @Override
    public Bitmap getScaledBitmap(int widthLimit, int heightLimit) {
        return decodeBitmapScaled(widthLimit, heightLimit, true);
    }
    
    public Bitmap decodeBitmapScaled(final int sizeLimit, final int byteLimit, final boolean exact) {
        return decodeBitmapChecked(sizeLimit, byteLimit, exact, false);
    }

    /**
     * needHeader is passed through to decodeFromDescriptor; decodeBitmapScaled always passes
     * false.
     */
    public Bitmap decodeBitmapChecked(int sizeLimit, int byteLimit, boolean exact, boolean needHeader) {
        Bitmap result = null;
        try {
            final ParcelFileDescriptor pfd = openDescriptor();
            result = BitmapUtil.decodeFromDescriptor(sizeLimit, byteLimit, pfd, needHeader);
        } catch (Exception ex) {
            Log.e("UriImage", "got exception decoding bitmap ", ex);
        }

        return result;
    }

    @Override
    public Bitmap getBitmap(boolean miniThumb) {
        // Fixed limits: 320 as the size limit and 196608 as the byte limit. miniThumb fills the
        // exact parameter.
        return decodeBitmapScaled(320, 196608, miniThumb);
    }

    @Override
    public String getPath() {
        return uri.getPath();
    }

    @Override
    public long getSize() {
        // Size is not measured; this always returns 0.
        return 0;
    }

    @Override
    public String getTitle() {
        // The title is the full Uri text, while getPath returns only its path part.
        return uri.toString();
    }
}
