/*
 * Turns list load events into FeedListCommand requests for the fragment's tabType, sent through
 * sendServiceRequest.
 */
package unnamed;

class ShareListLoadCallback2 implements LoadStateExtListener {
    final DynamicTabFragment fragment;

    ShareListLoadCallback2(DynamicTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
        // && binds before ||, so this reads (page 0 and totalCount 0) or firstLoad, and either way
        // the request starts from offset 0.
        if (this.fragment.page == 0 && this.fragment.totalCount == 0 || this.fragment.firstLoad) {
            this.fragment.sendServiceRequest(new FeedListCommand(this.fragment.getActivity(), this.fragment.tabType, 0, 0, false, this.fragment.firstLoad));
        } else {
            // Otherwise totalCount is passed as the offset, e.g. 20 once twenty items are held.
            this.fragment.sendServiceRequest(new FeedListCommand(this.fragment.getActivity(), this.fragment.tabType, this.fragment.totalCount, 0, false, this.fragment.firstLoad));
        }
    }

    @Override
    public void onLoadEnd() {
        // Requests the current page with the fourth flag true and firstLoad false.
        this.fragment.sendServiceRequest(new FeedListCommand(this.fragment.getActivity(), this.fragment.tabType, 0, this.fragment.page, true, false));
    }
}
