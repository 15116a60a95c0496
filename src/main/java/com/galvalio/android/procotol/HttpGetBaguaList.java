package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.ShareBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of shares, filtered by content type and the follow flag.
 */
public class HttpGetBaguaList extends BaseCmdPackage {

    public static final int CMD = 100063;
    private static final String TAG = "HttpGetBaguaList";

    public int pageIndex;
    public ArrayList<ShareBean> datas;
    public boolean isMore;
    public int ctype;
    
    public boolean isJustLookAttention = false;

    /**
     * This constructor leaves datas null. Subclasses that use it must create the list before
     * parsing.
     */
    public HttpGetBaguaList(Context context, int cmd, boolean reuse) {
        super(context, cmd, reuse);
    }

    public HttpGetBaguaList(Context context, int pageIndex, boolean isMore, int ctype, boolean isJustLookAttention) {
        super(context, CMD, false);
        this.pageIndex = pageIndex;
        this.datas = new ArrayList<ShareBean>();
        this.isMore = isMore;
        this.ctype = ctype;
        this.isJustLookAttention = isJustLookAttention;
    }

    /**
     * Same as the question-detail parsing, except that an image with neither imageId nor src is
     * skipped. The count covers only images actually added. Example: [image with src, image with
     * neither, text] adds two items and returns 1.
     */
    private int parseItems(ArrayList<ShareBean.BaguaContentInfo> list, JSONArray content) {
        int count = 0;
        int size = content.length();
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                try {
                    ShareBean.BaguaContentInfo item = new ShareBean.BaguaContentInfo();
                    JSONObject obj = content.getJSONObject(i);
                    String title = null;
                    int type = obj.getInt("type");
                    switch (type) {
                        case 1:
                            title = obj.getString("href");
                            String urlItem = obj.optString("name");
                            item.linkName = urlItem;
                            break;
                        case 2:
                            String picId = obj.optString("imageId");
                            if (CommonUtil.isEmpty(picId)) {
                                item.isImgInner = false;
                                picId = obj.optString("src");
                                if (CommonUtil.isEmpty(picId)) {
                                    LogUtil.e(TAG, "图片类型，内部和外部数据都为空");
                                    // no usable image, the item is skipped
                                    continue;
                                }
                            } else {
                                item.isImgInner = true;
                            }
                            ++count;
                            title = picId;
                            break;
                        case 3:// new lines
                            title = "\n";
                            break;
                        case 4:
                            title = obj.getString("text");
                            break;
                        // Unknown types are still added, with an empty title, and set errorCode 1.
                        default:
                            errorCode = 1;
                            LogUtil.e(TAG, "unknow type : " + type);
                            title = "";
                            break;
                    }
                    item.type = type;
                    item.value = title;
                    list.add(item);

                } catch (JSONException e) {
                    errorCode = 1;
                    LogUtil.w(TAG, "parse special error", e);
                    return count;
                }
            }
        }
        return count;
    }

    @Override
    public void dealReturnJson(Context context, String json, long errCode) {
        try {
            JSONObject obj = new JSONObject(json);
            // A missing or non-array data field is handled like an empty page.
            JSONArray data = obj.optJSONArray("data");
            if (data != null) {
                int size = data.length();
                if (size > 0) {
                    for (int i = 0; i < size; ++i) {
                        ShareBean item = new ShareBean();
                        JSONObject obj2 = data.getJSONObject(i);

                        item.commentCount = obj2.getInt("commentCount");
                        // forwardCount defaults to 0. Every other getter here requires its key,
                        // and a missing key aborts the whole page, keeping the shares already
                        // added.
                        item.shareCount = obj2.optInt("forwardCount", 0);

                        JSONArray content = obj2.getJSONArray("jsonContent");
                        item._imgCount = parseItems(item.contents, content);

                        item.dateStr = obj2.getString("ctime");
                        // Keeps only the date part before the first space.
                        if (item.dateStr.contains(" ")) {
                            item.dateStr = item.dateStr.split(" ")[0];
                        }
                        
                        item.position = obj2.getString("position");
                        item.baguaId = obj2.getInt("qid");
                        item.baguaTitle = obj2.getString("title");
                        item.img = obj2.getString("userImage");
                        item.userName = obj2.getString("userName");
                        item.voteUp = obj2.getInt("voteUp");
                        item.gender = obj2.getInt("gender");
                        item._anonymous = obj2.optInt("anonymous");
                        datas.add(item);
                    }
                } else {
                    // An empty page counts as an error. Page 0 reports no data; later pages report
                    // the last page.
                    errorCode = 1;
                    if (pageIndex == 0) {
                    	setServerMsg("没有数据");
                    } else {
                    	setServerMsg("已是最后一页");
                    }
                }
            } else {
                errorCode = 1;
                if (pageIndex == 0) {
                	setServerMsg("没有数据");
                } else {
                	setServerMsg("已是最后一页");
                }
            }
        } catch (JSONException e) {
            errorCode = 1;
            LogUtil.w(TAG, "parse json error", e);
            return;
        }
    }

    @Override
    public String getGetUrl(Context context) {
        StringBuilder url = new StringBuilder(super.getGetUrl(context));
        url.append("/wenda/m/share/list.action?pageIndex=");
        url.append(pageIndex);
        url.append("&ctype=");
        url.append(ctype);
        url.append("&follow=");
        // Appended as the literal text true or false.
        url.append(this.isJustLookAttention);
        return url.toString();
    }
}
