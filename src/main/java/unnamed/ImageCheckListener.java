/*
 * Reacts to a thumbnail checkbox toggle in the image picker. It keeps the activity's selected
 * path, id and name lists, the current bucket's selectedCount, and the image's own checked and
 * selectIndex in step. It enforces the activity's maximum count, then refreshes the done button's
 * label and enabled state and shows the selection's total file size in the title. Per-image data
 * is found through the checkbox's tags: the integer position tag, and the size TextView stored
 * under R.string.view_tag_key.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.imagepickerplus.ImagePickerPlusActivity;
import com.galvalio.android.utils.CommonUtil;

import java.io.File;

/**
 * 图片选择状态监听。
 * 
 */
public class ImageCheckListener implements CompoundButton.OnCheckedChangeListener {

	/** 对应的Activity。 */
	final ImagePickerPlusActivity activity;
	
	/**
	 * @param activity 对应的Activity
	 */
	public ImageCheckListener(ImagePickerPlusActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// At the limit a new check is reverted. The listener is detached first so that
		// setChecked(false) does not re-enter this method, then the activity's listener is
		// reattached.
		if(ImagePickerPlusActivity.getSelectedPaths(activity).size() >= ImagePickerPlusActivity.getMaxCount(activity) && isChecked){// 如果超过最大个数，并且此次又要选上
			buttonView.setOnCheckedChangeListener(null);// 解绑监听，设置状态为false
			buttonView.setChecked(false);
			buttonView.setOnCheckedChangeListener(ImagePickerPlusActivity.getCheckListener(activity));
			Toast.makeText(activity.getApplicationContext(), "最多选择"+ImagePickerPlusActivity.getMaxCount(activity)+"张", Toast.LENGTH_SHORT).show();
			return;
		}

		// A box without a position tag changes nothing past the limit check.
		final Integer position = (Integer)buttonView.getTag();// 拿到被选中的图片的位置
		if(position != null) {
			final PhotoBucket bucket = ImagePickerPlusActivity.getBuckets(activity).get(ImagePickerPlusActivity.getCurrentBucketKey(activity));
			final ImageInfo imageInfo = bucket.photos.get(position);
			TextView size = (TextView)buttonView.getTag(R.string.view_tag_key);
			if(isChecked){
				size.setVisibility(View.VISIBLE);
				size.setText(ImagePickerPlusActivity.formatSize(imageInfo.size));
				ImagePickerPlusActivity.getSelectedPaths(activity).add(imageInfo.path);
				ImagePickerPlusActivity.getSelectedIds(activity).add(String.valueOf(imageInfo.id));
				ImagePickerPlusActivity.getSelectedNames(activity).add(imageInfo.name);
				// selectIndex is 1-based, so the first selection sets 1. Unchecking leaves the old
				// value in place.
				imageInfo.selectIndex = ImagePickerPlusActivity.getSelectedPaths(activity).size();
				bucket.selectedCount++;
			}else{
				size.setVisibility(View.GONE);
				ImagePickerPlusActivity.getSelectedPaths(activity).remove(imageInfo.path);
				ImagePickerPlusActivity.getSelectedIds(activity).remove(String.valueOf(imageInfo.id));
				ImagePickerPlusActivity.getSelectedNames(activity).remove(imageInfo.name);
				bucket.selectedCount--;
			}
			ImagePickerPlusActivity.getDoneButton(activity).setText("完成 ("+ImagePickerPlusActivity.getSelectedPaths(activity).size()+"/"+ImagePickerPlusActivity.getMaxCount(activity)+")");
			long size2 = ImagePickerPlusActivity.getSelectedPaths(activity).size();
			if(size2 > 0){
				ImagePickerPlusActivity.getDoneButton(activity).setEnabled(true);
				ImagePickerPlusActivity.getDoneButton(activity).setBackgroundResource(R.drawable.common_button_blue_selector);
			}else{
				ImagePickerPlusActivity.getDoneButton(activity).setEnabled(false);
				ImagePickerPlusActivity.getDoneButton(activity).setBackgroundResource(R.drawable.common_button_grey_selector);
			}
			// 更新多选状态
			imageInfo.checked = isChecked;
			long totalSize = 0;
			// Sizes are read from disk for every selected path on each toggle, not taken from
			// ImageInfo.size. A missing file adds 0.
			for(int i=0;i<size2;i++){
				File file = new File(ImagePickerPlusActivity.getSelectedPaths(activity).get(i));
				totalSize+=file.length();
			}
			String sizeText =ImagePickerPlusActivity.formatSize(totalSize);
			if(!CommonUtil.isEmpty(sizeText)){
				activity.setTitleText("选择图片"+" ("+sizeText+")");
			}else{
				activity.setTitleText("选择图片");
			}
		}
	}
}
