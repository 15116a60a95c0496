/*
 * Holds one endorsement parsed from the endorsement-list response, with its sender's details and a
 * link back to the request that built it.
 */
package unnamed;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;

public class EndorseItem extends AutoBaseAdapterBean {
	public String detail;
	public String industry;
	public String name;
	public String img;
	public Integer uid;
	public int id;
	final HttpEndorseList owner;

	public EndorseItem(HttpEndorseList owner) {
		this.owner = owner;
	}
}
