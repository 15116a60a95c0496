/*
 * Question or answer feed entry built by ShareListRequest for types 1 and 2.
 */
package unnamed;

import java.util.ArrayList;

public class QuestionFeedItem extends FeedItem {
    public String title;
    public int answerCount;
    public int forwardCount;
    public ArrayList<ContentPart> content = new ArrayList<ContentPart>();
}
