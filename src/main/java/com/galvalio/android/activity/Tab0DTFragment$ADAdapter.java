/*
 * Supplies ad image pages to a ViewPager from the fragment's mDatas and reuses ImageViews through
 * the fragment's mViewCache queue. Each page's bitmap comes from an in-memory weak cache, else
 * from a file in the ad folder, else from a background AdImageTask download that later fills both.
 * One shared AdClickListener handles every page and finds its ad by the position stored in the
 * view's tag.
 */
package com.galvalio.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.bean.ADBean;
import com.galvalio.android.utils.LogUtil;

import java.io.File;
import java.util.WeakHashMap;

class Tab0DTFragment$ADAdapter extends PagerAdapter {

    final Tab0DTFragment fragment;
    private View.OnClickListener onAdItemClickListener = new AdClickListener(this);
    /**
     * Keys are held weakly, so an entry can drop out once its imgId string is unreachable. A miss
     * falls back to disk or a new download.
     */
    WeakHashMap<String, Bitmap> bitmapCache = new WeakHashMap<String, Bitmap>();
    /**
     * A snapshot of mDatas.size(), refreshed only in notifyDataSetChanged. Changes to mDatas must
     * be followed by that call before getCount sees them.
     */
    private int size;

    public Tab0DTFragment$ADAdapter(Tab0DTFragment fragment) {
        super();
        this.fragment = fragment;
        size = fragment.mDatas.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView image = (ImageView) object;
        // Removed page views are queued here and taken back by instantiateItem.
        fragment.mViewCache.add(image);
        container.removeView(image);
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView itemImageView;
        itemImageView = fragment.mViewCache.poll();
        if (itemImageView == null) {
            itemImageView = new ImageView(fragment.getActivity());
            itemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Clears an image left over from a previous use of a recycled view.
        itemImageView.setImageDrawable(null);

        ADBean adBean = fragment.mDatas.get(position);
        Bitmap bitmap;
        if ((bitmap = bitmapCache.get(adBean.imgId)) != null) {
            itemImageView.setImageBitmap(bitmap);
        } else {
            // The file name is imgId up to its first dot, e.g. "banner.jpg" becomes "banner".
            File file = new File(DZQConstant.PATH_AD_FOLDER, adBean.imgId.split("\\.")[0]);
            // A zero-length file counts as missing.
            if (file.exists() && file.length() > 0) {
                Bitmap fileBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (fileBitmap != null) {
                    bitmapCache.put(adBean.imgId, fileBitmap);
                    itemImageView.setImageBitmap(fileBitmap);
                } else {
                    LogUtil.e(fragment.TAG, "file to bitmap fail.");
                }
            } else {
                // Removes an empty leftover before the download writes the file again. On a
                // missing file this does nothing.
                file.delete();
                new Thread(new AdImageTask(this, itemImageView, adBean, file))
                        .start();
            }
        }
        // Now just add ImageView to ViewPager and return it
        container.addView(itemImageView);
        // AdClickListener reads this position to look up the ad in mDatas.
        itemImageView.setTag(position);
        itemImageView.setOnClickListener(onAdItemClickListener);
        return itemImageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshed before the superclass call so the pager's rebuild sees the new count.
        size = fragment.mDatas.size();
        super.notifyDataSetChanged();
    }

}
