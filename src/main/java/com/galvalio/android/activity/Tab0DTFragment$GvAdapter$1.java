package com.galvalio.android.activity;

import android.view.View;

import com.galvalio.android.procotol.DiscoverItem;
import com.galvalio.android.utils.AndroidUtil;

/**
 * Opens the link of the ad at this grid position.
 */
class Tab0DTFragment$GvAdapter$1
  implements View.OnClickListener
{
  final Tab0DTFragment.GvAdapter this$1;
  final int val$position;

  Tab0DTFragment$GvAdapter$1(Tab0DTFragment.GvAdapter adapter, int position)
  {
    this.this$1 = adapter;
    this.val$position = position;
  }

  public void onClick(View view)
  {
    // gvDatas is read at click time with the position captured at bind time. If it changes in
    // between, a different entry opens.
    AndroidUtil.goByLink(view.getContext(), ((DiscoverItem)this.this$1.gvDatas.get(this.val$position)).url);
  }
}
