/*
 * Requests the user's own share list, reusing ShareList parsing into the shares list that this
 * constructor creates.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class MyShareListRequest extends ShareList {
	public MyShareListRequest(Context ctx, int pageIndex, boolean hotOnly) {
		super(ctx, 100081, false);
		this.pageIndex = pageIndex;
		this.hotOnly = hotOnly;
		shares = new ArrayList<>();
	}

	@Override
	public void dealReturnJson(Context ctx, String jsonStr, long resultCode) {
		super.dealReturnJson(ctx, jsonStr, resultCode);
	}

	@Override
	public String getGetUrl(Context ctx) {
		// The URL is absolute and not built from super.getGetUrl.
		return "http://www.service.example/wenda/m/share/list!mine.action?pageIndex=" + pageIndex;
	}
}
