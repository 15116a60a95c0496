/*
 * Downloads one ad image on a background thread started by the ad pager adapter. The request URL
 * joins the screen width, 90 dp converted to pixels, and the ad's imgId. The bytes go to an
 * AdImageListener that reads this task's adapter, ad, target file and view.
 */
package com.galvalio.android.activity;

import android.widget.ImageView;

import com.galvalio.android.bean.ADBean;
import com.galvalio.android.procotol.ProtocolConstants;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.FileDownloader;

import java.io.File;
import java.lang.ref.WeakReference;

class AdImageTask implements Runnable {

    final Tab0DTFragment$ADAdapter adapter;
    final ImageView itemImageView;
    final ADBean adBean;
    final File file;
    /**
     * A weak reference, so a pending download does not keep a removed page view alive.
     */
    final WeakReference<ImageView> imageRef;

    AdImageTask(Tab0DTFragment$ADAdapter adapter, ImageView itemImageView, ADBean adBean,
            File file) {
        this.adapter = adapter;
        this.itemImageView = itemImageView;
        this.adBean = adBean;
        this.file = file;
        this.imageRef = new WeakReference<ImageView>(itemImageView);
    }

    @Override
    public void run() {
        // Size part is the width, then "x", then the converted height, followed by "_" and the
        // image id.
        String url = ProtocolConstants.BASE_DOWNLOAD_URL + "/"
                + adapter.fragment.screenWidth + "x"
                + AndroidUtil.convertDipsToPixels(adapter.fragment.getActivity(), 90.0F)
                + "_" + adBean.imgId;
        new FileDownloader().getForBytes2(url, 3, 1000,
                new AdImageListener(this));
    }
}
