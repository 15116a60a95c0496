/*
 * Share feed entry for type 7; parsedCount holds how many picture parts parseItems kept from its
 * content.
 */
package unnamed;

import java.util.ArrayList;

public class ShareFeedItem extends FeedItem {
    public String title;
    public int parsedCount;// 内容中的图片数
    public int commentCount;
    public int forwardCount;
    public int forwardId;
    public String forwardType;
    public ArrayList<ContentPart> content = new ArrayList<ContentPart>();
}
