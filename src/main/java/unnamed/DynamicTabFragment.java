/*
 * Runs the feed tab, made of a title drop-down menu, an ad carousel, tag shortcuts and a
 * pull-to-refresh list of feed items. onCreate sets up the handlers and the delete receiver.
 * onCreateView builds the views once and reuses them. onServiceError then schedules the home-data
 * load and an optional version check. Results come back through onServiceResult, keyed by a
 * request number. Paging results replace, prepend or append to dataList, which holds at most
 * MAX_COUNT items. Helper listeners and runnables reach straight into the package-visible fields,
 * so those fields are state that the fragment shares with them.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.utils.AndroidUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 动态Tab页对应的碎片
 */
public class DynamicTabFragment extends BaseFragment {
  /**
   * Number of banners, always set equal to adItems.size() in setupAds.
   */
  int adCount;
  /**
   * Looked up in setupAds, so it is null until home data has loaded.
   */
  ViewPager adViewPager;
  /** 自动切换轮播广告图 */
  private BannerHandler autoScrollHandler;
  /**
   * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
   */
  private DeleteDynamicReceiver deleteReceiver;

  /**
   * Title drop-down popup; TabClickListener2 dismisses it without a null check, so it must exist
   * before a menu item is clicked.
   */
  PopupWindow menuPopup;
  /** 选中的菜单文字 */
  TextView selectedTab;
  /**
   * Left padding in px (10 dp), reapplied to menu items whenever their selection styling changes.
   */
  int menuPadding;

  /**
   * 下拉列表
   */
  PopupWindow dropDownPopup;

  /** 动态列表view */
  MyListView listView;
  /** 数据列表 */
  ArrayList<FeedItem> dataList;
  /**
   * Created only if absent, so it survives the view being rebuilt.
   */
  DynamicFeedAdapter adapter;
  /** 界面上只能显示20条数据，旧的要删除掉 */
  private static final int MAX_COUNT = 20;
  /** 1-最新动态，3-好友动态，4-我的动态 */
  int tabType = 1;
  /**
   * Paging cursor, copied from the request's fromTime on each successful result.
   */
  int page;
  private static final int[] tabNameIds = new int[] { R.string.rbid0,
      R.string.rbid1, R.string.rbid2, R.string.rbid3, R.string.rbid4,
      R.string.rbid5, R.string.rbid6, R.string.rbid7, R.string.rbid8,
      R.string.rbid9, R.string.rbid10, R.string.rbid11, R.string.rbid12,
      R.string.rbid13, R.string.rbid14, R.string.rbid15, R.string.rbid16,
      R.string.rbid17, R.string.rbid18, R.string.rbid19 };
  /**
   * -1 marks that no tab has been chosen.
   */
  public int currentTab = -1;
  /**
   * Compared against the clicked view id to tell a re-click from a switch.
   */
  int selectedId = R.id.tv_m0;// 默认选中第一行文字
  String title = "最新动态";
  TextView titleView;
  /**
   * Filled from the request's toTime on a non-append result.
   */
  int totalCount;
  /**
   * Set true by a menu switch and false after any paging result or a re-click of the current menu
   * item.
   */
  boolean firstLoad = true;
  /**
   * Main-thread handler used for delayed loads, tag setup and refresh retries.
   */
  Handler handler3;

  /**
   * Shared with the menu items built elsewhere; onClick reads and writes this fragment's selection
   * state.
   */
  View.OnClickListener tabClickListener = new TabClickListener2(this);
  LinkedList<ImageView> imageViews = new LinkedList<ImageView>();
  /**
   * Append-only: each setupAds call adds to what is already here.
   */
  ArrayList<BannerItem> adItems = new ArrayList<BannerItem>();

  /**
   * Runs once the home-data request succeeds and fills both the ad area and the tag area from one
   * response.
   */
  private void onHomeDataLoaded(HomeData homeData) {
    setupAds(homeData.ads);
    setupTags(homeData.tags);
  }

  /**
   * Binds the title menu, the top-right menu, the list, its header and the adapter. Only
   * onCreateView calls it, on the first inflate.
   */
  private void initViews(View rootView, LayoutInflater inflater) {
    titleView = (TextView) rootView.findViewById(R.id.tv_title);
    titleView.setText(title);
    final LayoutInflater layoutInflater = inflater;
    titleView.setOnClickListener(new CenterMenuClickListener(this,
        layoutInflater));
    ImageView ivTopRight = (ImageView) rootView.findViewById(R.id.iv_top_right);
    ivTopRight.setOnClickListener(new TopRightMenuClickListener(this,
        inflater));
    listView = (MyListView) rootView.findViewById(R.id.lv_bagua);
    // These checks keep existing data and the adapter when the view is created again.
    if (dataList == null) {
      dataList = new ArrayList<FeedItem>();
    }
    if (adapter == null) {
      adapter = new DynamicFeedAdapter(this);
    }
    listView.setOnPullRefreshListener(new ShareListLoadCallback2(this));
    listView.setOnItemClickListener(new ListItemClickListener(this));
    // The header is inflated against the inner list with attachToRoot false, so it gets list
    // layout params without being added twice.
    View layout = LayoutInflater.from(getActivity()).inflate(
        R.layout.tab0_top_layout, listView.getMyListView(), false);
    TabClickListener3 tabClickListener = new TabClickListener3(this);
    layout.findViewById(R.id.t0).setOnClickListener(tabClickListener);
    layout.findViewById(R.id.t1).setOnClickListener(tabClickListener);
    layout.findViewById(R.id.t2).setOnClickListener(tabClickListener);
    layout.findViewById(R.id.t3).setOnClickListener(tabClickListener);
    listView.getMyListView().addHeaderView(layout);
    // The header must be added before the adapter is set.
    listView.setAdapterWithBottomViewIfCan(adapter, true);
  }

  /**
   * 解析图片和文字内容
   */
  private void renderContent(LinearLayout container,
      ArrayList<ContentPart> list, int type) {
    // A single image row is created per call, so every image in this content lands in the same
    // row.
    LinearLayout lineLayout = null;
    // Thumbnail side of 70 dp in px, also passed to downloads as the decode target.
    int maxSize = AndroidUtil.dipToPx(getActivity(), 70);
    int margin = AndroidUtil.dipToPx(getActivity(), 10);
    // Kind of the previous part; 0 means nothing has been rendered yet, so the first text always
    // gets a new TextView.
    int lastType = 0;
    for (ContentPart contentItem : list) {
      String imageName = null;
      switch (contentItem.kind) {
      case 1:
        // Consecutive text-like parts merge into the last TextView, so plain text, line breaks and
        // kind-4 text flow as one block.
        if (lastType > 0) {
          View lastChild = container.getChildAt(container.getChildCount() - 1);
          if (lastChild instanceof TextView) {
            ((TextView) lastChild).append(contentItem.value);
          } else {
            TextView textView = createTextView();
            textView.setText(contentItem.value);
            container.addView(textView);
          }
        } else {
          TextView textView = createTextView();
          textView.setText(contentItem.value);
          container.addView(textView);
        }
        break;
      // Kind 3 is a line break: it appends a newline to the current TextView, or starts a new one.
      case 3:
        if (lastType > 0) {
          View lastChild = container.getChildAt(container.getChildCount() - 1);
          if (lastChild instanceof TextView) {
            ((TextView) lastChild).append("\n");
          } else {
            TextView textView = createTextView();
            container.addView(textView);
          }
        } else {
          TextView textView = createTextView();
          textView.setText("\n");
          container.addView(textView);
        }
        break;
      case 2:
        ImageView iv = createImageView();
        // Parts flagged hasImage go through ImageLoader. Other parts are read from a local cache
        // file, or downloaded into it.
        if (contentItem.hasImage) {
          imageName = contentItem.value;
          ImageLoader.getInstance(getActivity()).displayImage(
              contentItem.value, iv, false, maxSize, maxSize);
        } else {
          // The cache key is the last path segment up to its first dot, so "a/b/abc.jpg" is stored
          // as imageDir/abc.
          int index = contentItem.value.lastIndexOf("/");
          imageName = contentItem.value.substring(index + 1);
          String name = imageName.split("\\.")[0];
          File imageFile = new File(ImageDefaults.imageDir, name);
          // A zero-length file counts as missing, so a partly written cache file gets downloaded
          // again.
          if (imageFile.exists() && imageFile.length() > 0) {
            Bitmap bitmap = BitmapFactory
                .decodeFile(imageFile.getAbsolutePath());
            if (bitmap != null) {
              iv.setImageBitmap(bitmap);
            } else {
              LogUtil.debug(tag, "file exists but bitmap is null");
            }
          } else {
            // A download on a plain background thread; ImageDownloadCallback9 writes the cache
            // file and sets the bitmap on the UI thread.
            new Thread(new ImageDownloadTask12(this, iv, imageFile,
                contentItem, maxSize)).start();
          }
        }
        // The row is built lazily when the first image appears. Any text shown before it gets a
        // trailing newline so the text ends above the images.
        if (lineLayout == null) {
          lineLayout = new LinearLayout(getActivity());
          ViewGroup.LayoutParams lp = lineLayout.getLayoutParams();
          if (lp == null) {
            lp = new LinearLayout.LayoutParams(0, 0);
          }
          lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
          lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
          lineLayout.setLayoutParams(lp);
          lineLayout.setOrientation(LinearLayout.HORIZONTAL);
          if (container.getChildCount() > 0) {
            View lastChild = container.getChildAt(container.getChildCount() - 1);
            if (lastChild instanceof TextView) {
              ((TextView) lastChild).append("\n");
            }
          }
          container.addView(
              lineLayout,
              new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT,
                  LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // A row holds at most four images; later image views are made but never attached.
        if (lineLayout.getChildCount() < 4) {
          if (lineLayout.getChildCount() > 0) {
            // Images after the first are fixed thumbnails spaced by a left margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                maxSize, maxSize);
            lp.setMargins(margin, 0, 0, 0);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            lineLayout.addView(iv, lp);
          } else {
            LinearLayout.LayoutParams lp;
            // For type 1, the first image keeps its aspect ratio, sized from the dimensions parsed
            // out of its name. Other types use a square thumbnail.
            if (type == 1) {
              int[] sizes = ImageIdUtil.parseImageSize(imageName);
              float scale = 1f;
              int rate = 160;
              int w = 160, h = 160;
              // The longer side stays at 160 dp and the other scales. For example, sizes {800,
              // 400} gives scale 0.5 and h = 80, so the view is 160x80 dp. If the name holds no
              // size, the view stays 160x160.
              if (sizes != null) {
                if (sizes[0] > sizes[1]) {
                  scale = (float) sizes[1] / (float) sizes[0];
                  h = Math.round(rate * scale);
                } else {
                  scale = (float) sizes[0] / (float) sizes[1];
                  w = Math.round(rate * scale);
                }
              }
              lp = new LinearLayout.LayoutParams(
                  AndroidUtil.dipToPx(getActivity(), w),
                  AndroidUtil.dipToPx(getActivity(), h));
              iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
              lp = new LinearLayout.LayoutParams(maxSize, maxSize);
              iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            lineLayout.addView(iv, lp);
          }
        }
        break;
      case 4:
        if (lastType > 0) {
          View lastChild = container.getChildAt(container.getChildCount() - 1);
          if (lastChild instanceof TextView) {
            ((TextView) lastChild).append(contentItem.value);
          } else {
            TextView textView = createTextView();
            textView.setText(contentItem.value);
            container.addView(textView);
          }
        } else {
          TextView textView = createTextView();
          textView.setText(contentItem.value);
          container.addView(textView);
        }
        break;
      }
      // Updated after every part, including images, so text after an image is checked against the
      // container's last child.
      lastType = contentItem.kind;
    }
  }

  /**
   * Lists the update notes as dialog rows. "Update now" starts the download service with
   * updateUrl; "later" only records an analytics event.
   */
  private void showUpdateDialog(String dialogTitle, String[] details,
      final String updateUrl) {
    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
    dialog.setTitle(dialogTitle);
    dialog.setAdapter(new ArrayAdapter<String>(getActivity(),
        R.layout.update_item, details), null);
    dialog.setPositiveButton("马上更新", new UpdateConfirmListener(this, updateUrl));
    dialog.setNegativeButton("稍候更新", new UpdateCancelListener2(this));
    dialog.create().show();
  }

  /**
   * 设置广告栏内容
   */
  private void setupAds(ArrayList<BannerItem> items) {
    // Items add onto any earlier list, and adCount follows the combined size.
    adItems.addAll(items);
    adCount = adItems.size();
    adViewPager = (ViewPager) findRootViewById(R.id.ad_container);
    adViewPager.setAdapter(new BannerPagerAdapter(this));
    // Auto-scroll starts only when there is more than one banner, 3 s after setup.
    if (adCount > 1) {
      autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
    }
  }

  /**
   * 设置标签栏内容
   */
  private void setupTags(ArrayList<TagItem> tagList) {
    TagUpdateListener updateListener = new TagUpdateListener(this);
    // Fewer than four tags, or null, is only logged and the tag area is left unchanged.
    if (tagList != null && tagList.size() >= 4) {
      // 延迟加载处理
      handler3.postDelayed(new TagViewUpdater(this, tagList, updateListener),
          100l);
    } else {
      LogUtil.error(tag, "tag datas size is wrong, size:"
          + (tagList == null ? 0 : tagList.size()));
    }
  }

  /**
   * 如果和当前年份一样，则去掉年份
   */
  final String formatDate(String time) {
    // Falls back to the input on any failure, such as a string shorter than four characters or
    // null, which comes back as null.
    String formatTime = time;
    try {
      Date curDate = new Date(System.currentTimeMillis());
      SimpleDateFormat formatter = new SimpleDateFormat("yyy");
      String curYearStr = formatter.format(curDate);
      // Expects the year in the first four characters and a separator at index 4, so "YYYY-MM-DD
      // hh:mm" in the current year becomes "MM-DD hh:mm".
      String timeYear = time.substring(0, 4).trim();
      if (timeYear.equals(curYearStr)) {
        formatTime = time.substring(5);
      }
    } catch (Exception e) {
      e.printStackTrace();
      LogUtil.warn(tag, "日期格式转换错误");
    }
    return formatTime;
  }

  /**
   * Builds a full-width image view capped at 100 dp high. renderContent replaces its params when
   * it adds the view to a row.
   */
  private ImageView createImageView() {
    ImageView imageView = new ImageView(getActivity());
    ViewGroup.LayoutParams params = imageView.getLayoutParams();
    // A freshly constructed view has no params yet, so the null branch is the one normally taken.
    if (params == null) {
      params = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    } else {
      params.width = LinearLayout.LayoutParams.MATCH_PARENT;
      params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    imageView.setLayoutParams(params);
    imageView.setMaxHeight(AndroidUtil.dipToPx(getActivity(), 100));
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    return imageView;
  }

  /**
   * Builds a full-width grey 15 sp text view for content text.
   */
  private TextView createTextView() {
    TextView textView = new TextView(getActivity());
    ViewGroup.LayoutParams params = textView.getLayoutParams();
    if (params == null) {
      params = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    } else {
      params.width = LinearLayout.LayoutParams.MATCH_PARENT;
      params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    textView.setLayoutParams(params);
    textView.setTextColor(Color.parseColor("#666666"));
    textView.setTextSize(15);
    return textView;
  }

  /**
   * Dispatches by request number. The first case handles feed paging, the second the version
   * check, and the third the home data.
   */
  @Override
  protected void onServiceResult(int uri, ApiRequest request, boolean success) {
    switch (uri) {
    case 100099:
      // The refresh indicator is closed before the result is examined, so it also stops on
      // failure.
      if (listView.isRefreshing()) {
        listView.setRefreshComplete(true, null);
      }
      if (success) {
        ShareListRequest shareRequest = (ShareListRequest) request;
        // needRefresh marks an append-older request: items go to the end, and a zero total means
        // there is nothing further.
        if (shareRequest.needRefresh) {
          if (shareRequest.total > 0) {
            page = shareRequest.fromTime;
            dataList.addAll(shareRequest.items);
            adapter.notifyDataSetChanged();
          } else {
            Toast.makeText(getActivity(), "已经是最后一页", Toast.LENGTH_SHORT)
                .show();
          }
        } else {
          // The newest-first path. A full page (hasMore or total of at least MAX_COUNT) replaces
          // the list; a partial one is prepended.
          totalCount = shareRequest.toTime;
          // Starts the cursor on the first result; the replace branch below overwrites it again.
          if (page == 0) {
            page = shareRequest.fromTime;
          }
          if (shareRequest.hasMore || shareRequest.total >= MAX_COUNT) {
            page = shareRequest.fromTime;
            dataList.clear();
            dataList.addAll(shareRequest.items);
            adapter.notifyDataSetChanged();
            listView.setSelection(0);
            // The count toast appears only when nothing more is pending. It is capped at
            // MAX_COUNT, so a total of 35 shows "20".
            if (!shareRequest.hasMore) {
              int count = shareRequest.total <= MAX_COUNT ? shareRequest.total
                  : MAX_COUNT;
              Toast.makeText(getActivity(), count + "条新动态",Toast.LENGTH_SHORT)
                  .show();
            }
          } else if (shareRequest.total > 0 && shareRequest.total < MAX_COUNT) {
            // Trims the oldest items from the tail so the list stays within MAX_COUNT. With 18
            // shown and 5 new, finalSize is 23 and needRemoved is 3: indices 17, 16 and 15 are
            // removed, then 5 are prepended, giving 20.
            int currentSize = dataList.size();
            int finalSize = currentSize + shareRequest.total;
            int needRemoved = finalSize - MAX_COUNT;
            if (needRemoved > 0) {
              for (int i = 0; i < needRemoved; i++) {
                dataList.remove(currentSize - 1 - i);
              }
            }
            dataList.addAll(0, shareRequest.items);
            adapter.notifyDataSetChanged();
            listView.setSelection(0);
            Toast
                .makeText(getActivity(), shareRequest.total + "条新动态",Toast.LENGTH_SHORT)
                .show();
          }
        }
      } else {
        Toast
            .makeText(getActivity(), request.getServerMsg(), Toast.LENGTH_SHORT)
            .show();
      }
      // Cleared on both success and failure.
      firstLoad = false;
      break;
    case 100050:
      CheckNewVersion versionRequest = (CheckNewVersion) request;
      if (success) {
        // Saving the date and the checked flag keeps onServiceError from sending the check again.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());
        Date now = new Date();
        UserPrefs.setLastCheckDate(getActivity().getApplicationContext(),
            format.format(now));
        UserPrefs.setVersionChecked(getActivity().getApplicationContext(), true);
        // Compared with the same 2.2f that onServiceError sends with the request; a higher result
        // flags an update and shows the dialog.
        if (versionRequest.versionCode > 2.2f) {
          UserPrefs.setNeedUpdate(getActivity(), true);
          showUpdateDialog(versionRequest.title, versionRequest.descriptions,
              versionRequest.url);
        } else {
          UserPrefs.setNeedUpdate(getActivity(), false);
        }
      } else {
        LogUtil.warn(tag, versionRequest.getServerMsg());
      }
      break;
    case 100056:
      if (success) {
        onHomeDataLoaded((HomeData) request);
      }
      break;
    }
  }

  /**
   * Schedules the first feed load 200 ms out, sends a version check only if none has succeeded,
   * and reports a pending register_ok event once.
   */
  @Override
  protected void onServiceError() {
    handler3.postDelayed(new DelayedLoadRunnable(this), 200l);
    if (!UserPrefs.isVersionChecked(getActivity().getApplicationContext())) {
      sendServiceRequest(new CheckNewVersion(getActivity()
          .getApplicationContext(), 2.2f));
    }
    // The flag is cleared after reporting, so the event is sent a single time.
    if (UserPrefs.isRegisterOk(getActivity().getApplicationContext())) {
      MobclickAgent.onEvent(getActivity(), "register_ok");
      UserPrefs.setRegisterOk(getActivity().getApplicationContext(), false);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    LogUtil.verbose(tag, "onActivityResult");
    // Only OK results for request codes 1 and 2 trigger a refresh, delayed 700 ms.
    if (resultCode == Activity.RESULT_OK
        && (1 == requestCode || 2 == requestCode)) {
      handler3.postDelayed(new DelayedRefreshRunnable(this), 700);
    }
  }

  /**
   * tag is set before super.onCreate so the base class sees the fragment's tag.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    tag = "TabDTFragment";
    super.onCreate(savedInstanceState);
    handler3 = new Handler();
    autoScrollHandler = new BannerHandler(this);
    // The handlers must exist before any delayed posts, since onServiceError and setupTags use
    // handler3.
    menuPadding = AndroidUtil.dipToPx(getActivity(), 10);
    bindIMService();
    // Package-scoped broadcast, delivered only to receivers in this app.
    Intent intent = new Intent("action_notify_new_settings");
    intent.setPackage(getActivity().getPackageName());
    getActivity().sendBroadcast(intent);
    // 注册删除动态的广播接收器
    IntentFilter filter = new IntentFilter("DELETE_ACTION");
    deleteReceiver = new DeleteDynamicReceiver(this);
    getActivity().registerReceiver(deleteReceiver, filter);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View rootView;
    // The root view is inflated once and reused; on reuse it must be detached, since a view may
    // have only one parent. A cached view without a parent is reused as it is.
    if (this.rootView == null) {
      rootView = inflater.inflate(R.layout.dt_list_layout, container, false);
      this.rootView = rootView;// 缓存起来为重复使用做准备
      initViews(rootView, inflater);
    } else {
      ViewGroup parent = (ViewGroup) this.rootView.getParent();
      if (parent != null) {
        parent.removeView(this.rootView);
      }
      rootView = this.rootView;
    }
    return rootView;
  }

  @Override
  public void onDestroy() {
    // Drops pending banner auto-scroll messages so none run after the fragment is gone.
    autoScrollHandler.removeCallbacksAndMessages(null);
    unbindIMService();
    getActivity().unregisterReceiver(deleteReceiver);
    super.onDestroy();
  }

  /**
   * Closes any open popup so none stays attached to a paused window.
   */
  @Override
  public void onPause() {
    if (menuPopup != null && menuPopup.isShowing()) {
      menuPopup.dismiss();
    }
    if (dropDownPopup != null && dropDownPopup.isShowing()) {
      dropDownPopup.dismiss();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Clears the settings-sync flag without performing a sync.
    if (UserPrefs.isNeedSettingsSync(getActivity())) {
      UserPrefs.setNeedSettingsSync(getActivity(), false);
    }
  }

}
