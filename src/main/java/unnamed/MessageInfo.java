/*
 * Plain holder for one message: id, sender, avatar, content and type.
 */
package unnamed;

public class MessageInfo {
	public long id;

	public String sender;	// 发件人

	public String avatar;	// 头像

	public String content;	// 内容

	public int type;
}
