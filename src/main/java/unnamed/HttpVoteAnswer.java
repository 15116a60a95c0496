/*
 * Sends a vote on an answer with its id and vote type as GET parameters and ignores the reply.
 */
package unnamed;

import android.content.Context;

public class HttpVoteAnswer extends BaseCmdPackage {

    /**
     * Not sent in the request and not set while parsing.
     */
    public int voteFlag;
    private int answerId;
    public int voteType;

    public HttpVoteAnswer(Context context, int answerId, int voteType) {
        super(context, 100059, false);
        this.answerId = answerId;
        this.voteType = voteType;
    }

    @Override
    public void dealReturnJson(Context context, String data, long hashId) {
    }

    @Override
    public String getGetUrl(Context context) {
        // voteType is public and read when the URL is built, so a change made after construction
        // still takes effect.
        return super.getGetUrl(context) + "/wenda/m/question/answer!vote.action" + "?aid=" + answerId + "&type=" + voteType;
    }

}
