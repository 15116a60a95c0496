package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of shares, filtered by content type and the follow flag.
 */
public class ShareList extends BaseCmdPackage {

    public int pageIndex;
    public ArrayList<ShareItem> shares;
    public boolean hotOnly;
    public int contentType;
    
    public boolean followOnly = false;

    /**
     * This constructor leaves shares null. Subclasses that use it must create the list before
     * parsing.
     */
    public ShareList(Context context, int cmd, boolean reuse) {
        super(context, cmd, reuse);
    }

    public ShareList(Context context, int pageIndex, boolean hotOnly, int contentType, boolean followOnly) {
        super(context, 100063, false);
        this.pageIndex = pageIndex;
        this.shares = new ArrayList<ShareItem>();
        this.hotOnly = hotOnly;
        this.contentType = contentType;
        this.followOnly = followOnly;
    }

    /**
     * Same as the question-detail parsing, except that an image with neither imageId nor src is
     * skipped. The count covers only images actually added. Example: [image with src, image with
     * neither, text] adds two items and returns 1.
     */
    private int parseItems(ArrayList<ItemInfo> list, JSONArray content) {
        int count = 0;
        int size = content.length();
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                try {
                    ItemInfo item = new ItemInfo();
                    JSONObject obj = content.getJSONObject(i);
                    String title = null;
                    int type = obj.getInt("type");
                    switch (type) {
                        case 1:
                            title = obj.getString("href");
                            String urlItem = obj.optString("name");
                            item.url = urlItem;
                            break;
                        case 2:
                            String picId = obj.optString("imageId");
                            if (StringUtil.isEmpty(picId)) {
                                item.enabled = false;
                                picId = obj.getString("src");
                                if (StringUtil.isEmpty(picId)) {
                                    Logger.error("HttpGetBaguaList", "图片类型，内部和外部数据都为空");
                                    // no usable image, the item is skipped
                                    continue;
                                }
                            } else {
                                item.enabled = true;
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
                            Logger.error("HttpGetBaguaList", "unknow type : " + type);
                            title = "";
                            break;
                    }
                    item.type = type;
                    item.title = title;
                    list.add(item);

                } catch (JSONException e) {
                    errorCode = 1;
                    Logger.warn("HttpGetBaguaList", "parse special error", e);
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
                        ShareItem item = new ShareItem();
                        JSONObject obj2 = data.getJSONObject(i);

                        item.commentCount = obj2.getInt("commentCount");
                        // forwardCount defaults to 0. Every other getter here requires its key,
                        // and a missing key aborts the whole page, keeping the shares already
                        // added.
                        item.forwardCount = obj2.optInt("forwardCount", 0);

                        JSONArray content = obj2.getJSONArray("jsonContent");
                        item.contentCount = parseItems(item.contentItems, content);

                        item.createTime = obj2.getString("ctime");
                        // Keeps only the date part before the first space.
                        if (item.createTime.contains(" ")) {
                            item.createTime = item.createTime.split(" ")[0];
                        }
                        
                        item.position = obj2.getString("position");
                        item.questionId = obj2.getInt("qid");
                        item.title = obj2.getString("title");
                        item.userImage = obj2.getString("userImage");
                        item.userName = obj2.getString("userName");
                        item.voteUp = obj2.getInt("voteUp");
                        item.voteDown = obj2.getInt("voteDn");
                        item.gender = obj2.getInt("gender");
                        item.anonymous = obj2.optInt("anonymous");
                        shares.add(item);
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
            Logger.warn("HttpGetBaguaList", "parse json error", e);
            return;
        }
    }

    @Override
    public String getGetUrl(Context context) {
        StringBuilder url = new StringBuilder(super.getGetUrl(context));
        url.append("/wenda/m/share/list.action?pageIndex=");
        url.append(pageIndex);
        url.append("&ctype=");
        url.append(contentType);
        url.append("&follow=");
        // Appended as the literal text true or false.
        url.append(this.followOnly);
        return url.toString();
    }
}
