/*
 * Takes the "search" extra from the fragment's broadcast, parses it as "&"-separated key=value
 * conditions into the fragment's numeric filter fields, and sends a page-0 SearchPositionListCMD
 * built from those fields. A broadcast without the extra changes nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvalio.android.procotol.recruit.SearchPositionListCMD;

class SearchReceiver extends BroadcastReceiver {
    final RecruitFragment outer;

    SearchReceiver(RecruitFragment fragment) {
        super();
        outer = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        outer.searchText = intent.getStringExtra("search");
        if(null != outer.searchText){
            // For example, "sort=1&industry=5" sets sortType to 1 and industry to 5. category_id
            // and salary_range keep their earlier values, and unknown keys are ignored.
            String[] conditions = outer.searchText.split("&");

            for(int i = 0; i < conditions.length; i++){
                // Keys are matched by prefix, so any condition starting with "sort" updates
                // sortType.
                if(conditions[i].startsWith("sort")){
                     outer.sortType = parseConditionValue(conditions[i], outer.sortType);
                }
                if(conditions[i].startsWith("industry")){
                     outer.industry = parseConditionValue(conditions[i], outer.industry);
                }
                if(conditions[i].startsWith("category_id")){
                     outer.categoryId = parseConditionValue(conditions[i], outer.categoryId);
                }
                if(conditions[i].startsWith("salary_range")){
                     outer.salaryRange = parseConditionValue(conditions[i], outer.salaryRange);
                }
            }

            SearchPositionListCMD dcmd = new SearchPositionListCMD(outer.getAppContext());
            dcmd.pageIndex=0;
            dcmd.stype =  outer.searchType ;
            dcmd.sort =  outer.sortType;
            dcmd.industry  =  outer.industry ;
            dcmd.categoryId = outer.categoryId;
            dcmd.salary_range= outer.salaryRange;

            outer.sendServiceRequest(dcmd);
        }
    }

    /**
     * Returns the integer after the first "=". A missing value or a non-number, such as
     * "industry=abc", keeps the current value instead of throwing.
     */
    private static int parseConditionValue(String condition, int current) {
        String[] parts = condition.split("=");
        if (parts.length < 2) {
            return current;
        }
        try {
            return Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return current;
        }
    }
}
