/*
 * Reads the input text on each press; empty content only shows a toast, otherwise a progress
 * dialog appears and a save command carrying the meet id and content is sent through the activity.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalio.android.activity.AddMeetActivity;

/**
 * Submits the entered content for the meet.
 */
public class MeetPostClickListener implements View.OnClickListener
{
	final AddMeetActivity activity;
	final EditText input;
	final int meetId;

	/**
	 * The meet id is fixed here, so each listener instance submits to one meet only.
	 */
	public MeetPostClickListener(final AddMeetActivity addMeetActivity, final EditText input, final int meetId)
	{
		this.activity = addMeetActivity;
		this.input = input;
		this.meetId = meetId;
	}

	@Override
	public void onClick(final View v)
	{
		final String content = input.getText().toString();
		if (StringUtils.isEmpty(content)) {
			Toast.makeText(activity.getApplicationContext(), "请填写内容", Toast.LENGTH_SHORT).show();
		}
		else {
			activity.showProgressDialog(activity, "正在提交..", null);
			activity.sendMessage(new SavePartyShowCommand(activity.getApplicationContext(), meetId, content));
		}
	}
}
