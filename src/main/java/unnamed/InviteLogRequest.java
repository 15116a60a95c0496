/*
 * Logs an invitation by a GET request whose query carries the inviter id, the invited user and a
 * caller-supplied query fragment; the reply is not read.
 */
package unnamed;

import android.content.Context;

public class InviteLogRequest extends ApiRequest{

	public int inviterId;
	public String inviteUser;
	public String extraParams;
	
	public InviteLogRequest(Context context, int inviterId,
			String inviter, String extraParams) {
		super(context, 100100, false);
		this.inviterId = inviterId;
		this.inviteUser = inviter;
		this.extraParams = extraParams;
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long requestId) {
	}
	
	
	@Override
	public String getGetUrl(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getGetUrl(context));
		sb.append("/wenda/m/user/inviteLog.action?");
		//通用的邀请者字段
		sb.append("inviteBy=");
		sb.append(this.inviterId);
		sb.append("&inviteUser=");
		sb.append(this.inviteUser);
		// extraParams is appended as raw text after the '&', so it is expected in key=value form,
		// e.g. "a=1&b=2".
		sb.append("&");
		sb.append(this.extraParams);
		return sb.toString();
	}

}
