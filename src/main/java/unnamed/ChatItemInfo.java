/*
 * Holds one chat list entry: type, content, start and end times, flag.
 */
package unnamed;

/**
 * 聊天信息列表的子项
 *
 */
public class ChatItemInfo {

    public String type;

    public String content;

    public int startTime;

    public int endTime;

    public int flag;

}
