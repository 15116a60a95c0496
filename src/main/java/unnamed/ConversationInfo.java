/*
 * Holds one conversation's display and state fields. The participants and tags lists start empty,
 * and pinned, muted and deleted start false on a new instance.
 */
package unnamed;

import java.util.ArrayList;

public class ConversationInfo {
	public int type;
	public String title;
	public String avatar;
	public ArrayList<ContentBlock> participants = new ArrayList<>();
	public String lastMessage;
	public String draft;
	public long updateTime;
	public boolean pinned = false;
	public int unreadCount;
	public boolean muted = false;
	public int status;
	public ArrayList<Object> tags = new ArrayList<>();
	public boolean deleted = false;
}
