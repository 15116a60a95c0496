/*
 * Row bean for one friend in an invite list, filled field by field by InviteFriendsList, which it
 * keeps as owner.
 */
package unnamed;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;

public class InviteFriend extends AutoBaseAdapterBean {
	public String name;
	public String avatar;
	public Boolean invited;
	public Integer id;
	public String detail;
	final InviteFriendsList owner;

	public InviteFriend(InviteFriendsList owner) {
		super();
		this.owner = owner;
	}
}
