/*
 * Requests and parses one page of a shared question. getGetUrl builds the request from questionId
 * and pageIndex. dealReturnJson then fills the public fields: on page 0 the creator, vote counts
 * and question data, and on every page the comments into datas. Question content and title items
 * go through parseItems into baguaContents and baguaTitles. Failures are reported through the
 * inherited errorCode and setServerMsg rather than thrown. getShareContentStr reads baguaContents,
 * so it only has something to work with after a page-0 parse.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.BaguaComment;
import com.galvalio.android.bean.ShareBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of a question's detail. The question, creator and vote fields are read only for
 * page 0; comments are read for every page.
 */
public class HttpGetBaguaDetail extends BaseCmdPackage {

    /**
     * Command id handed to the base class in the constructor.
     */
    public static final int CMD = 100064;
    private static final String TAG = "HttpGetBaguaComment";


    /**
     * Image count from the question content only; images in the title are counted and then
     * discarded.
     */
    public int _imgCount;
    public int pageIndex;
    /**
     * Accumulator for getShareContentStr; it starts empty and grows on every call.
     */
    private String contentText;
    private int questionId;
    public String baguaTitleStr;
    public int gender;
    public String img;
    public String userIndustry;
    public String userPosition;
    public String name;
    public long cUid;
    public String baguaDateStr;

    // votes
    public int voteType;
    public int agreeCount;
    public int voteDown;

    // reposts
    public int shareCount;
    public int forwardId;
    public String forwardType;
    public ArrayList<ShareBean.BaguaContentInfo> baguaContents;
    public ArrayList<ShareBean.BaguaContentInfo> baguaTitles;
    /**
     * Comments of this page in response order. A parse error keeps the ones read before it.
     */
    public ArrayList<BaguaComment> datas;

    /**
     * Read from question on page 0 only; other pages leave it at 0.
     */
    public int commentCount;
    
    /**
     * The lists start empty and each parse appends to them, so one instance holds the results of
     * one response.
     */
    public HttpGetBaguaDetail(Context context, int qid, int page) {
        super(context, CMD, false);
        
        contentText = "";
        questionId = qid;
        pageIndex = page;
        datas = new ArrayList<BaguaComment>();
        baguaContents = new ArrayList<ShareBean.BaguaContentInfo>();
        baguaTitles = new ArrayList<ShareBean.BaguaContentInfo>();
    }

    /**
     * Appends one item per entry of content to list and returns how many image entries (type 2) it
     * saw. It stops at the first malformed entry and keeps the items already added. Example:
     * [text, image, newline] adds three items and returns 1.
     */
    private int parseItems(ArrayList<ShareBean.BaguaContentInfo> list, JSONArray content) {
        int count = 0;
        // An empty array skips the loop and returns 0.
        int size = content.length();
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                try {
                    ShareBean.BaguaContentInfo item = new ShareBean.BaguaContentInfo();
                    JSONObject obj = content.getJSONObject(i);
                    String title = null;
                    // A missing or non-integer type throws and ends the whole loop through the
                    // catch below.
                    int type = obj.getInt("type");
                    switch (type) {
                        case 1:
                            // href is required, while name falls back to an empty string when
                            // absent, since optString returns "" for a missing key.
                            title = obj.getString("href");
                            String urlItem = obj.optString("name");
                            item.linkName = urlItem;
                            break;
                        case 2:
                            // Counted before the imageId and src checks, so an image with neither
                            // still counts.
                            ++count;
                            // optString yields "" when imageId is missing, and the isEmpty test
                            // then treats that like no id.
                            String picId = obj.optString("imageId");
                            // An imageId marks the image inner. Otherwise src is used and isImgInner
                            // is false.
                            if (!CommonUtil.isEmpty(picId)) {
                                item.isImgInner = true;
                                title = picId;
                                break;
                            }
                            // getString throws when src is missing, so the loop stops here. This
                            // item is not added, yet count already includes it.
                            picId = obj.getString("src");
                            title = picId;
                            // The item is still added, with that empty title; only errorCode
                            // records the problem.
                            if (CommonUtil.isEmpty(picId)) {
                                errorCode = 1;
                                LogUtil.e(TAG, "图片类型，内部和外部数据都为空");
                                break;
                            }
                            item.isImgInner = false;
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
                            LogUtil.e(TAG, "unknow type : " + type);
                            title = "";
                            break;
                    }
                    // type is stored as given, so callers can still see an unknown type on the
                    // kept item.
                    item.type = type;
                    item.value = title;
                    list.add(item);

                } catch (JSONException e) {
                    errorCode = 1;
                    LogUtil.w(TAG, "parse special error", e);
                    // Returning here drops every later entry, not just the bad one.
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
    public String getShareContentStr() {
        // With no content items, contentText comes back unchanged: empty, unless an earlier call
        // filled it.
        if (baguaContents != null && baguaContents.size() > 0) {
            Iterator<ShareBean.BaguaContentInfo> iterator = this.baguaContents.iterator();
            while (iterator.hasNext()) {
                ShareBean.BaguaContentInfo item = iterator.next();
                if (item.type == 4) {
                    // Each text is preceded by a space; the trim below removes the one before the
                    // first item.
                    contentText = contentText + " " + item.value;
                }
            }
            contentText = contentText.trim();
            // Only one colon is removed, so "::a" becomes ":a".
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
            // data is required; without it nothing is parsed and errorCode becomes 1.
            JSONObject data = obj.getJSONObject("data");
            // On later pages these fields keep their defaults; only comments are read.
            if (pageIndex == 0) {
                voteType = data.getInt("voteType");
                JSONObject creator = data.getJSONObject("createUser");
                userPosition = creator.getString("position");
                // industry is the only optional creator field and becomes "" when missing.
                userIndustry = creator.optString("industry");
                name = creator.getString("name");
                img = creator.getString("img");
                gender = creator.getInt("gender");
                cUid = creator.getLong("id");

                JSONObject question = data.getJSONObject("question");
                JSONArray content = question.getJSONArray("content");
                // Content is parsed before title, and all scalar question fields are read after
                // both. A failure inside parseItems does not stop these later reads, since
                // parseItems catches its own errors.
                _imgCount = parseItems(baguaContents, content);

                JSONArray title = question.getJSONArray("title");
                parseItems(baguaTitles, title);

                baguaTitleStr = question.getString("titleText");
                commentCount = question.getInt("commentCount");
                shareCount = question.getInt("forwardCount");
                agreeCount = question.getInt("voteUp");
                voteDown = question.getInt("voteDn");
                baguaDateStr = question.getString("ctime");
                forwardId = question.getInt("forwardId");
                forwardType = question.getString("forwardType");
            }

            // A missing required key here or above aborts the parse with errorCode 1. Comments
            // already added stay in the list.
            JSONArray comment = data.getJSONArray("comments");
            int size = comment.length();
            // An empty comment list only sets a server message. Unlike the list request, errorCode
            // is left unchanged here.
            if (size > 0) {
                for (int i = 0; i < size; ++i) {
                    BaguaComment order = new BaguaComment();
                    JSONObject commentObj = comment.getJSONObject(i);
                    order.commentContent = commentObj.getString("content");
                    order.dateStr = commentObj.getString("ctime");
                    // Keeps only the text before the first space, so a date-time value is cut to
                    // its date part.
                    if (order.dateStr.contains(" ")) {
                        order.dateStr = order.dateStr.split(" ")[0];
                    }
                    // uid, userImage, userName and cid are required; a missing one ends the loop
                    // through the outer catch.
                    order.uid = commentObj.getLong("uid");
                    order.userImg = commentObj.getString("userImage");
                    order.userName = commentObj.getString("userName");
                    order.commentId = commentObj.getInt("cid");
                    // optLong gives 0 and optString gives "" when absent, so a comment without an
                    // addressee has toUserId 0 and an empty toUserName.
                    order.toUserId = commentObj.optLong("toUserId");
                    order.toUserName = commentObj.optString("toUserName");
                    datas.add(order);
                }
            } else {
                this.setServerMsg("已经是最后一页");
            }
        } catch (JSONException e) {
            errorCode = 1;
            LogUtil.w(TAG, "parse json error", e);
            return;
        }
    }

    @Override
    public String getGetUrl(Context context) {
        // Appends to the base URL. With questionId 12 and pageIndex 1 the suffix is
        // /wenda/m/share/detail.action?qid=12&pageIndex=1.
        StringBuilder url = new StringBuilder(super.getGetUrl(context));
        url.append("/wenda/m/share/detail.action?qid=");
        url.append(questionId);
        url.append("&pageIndex=");
        url.append(pageIndex);
        return url.toString();
    }
}
