package unnamed;

/**
 * One entry of userTagsList; id and img describe the tagging user.
 */
public class UserTag {
	/** 评论时间*/
	public String time;
	
	/** 标签名内容*/
	public String tag;

	/** 评价人ID*/
	public int id;
	
	/** 评价人头像地址*/
	public String img;
}
