/*
 * Base for images identified by a content id. loadThumbnail asks the CursorQuery for the id's
 * content Uri, decodes it at the requested size through BitmapUtil, and, if asked, rotates the
 * result by getRotation(), which returns 0 here and can be overridden. hashCode and toString both
 * delegate to the stored uri.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

public abstract class LocalImage
  implements ImageSource
{
  protected long id;
  protected final int kind;
  protected CursorQuery lookup;
  private int cachedHeight = -1;
  private int cachedWidth = -1;
  private final long dateTaken;
  protected String displayName;
  private String filePath;
  protected ContentResolver resolver;
  protected String title;
  protected Uri uri;

  protected LocalImage(CursorQuery lookup, ContentResolver resolver, long id, int kind, Uri uri, String title, String displayName, long dateTaken, String filePath)
  {
    this.lookup = lookup;
    this.resolver = resolver;
    this.id = id;
    this.kind = kind;
    this.uri = uri;
    this.title = title;
    this.displayName = displayName;
    this.dateTaken = dateTaken;
    this.filePath = filePath;
  }

  @Override
  public Bitmap getScaledBitmap(int width, int height)
  {
    return loadThumbnail(width, height, true, false);
  }

  public Bitmap loadThumbnail(int width, int height, boolean rotate, boolean useNative)
  {
    Uri contentUri = this.lookup.uriForId(this.id);
    Bitmap bitmap;
    // A null Uri from the lookup returns a null bitmap without attempting any decode.
    if (contentUri == null)
    {
      bitmap = null;
    }
    else
    {
      bitmap = BitmapUtil.decodeFromUri(width, height, contentUri, this.resolver, useNative);
      // Rotation is skipped when decoding returns null, so a failed decode also gives null.
      if ((bitmap != null) && (rotate))
        bitmap = BitmapUtil.rotateBitmap(bitmap, getRotation());
    }
    return bitmap;
  }

  @Override
  public boolean equals(Object other)
  {
    // Only RotatedMediaImage instances can compare equal, and then only by uri. Null or any other
    // type gives false.
    return (other != null) && (other instanceof RotatedMediaImage) ? this.uri.equals(((RotatedMediaImage)other).uri) : false;
  }

  @Override
  public String getPath()
  {
    return this.filePath;
  }

  public Uri getUri()
  {
    return this.uri;
  }

  @Override
  public long getSize()
  {
    return this.dateTaken;
  }

  public int getRotation()
  {
    return 0;
  }

  @Override
  public String getTitle()
  {
    return this.title;
  }

  @Override
  public int hashCode()
  {
    return this.uri.hashCode();
  }

  @Override
  public String toString()
  {
    return this.uri.toString();
  }
}
