/*
 * Deletes one group share by GET, passing the share id as the tid query parameter to the share
 * delete endpoint; the reply body is not parsed.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

/**
 * DeleteGroupShare 删除群分享
 */
public class DeleteGroupShare extends BaseCmdPackage {

    public static final int CMD = 110024;
    /**
     * Set once in the constructor and read only when the URL is built.
     */
    private int             groupShareId;

    public DeleteGroupShare(Context context, int groupShareId) {
        super(context, CMD, false);
        this.groupShareId = groupShareId;
    }

    @Override
    public void dealReturnJson(Context context, String resultJSONStr,
            long notifyCmd) {
    }

    @Override
    public String getGetUrl(Context context) {
        return super.getGetUrl(context) + "/wenda/m/g/share/del.htm?tid="
                + groupShareId;
    }

}
