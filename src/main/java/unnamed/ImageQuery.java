/*
 * Queries MediaStore images of six fixed MIME types, optionally limited to one bucket, and turns
 * each cursor row into a RotatedMediaImage. queryCursor combines the projection with the selection
 * and arguments built here and with the sort order from the base class. createItem and readId read
 * columns by index, so those indices must follow the projection order.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageQuery extends CursorQuery implements ImageSourceProvider {
    // Columns read for each image.
    static final String[] projection = new String[]{
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.MINI_THUMB_MAGIC, MediaStore.Images.ImageColumns.ORIENTATION,
            MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.DATE_MODIFIED,
    };

    /**
     * The six placeholders in buildSelection match these entries one for one, so adding a type
     * also requires adding a ? there.
     */
    private static final String[] imageMimeTypes = {
            "image/jpeg", "image/png", "image/gif",
            "image/x-ms-bmp", "image/bmp", "image/webp"
    };

    public ImageQuery(ContentResolver resolver, Uri uri, int type, String bucketId) {
        super(resolver, uri, type, bucketId);
    }

    @Override
    protected LocalImage createItem(Cursor cursor) {
        // Indices follow the projection: 0 is the id, 1 the file path, 2 the date taken, 4 the
        // orientation, 5 the title, 6 the MIME type and 7 the date modified; index 3 is not read.
        long id = cursor.getLong(0);
        String filePath = cursor.getString(1);
        long dateTaken = cursor.getLong(2);
        // A date taken of 0 falls back to the modified date, which is in seconds while the date
        // taken is in milliseconds; for example, a modified value of 5 becomes 5000.
        if (dateTaken == 0) dateTaken = cursor.getLong(7) * 1000;
        int orientation = cursor.getInt(4);
        String title = cursor.getString(5);
        String mimeType = cursor.getString(6);
        // A null or empty title falls back to the file path, so each item has a non-empty title
        // when the path itself is non-empty.
        if (title == null || title.length() == 0) title = filePath;

        LocalImage item = new RotatedMediaImage(this,
                resolver, id, cursor.getPosition(),
                buildUri(id), filePath, mimeType,
                dateTaken, title, orientation);

        return item;
    }

    @Override
    protected long readId(Cursor cursor) {
        return cursor.getLong(0);
    }

    @Override
    protected Cursor queryCursor() {
        return MediaStore.Images.Media.query(resolver, uri, projection,
                buildSelection(), buildSelectionArgs(), getSortOrder());
    }

    protected String buildSelection() {
        if (bucketId == null) {
            return "(" + MediaStore.Images.ImageColumns.MIME_TYPE + " in (?, ?, ?, ?, ?, ?))";
        } else {
            return "(" + MediaStore.Images.ImageColumns.MIME_TYPE + " in (?, ?, ?, ?, ?, ?)) AND "
                    + MediaStore.Images.ImageColumns.BUCKET_ID + " = ?";
        }
    }

    protected String[] buildSelectionArgs() {
        if (bucketId == null) {
            return imageMimeTypes;
        } else {
            // With a bucket the arguments are the six MIME types followed by the bucket id as a
            // seventh, matching the extra ? in the bucket selection.
            String[] args = new String[imageMimeTypes.length + 1];
            System.arraycopy(imageMimeTypes, 0, args, 0, imageMimeTypes.length);
            args[imageMimeTypes.length] = bucketId;
            return args;
        }
    }
}
