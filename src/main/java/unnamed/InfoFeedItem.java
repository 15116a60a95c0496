/*
 * Type 0 feed entry; ShareListRequest fills it from the first element of the nested items array.
 */
package unnamed;

public class InfoFeedItem extends FeedItem {
    public int fromType;
    public String fromTitle;
    public String fromInfo;
    public String img;
    public String industry;
    public String name;
    public String position;
    public int detailUserId;
}
