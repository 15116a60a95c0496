/*
 * Screen for writing or editing a recommendation for the user whose id comes in the "uid" extra.
 * onCreate parses that id, wires the views and binds the service; once the service connects, it
 * asks for the user's details and for any existing recommendation. Replies arrive in
 * onReceiveMsgFromService, which fills the header and switches between a read-only view of the
 * last recommendation and an editor. recommend_flag, LastNote, Uid, MyName and the views are
 * package-visible so the click listener can read and change them.
 */
package com.galvalio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetEndorse;
import com.galvalio.android.procotol.HttpPostEndorse;
import com.galvalio.android.procotol.SocketGetUserDetailCmd;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;

/**
 * 为朋友写推荐信
 * 
 */
public class EndorsefForFriendActity extends BaseActivity {

	private ImageView back;
	TextView commit;

	private TextView title;

	private ImageView avatar_img;
	private TextView nickname;
	private TextView person_txt;

	LinearLayout userlayout;

	LinearLayout recommend_layout;
	LinearLayout last_recommend_layout;

	TextView recommend__theme;
	EditText recommend_content;

	TextView last_recommend_content;

	/* 0:没写过，1：写过 2：更新 */
	int recommend_flag;

	/**
	 * Parsed from the "uid" string extra in onCreate; requests are sent only when it is positive.
	 */
	long Uid;
	String MyName;

	/**
	 * Editor text saved when the listener enters edit mode (flag 1 to 2); on "完成" it is compared
	 * with the editor so unchanged text is not posted again.
	 */
	String LastNote;

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		commit = (TextView) findViewById(2131296385);
		avatar_img = (ImageView) findViewById(R.id.avatar_img);
		this.nickname = (TextView) findViewById(R.id.nickname);
		this.person_txt = (TextView) findViewById(R.id.person_txt);
		commit = (TextView) findViewById(R.id.commit);
		title = (TextView) findViewById(R.id.title);
		userlayout = (LinearLayout) findViewById(R.id.userlayout);

		last_recommend_layout = (LinearLayout) findViewById(R.id.last_recommend_layout);
		last_recommend_content = (TextView) findViewById(R.id.last_recommend_content);
		recommend_layout = (LinearLayout) findViewById(R.id.recommend_layout);
		recommend__theme = (TextView) findViewById(R.id.recommend__theme);
		recommend_content = (EditText) findViewById(R.id.recommend_content);

		back.setOnClickListener(onClick);
		commit.setOnClickListener(onClick);
		userlayout.setOnClickListener(onClick);

	}

	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		// A zero or negative id sends nothing, so the wait dialog is never shown and the header
		// stays empty.
		if (Uid > 0) {
			showWaitDialog();
			sendMsgToService(new SocketGetUserDetailCmd(getActivity(), Uid));
			sendMsgToService(new HttpGetEndorse(this, Uid));
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TAG = EndorsefForFriendActity.class.getSimpleName() + CommonUtil.getRandomStr();
		super.onCreate(arg0);
		setContentView(R.layout.endorsef_for_friend_act);
		// Long.parseLong throws NumberFormatException if the extra is missing or not numeric, so
		// callers must always pass a numeric string.
		Uid = Long.parseLong(getIntent().getStringExtra("uid"));
		init();
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int msgId, BaseCmdPackage bcp, boolean success) {
		super.onReceiveMsgFromService(msgId, bcp, success);
		switch (msgId) {
		case HttpPostEndorse.CMD:
			dismissWaitDialog();
			// The outcome is read from the static HttpPostEndorse.isSuccsse, not from the success
			// argument.
			if (HttpPostEndorse.isSuccsse) {
				showShortToast("提交成功");

				// After a successful post, the submitted text becomes the read-only recommendation
				// and the flag goes to 1, so the next commit click reopens the editor instead of
				// posting.
				last_recommend_layout.setVisibility(View.VISIBLE);
				last_recommend_content.setText(recommend_content.getText().toString());
				recommend_layout.setVisibility(View.GONE);
				recommend__theme.setText("修改TA的推荐书");
				commit.setText("修改");
				recommend_flag = 1;

			} else {
				showShortToast("很遗憾,失败了,请重新提交");
			}

			break;
		case HttpGetEndorse.CMD:
			HttpGetEndorse   httpGetEndorse=(HttpGetEndorse) bcp;
			// A non-null detail means a recommendation already exists; it is copied into both the
			// read-only view and the editor, so edit mode starts from the saved text.
			if (httpGetEndorse.detail!=null) {
				last_recommend_layout.setVisibility(View.VISIBLE);
				last_recommend_content.setText(httpGetEndorse.detail);
				recommend_layout.setVisibility(View.GONE);
				recommend__theme.setText("修改TA的推荐书");
				recommend_content.setText(httpGetEndorse.detail);
				commit.setText("修改");
				recommend_flag = 1;
			} else {
				// With no saved recommendation, flag 0 makes the commit button post new text.
				recommend_flag=0;
				commit.setText("提交");
			}

			break;
		case 257:
			// This branch, not the recommendation reply, dismisses the wait dialog shown in
			// onConnectedServiceCallBack.
			dismissWaitDialog();
			if (success) {
				try {
					// Reads the stored info for Uid; any exception is only printed, leaving the
					// header unfilled.
					UserInfoBean userInfoBean = UserInfoBean.getUserInfo(getApplicationContext(), Uid);
					title.setText("推荐" + userInfoBean.name + "的简历");
					ImageLoader.getInstance(getActivity()).loadImage(userInfoBean.avatarId, avatar_img, false,
							DZQConstant.PARTY_LIST_SIZE_DIP, DZQConstant.PARTY_LIST_SIZE_DIP);
					nickname.setText(userInfoBean.name);
					person_txt.setText(userInfoBean.sign);
					// Kept so the listener can pass the name to the profile screen.
					MyName = userInfoBean.name;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Built during field initialisation with this activity, before init() attaches it to the
	 * views.
	 */
	private View.OnClickListener onClick = new EndorsefForFriendActityClickListener(this);

}
