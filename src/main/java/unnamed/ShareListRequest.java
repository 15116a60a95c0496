/*
 * Loads one page of the mixed activity feed for a given type and time window, and turns each entry
 * into a FeedItem subclass. getGetUrl sends the query window with a fixed limit of 20.
 * dealReturnJson reads the returned window bounds and total, then dispatches each element of
 * data.items on its type to build an info, question, share, party, group or job item, with
 * parseItems shared for rich-text content. Fields common to every entry are copied after the
 * type-specific branch, and entries of unknown type are skipped. needRefresh and hasMore are only
 * carried through from the constructor.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareListRequest extends ApiRequest {
    /**
     * fromTime, toTime and total come from the response and may differ from the query window held
     * in queryFromTime and queryToTime.
     */
    public int fromTime;
    public int toTime;
    public int total;
    public boolean hasMore = false;
    public boolean needRefresh;

    /**
     * Filled in response order, with unknown types skipped. It may hold a partial list if parsing
     * stops midway.
     */
    public ArrayList<FeedItem> items = new ArrayList<FeedItem>();

    private int type;
    private int queryFromTime;
    private int queryToTime;

    public ShareListRequest(Context context, int type, int fromTime, int toTime, boolean needRefresh, boolean hasMore) {
        super(context, 100099, false);
        this.type = type;
        this.queryFromTime = fromTime;
        this.queryToTime = toTime;
        this.needRefresh = needRefresh;
        this.hasMore = hasMore;
    }

    /**
     * Converts a JSON array of content pieces into ContentPart objects appended to items, and
     * returns how many picture pieces were kept. Type 1 takes href plus an optional name. Type 2
     * prefers imageId (hasImage true) and falls back to src (hasImage false). Type 3 becomes a
     * newline, and type 4 takes text. An unknown type still adds a part with an empty value and
     * sets errorCode. A JSON error stops the loop and returns the count so far; parts already
     * added stay in items.
     */
    private int parseItems(ArrayList<ContentPart> items, JSONArray jsonItems) {
        int count = 0;
        int itemCount = 0;
        int type = 0;
        if ((itemCount = jsonItems.length()) > 0) {
            for (int index = 0; index < itemCount; ++index) {
                try {
                    ContentPart part = new ContentPart();
                    String data = "";
                    JSONObject jsonItem = jsonItems.getJSONObject(index);
                    type = jsonItem.getInt("type");
                    switch (type) {
                        case 1:
                            data = jsonItem.getString("href");
                            part.name = jsonItem.optString("name");
                            break;
                        case 2:
                            data = jsonItem.optString("imageId");
                            // Example: {type:2, imageId:"", src:"a.png"} yields hasImage false and
                            // value a.png, and is counted. If src is empty too, the piece is
                            // dropped and not counted. A missing src key throws and ends parsing.
                            if (StringUtils.isEmpty(data)) {
                                part.hasImage = false;
                                data = jsonItem.getString("src");
                                if (StringUtils.isEmpty(data)) {
                                    AppLog.error("GetDTListCMD", "图片类型，内部和外部数据都为空");
                                    // 图片数据为空时不加入列表
                                    continue;
                                }
                            } else {
                                part.hasImage = true;
                            }
                            ++count;
                            break;
                        case 3:
                            data = "\n";
                            break;
                        case 4:
                            data = jsonItem.getString("text");
                            break;
                        default:
                            // The part is still added below, with kind set to the unknown type.
                            errorCode = 1;
                            data = "";
                            AppLog.error("GetDTListCMD", "unknow type : " + type);
                    }
                    part.kind = type;
                    part.value = data;
                    items.add(part);
                } catch (JSONException e) {
                    errorCode = 1;
                    AppLog.warn("GetDTListCMD", "parse special error", e);
                    return count;
                }
            }
        }
        return count;
    }

    @Override
    public void dealReturnJson(Context context, String result, long taskId) {
        try {
            JSONObject retJsonObject = new JSONObject(result);
            // getJSONObject and these getInt calls throw on a missing key. A response without data
            // or its window fields therefore sets errorCode and yields no items.
            JSONObject dataObject = retJsonObject.getJSONObject("data");
            fromTime = dataObject.getInt("fromTime");
            toTime = dataObject.getInt("toTime");
            total = dataObject.getInt("total");
            JSONArray itemsObject = dataObject.getJSONArray("items");
            if (itemsObject == null) return;
            int count = itemsObject.length();
            for (int idx = 0; idx < count; ++idx) {
                JSONObject item = itemsObject.getJSONObject(idx);
                String createTime = item.getString("ctime");
                // groupId and groupName are optional and default to 0 and an empty string. Every
                // other common field is required, and a missing one ends the whole loop in the
                // catch block below.
                int groupId = item.optInt("groupId");
                String groupName = item.optString("groupName");
                int type = item.getInt("type");
                int userId = item.getInt("userId");
                String userImg = item.getString("userImg");
                String userName = item.getString("userName");
                boolean isPush = item.getBoolean("push");
                int jumpId = item.getInt("jumpId");
                FeedItem dItem;
                if (type == 0) {
                    InfoFeedItem infoItem = new InfoFeedItem();
                    dItem = infoItem;
                    int fromType = item.getInt("fromType");
                    String fromTitle = item.getString("fromTitle");
                    // Only the first nested detail entry is used; an empty array throws and ends
                    // parsing.
                    JSONObject detailItem = item.getJSONArray("items").getJSONObject(0);
                    String fromInfo = detailItem.getString("fromInfo");
                    String img = detailItem.getString("img");
                    String industry = detailItem.getString("industry");
                    String name = detailItem.getString("name");
                    String position = detailItem.getString("position");
                    int infoUserId = detailItem.getInt("userId");
                    infoItem.fromType = fromType;
                    infoItem.fromTitle = fromTitle;
                    infoItem.fromInfo = fromInfo;
                    infoItem.img = img;
                    infoItem.industry = industry;
                    infoItem.name = name;
                    infoItem.position = position;
                    infoItem.detailUserId = infoUserId;
                    // jumpId is taken from the detail user id, so the common jumpId check below
                    // keeps it unless that id is 0.
                    infoItem.jumpId = infoUserId;
                } else if (type == 1) {
                    QuestionFeedItem feedItem = new QuestionFeedItem();
                    dItem = feedItem;
                    String title = item.getString("title");
                    JSONArray contentItems = item.getJSONArray("content");
                    int answerCount = item.getInt("answerCount");
                    int forwardCount = item.getInt("forwardCount");
                    feedItem.title = title;
                    // The picture count is discarded for questions; only shares keep it, in
                    // parsedCount.
                    parseItems(feedItem.content, contentItems);
                    feedItem.answerCount = answerCount;
                    feedItem.forwardCount = forwardCount;
                } else if (type == 2) {
                    QuestionFeedItem feedItem = new QuestionFeedItem();
                    dItem = feedItem;
                    String title = item.getString("title");
                    // Type 2 is an answer: it reads answerContent instead of content and jumps to
                    // answerId.
                    JSONArray contentItems = item.getJSONArray("answerContent");
                    int answerCount = item.getInt("answerCount");
                    int forwardCount = item.getInt("forwardCount");
                    int answerId = item.getInt("answerId");

                    feedItem.title = title;
                    parseItems(feedItem.content, contentItems);
                    feedItem.answerCount = answerCount;
                    feedItem.forwardCount = forwardCount;
                    feedItem.jumpId = answerId;
                } else if (type == 7) {
                    ShareFeedItem feedItem = new ShareFeedItem();
                    dItem = feedItem;
                    String title = item.getString("title");
                    JSONArray contentItems = item.getJSONArray("content");
                    int commentCount = item.getInt("commentCount");
                    int forwardCount = item.getInt("forwardCount");
                    int forwardId = item.getInt("forwardId");
                    String forwardType = item.getString("forwardType");
                    feedItem.title = title;
                    feedItem.parsedCount = parseItems(feedItem.content, contentItems);
                    feedItem.commentCount = commentCount;
                    feedItem.forwardCount = forwardCount;
                    feedItem.forwardId = forwardId;
                    feedItem.forwardType = forwardType;
                } else if (type == 10 || type == 9) {
                    PartyFeedItem feedItem = new PartyFeedItem();
                    dItem = feedItem;
                    String partyImg = item.getString("partyImg");
                    String title = item.getString("title");
                    int attendCount = item.getInt("attendCount");
                    feedItem.partyImg = partyImg;
                    feedItem.title = title;
                    feedItem.attendCount = attendCount;
                } else if (type == 21 || type == 20) {
                    GroupFeedItem feedItem = new GroupFeedItem();
                    dItem = feedItem;
                    String groupImg = item.getString("groupImg");
                    // The group title is read from groupName, the same key already read optionally
                    // for the common groupName field.
                    String groupTitle = item.getString("groupName");
                    int groupType = item.getInt("groupType");
                    int groupUserCount = item.getInt("groupUserCount");
                    int groupShareCount = item.getInt("groupShareCount");
                    feedItem.groupImg = groupImg;
                    feedItem.groupTitle = groupTitle;
                    feedItem.groupType = groupType;
                    feedItem.groupUserCount = groupUserCount;
                    feedItem.groupShareCount = groupShareCount;
                } else if (type == 22) {
                    JobFeedItem feedItem = new JobFeedItem();
                    dItem = feedItem;
                    String jobName = item.getString("jobName");
                    int requireExperience = item.getInt("requireExperience");
                    String degree = item.getString("degree");
                    String city = item.getString("city");
                    String tagWelfare = item.getString("tagWelfare");
                    String companyName = item.getString("companyName");
                    feedItem.jobName = jobName;
                    feedItem.requireExperience = requireExperience;
                    feedItem.degree = degree;
                    feedItem.city = city;
                    feedItem.tagWelfare = tagWelfare;
                    feedItem.companyName = companyName;
                } else {
                    // Unknown types are logged and skipped without setting errorCode.
                    AppLog.error("GetDTListCMD", "unknow content type : " + type);
                    continue;
                }

                dItem.createTime = createTime;
                dItem.groupId = groupId;
                dItem.groupName = groupName;
                dItem.type = type;
                dItem.userId = userId;
                dItem.userImg = userImg;
                dItem.userName = userName;
                dItem.push = isPush;
                // A jumpId set by the branch wins; otherwise the top-level jumpId is used.
                // Example: an info entry whose detail userId is 0 falls back to the item's jumpId.
                if (dItem.jumpId == 0) {
                    dItem.jumpId = jumpId;
                }
                items.add(dItem);
            }
        } catch (Exception e) {
            // Any failure stops at the current entry, while entries parsed before it remain in
            // items, so callers should check errorCode.
            errorCode = 1;
            AppLog.warn("GetDTListCMD", "GetDTListCMD parse error.", e);
        }
    }

    @Override
    public String getGetUrl(Context context) {
        // The limit is fixed at 20. The window comes from the constructor, not from the fromTime
        // and toTime fields filled by the response.
        return super.getGetUrl(context) + "/wenda/m/feed.action?" +
                "type=" + type +
                "&fromTime=" + queryFromTime +
                "&toTime=" + queryToTime +
                "&limit=" + 20;
    }
}
