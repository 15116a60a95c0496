/*
 * Runs on the UI thread after the contacts are read. A non-empty contact map is sent as a
 * ContactsUploadRequest; an empty map dismisses the activity's dialog and shows a long toast
 * asking the user to check contact permission.
 */
package unnamed;

import android.widget.Toast;

import java.util.HashMap;

/**
 * displaying contact list task.
 *
 */
class ContactsDisplayRunnable implements Runnable {
	
	final ContactsLoadRunnable owner;
	final HashMap<String, String> map;
	
	ContactsDisplayRunnable(ContactsLoadRunnable owner, HashMap<String, String> map){
		this.owner = owner;
		this.map = map;
	}

	@Override
	public void run() {
		if(map.size() > 0){
			ContactsUploadRequest uploadReq = new ContactsUploadRequest(
					owner.activity.getApplicationContext(), map);
    		owner.activity.sendMessage(uploadReq);
		}else{
			owner.activity.dismissDialog();
			Toast.makeText(owner.activity.getApplicationContext(), "暂无联系人数据,请检查获取通讯录权限是否开启", Toast.LENGTH_LONG).show();
		}
		
	}

}
