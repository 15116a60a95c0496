/*
 * Turns the list's load events into search requests built from the fragment's current filter
 * fields. onLoadStart asks for page 0, which onServiceResult uses to replace the list; onLoadEnd
 * asks for the next page, which is appended.
 */
package unnamed;

import com.galvalio.android.procotol.recruit.SearchPositionListCMD;

class SearchRefreshCallback implements LoadStateExtListener {
    final RecruitFragment outer;

    SearchRefreshCallback(RecruitFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onLoadStart() {
        SearchPositionListCMD dcmd = new SearchPositionListCMD(outer.getAppContext());

        dcmd.pageIndex=0;
        dcmd.stype = outer.searchType ;
        dcmd.sort = outer.sortType;
        dcmd.industry  = outer.industry ;
        dcmd.categoryId =outer.categoryId;
        dcmd.salary_range= outer.salaryRange;
        outer.sendServiceRequest(dcmd);
    }

    @Override
    public void onLoadEnd() {
        SearchPositionListCMD dcmd = new SearchPositionListCMD(outer.getAppContext());

        // For example, if currentPage is 2, this request asks for page 3.
        dcmd.pageIndex= outer.currentPage+1;
        dcmd.stype = outer.searchType ;
        dcmd.sort = outer.sortType;
        dcmd.industry  = outer.industry ;
        dcmd.categoryId =outer.categoryId;
        dcmd.salary_range= outer.salaryRange;
        outer.sendServiceRequest(dcmd);
    }
}
