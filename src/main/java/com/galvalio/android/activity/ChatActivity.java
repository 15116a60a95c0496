/*
 * Runs a one-to-one chat screen for the friend named by the "uid" intent extra. It lists that
 * friend's stored messages through a database cursor and sends new text or image messages.
 * onCreate checks the uid, then generateTaskId builds the views, attaches the cursor-backed
 * adapter and wires listener objects that are handed this activity. A send first stores a local
 * row and updates the friend's last-message summary, then passes a socket command carrying the row
 * id to the command-taking sendMessage overload, then requeries the cursor; onResult refreshes the
 * same way. Images go from camera or gallery (request codes 1 and 2) to the image editor (code 3)
 * and then to sendMessage.
 */
package com.galvalio.android.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.EditImgActivity;
import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.ChatMsgBean;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.component.MyRelativeLayout;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.SocketGetUserDetailCmd;
import com.galvalio.android.procotol.SocketSendChatMsgCmd;
import com.galvalio.android.procotol.SocketSendImgMsg;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.DBUtil;
import com.galvalio.android.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ChatInputHideListener;
import unnamed.ChatInputTextWatcher;
import unnamed.ChatInputTouchListener;
import unnamed.ChatListItemClickListener;
import unnamed.ChatListTouchListener;
import unnamed.ChatLargeFaceTabListener;
import unnamed.ChatMessageAdapter;
import unnamed.ChatMessageMenuListener;
import unnamed.ChatProfileClickListener;
import unnamed.ChatSmallFaceTabListener;
import unnamed.ChatToolbarClickListener;
import unnamed.ChatVoiceCallback;
import unnamed.ChatFaceItemClickListener;

/**
 * Outside code reaches the private fields and methods through the static accessors at the end of
 * the class, each taking the activity as its first argument.
 */
public class ChatActivity extends BaseActivity {
    /**
     * Copied from the friend's stored user info in generateTaskId; stays 0 when there is no stored
     * record.
     */
    public int gender;
    private Handler handler;
    private long selfUid;
    private long friendUid;
    /**
     * Cleared to an empty string after every send; otherwise read and written only through
     * getDraftContent and setDraftContent.
     */
    private String draftContent;
    private String selfAvatarId;
    private String friendAvatarId;
    private ListView chatListView;
    /**
     * Stays null when the lookup in generateTaskId returns nothing. sendMessage, onResult and
     * updateLastChatMsg use it without a null check, so they rely on the lookup having succeeded.
     */
    private Cursor messageCursor;
    String friendName;

    private BaseAdapter faceAdapter;
    private BaseAdapter gifFaceAdapter;
    /**
     * Tracks whether bottomViewsContainer is visible. showPanel sets it and hideBottomPanel clears
     * it, and onKeyDown reads it to decide whether Back closes the panel.
     */
    private boolean bottomPanelShown = false;
    private boolean fromUserProfile;
    /**
     * Set by togglePanel when a panel is requested while the keyboard is up. This method never
     * shows the panel or clears the flag itself; other code reads and resets it through the
     * accessors.
     */
    private boolean panelPending = false;
    /**
     * Written only through setKeyboardShown, so it is only as accurate as the code that calls that
     * accessor.
     */
    private boolean keyboardShown = false;

    private GridView faceGridView;
    private EditText inputEditText;
    /**
     * Starts at -1 and is changed only through setSelectedPosition.
     */
    private int selectedPosition = -1;
    private View bottomViewsContainer;
    private BaseAdapter chatAdapter;
    private View attachmentContainer;
    private LinearLayout faceTypeContainer;
    /**
     * Both names are static, so they outlive this activity instance within the process. A
     * recreated activity can still find the camera output and the editor file name when
     * onActivityResult runs.
     */
    private static String tempImageName = "";
    private static String cameraImagePath = "";
    /**
     * The pattern has no year, so every stored send_time lacks one; updateLastChatMsg has to
     * rebuild the year when it turns the text back into a timestamp.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm",Locale.getDefault());
    private View.OnClickListener clickListener = new ChatToolbarClickListener(this);
    TextView titleView;
    private AdapterView.OnItemClickListener faceItemClickListener = new ChatListItemClickListener(this);
    private AdapterView.OnItemClickListener imageItemClickListener = new ChatFaceItemClickListener(this);
    /**
     * Starts at 1 and is changed only through setFaceType.
     */
    private int faceType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra yields 0, which the check below rejects.
        friendUid = intent.getLongExtra("uid", 0l);
        if (friendUid <= 0) {
            LogUtil.e(tag, "friendUid is 0");
            // Android requires super.onCreate even when the activity finishes at once. The early
            // return skips setup, so every view field stays null.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        friendName = intent.getStringExtra("userName");

        // Putting the friend uid into the log tag keeps each conversation's log lines apart.
        tag = "ChatActivity" + friendUid;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_layout);
        // Unless the chat was opened from the recent-chat list, the friend's stored unread count
        // is reset to 0 here.
        if (!getIntent().getBooleanExtra("isFromRecentChat", false)) {
            ContentValues cv = new ContentValues();
            cv.put("unread_chat_count", 0);
            UserInfoBean.updateUserInfo(getApplicationContext(), cv, friendUid);
        }
        if (getIntent().getBooleanExtra("isFromNotification", false)) {
            // setPackage limits the broadcast to receivers in this app. The recent-chat list is
            // also flagged for reload because the notification path skips it.
            Intent intentCancelNotify = new Intent("action_notify_new_msg");
            intentCancelNotify.setPackage(getPackageName());
            sendBroadcast(intentCancelNotify);
            DZQPrefrence.setIsNeedReloadRecentChat(getApplicationContext(), true);
        }
        fromUserProfile = getIntent().getBooleanExtra("isFromUserProfile", false);
        selfUid = DZQPrefrence.getMyUid(getApplicationContext());
        handler = new Handler(getMainLooper());
        generateTaskId();
        bindService();
        // Paired with onEventEnd in onDestroy, so the timed "chat_time" event spans the activity's
        // life.
        MobclickAgent.onEventBegin(this, "chat_time");
    }

    /**
     * Loads the friend's avatar id and gender, then builds the title bar, input box, message list
     * and button listeners. It runs once from onCreate, after the layout is set.
     */
    private void generateTaskId() {
		UserInfoBean userInfo = UserInfoBean.getUserInfo(getApplicationContext(), friendUid);
    	if (userInfo != null) {
    		friendAvatarId = userInfo.avatarId;
    		gender = userInfo.gender;
    	}
        // 设置对方头像id
        selfAvatarId = UserInfoBean.getUserAvatarId(getApplicationContext(), selfUid);// 设置自己头像id
        initBackButton();
        setTopRightIcon(R.drawable.user_info, new ChatProfileClickListener(this));

        titleView = (TextView) findViewById(R.id.tv_title);
        if (userInfo != null) {
        	String userName = userInfo.name;
			if (!CommonUtil.isEmpty(userName)) {
        		titleView.setText(userName);
        	} else {
        		LogUtil.e(tag, "该好友没有姓名！");
        	}
		}
        // The title falls back to the intent's userName when there is no stored record or the
        // stored name is empty. onResult later replaces it with the name from a user-detail reply.
        if (CommonUtil.isEmpty(titleView.getText().toString())) {
        	titleView.setText(friendName);
		}
        inputEditText = (EditText) findViewById(R.id.et_text_input);
        inputEditText.setOnClickListener(new ChatInputHideListener(this));
        inputEditText.addTextChangedListener(new ChatInputTextWatcher(this));
        findViewById(R.id.title_bar).setOnTouchListener(new ChatListTouchListener(this));
        messageCursor = ChatMsgBean.getChatMsgCursor(getApplicationContext(), friendUid);// 获取消息列表cursor
        if (messageCursor != null) {
            chatListView = (ListView) findViewById(R.id.lv_chat);
            // 设置列表适配器
            chatAdapter = new ChatMessageAdapter(this, this, R.layout.chat_item, messageCursor, false);
            chatListView.setAdapter(chatAdapter);
            chatListView.setOnTouchListener(new ChatInputTouchListener(this));
            // Selecting the position equal to the item count makes the list open scrolled to the
            // newest message at the bottom.
            chatListView.setSelection(chatAdapter.getCount());
        } else {
            LogUtil.e(tag, "cursor is null");
        }
        findViewById(R.id.iv_add_face).setOnClickListener(clickListener);
        findViewById(R.id.iv_attachment).setOnClickListener(clickListener);
        MyRelativeLayout myRelativeLayout = (MyRelativeLayout) findViewById(R.id.all_chat_views_container);
        myRelativeLayout.setOnKeyboardChangedListener(new ChatVoiceCallback(this));
        findViewById(R.id.bt_send_chat_msg).setOnClickListener(clickListener);
        bottomViewsContainer = findViewById(R.id.fl_bottom_views_container);
        // Stores the uid of the friend on screen; onDestroy resets it to 0.
        DZQPrefrence.setChattingUid(getApplicationContext(), friendUid);
    }

    
    /**
     * Builds the face grid on first use only; later calls find faceGridView set and do nothing.
     * Both adapters are created here, but only the normal-face adapter is attached.
     */
    private void initFaceView() {
        if (faceGridView == null) {
            faceGridView = (GridView) findViewById(R.id.gv_face_container);
            faceAdapter = new FaceGridViewAdapter(this, this);
            gifFaceAdapter = new GifFaceGridViewAdapter(this, this);
            faceGridView.setAdapter(faceAdapter);
            faceGridView.setOnItemClickListener(faceItemClickListener);
            
            
            faceTypeContainer = (LinearLayout) findViewById(R.id.face_type_choice_ct);
            ImageView normalFaceButton = (ImageView) faceTypeContainer.findViewById(R.id.iv_normal);
            ImageView gifFaceButton = (ImageView) faceTypeContainer.findViewById(R.id.iv_gif);
            normalFaceButton.setOnClickListener(new ChatSmallFaceTabListener(this, normalFaceButton, gifFaceButton));
            gifFaceButton.setOnClickListener(new ChatLargeFaceTabListener(this, normalFaceButton, gifFaceButton));
        }
    }

    /**
     * Looks up the attachment container once and routes its take-photo and select-photo buttons to
     * the shared toolbar click listener.
     */
    private void initAttachmentView() {
        if (attachmentContainer == null) {
            attachmentContainer = findViewById(R.id.ll_attachment_container);
            attachmentContainer.findViewById(R.id.iv_attach_take_photo).setOnClickListener(clickListener);
            attachmentContainer.findViewById(R.id.iv_attach_select_photo).setOnClickListener(clickListener);
        }
    }

    private void openCamera() {
        //SD卡空间不足
        if (AndroidUtil.getSdCardAvailSize() < 10485760L) {
            Toast.makeText(getApplicationContext(), "手机存储空间不足.", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File cameraImageFile = new File(DZQConstant.PATH_TEMP_FILE_FOLDER, "take_temp.jpg");
            // Any older take_temp.jpg is removed first, so the file checked in onActivityResult
            // can only come from this capture.
            if (cameraImageFile.exists()) {
                cameraImageFile.delete();
            }
            cameraImagePath = cameraImageFile.getAbsolutePath();
            intent.putExtra("output", Uri.fromFile(cameraImageFile));
            // Request code 1 sends the result to the camera branch of onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    private void openGallery() {
        //SD卡空间不足
        if (AndroidUtil.getSdCardAvailSize() < 10485760L) {
            Toast.makeText(getApplicationContext(), "手机存储空间不足.", Toast.LENGTH_SHORT).show();
        } else {
            Intent getImageIntent = new Intent(Intent.ACTION_PICK);
            getImageIntent.setType("image/*");
            // Request code 2 sends the picked image Uri to the gallery branch of onActivityResult.
            startActivityForResult(getImageIntent, 2);
        }
    }

    /**
     * Opens EditImgActivity on the chosen image and asks it to write a large and a small version.
     * Both versions share one file name in two folders.
     */
    private void openImageEditor(Uri imagePathUri) {
        Intent getImageIntent = new Intent(this, EditImgActivity.class);
        getImageIntent.setData(imagePathUri);
        // The name comes from the current time in milliseconds, for example 1700000000000.jpg.
        // onActivityResult later sends this bare name, not a full path, as the image message
        // content.
        tempImageName = System.currentTimeMillis() + ".jpg";
        File largeFile = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, tempImageName);
        if (largeFile.exists()) {
            largeFile.delete();
        }
        String largePath = largeFile.getAbsolutePath();
        File smallFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, tempImageName);
        if (smallFile.exists()) {
            smallFile.delete();
        }
        String smallPath = smallFile.getAbsolutePath();
        getImageIntent.putExtra("outPutLargeFilePath", largePath);
        getImageIntent.putExtra("outPutSmallFilePath", smallPath);
        // Request code 3 sends the editor's result to the edit branch of onActivityResult.
        startActivityForResult(getImageIntent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera, only logs the request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:// 拍照
                    File cameraImageFile = new File(cameraImagePath);
                    // An existing but empty file is treated as a failed capture, so the editor is
                    // never opened on zero bytes.
                    if (cameraImageFile.exists() && cameraImageFile.length() > 0) {
                        openImageEditor(Uri.fromFile(cameraImageFile));
                    } else {
                        LogUtil.e(tag, "拍照回来获取照片失败");
                    }
                    break;
                case 2:// 选取照片
                    Uri imagePathUri = data.getData();
                    if (imagePathUri != null) {
                        openImageEditor(imagePathUri);
                    } else {
                        LogUtil.e(tag, "选取照片回来获取Uri失败");
                    }
                    break;
                case 3:// 编辑图片
                    // The editor reports success, whether the original image should be uploaded,
                    // and that original's path. Only a success leads to a send.
                    boolean isSuccess = data.getBooleanExtra("isSuccess", false);
                    boolean isUploadOri = data.getBooleanExtra("isUploadOri",false);
                    String oriImgPath = data.getStringExtra("filePath");
                    if (isSuccess) {
                        sendMessage(1, tempImageName, isUploadOri, oriImgPath);
                    }
                    break;
                default:
                    break;
            }
        } else {
            LogUtil.v(tag, "取消照相或者选择图片或者编辑图片 requestCode:" + requestCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back with the bottom panel open closes the panel and returns true to consume the key. In
        // every other case the base class decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && bottomPanelShown) {
            hideBottomPanel();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Type 0 shows the face grid and type 1 the attachment panel, creating each lazily and hiding
     * the other. Any other type still shows the empty container and sets bottomPanelShown.
     */
    private void showPanel(int type) {
        bottomViewsContainer.setVisibility(View.VISIBLE);
        bottomPanelShown = true;
        if (type == 0) {// 表情
            initFaceView();
            if (faceGridView.getVisibility() != View.VISIBLE) {
                faceGridView.setVisibility(View.VISIBLE);
                faceTypeContainer.setVisibility(View.VISIBLE);

            }
            // attachmentContainer is null until the attachment panel has been opened once;
            // faceGridView is null in the same way in the type 1 branch.
            if (attachmentContainer != null && attachmentContainer.getVisibility() == View.VISIBLE) {
                attachmentContainer.setVisibility(View.GONE);
            }
        } else if (type == 1) {// 附件
            initAttachmentView();
            if (attachmentContainer.getVisibility() != View.VISIBLE) {
                attachmentContainer.setVisibility(View.VISIBLE);
            }
            if (faceGridView != null && faceGridView.getVisibility() == View.VISIBLE) {
                faceGridView.setVisibility(View.GONE);
                faceTypeContainer.setVisibility(View.GONE);
            }
        }
    }

    private void hideBottomPanel() {
        bottomViewsContainer.setVisibility(View.GONE);
        bottomPanelShown = false;
    }

    /**
     * While the keyboard is up, this only flags the panel as pending and hides the keyboard; the
     * panel itself is not shown here. With the keyboard down, it shows the panel at once.
     */
    private void togglePanel(int type) {
        if (keyboardShown) {
            panelPending = true;// 延迟:显示底部面板
            hideKeyboard();
        } else {
            showPanel(type);
        }
    }

    private void hideKeyboard() {
        AndroidUtil.hideKeyBoard(this);
    }

    /**
     * Content type 0 is text and type 1 is an image file name; any other type is logged and
     * nothing is stored or sent. subject is the text saved as the friend's last-message summary,
     * so image messages appear there as a fixed image label.
     */
    private void sendMessage(int contentType, String content, boolean isOriImg, String oriImgPath) {
        String subject;
        switch (contentType) {
            case 0:// 文本消息
                subject = content;
                break;
            case 1:
            	subject = "【图片】";
            	break;
            default:
                LogUtil.e(tag, "unexpect content type:" + contentType);
                return;
        }
        Date msgTime = new Date();
        // 将该消息插入数据库
        ContentValues values = new ContentValues();
        // 设置消息列数据
        values.put("content", content);
        values.put("content_type", contentType);
        values.put("friend_uid", friendUid);
        // A new row starts with msg_type 0 and send_status 0. showMessageMenu offers a resend only
        // when send_status is 2.
        values.put("msg_type", 0);
        values.put("send_status", 0);
        values.put("send_time", timeFormat.format(msgTime));
        values.put("send_uid", selfUid);
        if (isOriImg) {
            values.put("is_ori_img", "1");
            values.put("ori_img_path", oriImgPath);
        }
        // The row id returned here becomes the command's dbId, which links the outgoing socket
        // command to this local row.
        long localMsgId = ChatMsgBean.saveChatMsg(getApplicationContext(), values);
        // 更新好友最后一条消息
        ContentValues cvt = new ContentValues();
        cvt.put("last_chat_msg", subject);
        // The summary time is stored in full milliseconds, while the message row keeps only the
        // yearless send_time text.
        cvt.put("last_chat_msg_time", msgTime.getTime());
        UserInfoBean.updateUserInfo(getApplicationContext(), cvt, friendUid);
        switch (contentType) {
            case 0:// 文本消息
                SocketSendChatMsgCmd sendChatMsgCmd = new SocketSendChatMsgCmd(getApplicationContext(), friendUid, content);
                sendChatMsgCmd.dbId = localMsgId;
                sendMessage(sendChatMsgCmd);
                break;
            case 1:// 图片消息
                SocketSendImgMsg sendImgCmd = new SocketSendImgMsg(getApplicationContext(), friendUid, content,isOriImg,oriImgPath);
                sendImgCmd.dbId = localMsgId;
                sendMessage(sendImgCmd);
                break;
            default:
                break;
        }
        // The draft and the input box are cleared only after the row is stored and the command is
        // handed off.
        draftContent = "";// 清除草稿
        inputEditText.setText(null);// 清空编辑框
        DZQPrefrence.setIsNeedReloadRecentChat(getApplicationContext(), true);
        // 刷新聊天窗口
        messageCursor.requery();
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Undoes the per-chat state from onCreate by ending the analytics event, clearing the pausing
     * flag and the chatting uid, and closing the cursor. It also starts MainActivity when
     * MainActivity.mainCreated is false.
     */
    @Override
    protected void onDestroy() {
        MobclickAgent.onEventEnd(this, "chat_time");
        DZQPrefrence.setIsChatUIOnPausing(getApplicationContext(), false);
        unbindService();
        // The cursor is null when onCreate finished early or the lookup failed, hence the check.
        if (messageCursor != null) {
            messageCursor.close();
        }
        DZQPrefrence.setChattingUid(getApplicationContext(), 0);
        if (!MainActivity.mainCreated) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause and onStop set the pausing flag, while onResume and onDestroy clear it.
        DZQPrefrence.setIsChatUIOnPausing(getApplicationContext(), true);
        AndroidUtil.hideKeyBoard(getActivity());
    }

    @Override
    protected void onResume() {
        super.onResume();
        DZQPrefrence.setIsChatUIOnPausing(getApplicationContext(), false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DZQPrefrence.setIsChatUIOnPausing(getApplicationContext(), true);
    }

    /**
     * Code 257 is a user-detail reply, whose userName becomes the title; code 512 is a received
     * message. Both refresh the list through requery, and any other code is ignored.
     */
    @Override
    protected void onResult(int commandcode, BaseCmdPackage cmd, boolean result) {
        switch (commandcode) {
            case 257:
                SocketGetUserDetailCmd userDetailCmd = (SocketGetUserDetailCmd) cmd;
                titleView.setText(userDetailCmd.userName);
                messageCursor.requery();
                chatAdapter.notifyDataSetChanged();
                break;
            case 512:// 收到消息
                messageCursor.requery();
                chatAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
    
    /**
     * Reads the message id, send status, content and content type from the view's tags. It then
     * builds a menu: text messages get delete, other messages with hasCopy get delete and copy,
     * and the rest get delete-image. Any message with send status 2 also gets a resend item.
     */
    private void showMessageMenu(View view, boolean hasCopy, boolean isWords){
    	// The unboxing casts assume the adapter put a Long, an Integer and a String under these
    	// keys. A missing tag would throw here.
    	long id = (Long)view.getTag(R.string.view_tag_key);
    	int sendStatus = (Integer)view.getTag(R.string.view_tag_key2);
    	String content = (String)view.getTag();
    	Integer contentType = (Integer)view.getTag(R.string.view_tag_key5);
    	CharSequence[] items = null;
    	// 发送状态2为发送失败, 可重新发送
    	if (isWords) {
    		items = new CharSequence[1];
    		items[0] = "删除";
    		if (sendStatus == 2) {
    			items = new CharSequence[2];
    			items[0] = "删除";
    			items[1] = "重新发送";
    		}
		}else{
			if (hasCopy) {
	    		items = new CharSequence[2];
	    		items[0] = "删除消息";
	    		items[1] = "复制消息";
	    		if (sendStatus == 2) {
	    			items = new CharSequence[3];
	    			items[0] = "删除消息";
	    			items[1] = "复制消息";
	    			items[2] = "重新发送";
	    		}
			}else{
	    		items = new CharSequence[1];
	    		items[0] = "删除图片";
	    		if (sendStatus == 2) {
	    			items = new CharSequence[2];
	    			items[0] = "删除图片";
	    			items[1] = "重新发送";
	    		}
			}
		}
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    // The listener receives the same id, content and flags, so it can match the chosen index
	    // to the items built above.
	    builder.setItems(items, new ChatMessageMenuListener(this,id, content, contentType, isWords, hasCopy, view));
	    AlertDialog chatMsgMenu = builder.create();
	    chatMsgMenu.show();
    }

	/**
	 * Each static accessor below reads or writes one private member of the given activity. The
	 * setters return the value they assign.
	 */
	public static String getDraftContent(ChatActivity activity) {
		return activity.draftContent;
	}

	public static boolean isPanelPending(ChatActivity activity) {
		return activity.panelPending;
	}

	public static void updateLastChatMsg(ChatActivity activity, int position) {
		activity.updateLastChatMsg(position);
	}

	public static BaseAdapter getChatAdapter(ChatActivity activity) {
		return activity.chatAdapter;
	}

	public static Cursor getMessageCursor(ChatActivity activity) {
		return activity.messageCursor;
	}

	public static void showPanel(ChatActivity activity, int type) {
		activity.showPanel(type);
	}

	public static void openCamera(ChatActivity activity) {
		activity.openCamera();
	}

	public static long getSelfUid(ChatActivity activity) {
		return activity.selfUid;
	}

	public static boolean isBottomPanelShown(ChatActivity activity) {
		return activity.bottomPanelShown;
	}

	public static boolean isFromUserProfile(ChatActivity activity) {
		return activity.fromUserProfile;
	}

	public static void hideBottomPanel(ChatActivity activity) {
		activity.hideBottomPanel();
	}

	public static void openGallery(ChatActivity activity) {
		activity.openGallery();
	}

	public static boolean isKeyboardShown(ChatActivity activity) {
		return activity.keyboardShown;
	}

	public static void showMessageMenu(ChatActivity activity, View view, boolean hasCopy, boolean isWords) {
		activity.showMessageMenu(view, hasCopy, isWords);
	}

	public static ListView getChatListView(ChatActivity activity) {
		return activity.chatListView;
	}

	public static long getFriendUid(ChatActivity activity) {
		return activity.friendUid;
	}

	public static String getSelfAvatarId(ChatActivity activity) {
		return activity.selfAvatarId;
	}

	public static String getFriendAvatarId(ChatActivity activity) {
		return activity.friendAvatarId;
	}

	public static void sendChatMessage(ChatActivity activity, int contentType, String content, boolean isOriImg, String oriImgPath) {
		activity.sendMessage(contentType, content, isOriImg, oriImgPath);
	}

	/**
	 * Returns its argument, so a caller can store the draft and use the value in one expression.
	 */
	public static String setDraftContent(ChatActivity activity, String subject) {
		activity.draftContent = subject;
		return subject;
	}

	public static void hideKeyboard(ChatActivity activity) {
		activity.hideKeyboard();
	}


	public static boolean setPanelPending(ChatActivity activity, boolean panelPending) {
		activity.panelPending = panelPending;
		return panelPending;
	}

	public static boolean setKeyboardShown(ChatActivity activity, boolean keyboardShown) {
		activity.keyboardShown = keyboardShown;
		return keyboardShown;
	}

	public static EditText getInputEditText(ChatActivity activity) {
		return activity.inputEditText;
	}
	
	/**
	 * Updates the friend's last-message summary on the basis that the message at the given
	 * position is about to go, while the cursor still holds it. With one message the summary is
	 * blanked and its time set to 0. When the last message is the one going, the one before it
	 * becomes the summary; any other position leaves the summary unchanged.
	 */
	private void updateLastChatMsg(int position){
		int msgCount = messageCursor.getCount();
		if (msgCount == 1) {
			ContentValues cv = new ContentValues();
			cv.put("last_chat_msg", "");
			cv.put("last_chat_msg_time", 0);
			UserInfoBean.updateUserInfo(getApplicationContext(), cv, friendUid);
		}else{
			// Example: with 5 messages and position 4, the cursor moves to row 3, which becomes
			// the new last message.
			if ((msgCount-1)==position) {
				messageCursor.moveToPosition(msgCount - 2);
				int type = DBUtil.getInt(messageCursor, "content_type");
				String content = DBUtil.getString(messageCursor, "content");
				String sendTime = DBUtil.getString(messageCursor, "send_time");
				ContentValues cv = new ContentValues();
				if (type == 1) {
					cv.put("last_chat_msg", "【图片】");
				}else if (type == 4) {// 新闻
					try {
						JSONArray array = new JSONObject(content).optJSONArray("articles");
						if (array != null) {
							JSONObject newObj = array.optJSONObject(0);
							if (newObj != null) {
								content = newObj.optString("title", "电子圈新闻");					
								cv.put("last_chat_msg", content);
							}else{
								LogUtil.e(tag, "news json array length is 0");
								cv.put("last_chat_msg", "电子圈新闻");
							}
						}else{
							LogUtil.e(tag, "news json unexpect, (key:articles) value is null");
							cv.put("last_chat_msg", "电子圈新闻");
						}
					} catch (Exception e) {
						LogUtil.w(tag, "news json parse fail", e);
						cv.put("last_chat_msg", "电子圈新闻");
					}
				} else {
					cv.put("last_chat_msg", content);
				}
				try {
					// The yearless send_time parses into a date in 1970. The code then sets the
					// current year and steps back one year if that lands in the future. For
					// example, a late-December time read in early January would fall ahead of now,
					// so it becomes last year's December.
					SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm",Locale.getDefault());
					Date date = timeFormat.parse(sendTime);
					Calendar now = Calendar.getInstance();
					Calendar sendCal = Calendar.getInstance();
					sendCal.setTime(date);
					sendCal.set(Calendar.YEAR, now.get(Calendar.YEAR));
					if (sendCal.after(now)) {
						sendCal.add(Calendar.YEAR, -1);
					}
					cv.put("last_chat_msg_time", sendCal.getTimeInMillis());
					UserInfoBean.updateUserInfo(getApplicationContext(), cv, friendUid);
				} catch (Exception e) {
					LogUtil.w(tag, "update userInfo", e);
				}
			}
		}
		// The recent-chat list is flagged for reload on every path, including when the summary was
		// left unchanged.
		DZQPrefrence.setIsNeedReloadRecentChat(getActivity(), true);
	}

	public static void togglePanel(ChatActivity activity, int type) {
		activity.togglePanel(type);
	}

	public static int getSelectedPosition(ChatActivity activity) {
		return activity.selectedPosition;
	}

	public static int setSelectedPosition(ChatActivity activity, int position) {
		activity.selectedPosition = position;
		return position;
	}

	public static AdapterView.OnItemClickListener getFaceItemClickListener(ChatActivity activity) {
		return activity.faceItemClickListener;
	}

	public static BaseAdapter getFaceAdapter(ChatActivity activity) {
		return activity.faceAdapter;
	}

	public static GridView getFaceGridView(ChatActivity activity) {
		return activity.faceGridView;
	}

	public static Handler getHandler(ChatActivity activity) {
		return activity.handler;
	}

	public static int getFaceType(ChatActivity activity) {
		return activity.faceType;
	}

	public static int setFaceType(ChatActivity activity, int faceType) {
		activity.faceType = faceType;
		return faceType;
	}

	public static BaseAdapter getGifFaceAdapter(ChatActivity activity) {
		return activity.gifFaceAdapter;
	}

	public static AdapterView.OnItemClickListener getImageItemClickListener(ChatActivity activity) {
		return activity.imageItemClickListener;
	}
	
}
