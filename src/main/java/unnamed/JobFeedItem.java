/*
 * Job posting feed entry that ShareListRequest fills for feed type 22.
 */
package unnamed;

public class JobFeedItem extends FeedItem {
    public String jobName;
    public int requireExperience;
    public String degree;
    public String city;
    public String tagWelfare;
    public String companyName;
}
