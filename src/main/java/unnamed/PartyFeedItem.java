/*
 * Party feed entry that ShareListRequest fills for feed types 9 and 10.
 */
package unnamed;

public class PartyFeedItem extends FeedItem {
    public String partyImg;
    public String title;
    public int attendCount;
}
