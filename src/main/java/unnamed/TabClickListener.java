/*
 * Handles clicks on the search icon, the publish button and the fragment's four filter tabs.
 * Search and publish open their activities, and publish also logs an "add_pos" event through
 * MobclickAgent. Each filter tab follows the same steps. If the popup is already open for that
 * tab, it closes; otherwise the popup opens or switches to this tab, which is marked selected. The
 * other three flags are then cleared, those tabs are restyled as unselected, and the highlight
 * moves to this tab if it is not already there.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.PublishJobActivity;
import com.galvalio.android.activity.recruit.SearchJobActivity;
import com.umeng.analytics.MobclickAgent;

class TabClickListener implements View.OnClickListener {
    final RecruitFragment outer;

    TabClickListener(RecruitFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tl_search:

                Intent intent = new Intent(outer.getActivity(), SearchJobActivity.class);
                outer.startActivity(intent);

                break;
            case R.id.bt_top_right:

                Intent insrt = new Intent(outer.getActivity(), PublishJobActivity.class);
                outer.startActivity(insrt);

                MobclickAgent.onEvent(outer.getActivity(), "add_pos");
                break;
            case R.id.zonghe:

                // Trace: the first sort click finds no popup, creates one and sets sortSelected. A
                // second click sees it showing with sortSelected and closes it. A category click
                // while the sort popup is open goes to showPopup, because hotJobSelected is false,
                // and the list switches to categories.
                if( outer.popupWindow !=null){
                    if(outer.popupWindow.isShowing() && outer.sortSelected){
                        outer.popupWindow.dismiss();
                        // The popup's dismiss listener has already reset every tab. This call
                        // restores the sort tab's chosen filter name.
                        outer.updateTabStyle(false, outer.tvSuggestion);
                    }else{
                        outer.showPopup(v);
                        outer.sortSelected = true;
                        outer.updateTabStyle(true, outer.tvSuggestion );
                    }
                }else{
                    outer.showPopup(v);
                    outer.sortSelected = true;
                    outer.updateTabStyle(true, outer.tvSuggestion);
                }

                // The other flags are cleared after this tab's flag is set, so only one tab counts
                // as open.
                outer.salarySelected = false;
                outer.industrySelected = false;
                outer.hotJobSelected = false;
                outer.updateTabStyle(false, outer.tvChoice);
                outer.updateTabStyle(false, outer.tvReward);
                outer.updateTabStyle(false, outer.tvBook);

                // The old highlighted tab is greyed before this tab is highlighted. Skipping the
                // call when this tab is already highlighted leaves its blue text as it is.
                if(outer.selectedTextView != outer.tvSuggestion ){
                    outer.resetTabColor();
                    outer.selectTab(outer.tvSuggestion);
                }


                break;
            // Same steps as the sort tab, for the category popup and tvChoice.
            case R.id.hotjob:

                if( outer.popupWindow !=null){
                    if(outer.popupWindow.isShowing() && outer.hotJobSelected){
                        outer.popupWindow.dismiss();
                        outer.updateTabStyle(false, outer.tvChoice);
                    }else{
                        outer.showPopup(v);
                        outer.hotJobSelected = true;
                        outer.updateTabStyle(true, outer.tvChoice );
                    }
                }else{
                    outer.showPopup(v);
                    outer.hotJobSelected = true;
                    outer.updateTabStyle(true, outer.tvChoice);
                }

                outer.salarySelected = false;
                outer.industrySelected = false;
                outer.sortSelected = false;
                outer.updateTabStyle(false, outer.tvSuggestion);
                outer.updateTabStyle(false, outer.tvReward);
                outer.updateTabStyle(false, outer.tvBook);

                if(outer.selectedTextView != outer.tvChoice ){
                    outer.resetTabColor();
                    outer.selectTab(outer.tvChoice);
                }

                break;
            // Same steps as the sort tab, for the industry popup and tvReward.
            case R.id.hangye:

                if( outer.popupWindow !=null){
                    if(outer.popupWindow.isShowing() && outer.industrySelected){
                        outer.popupWindow.dismiss();
                        outer.updateTabStyle(false, outer.tvReward);
                    }else{
                        outer.showPopup(v);
                        outer.industrySelected = true;
                        outer.updateTabStyle(true, outer.tvReward );
                    }
                }else{
                    outer.showPopup(v);
                    outer.industrySelected = true;
                    outer.updateTabStyle(true, outer.tvReward);
                }

                outer.salarySelected = false;
                outer.hotJobSelected = false;
                outer.sortSelected = false;
                outer.updateTabStyle(false, outer.tvSuggestion);
                outer.updateTabStyle(false, outer.tvChoice);
                outer.updateTabStyle(false, outer.tvBook);

                if(outer.selectedTextView != outer.tvReward ){
                    outer.resetTabColor();
                    outer.selectTab(outer.tvReward);
                }

                break;
            // Same steps as the sort tab, for the salary popup and tvBook.
            case R.id.xinzi:

                if( outer.popupWindow !=null){
                    if(outer.popupWindow.isShowing() && outer.salarySelected){
                        outer.popupWindow.dismiss();
                        outer.updateTabStyle(false, outer.tvBook);
                    }else{
                        outer.showPopup(v);
                        outer.salarySelected = true;
                        outer.updateTabStyle(true, outer.tvBook );
                    }
                }else{
                    outer.showPopup(v);
                    outer.salarySelected = true;
                    outer.updateTabStyle(true, outer.tvBook);
                }

                outer.industrySelected = false;
                outer.hotJobSelected = false;
                outer.sortSelected = false;
                outer.updateTabStyle(false, outer.tvSuggestion);
                outer.updateTabStyle(false, outer.tvChoice);
                outer.updateTabStyle(false, outer.tvReward);

                if(outer.selectedTextView != outer.tvBook ){
                    outer.resetTabColor();
                    outer.selectTab(outer.tvBook);
                }

                break;
        }
    }
}
