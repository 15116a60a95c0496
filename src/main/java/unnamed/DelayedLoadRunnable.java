/*
 * Retries every 200 ms until the fragment's list view exists, then shows the pull-refresh state
 * and requests the home data for banners and tags.
 */
package unnamed;

class DelayedLoadRunnable implements Runnable {
  final DynamicTabFragment fragment;

  DelayedLoadRunnable(DynamicTabFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // listView is only assigned in initViews, so a null view means onCreateView has not run yet.
    if (fragment.listView != null) {
      if (!fragment.listView.isRefreshing()) {
        fragment.listView.startRefresh();
      }
      fragment.sendServiceRequest(new HomeData(fragment.getActivity()
          .getApplicationContext()));
    } else {
      // The same runnable is posted again, so it keeps polling until the view is ready.
      fragment.handler3.postDelayed(this, 200);
    }
  }
}
