/*
 * Click handler for notification rows that shows a wait dialog and then sends a request chosen by
 * the int array in the view's tag, using the NotifyBean stored under R.string.view_tag_key.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.R;

class JoinActionClickListener implements View.OnClickListener {
	final NotifyListAdapter owner;

	JoinActionClickListener(NotifyListAdapter notifyListAdapter) {
		owner = notifyListAdapter;
	}

	@Override
	public void onClick(View v) {
		owner.activity.showProgressDialog(owner.activity, "请稍候..", null);
		// Element 0 selects the action, and both handled types read up to index 3, so the array
		// needs at least four entries.
		int[] data = (int[]) v.getTag();
		int type = data[0];
		NotifyBean bean = (NotifyBean) v.getTag(R.string.view_tag_key);
		// Type 1 forwards elements 1 to 3 and the bean to PassFriendRequest. Type 2 acknowledges
		// the bean's seqId, using element 3 as lastAckSeq and element 2 as ackCount. Any other
		// type is only logged.
		if (type == 1) {
			owner.activity.sendMessage(new PassFriendRequest(owner.activity, data[1], data[2], data[3], bean));
		} else if (type == 2) {
			SocketReceiptCmd ack = new SocketReceiptCmd(owner.activity, bean.seqId, 2);
			ack.lastAckSeq = data[3];
			ack.ackCount = data[2];
			owner.activity.sendMessage(ack);
		} else {
			LogUtil.e(owner.activity.tag, "unknow type : " + type);
		}
	}
}
