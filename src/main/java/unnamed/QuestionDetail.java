package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of a question's detail. The question, creator and vote fields are read only for
 * page 0; comments are read for every page.
 */
public class QuestionDetail extends BaseCmdPackage {

    public int contentCount;
    public int pageIndex;
    private String contentText;
    private int questionId;
    public String titleText;
    public int creatorGender;
    public String creatorAvatar;
    public String creatorIndustry;
    public String creatorPosition;
    public String creatorName;
    public long creatorId;
    public String createTime;

    // votes
    public int voteType;
    public int voteUp;
    public int voteDown;

    // reposts
    public int forwardCount;
    public int forwardId;
    public String forwardType;
    public ArrayList<ItemInfo> contentItems;
    public ArrayList<ItemInfo> titleItems;
    public ArrayList<CommentItem> comments;

    public int commentCount;
    
    /**
     * The lists start empty and each parse appends to them, so one instance holds the results of
     * one response.
     */
    public QuestionDetail(Context context, int qid, int page) {
        super(context, 100064, false);
        
        contentText = "";
        questionId = qid;
        pageIndex = page;
        comments = new ArrayList<CommentItem>();
        contentItems = new ArrayList<ItemInfo>();
        titleItems = new ArrayList<ItemInfo>();
    }

    /**
     * Appends one item per entry of content to list and returns how many image entries (type 2) it
     * saw. It stops at the first malformed entry and keeps the items already added. Example:
     * [text, image, newline] adds three items and returns 1.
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
                            // Counted before the imageId and src checks, so an image with neither
                            // still counts.
                            ++count;
                            String picId = obj.optString("imageId");
                            // An imageId marks the item enabled. Otherwise src is used and enabled
                            // is false.
                            if (!StringUtil.isEmpty(picId)) {
                                item.enabled = true;
                                title = picId;
                                break;
                            }
                            picId = obj.getString("src");
                            title = picId;
                            // The item is still added, with that empty title; only errorCode
                            // records the problem.
                            if (StringUtil.isEmpty(picId)) {
                                errorCode = 1;
                                Logger.error("HttpGetBaguaComment", "图片类型，内部和外部数据都为空");
                                break;
                            }
                            item.enabled = false;
                            break;
                        case 3:// new lines
                            title = "\n";
                            break;
                        case 4:
                            title = obj.getString("text");
                            break;
                        // Unknown types are kept with an empty title rather than dropped.
                        default:
                            errorCode = 1;
                            Logger.error("HttpGetBaguaComment", "unknow type : " + type);
                            title = "";
                            break;
                    }
                    item.type = type;
                    item.title = title;
                    list.add(item);

                } catch (JSONException e) {
                    errorCode = 1;
                    Logger.warn("HttpGetBaguaComment", "parse special error", e);
                    return count;
                }
            }
        }
        return count;
    }

    /**
     * Appends the text of every type-4 item to the stored contentText, trims it, and drops one
     * leading ASCII or full-width colon. Example: items "：a" and "b" give "a b". Each call appends
     * to the stored value again.
     */
    public String getContentText() {
        if (contentItems != null && contentItems.size() > 0) {
            Iterator<ItemInfo> iterator = this.contentItems.iterator();
            while (iterator.hasNext()) {
                ItemInfo item = iterator.next();
                if (item.type == 4) {
                    contentText = contentText + " " + item.title;
                }
            }
            contentText = contentText.trim();
            if (contentText.startsWith(":") || contentText.startsWith("：")) {
                contentText = contentText.substring(1);
            }
        }
        return contentText;
    }

    @Override
    public void dealReturnJson(Context context, String json, long errCode) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject data = obj.getJSONObject("data");
            // On later pages these fields keep their defaults; only comments are read.
            if (pageIndex == 0) {
                voteType = data.getInt("voteType");
                JSONObject creator = data.getJSONObject("createUser");
                creatorPosition = creator.getString("position");
                creatorIndustry = creator.optString("industry");
                creatorName = creator.getString("name");
                creatorAvatar = creator.getString("img");
                creatorGender = creator.getInt("gender");
                creatorId = creator.getLong("id");

                JSONObject question = data.getJSONObject("question");
                JSONArray content = question.getJSONArray("content");
                contentCount = parseItems(contentItems, content);

                JSONArray title = question.getJSONArray("title");
                parseItems(titleItems, title);

                titleText = question.getString("titleText");
                commentCount = question.getInt("commentCount");
                forwardCount = question.getInt("forwardCount");
                voteUp = question.getInt("voteUp");
                voteDown = question.getInt("voteDn");
                createTime = question.getString("ctime");
                forwardId = question.getInt("forwardId");
                forwardType = question.getString("forwardType");
            }

            // A missing required key here or above aborts the parse with errorCode 1. Comments
            // already added stay in the list.
            JSONArray comment = data.getJSONArray("comments");
            int size = comment.length();
            if (size > 0) {
                for (int i = 0; i < size; ++i) {
                    CommentItem order = new CommentItem();
                    JSONObject commentObj = comment.getJSONObject(i);
                    order.content = commentObj.getString("content");
                    order.ctime = commentObj.getString("ctime");
                    // Keeps only the text before the first space, so a date-time value is cut to
                    // its date part.
                    if (order.ctime.contains(" ")) {
                        order.ctime = order.ctime.split(" ")[0];
                    }
                    order.uid = commentObj.getLong("uid");
                    order.userImage = commentObj.getString("userImage");
                    order.userName = commentObj.getString("userName");
                    order.cid = commentObj.getInt("cid");
                    order.toUserId = commentObj.optLong("toUserId");
                    order.toUserName = commentObj.optString("toUserName");
                    comments.add(order);
                }
            } else {
                this.setServerMsg("已经是最后一页");
            }
        } catch (JSONException e) {
            errorCode = 1;
            Logger.warn("HttpGetBaguaComment", "parse json error", e);
            return;
        }
    }

    @Override
    public String getGetUrl(Context context) {
        StringBuilder url = new StringBuilder(super.getGetUrl(context));
        url.append("/wenda/m/share/detail.action?qid=");
        url.append(questionId);
        url.append("&pageIndex=");
        url.append(pageIndex);
        return url.toString();
    }
}
