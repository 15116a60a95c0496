package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class ShareListRequest extends ShareList {

	private long toUserId;
	
	public ShareListRequest(Context context, long toUserId, int pageIndex,boolean fromGuide) {
		super(context, 100085, false);
		this.toUserId = toUserId;
		// fromGuide is stored in the inherited hotOnly flag.
		this.hotOnly = fromGuide;
		this.pageIndex = pageIndex;
		
		this.shares = new ArrayList<>();
	}
	
	@Override
	public String getGetUrl(Context context) {
		StringBuilder sb = new StringBuilder();
		// Fixed host instead of super.getGetUrl. The query carries only toUserId and pageIndex.
		sb.append("http://www.service.example");
		sb.append("/wenda/m/user/user!share.action?toUserId=");
		sb.append(toUserId);
		sb.append("&pageIndex=");
		sb.append(pageIndex);
		return sb.toString();
	}

}
