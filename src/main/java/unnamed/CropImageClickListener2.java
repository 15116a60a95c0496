/*
 * Click listener that forwards every click to the a() method of the CropImage passed to its
 * constructor.
 */
package unnamed;

import android.view.View;

import com.android.camera.CropImage;

public class CropImageClickListener2
  implements View.OnClickListener
{
  final CropImage cropImage;

  public CropImageClickListener2(CropImage cropImage)
  {
    this.cropImage = cropImage;
  }

  public void onClick(View v)
  {
    this.cropImage.a();
  }
}
