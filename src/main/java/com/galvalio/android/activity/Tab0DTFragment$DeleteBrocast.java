/*
 * Deletes the feed entry at the fragment's clickIndex when a DELETE_ACTION broadcast arrives, then
 * refreshes the adapter. clickIndex must be above -1, and it is set back to -1 afterwards, so each
 * click deletes at most one entry.
 */
package com.galvalio.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

class Tab0DTFragment$DeleteBrocast extends BroadcastReceiver
{
  final Tab0DTFragment this$0;
  
  Tab0DTFragment$DeleteBrocast(Tab0DTFragment fragment){
    this.this$0 = fragment;
  }
  
  public void onReceive(Context context, Intent intent)
  {
      String action = intent.getAction();
      if((!CommonUtil.isEmpty(action)) && (action.equals("DELETE_ACTION")) && this.this$0.datas != null && this.this$0.clickIndex>-1)
    {
      try
        {
          this.this$0.datas.remove(this.this$0.clickIndex);
          this.this$0.mAdapter.notifyDataSetChanged();
      }
        catch (Exception e)
        {
          LogUtil.e(this.this$0.TAG, "删除列表的某条动态异常", e);
      }
      // The reset runs even when removal throws, e.g. when clickIndex is past the end of datas.
      this.this$0.clickIndex = -1;
    }
  }

}
