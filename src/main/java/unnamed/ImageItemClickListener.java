/*
 * Handles taps on picker grid items by the type of their tag. A String path opens
 * LargePreviewActivity with request code 1. A Long bucket id switches the activity between the
 * bucket list and the photo grid.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.imagepickerplus.ImagePickerPlusActivity;
import com.galvalio.android.imagepickerplus.LargePreviewActivity;

/**
 * 图片列表项点击监听。
 */
class ImageItemClickListener implements View.OnClickListener {
	
	/** 对应的适配器。 */
	private final PhotoGridAdapter holder;
	
	/**
	 * @param holder 对应的适配器
	 */
	ImageItemClickListener(PhotoGridAdapter holder) {
		this.holder = holder;
	}

	public void onClick(View v) {
		Object tag = v.getTag();
		if(tag instanceof String){
			ImagePickerPlusActivity.setClickedView(holder.activity,v);					
			String filePath = (String)tag;
			Intent i = new Intent(holder.activity, LargePreviewActivity.class);
			i.putExtra("filePath", filePath);
			holder.activity.startActivityForResult(i, 1);	
		}else if(tag instanceof Long){
			ImagePickerPlusActivity.setBucketId(holder.activity,(Long)tag);
			// Each tap flips the view mode. On entering the photo grid, the grid scrolls back to
			// its first item.
			ImagePickerPlusActivity.setShowingBuckets(holder.activity,!ImagePickerPlusActivity.isShowingBuckets(holder.activity));
			ImagePickerPlusActivity.getAdapter(holder.activity).notifyDataSetChanged();
			if(!ImagePickerPlusActivity.isShowingBuckets(holder.activity)){
				ImagePickerPlusActivity.getGridView(holder.activity).setSelection(0);
			}
		}
	}
}
