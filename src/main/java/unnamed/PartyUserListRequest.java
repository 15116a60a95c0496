package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class PartyUserListRequest extends PartyListRequest {

	public int pageIndex2;
	private long toUserId;
	
	public PartyUserListRequest(Context context, long toUserId, int pageIndex,boolean fromGuide) {
		super(context, 100087, false);
		this.toUserId = toUserId;
		this.pageIndex2 = pageIndex;
		// fromGuide is stored in the inherited keepExisting flag.
		this.keepExisting = fromGuide;
		
		this.parties = new ArrayList<>();
	}

	@Override
	public String getGetUrl(Context context) {
		StringBuilder sb = new StringBuilder();
		// Uses a fixed host instead of super.getGetUrl. Only toUserId and pageIndex2 go into the
		// query.
		sb.append("http://www.service.example");
		sb.append("/wenda/m/user/user!party.action?toUserId=");
		sb.append(toUserId);
		sb.append("&pageIndex=");
		sb.append(pageIndex2);
		return sb.toString();
	}
	
	
}
