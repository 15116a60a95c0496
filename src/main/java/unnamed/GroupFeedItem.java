/*
 * Group feed entry, filled by ShareListRequest for feed types 20 and 21.
 */
package unnamed;

public class GroupFeedItem extends FeedItem {
    public String groupImg;
    public String groupTitle;
    public int groupType;
    public int groupUserCount;
    public int groupShareCount;
}
