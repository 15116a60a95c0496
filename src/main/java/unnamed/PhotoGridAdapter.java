/*
 * Feeds a list whose rows each hold up to three cells: one per photo album, or one per photo of
 * the open album, depending on the activity's showing-buckets flag. itemCount holds the number of
 * albums or photos, and getCount turns it into rows. notifyDataSetChanged must run after the mode
 * or the current album changes so that the two agree. getView fills each cell from the activity's
 * bucket collection, requests its thumbnail from the ThumbnailLoader and tags the cell views with
 * their data. Recycled rows are reset on every call.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.imagepickerplus.ImagePickerPlusActivity;

public class PhotoGridAdapter
        extends BaseAdapter {
    /**
     * One ImageItemClickListener, built with this adapter, is shared by the three containers of
     * every row.
     */
    private View.OnClickListener clickListener;
    /**
     * Number of albums in album mode, or of photos in the open album in photo mode. It is set in
     * the constructor and by notifyDataSetChanged, not read from the activity on each call.
     */
    private int itemCount;
    private LayoutInflater inflater;
    /**
     * Shared thumbnail loader; its pending tasks are cleared on every data change.
     */
    final ThumbnailLoader loader;
    ImagePickerPlusActivity activity;

    /**
     * Starts itemCount at the number of albums, which matches album mode; it matches photo mode
     * only after notifyDataSetChanged has run.
     */
    public PhotoGridAdapter(ImagePickerPlusActivity paramImagePickerPlusActivity, ThumbnailLoader paramThumbnailLoader) {
        this.activity = paramImagePickerPlusActivity;
        this.itemCount = ImagePickerPlusActivity.getBuckets(this.activity).size();
        this.loader = paramThumbnailLoader;
        this.inflater = paramImagePickerPlusActivity.getLayoutInflater();
        this.clickListener = new ImageItemClickListener(this);
    }

    /**
     * Forces the cell to a square of the activity's image size and clears its bitmap, so a
     * recycled view does not show the previous position's thumbnail while the new one loads.
     * Layout params are created if the view has none yet.
     */
    private void resetImageView(ImageView paramImageView) {
        ViewGroup.LayoutParams localLayoutParams = paramImageView.getLayoutParams();
        if (localLayoutParams == null) {
            localLayoutParams = new ViewGroup.LayoutParams(ImagePickerPlusActivity.getImageSize(this.activity), ImagePickerPlusActivity.getImageSize(this.activity));
        }
        localLayoutParams.width = ImagePickerPlusActivity.getImageSize(this.activity);
        localLayoutParams.height = ImagePickerPlusActivity.getImageSize(this.activity);
        paramImageView.setLayoutParams(localLayoutParams);
        paramImageView.setImageBitmap(null);
    }

    /**
     * Rows of three, rounded up. Example: 7 items gives 7 % 3 = 1, so 1 + 7 / 3 = 3 rows; 6 items
     * gives 2 rows; 0 items gives 0 rows.
     */
    public int getCount() {
        if (this.itemCount % 3 == 0) {
            return this.itemCount / 3;
        }
        return 1 + this.itemCount / 3;
    }

    /**
     * Rows have no backing object or stable id, because getView reads the activity's data
     * directly.
     */
    public Object getItem(int paramInt) {
        return null;
    }

    public long getItemId(int paramInt) {
        return 0L;
    }

    /**
     * Fills row position with items position * 3 to position * 3 + 2, and hides any cell whose
     * index is at or past the count. Example: with 7 items, row 2 shows item 6 in its first cell
     * and hides the other two.
     */
    public View getView(int position, View view, ViewGroup paramViewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.list_grid_item, paramViewGroup, false);
        }
        ImageView imageView1 = (ImageView) view.findViewById(R.id.image_item);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.image_item_2);
        ImageView imageView3 = (ImageView) view.findViewById(R.id.image_item_3);
        resetImageView(imageView1);
        resetImageView(imageView2);
        resetImageView(imageView3);
        TextView tv_info1 = (TextView) view.findViewById(R.id.tv_info);
        TextView tv_info2 = (TextView) view.findViewById(R.id.tv_info2);
        TextView tv_info3 = (TextView) view.findViewById(R.id.tv_info_2);
        TextView tv_info4 = (TextView) view.findViewById(R.id.tv_info2_2);
        TextView tv_info5 = (TextView) view.findViewById(R.id.tv_info_3);
        TextView tv_info6 = (TextView) view.findViewById(R.id.tv_info2_3);
        View bottom_ct1 = view.findViewById(R.id.bottom_ct);
        View bottom_ct2 = view.findViewById(R.id.bottom_ct_2);
        View bottom_ct3 = view.findViewById(R.id.bottom_ct_3);
        View all_ct1 = view.findViewById(R.id.all_ct);
        View all_ct2 = view.findViewById(R.id.all_ct2);
        View all_ct3 = view.findViewById(R.id.all_ct3);
        // All three containers share the one listener; the tags set below tell them apart.
        all_ct1.setOnClickListener(this.clickListener);
        all_ct2.setOnClickListener(this.clickListener);
        all_ct3.setOnClickListener(this.clickListener);

        CheckBox checkbox1 = (CheckBox) view.findViewById(R.id.checkbox);
        CheckBox checkbox2 = (CheckBox) view.findViewById(R.id.checkbox_2);
        CheckBox checkbox3 = (CheckBox) view.findViewById(R.id.checkbox_3);
        TextView tv_checked_bg1 = (TextView) view.findViewById(R.id.tv_checked_bg);
        TextView tv_checked_bg2 = (TextView) view.findViewById(R.id.tv_checked_bg2);
        TextView tv_checked_bg3 = (TextView) view.findViewById(R.id.tv_checked_bg3);

        // Under view_tag_key, each checkbox carries the label that shows its selection, so the
        // label can be reached from the checkbox alone.
        checkbox1.setTag(R.string.view_tag_key, tv_checked_bg1);
        checkbox2.setTag(R.string.view_tag_key, tv_checked_bg2);
        checkbox3.setTag(R.string.view_tag_key, tv_checked_bg3);

        // Under view_tag_key, each container carries the id of its own checkbox. Its plain tag is
        // set below, per mode, to the album id or to the photo path.
        all_ct1.setTag(R.string.view_tag_key, Integer.valueOf(R.id.checkbox));
        all_ct2.setTag(R.string.view_tag_key, Integer.valueOf(R.id.checkbox_2));
        all_ct3.setTag(R.string.view_tag_key, Integer.valueOf(R.id.checkbox_3));
        ImageInfo localPhotoInfo;
        // Album mode hides every checkbox and selection label first, so a row recycled from photo
        // mode shows none; a label reappears only for albums that have selections.
        if (ImagePickerPlusActivity.isShowingBuckets(this.activity)) {
            checkbox1.setVisibility(View.GONE);
            checkbox2.setVisibility(View.GONE);
            checkbox3.setVisibility(View.GONE);
            tv_checked_bg1.setVisibility(View.GONE);
            tv_checked_bg2.setVisibility(View.GONE);
            tv_checked_bg3.setVisibility(View.GONE);
            bottom_ct1.setVisibility(View.VISIBLE);
            bottom_ct2.setVisibility(View.VISIBLE);
            bottom_ct3.setVisibility(View.VISIBLE);
            int count = ImagePickerPlusActivity.getBuckets(this.activity).size();
            PhotoBucket localPhotoBucket;
            // Takes the album at index position * 3 in the collection's own order. Its cover is
            // its first photo, so each album must hold at least one photo or get(0) throws.
            if (position * 3 < count) {

                localPhotoBucket = (PhotoBucket) ImagePickerPlusActivity.getBuckets(this.activity).valueAt(position * 3);
                localPhotoInfo = (ImageInfo) localPhotoBucket.photos.get(0);
                loader.loadImage(localPhotoInfo.path, imageView1, Long.valueOf(localPhotoInfo.id), localPhotoInfo.orientation);
                bottom_ct1.setVisibility(View.VISIBLE);
                tv_info1.setText(localPhotoBucket.name);
                tv_info2.setText("(" + localPhotoBucket.count + ")");
                if (localPhotoBucket.selectedCount > 0) {
                    // Shows the album's number of selected photos in the label used for the
                    // checked state.
                    tv_checked_bg1.setText("已选" + localPhotoBucket.selectedCount + "张");
                    tv_checked_bg1.setVisibility(View.VISIBLE);
                }
                // In album mode the plain tag holds the album id as a Long; in photo mode it holds
                // a path String.
                all_ct1.setTag(Long.valueOf(localPhotoBucket.bucketId));
                all_ct1.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space, so the cells still
                // shown stay in their columns.
                all_ct1.setVisibility(View.INVISIBLE);
            }


            if (position * 3 + 1 < count) {

                localPhotoBucket = (PhotoBucket) ImagePickerPlusActivity.getBuckets(this.activity).valueAt(position * 3 + 1);
                localPhotoInfo = (ImageInfo) localPhotoBucket.photos.get(0);
                loader.loadImage(localPhotoInfo.path, imageView2, Long.valueOf(localPhotoInfo.id), localPhotoInfo.orientation);
                bottom_ct2.setVisibility(View.VISIBLE);
                tv_info3.setText(localPhotoBucket.name);
                tv_info4.setText("(" + localPhotoBucket.count + ")");
                if (localPhotoBucket.selectedCount > 0) {
                    tv_checked_bg2.setText("已选" + localPhotoBucket.selectedCount + "张");
                    tv_checked_bg2.setVisibility(View.VISIBLE);
                }
                all_ct2.setTag(Long.valueOf(localPhotoBucket.bucketId));
                all_ct2.setVisibility(View.VISIBLE);
            } else {
                all_ct2.setVisibility(View.INVISIBLE);
            }

            if (position * 3 + 2 < count) {
                localPhotoBucket = (PhotoBucket) ImagePickerPlusActivity.getBuckets(this.activity).valueAt(position * 3 + 2);
                localPhotoInfo = (ImageInfo) localPhotoBucket.photos.get(0);
                loader.loadImage(localPhotoInfo.path, imageView3, Long.valueOf(localPhotoInfo.id), localPhotoInfo.orientation);
                bottom_ct3.setVisibility(View.VISIBLE);
                tv_info5.setText(localPhotoBucket.name);
                tv_info6.setText("(" + localPhotoBucket.count + ")");
                if (localPhotoBucket.selectedCount > 0) {
                    tv_checked_bg3.setText("已选" + localPhotoBucket.selectedCount + "张");
                    tv_checked_bg3.setVisibility(View.VISIBLE);
                }
                all_ct3.setTag(Long.valueOf(localPhotoBucket.bucketId));
                all_ct3.setVisibility(View.VISIBLE);
            } else {
                all_ct3.setVisibility(View.INVISIBLE);
            }


        }
        else {
            // The listeners are removed before the setChecked calls below, so restoring a recycled
            // checkbox's state does not reach the activity's listener as a user change. They are
            // set again at the end.
            checkbox1.setVisibility(View.VISIBLE);
            checkbox2.setVisibility(View.VISIBLE);
            checkbox3.setVisibility(View.VISIBLE);
            checkbox1.setOnCheckedChangeListener(null);
            checkbox2.setOnCheckedChangeListener(null);
            checkbox3.setOnCheckedChangeListener(null);
            bottom_ct1.setVisibility(View.GONE);
            bottom_ct2.setVisibility(View.GONE);
            bottom_ct3.setVisibility(View.GONE);

            // Uses the photos of the album whose id the activity holds as current, looked up by
            // key with get, while album mode indexes with valueAt.
            int count = ((PhotoBucket) ImagePickerPlusActivity.getBuckets(this.activity).get(ImagePickerPlusActivity.getCurrentBucketId(this.activity))).photos.size();
            if (position * 3 < count) {
                localPhotoInfo = (ImageInfo) ((PhotoBucket) ImagePickerPlusActivity.getBuckets(this.activity).get(ImagePickerPlusActivity.getCurrentBucketId(this.activity))).photos.get(position * 3);
                loader.loadImage(localPhotoInfo.path, imageView1, Long.valueOf(localPhotoInfo.id), localPhotoInfo.orientation);
                all_ct1.setVisibility(View.VISIBLE);
                // The container's plain tag is the photo path, and the checkbox's plain tag is the
                // photo's index in the album's photo list.
                all_ct1.setTag(localPhotoInfo.path);
                checkbox1.setTag(Integer.valueOf(position * 3));
                // A checked photo shows its formatted selectIndex in the label. An unchecked photo
                // hides the label, which a recycled row may have shown.
                if (localPhotoInfo.checked) {
                    checkbox1.setChecked(true);
                    tv_checked_bg1.setVisibility(View.VISIBLE);
                    tv_checked_bg1.setText(ImagePickerPlusActivity.formatSelectIndex(localPhotoInfo.selectIndex));
                } else {
                    checkbox1.setChecked(false);
                    tv_checked_bg1.setVisibility(View.GONE);
                }
            } else {
                all_ct1.setVisibility(View.INVISIBLE);
            }


            if (position * 3 + 1 < count) {
                localPhotoInfo = (ImageInfo) ((PhotoBucket) ImagePickerPlusActivity.getBuckets(this.activity).get(ImagePickerPlusActivity.getCurrentBucketId(this.activity))).photos.get(position * 3 + 1);
                loader.loadImage(localPhotoInfo.path, imageView2, Long.valueOf(localPhotoInfo.id), localPhotoInfo.orientation);
                all_ct2.setVisibility(View.VISIBLE);
                all_ct2.setTag(localPhotoInfo.path);
                checkbox2.setTag(Integer.valueOf(position * 3 + 1));
                if (localPhotoInfo.checked) {
                    checkbox2.setChecked(true);
                    tv_checked_bg2.setVisibility(View.VISIBLE);
                    tv_checked_bg2.setText(ImagePickerPlusActivity.formatSelectIndex(localPhotoInfo.selectIndex));
                } else {
                    checkbox2.setChecked(false);
                    tv_checked_bg2.setVisibility(View.GONE);
                }
            } else {
                all_ct2.setVisibility(View.INVISIBLE);
            }


            if (position * 3 + 2 < count) {
                localPhotoInfo = (ImageInfo) ((PhotoBucket) ImagePickerPlusActivity.getBuckets(this.activity).get(ImagePickerPlusActivity.getCurrentBucketId(this.activity))).photos.get(position * 3 + 2);
                loader.loadImage(localPhotoInfo.path, imageView3, Long.valueOf(localPhotoInfo.id), localPhotoInfo.orientation);
                all_ct3.setVisibility(View.VISIBLE);
                all_ct3.setTag(localPhotoInfo.path);
                checkbox3.setTag(Integer.valueOf(position * 3 + 2));
                if (localPhotoInfo.checked) {
                    checkbox3.setChecked(true);
                    tv_checked_bg3.setVisibility(View.VISIBLE);
                    tv_checked_bg3.setText(ImagePickerPlusActivity.formatSelectIndex(localPhotoInfo.selectIndex));
                } else {
                    checkbox3.setChecked(false);
                    tv_checked_bg3.setVisibility(View.GONE);
                }
            } else {
                all_ct3.setVisibility(View.INVISIBLE);
            }
            // Reattached only after all three checkboxes have their final state.
            checkbox1.setOnCheckedChangeListener(ImagePickerPlusActivity.getCheckedChangeListener(this.activity));
            checkbox2.setOnCheckedChangeListener(ImagePickerPlusActivity.getCheckedChangeListener(this.activity));
            checkbox3.setOnCheckedChangeListener(ImagePickerPlusActivity.getCheckedChangeListener(this.activity));

        }
        return view;
    }

    /**
     * Cancels the loader's pending thumbnail tasks, then recomputes itemCount for the current mode
     * before the list asks getCount again.
     */
    public void notifyDataSetChanged() {
        this.loader.clearTasks();
        if (ImagePickerPlusActivity.isShowingBuckets(this.activity)) {
            this.itemCount = ImagePickerPlusActivity.getBuckets(this.activity).size();
        }
        else {
            this.itemCount = ((PhotoBucket) ImagePickerPlusActivity.getBuckets(this.activity).get(ImagePickerPlusActivity.getCurrentBucketId(this.activity))).photos.size();
        }
        super.notifyDataSetChanged();
    }
}
