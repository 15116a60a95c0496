/*
 * Lets Android rebuild ImageManager.ImageListParam objects from a Parcel by calling its Parcel
 * constructor, and allocates arrays of that type for the framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.camera.ImageManager;

public final class ImageListParamCreator implements Parcelable.Creator<ImageManager.ImageListParam> {

	@Override
	public ImageManager.ImageListParam createFromParcel(Parcel in) {
		return new ImageManager.ImageListParam(in);
	}

	@Override
	public ImageManager.ImageListParam[] newArray(int size) {
		return new ImageManager.ImageListParam[size];
	}
}
