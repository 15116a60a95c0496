/*
 * Disbands a group by sending a GET to the disband endpoint with the group id as the id query
 * parameter; the constructor stores gid, and the reply body is not parsed.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

public class BreakGroup extends BaseCmdPackage {
  public static final int CMD  = 110006;
  public int              gid;

  public BreakGroup(Context context, int gid) {
    super(context, CMD, false);
    this.gid = gid;
  }

  @Override
  public void dealReturnJson(Context context, String resultJSONStr,
      long notifyCmd) {
  }

  @Override
  public String getGetUrl(Context context) {
    return super.getGetUrl(context) + "/wenda/m/group/disband.htm?id=" + gid;
  }
}
