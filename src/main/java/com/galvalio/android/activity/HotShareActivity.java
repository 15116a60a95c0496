/*
 * Shows a paged list of hot shares and renders the content of a share as text, line breaks and
 * image rows. onCreate inflates the layout, wires the list to an adapter, a pull-refresh listener
 * and an item-click listener, and binds the service. When the base class calls onLoadFinished the
 * list auto-refreshes; page requests go out through loadPage and sendMessage, and replies come
 * back to onResult, which appends to or replaces the shares list. Static accessors let the
 * listener and adapter classes reach the private state and renderContent.
 */
package com.galvalio.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.bean.ShareBean;
import com.galvalio.android.bean.ShareBean.BaguaContentInfo;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetHotShare;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageIdUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;

import unnamed.HotShareLoadListener;
import unnamed.HotShareItemClickListener;
import unnamed.ImageDownloadTask5;
import unnamed.BaguaListAdapter;

/**
 * 热门分享Activity
 */
public class HotShareActivity extends BaseActivity {

    private MyListView listView;
    private BaguaListAdapter adapter;
    /**
     * Changed only in onResult and handed out as the live list by getShares.
     */
    private ArrayList<ShareBean> shares;
    /**
     * Page index from the last successful reply, 0 until one arrives.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The random suffix makes the tag differ per instance; it is assigned before
        // super.onCreate runs.
        tag = "HotShareActivity" + CommonUtil.getRandomStr();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_share_layout);
        // Despite its name this only builds the views, so it must run after setContentView or
        // findViewById finds nothing.
        generateTaskId();
        bindService();
    }

    /**
     * Sets up the title, back button and list; shares starts empty and both listeners keep a
     * reference to this activity.
     */
    private void generateTaskId() {
        setTitleText("热门分享");
        initBackButton();
        listView = (MyListView) findViewById(R.id.lv_hot_share);
        shares = new ArrayList<ShareBean>();
        adapter = new BaguaListAdapter(this);
        listView.setAdapterWithBottomViewIfCan(adapter, true);
        listView.setOnPullRefreshListener(new HotShareLoadListener(this));
        listView.setOnItemClickListener(new HotShareItemClickListener(this));
    }

    @Override
    protected void onLoadFinished() {
        // Starts a refresh each time the base class reports loading has finished, which produces
        // the first page request.
        this.listView.autoRefresh();
    }

    @Override
    protected void onResult(int tag, BaseCmdPackage result, boolean isSuccess) {
        // Replies with any other tag are ignored, including the refresh state.
        if (tag != 100089) {
            return;
        }
        // The refresh indicator is closed before the outcome is checked, so it ends on failure as
        // well as success.
        if (listView.isRefreshing()) {
            listView.setRefreshComplete(true, null);
        }
        if (isSuccess) {

            HttpGetHotShare sl = (HttpGetHotShare) result;
            this.currentPage = sl.pageIndex;
            // A reply marked isMore is a further page and is appended; otherwise the list is
            // replaced and scrolled back to the top.
            if (sl.isMore) {
                shares.addAll(sl.datas);
                adapter.notifyDataSetChanged();
            } else {

                shares.clear();
                shares.addAll(sl.datas);
                adapter.notifyDataSetChanged();
                listView.setSelection(0);
            }
        } else {
            // On failure the server message is shown and shares and currentPage stay as they were.
            Toast.makeText(getApplicationContext(), result.getServerMsg(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Public entry to the private renderContent; circleId is passed on as showType.
     */
    public static void renderContentFor(HotShareActivity mActivity,
                                        LinearLayout item_ly, ArrayList<BaguaContentInfo> images,
                                        int circleId) {
        mActivity.renderContent(item_ly, images, circleId);
    }

    /**
     * Sends a page request; the reply comes back in onResult.
     */
    public void loadPage(BaseCmdPackage request) {
        sendMessage(request);
    }

    public static int getCurrentPage(HotShareActivity activity) {
        return activity.currentPage;
    }

    /**
     * Builds one content block into linearlayout from typed pieces: types 1 and 4 are text, 2 is
     * an image and 3 is a line break. lastImageType holds the previous piece's type, so it is 0
     * only for the first piece, which therefore always gets a fresh view. Text and breaks after
     * that are merged into the container's last child when it is a TextView.
     */
    private void renderContent(LinearLayout linearlayout,
                               ArrayList<BaguaContentInfo> images, int showType) {
        int imageWidth = AndroidUtil.convertDipsToPixels(getApplicationContext(), 70);
        int padding = AndroidUtil.convertDipsToPixels(getApplicationContext(), 10);
        int lastImageType = 0;
        // single image row shared by all images of this content
        LinearLayout ll = null;
        for (BaguaContentInfo info : images) {
            switch (info.type) {
                case 1:
                    if (lastImageType > 0) {
                        View lv = linearlayout.getChildAt(linearlayout.getChildCount() - 1);
                        if (lv instanceof TextView) {
                            ((TextView) lv).append(info.value);
                        } else {
                            TextView txtView = createTextView();
                            txtView.setText(info.value);
                            linearlayout.addView(txtView);
                        }
                    } else {
                        TextView txtView = createTextView();
                        txtView.setText(info.value);
                        linearlayout.addView(txtView);
                    }
                    break;
                case 2:
                    ImageView imageView = createImageView();
                    String imgUrl;
                    // Inner images keep the full value as imgUrl and are loaded by ImageLoader at
                    // 70dp square.
                    if (info.isImgInner) {
                        imgUrl = info.value;
                        ImageLoader.getInstance(getApplicationContext()).loadImage(info.value,
                                imageView, false, imageWidth, imageWidth);
                    } else {
                        // Other images are cached by name, e.g. value "a/b/abc.jpg" gives imgUrl
                        // "abc.jpg" and cache file "abc" in the large-image folder.
                        int begin = info.value.lastIndexOf("/");
                        imgUrl = info.value.substring(begin + 1);
                        File f = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER,
                                imgUrl.split("\\.")[0]);
                        // A non-empty cached file is decoded here on the calling thread; otherwise
                        // a new thread runs ImageDownloadTask5 with the view and the target file.
                        if (f.exists() && f.length() > 0) {
                            Bitmap bm = BitmapFactory.decodeFile(f
                                    .getAbsolutePath());
                            if (bm != null) {
                                imageView.setImageBitmap(bm);
                            } else {
                                LogUtil.w(TAG,
                                        "file exists but bitmap is null");
                            }
                        } else {
                            new Thread(new ImageDownloadTask5(this, imageView,
                                    f, info, imageWidth)).start();
                        }
                    }
                    // The row holds at most four images; a fifth or later image is still created
                    // and loaded but never added.
                    int childCount = 4;
                    // The row is made at the first image and reused for every later image of this
                    // content, even after text in between, so all images land in the row's first
                    // position. A trailing TextView gets a newline first.
                    if (ll == null) {
                        ll = new LinearLayout(this);
                        LayoutParams p_ll = ll.getLayoutParams();
                        if (p_ll == null) {
                            p_ll = new LinearLayout.LayoutParams(0, 0);
                        }
                        p_ll.width = LayoutParams.MATCH_PARENT;
                        p_ll.height = LayoutParams.WRAP_CONTENT;
                        ll.setLayoutParams(p_ll);
                        ll.setOrientation(LinearLayout.HORIZONTAL);
                        if (linearlayout.getChildCount() > 0) {
                            View lv = linearlayout.getChildAt(linearlayout
                                    .getChildCount() - 1);
                            if (lv instanceof TextView) {
                                ((TextView) lv).append("\n");
                            }
                        }
                        linearlayout.addView(
                                ll,
                                new LinearLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.WRAP_CONTENT));
                    }
                    if (ll.getChildCount() < childCount) {
                        // Every image after the first is a 70dp centre-cropped square with a 10dp
                        // left margin.
                        if (ll.getChildCount() > 0) {
                            LinearLayout.LayoutParams iv_p = new LinearLayout.LayoutParams(
                                    imageWidth, imageWidth);
                            iv_p.setMargins(padding, 0, 0, 0);
                            imageView.setScaleType(ScaleType.CENTER_CROP);
                            ll.addView(imageView, iv_p);
                        } else {
                            LinearLayout.LayoutParams iv_p;
                            // With showType 1 the first image fits a 160dp box by its own ratio,
                            // e.g. size 800x400 gives width 160 and height round(160*400/800)=80.
                            // If no size can be read from imgUrl it stays 160x160.
                            if (showType == 1) {
                                int[] size = ImageIdUtil.getWidthAndHeightFromImgId(imgUrl);
                                int _height = 160;
                                int _width = 160;
                                if (size != null) {
                                    if (size[0] > size[1]) {
                                        _height = Math
                                                .round(160f * ((float) size[1] / (float) size[0]));
                                    } else {
                                        _width = Math
                                                .round(160f * ((float) size[0] / (float) size[1]));
                                    }
                                }
                                iv_p = new LinearLayout.LayoutParams(
                                        AndroidUtil.convertDipsToPixels(getApplicationContext(),
                                                _width), AndroidUtil.convertDipsToPixels(
                                        getApplicationContext(), _height));
                                imageView.setScaleType(ScaleType.FIT_CENTER);
                            } else {
                                // Any other showType shows the first image as a 70dp
                                // centre-cropped square.
                                iv_p = new LinearLayout.LayoutParams(imageWidth,
                                        imageWidth);
                                imageView.setScaleType(ScaleType.CENTER_CROP);
                            }
                            ll.addView(imageView, iv_p);
                        }
                    }
                    break;
                case 3:
                    // A break after an earlier piece appends a newline to a trailing TextView or
                    // else adds an empty TextView; as the first piece it becomes a TextView
                    // holding just a newline.
                    if (lastImageType > 0) {
                        View lv = linearlayout.getChildAt(linearlayout.getChildCount() - 1);
                        if (lv instanceof TextView) {
                            ((TextView) lv).append("\n");
                        } else {
                            linearlayout.addView(createTextView());
                        }
                    } else {
                        TextView lineBreak = createTextView();
                        lineBreak.setText("\n");
                        linearlayout.addView(lineBreak);
                    }
                    break;
                case 4:
                    if (lastImageType > 0) {
                        View lv = linearlayout.getChildAt(linearlayout.getChildCount() - 1);
                        if (lv instanceof TextView) {
                            ((TextView) lv).append(info.value);
                        } else {
                            TextView txtView = createTextView();
                            txtView.setText(info.value);
                            linearlayout.addView(txtView);
                        }
                    } else {
                        TextView txtView = createTextView();
                        txtView.setText(info.value);
                        linearlayout.addView(txtView);
                    }
                    break;
                default:
            }
            // Unknown types are recorded too, so they still count as a previous piece.
            lastImageType = info.type;
        }
    }


    /**
     * A fresh view has no layout params, so the null branch is the one taken; text is full width,
     * grey and 15sp.
     */
    private TextView createTextView() {
        TextView txtView = new TextView(this);
        LayoutParams params = txtView.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        } else {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.WRAP_CONTENT;
        }
        txtView.setLayoutParams(params);
        txtView.setTextColor(Color.parseColor("#666666"));
        txtView.setTextSize(15f);
        return txtView;
    }

    /**
     * Full width and capped at 100dp high; renderContent replaces these params and usually the
     * scale type when it adds the image to a row.
     */
    private ImageView createImageView() {
        ImageView imageView = new ImageView(this);
        LayoutParams l_img = imageView.getLayoutParams();
        if (l_img == null) {
            l_img = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        } else {
            l_img.width = LayoutParams.MATCH_PARENT;
            l_img.height = LayoutParams.WRAP_CONTENT;
        }
        imageView.setLayoutParams(l_img);
        imageView.setMaxHeight(AndroidUtil.convertDipsToPixels(this, 100));
        imageView.setScaleType(ScaleType.FIT_CENTER);
        return imageView;
    }

    /**
     * Returns the activity's own list, not a copy, as a raw ArrayList.
     */
    public static ArrayList getShares(HotShareActivity activity) {
        return activity.shares;
    }

    @Override
    protected void onDestroy() {
        // Unbinds before the base teardown, matching the bindService call in onCreate.
        unbindService();
        super.onDestroy();
    }
}
