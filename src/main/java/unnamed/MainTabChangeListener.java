/*
 * Restyles the tab bar when MainActivity's tab changes. The tab recorded as previous gets grey
 * text and its unselected icon, and the new current tab gets blue text and its selected icon. The
 * activity's stored tab index is updated afterwards.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.MainActivity;

public class MainTabChangeListener implements OnTabChangeListener {

	final MainActivity activity;
	
	public MainTabChangeListener(MainActivity activity){
		this.activity = activity;
	}
	
	/**
	   * 更新tab图标
	   */
	  private void updateTabIcons(int preIndex, int currentIndex) {
	    // 更新原本tab
	    View old = this.activity.getTabHost(this.activity).getTabWidget().getChildTabViewAt(preIndex);
	    // tv_tab_name
	    TextView tv = (TextView)old.findViewById(R.id.tv_tab_name);
	    // Grey at 187,187,187 marks an unselected tab label.
	    tv.setTextColor(Color.rgb(187, 187, 187));
	    
	    // 换掉icon
	    ((ImageView) old.findViewById(R.id.iv_tab_img))
	        .setImageResource(this.activity.getTabIconUnselectedResIds()[preIndex]);
	    
	    // 更新现在的tab
	    View current = this.activity.getTabHost(this.activity).getTabWidget().getChildTabViewAt(currentIndex);
	    // tv is reused for the current tab. If preIndex equals currentIndex, the same view is
	    // restyled twice and ends in the selected style.
	    tv = (TextView)current.findViewById(R.id.tv_tab_name);
	    tv.setTextColor(Color.parseColor("#72ccff"));
	    
	    // 换掉icon
	    ((ImageView) current.findViewById(R.id.iv_tab_img))
	        .setImageResource(this.activity.getTabIconSelectedResIds()[currentIndex]);
	  }
	  
	  @Override
	  public void onTabChanged(String tabId) {
	    // getTabIndex must still hold the previous tab here, so the update runs before
	    // setTabIndex; in the other order the new tab would be passed as both old and current.
	    // Both icon arrays need an entry for every tab index.
	    updateTabIcons(this.activity.getTabIndex(this.activity), this.activity.getTabHost(this.activity).getCurrentTab());
	    this.activity.setTabIndex(this.activity, this.activity.getTabHost(this.activity).getCurrentTab());
	  }
}
