/*
 * Sends a report with a question id, target, ctype and platform id as GET parameters, and only
 * logs the outcome. The fields are public and not set by the constructor, so the caller assigns
 * them before the URL is built.
 */
package unnamed;

import android.content.Context;

public class HttpForwardCount extends BaseCmdPackage {

    public int questionId;
    public int forwardTo;
    public int ctype;
    
    public String platformId;

    public HttpForwardCount(Context context) {
        super(context, 100092, false);
    }

    @Override
    public void dealReturnJson(Context context, String data, long hashId) {
        // The reply body is ignored; success or failure is decided only by hashId being 0, and a
        // failure is logged with that hashId.
        if (hashId == 0) {
            AppLogger.warn("HttpForwardCount", "上报成功");
        } else {
            AppLogger.warn("HttpForwardCount", "上报失败, code : "+hashId);
        }
    }

    @Override
    public String getGetUrl(Context context) {
        return super.getGetUrl(context) + "/wenda/m/user/forwardLog.action" + "?qid=" + questionId +
                "&forwardTo=" + forwardTo+
                "&ctype=" + ctype+
                "&platid="+platformId;
    }
}
