/*
 * Starts the fragment list's refresh once the list view exists, and until then reposts itself on
 * the fragment's handler every 300 ms.
 */
package unnamed;

class RefreshRetryRunnable implements Runnable {
    final RecruitFragment outer;

    RefreshRetryRunnable(RecruitFragment fragment) {
        outer = fragment;
    }

    @Override
    public void run() {
        if(outer.listView!=null){
            outer.listView.startRefresh();
        }else{
            outer.handler2.postDelayed(this,300);
        }
    }
}
