/*
 * Shows one question: the asker's header, the question body built from typed segments, its tags,
 * and a paged list of answers, with actions to answer, invite, share, forward and delete. onCreate
 * reads the question id, sets the static IMService fields, wires the views and binds the service.
 * Once the service connects, an automatic pull refresh sends an HttpGetQuestionDetail request for
 * page 0. Every reply comes back through onReceiveMsgFromService, which fills the header and the
 * shared datas list that AnswerAdapter draws. The imgs list is filled by setSpecialContent and
 * read by mOnPictureClick, so the photo browser index matches each image's tag.
 */
package com.galvalio.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.AnswerBean;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnItemClickListener;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpDeleteWenda;
import com.galvalio.android.procotol.HttpDoVote;
import com.galvalio.android.procotol.HttpGetQuestionDetail;
import com.galvalio.android.procotol.HttpGetQuestionDetail.QuestionInfo;
import com.galvalio.android.service.IMService;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.BitmapUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.FileDownloader;
import com.galvalio.android.utils.FileDownloader.HttpDownloadListener;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class QuestionDetailActivity extends BaseActivity {
    /**
     * Request code for the answer editor; onActivityResult reloads page 0 when it returns
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_ANSWER = 1;
    private static final int REQUEST_CODE_COMMENT = 2;
    MyListView mListView;
    /**
     * Answers from every page loaded so far, in order; a page-0 reply clears it and later pages
     * append, and AnswerAdapter reads it directly.
     */
    ArrayList<AnswerBean> datas;
    private AnswerAdapter mAdapter;
    /**
     * Page index of the last successful detail reply; a bottom click asks for this value plus one.
     */
    int currentPageIndex;
    private View headView;
    /**
     * Question id from the launching intent; onCreate finishes the screen when it is 0, so every
     * later request uses a nonzero id.
     */
    int qid;
    /**
     * Passed into ShareDetailActivity.showBottomView and replaced by its return value, so later
     * share taps hand back the popup made earlier.
     */
    PopupWindow popMenu;
    IWXAPI weixinApi;
    Tencent qqApi;
    ImageView ivAvatar;
    private TextView tvName;
    private TextView dateTime;
    private TextView tvPosition;
    private TextView tvAnswerCount;
    private LinearLayout tagsCt;
    TextView tvQuestionTitle;
    private LinearLayout questionContentContainer;

    /**
     * Taken from the last page-0 reply; until one arrives it is false, so the answer button opens
     * the editor.
     */
    boolean isAnswered;
    /**
     * Image URLs of the inner image segments in display order; position i holds the image whose
     * view carries tag i.
     */
    ArrayList<String> imgs;
    String questionUserName;

    private Button deleteButton;
    /**
     * When set by the caller, a successful delete also sends a package-local DELETE_ACTION
     * broadcast.
     */
    private boolean needSendBroadCastAfterDelete;


    /**
     * Shared by the answer, invite and delete buttons and handed to the share popup as well, so
     * one switch on the view id serves all of them.
     */
    OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // While a refresh is running, the title and flags may still be unset or stale, so
            // every action is refused with a toast.
            if(mListView.isRefreshing()) {
                Toast.makeText(getApplicationContext(), "正在加载数据，请稍等", Toast.LENGTH_SHORT).show();
                return;
            }

            switch (v.getId()) {
                case R.id.btnQuestionDetail:
                	// Forwarding needs a loaded title; before the first page-0 reply the title is
                	// empty and the tap does nothing.
                	if(!CommonUtil.isEmpty(tvQuestionTitle.getText().toString())){
                		Intent intent = new Intent(QuestionDetailActivity.this,InnerSendActivity.class);
                		intent.putExtra("userName", questionUserName);
                		intent.putExtra("titleStr", tvQuestionTitle.getText().toString());
    					intent.putExtra("bottomContent", tvQuestionTitle.getText().toString());
    					intent.putExtra("isOriginal", true);
    					intent.putExtra("forwardId", qid);
    					intent.putExtra("forwardType", "question");
    					startActivity(intent);
                	}
                    break;
                case R.id.answerOrInviteReply:
                    // The answer editor opens for a result, so a successful answer triggers a
                    // reload in onActivityResult.
                    if (isAnswered) {
                        Toast.makeText(getApplicationContext(), "您已经回答过该问题了", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(QuestionDetailActivity.this, TextEditCommonActivity.class);
                        intent.putExtra("mode", 2);
                        intent.putExtra("targetId", qid);
                        intent.putExtra("strValue", tvQuestionTitle.getText().toString());
                        startActivityForResult(intent, REQUEST_CODE_ANSWER);
                    }
                    break;
                case R.id.answerOrInviteInviteAnswer:
                    startActivity(new Intent(getActivity(), InviteToAnswerActivity.class).putExtra("qid", qid));
                    break;
                case R.id.btnDelete:
                    showDeleteDialog(qid);
                    break;
            }
        }
    };

    /**
     * Rebuilds a container from a list of segments, merging runs of text-like segments (types 1, 3
     * and 4) into the current last TextView and starting a new view after each image. For segments
     * text "a", break, text "b", image, text "c" the container ends up with a TextView holding
     * "a<br>b", an ImageView, and a TextView holding "c". imgs is cleared first so the inner image
     * tags start again at 0. textSize only picks the kind of TextView made by getTextView.
     */
    private void setSpecialContent(LinearLayout container, ArrayList<QuestionInfo> infos, int textSize, boolean enableTextFormat, final boolean isQuestion) {

        container.removeAllViews();
        if (imgs != null) {
            imgs.clear();
        }
        int imgIndex = 0;
        Iterator<QuestionInfo> iter = infos.iterator();

        while (iter.hasNext()) {
            final QuestionInfo event = iter.next();
            switch (event.type) {
                case 1: // text, optionally a link
                    // On an empty container the index is -1 and ViewGroup.getChildAt returns null,
                    // which fails the instanceof test, so the first text segment always creates a
                    // new TextView.
                    View lastView = container.getChildAt(container.getChildCount() - 1);
                    if (lastView instanceof TextView) {
                        TextView last = (TextView) lastView;
                        if (!CommonUtil.isEmpty(event.linkName)) {
                            // The link is appended as anchor markup in plain characters, so value
                            // becomes the href and linkName the visible text.
                            last.append("<a href=\"" + event.value + "\">" + event.linkName + "</a>");
                        } else {
                            last.append(event.value);
                        }
                    } else {
                        TextView mainPart = getTextView(textSize, enableTextFormat);
                        if (!CommonUtil.isEmpty(event.linkName)) {
                            mainPart.setText("<a href=\"" + event.value + "\">" + event.linkName + "</a>");
                        } else {
                            mainPart.setText(event.value);
                        }
                        container.addView(mainPart);
                    }
                    break;
                case 2: // image
                    final ImageView iv = getImageView(textSize);
                    // The tag is a running count of the inner image segments, read back by
                    // mOnPictureClick.
                    iv.setOnClickListener(mOnPictureClick);
                    // Only inner images are tagged and added to imgs; external images get no tag,
                    // so mOnPictureClick ignores taps on them.
                    if (event.isImgInner) {
                        iv.setTag(imgIndex);
                        imgIndex++;
                        imgs.add(event.value);
                        // Inner images are requested at 200 dp by 200 dp through the shared
                        // ImageLoader.
                        int size = AndroidUtil.convertDipsToPixels(getApplicationContext(), 200);
                        ImageLoader.getInstance(getApplicationContext()).loadImage(event.value, iv, false, size, size);
                    } else {
                        // The cache key is the last path part up to its first dot: for
                        // ".../a/pic.name.jpg" the index points past the last slash, img is
                        // "pic.name.jpg" and prefix is "pic". A value with no slash gives index 0
                        // and keeps the whole string.
                        int index = event.value.lastIndexOf("/") + 1;
                        String img = event.value.substring(index);
                        String prefix = img.split("\\.")[0];
                        final File file = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, prefix);
                        // A cached, non-empty file is decoded here on the calling thread; a file
                        // that exists but will not decode leaves the view blank and only logs.
                        if (file.exists() && file.length() > 0){
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            if (bitmap != null){
                                iv.setImageBitmap(bitmap);
                            } else {
                                LogUtil.w(TAG,"file exists but bitmap is null");
                            }

                        }else{
                            // download the external image, cache it to the file and show it
                            new Thread(new Runnable(){
                                // Weak references let the view and file be collected if the screen
                                // goes away before the download ends; both are checked before use.
                                final WeakReference<ImageView> weakImageView = new WeakReference<ImageView>(iv);
                                final WeakReference<File> wFile = new WeakReference<File>(file);

                                @Override
                                public void run() {
                                    new FileDownloader().getForBytes2(event.value,2,1000,new HttpDownloadListener(){

                                        @Override
                                        public void onDownloadFinish(final byte[] bytes, String fileName,
                                                                     boolean isHttpFail, String httpStatuCode) {
                                            FileOutputStream fos = null;

                                            // First pass reads only the bounds to pick a sample
                                            // size: a 2000 px longest side on a 720 px screen
                                            // gives round(2000 / 720) = 3, and anything no wider
                                            // than the screen keeps 1.
                                            BitmapFactory.Options opt = new BitmapFactory.Options();
                                            opt.inJustDecodeBounds = true;
                                            BitmapFactory.decodeByteArray(bytes, 0, bytes.length,opt);
                                            int max = opt.outWidth>opt.outHeight?opt.outWidth:opt.outHeight;
                                            int size = 1;
                                            if (max > screenWidth) {
                                                size = Math.round((float)max/screenWidth);
                                            }
                                            opt.inInputShareable = true;
                                            opt.inPurgeable = true;
                                            // The second pass decodes with RGB_565, which stores 2
                                            // bytes per pixel against 4 for ARGB_8888.
                                            opt.inPreferredConfig = Bitmap.Config.RGB_565;
                                            opt.inJustDecodeBounds = false;
                                            opt.inSampleSize = size;
                                            final Bitmap mBitmap= BitmapUtil.getBitmap(bytes,opt);
                                            if (mBitmap != null) {
                                                try {
                                                    // The old cache file is removed and the decoded
                                                    // bitmap is written as JPEG at quality 100, so the
                                                    // next build finds it through the file check above.
                                                    if (wFile.get() != null){
                                                        wFile.get().delete();

                                                        fos = new FileOutputStream(wFile.get());
                                                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                                    }

                                                    // The view is checked here and again on the UI
                                                    // thread, because it can be collected between the
                                                    // two points.
                                                    if (weakImageView.get() != null){
                                                        QuestionDetailActivity.this.runOnUiThread(new Runnable(){

                                                            @Override
                                                            public void run() {
                                                                ImageView view = weakImageView.get();
                                                                if (view != null)
                                                                    view.setImageBitmap(mBitmap);

                                                            }

                                                        });
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }finally{
                                                    // The stream is closed in finally so the cache file
                                                    // is released even when writing or posting fails.
                                                    if (fos != null){
                                                        try {
                                                            fos.close();
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }else{
                                                LogUtil.w(TAG, "下载的问答图片有异常，不能转换为bitmap");
                                            }
                                        }

                                        @Override
                                        public void onDownloadFail(String fileName) {
                                            LogUtil.e(TAG, "下载外部图片失败");

                                        }

                                    });

                                }

                            }).start();
                        }
                    }
                    // The view is added before any download finishes; the bitmap arrives later
                    // through runOnUiThread.
                    container.addView(iv);
                    break;
                case 3: // line break
                    View lastView2 = container.getChildAt(container.getChildCount() - 1);
                    if (lastView2 instanceof TextView) {
                        TextView last = (TextView) lastView2;
                        // A break is kept as "<br>" markup inside the current text run rather than
                        // as its own view.
                        last.append("<br>");
                    } else {
                        TextView mainPart = getTextView(textSize, enableTextFormat);
                        mainPart.setText("<br>");
                        container.addView(mainPart);
                    }
                    break;
                // Type 4 is appended like plain text, with no link handling.
                case 4:
                    View lastView3 = container.getChildAt(container.getChildCount() - 1);
                    if (lastView3 instanceof TextView) {
                        TextView last = (TextView) lastView3;
                        last.append(event.value);
                    } else {
                        TextView mainPart = getTextView(textSize, enableTextFormat);
                        mainPart.setText(event.value);
                        container.addView(mainPart);
                    }
                    break;
            }
        }


    }

    /**
     * Opens the photo browser with the whole imgs list and starts at the tapped view's tag, so the
     * browser can page through all inner images.
     */
    private View.OnClickListener mOnPictureClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj != null) {
                Intent intent = new Intent(QuestionDetailActivity.this, NewPhotoBrowser.class);
                intent.putExtra("imgs", imgs);
                // The tag is always an Integer, because only the inner-image branch of
                // setSpecialContent sets it.
                intent.putExtra("index", ((Integer) obj).intValue());
                startActivity(intent);
            }
        }
    };

    /**
     * A fresh ImageView has no layout params, so the null branch builds full-width, wrap-content
     * params; height is capped at 240 dp and the image is drawn from the top left.
     */
    private ImageView getImageView(int textSize) {
    	ImageView iv = new ImageView(this);
        LayoutParams params = iv.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.WRAP_CONTENT;
        }
        iv.setLayoutParams(params);
        iv.setMaxHeight(AndroidUtil.convertDipsToPixels(getApplicationContext(), 240));
        iv.setScaleType(ScaleType.FIT_START);
		return iv;
	}

    @SuppressLint("InflateParams")
	private TextView getTextView(int textSize, boolean enableTextFormat) {

        TextView textView = null;
        // text sizes 1 and 2 get a plain TextView, any other size the inflated small one
        if (textSize == 1 || textSize == 2) {
            textView = new TextView(this);
            LayoutParams params = textView.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            } else {
                params.width = LayoutParams.MATCH_PARENT;
                params.height = LayoutParams.WRAP_CONTENT;
            }
            textView.setLayoutParams(params);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(15);
            if (enableTextFormat) {
                textView.setAutoLinkMask(Linkify.WEB_URLS);
            }

            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Inflated with a null root, so any layout params come from the layout file's own view
            // and not from the container.
            textView = (TextView) getLayoutInflater().inflate(R.layout.share_detail_text_view_small, null);

        }
        return textView;
    }

    /**
     * Wires the title bar, buttons, pull-to-refresh and the list header; it must run before the
     * service connects, because the connect callback refreshes mListView.
     */
    private void setViews() {
        setTitle("问题详情");
        setTopLeftImageButtonBackAction();
        setTopRightImageButton(R.drawable.btn_share, new OnClickListener() {

            @Override
            public void onClick(View v) {
                String titleFromDetailContainer = tvQuestionTitle.getText().toString();
                // Sharing needs a loaded title, so nothing opens before the first page-0 reply.
                if(!CommonUtil.isEmpty(titleFromDetailContainer)){
                    String text = "http://www.app.example/question/detail?qid=" + qid;
                    popMenu = ShareDetailActivity.showBottomView(QuestionDetailActivity.this, popMenu, v, titleFromDetailContainer, null, weixinApi, qqApi,text,mOnClickListener);
                }

            }
        });
        findViewById(R.id.answerOrInviteReply).setOnClickListener(mOnClickListener);
        findViewById(R.id.answerOrInviteInviteAnswer).setOnClickListener(mOnClickListener);
        deleteButton = (Button) findViewById(R.id.btnDelete);

        deleteButton.setOnClickListener(mOnClickListener);

        mListView = (MyListView)findViewById(R.id.listView);
        mListView.setOnPullRefreshListener(new OnPullRefreshListener() {

            @Override
            public void onStartRefresh() {
                // A pull refresh always reloads from page 0, which also rebuilds the header in
                // onReceiveMsgFromService.
                sendMsgToService(new HttpGetQuestionDetail(getApplicationContext(),qid,0));
            }

            @Override
            public void onBottomClick() {
                sendMsgToService(new HttpGetQuestionDetail(getApplicationContext(),qid,currentPageIndex+1));
            }
        });

        // Inflating with the list as parent but not attaching lets the list's layout params apply
        // before addHeaderView adds it.
        headView = getLayoutInflater().inflate(R.layout.answer_detail_head, mListView.getMyListView(), false);

        tvQuestionTitle = (TextView) headView.findViewById(R.id.tvQuestionTitle);
        tagsCt = (LinearLayout) headView.findViewById(R.id.llTags);
        questionContentContainer = (LinearLayout) headView.findViewById(R.id.llQuestionContentContainer);
        tvAnswerCount = (TextView) headView.findViewById(R.id.tvAnswerCount);
        
        ivAvatar = (ImageView) headView.findViewById(R.id.userAvatar);
        tvName = (TextView) headView.findViewById(R.id.userName);
        tvPosition = (TextView) headView.findViewById(R.id.userJob);
        dateTime = (TextView) headView.findViewById(R.id.answerTime);
        // The avatar's tag holds the asker's uid, set by the page-0 reply; before that it is null
        // and the tap does nothing.
        headView.findViewById(R.id.llMineInfo).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Long obj = (Long) ivAvatar.getTag();
                if(obj != null){
                    startActivity(new Intent(getActivity(),UserProfileActivity.class).putExtra("uid", obj.longValue()));
                }
            }
        });
        mListView.addHeaderView(headView);

        // datas must exist before the adapter is built, because the AnswerAdapter constructor
        // reads its size.
        datas = new ArrayList<AnswerBean>();
        mAdapter = new AnswerAdapter();

        mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The offset of two maps the clicked list position back to an index into datas, so
                // position 2 opens datas.get(0).
                AnswerBean bean = datas.get(position - 2);
                startActivity(new Intent(getActivity(), AnswerDetailActivity.class).putExtra("aid", bean.answerId));
            }
        });
    }

    /**
     * Confirming shows a wait dialog and sends the delete request; the dialog is dismissed when
     * the reply with type 100094 arrives.
     */
    final void showDeleteDialog(final int questionId) {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定要删除？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showWaitDialog(QuestionDetailActivity.this, "请稍等..", null);
                sendMsgToService(new HttpDeleteWenda(getApplicationContext(), questionId));
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Both request codes reload page 0 with _isNeedSetSelection set; a returning comment also
     * passes its commentPosition, which defaults to 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ANSWER) {
                HttpGetQuestionDetail httpGetQuestionDetail = new HttpGetQuestionDetail(getApplicationContext(), qid, 0);
                httpGetQuestionDetail._isNeedSetSelection = true;
                sendMsgToService(httpGetQuestionDetail);
            } else if (requestCode == REQUEST_CODE_COMMENT) {
                HttpGetQuestionDetail httpGetQuestionDetail = new HttpGetQuestionDetail(getApplicationContext(),qid,0);
                httpGetQuestionDetail._isNeedSetSelection = true;
                httpGetQuestionDetail._commentPosition = data.getIntExtra("commentPosition", 0);
                sendMsgToService(httpGetQuestionDetail);
            }
        }
    }

    /**
     * The first load waits for the service binding, since requests go out through
     * sendMsgToService.
     */
    @Override
    protected void onConnectedServiceCallBack() {

        mListView.autoRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TAG gets a random suffix so that log lines from different instances can be told apart;
        // it is assigned before super.onCreate runs.
        TAG = "QuestionDetailActivity" + CommonUtil.getRandomStr();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_detail);
        qid = getIntent().getIntExtra("qid", 0);
        // A missing extra reads as 0; the screen finishes and returns before any view wiring or
        // service binding.
        if(qid == 0){
            LogUtil.e(TAG, "qid is 0");
            finish();
            return;
        }
        imgs = new ArrayList<String>();
        needSendBroadCastAfterDelete = getIntent().getBooleanExtra("needSendBroadCastAfterDelete", false);
        weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        weixinApi.registerApp("YOUR_WX_APP_ID");
        qqApi = Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
        // The saved QQ token is restored only when the token at index 0 and the open id at index 2
        // are both present; index 1 is a Long passed as text for the expiry.
        Object[] objs = AccessTokenKeeper.readTencentAccessToken(getApplicationContext());
        if(objs[0] != null && objs[2] != null){//looks like has logined,so restore accessToken
            qqApi.setAccessToken((String)objs[0], String.valueOf((Long)objs[1]));
            qqApi.setOpenId((String)objs[2]);
        }
        // These static IMService fields stay set while this screen exists and are reset in
        // onDestroy to 0, -1 and -1.
        IMService.fqid = qid;
        IMService.fctype = 0;
        setViews();
        startBindService();
    }

    @Override
    protected void onDestroy() {
        // The service is unbound before super.onDestroy, and the static fields are cleared
        // afterwards.
        stopBindService();
        super.onDestroy();
        IMService.fqid = 0;
        IMService.fforwardTo = -1;
        IMService.fctype = -1;
    }

    /**
     * Handles replies by type: the delete reply finishes the screen, the vote reply updates one
     * answer in place, and the detail reply fills the header and pages of answers.
     */
    @Override
    protected void onReceiveMsgFromService(int type, BaseCmdPackage bcp, boolean success) {
        switch (type) {
            case 100094://删除问答返回
                dismissWaitDialog();
                if (success) {
                    if(needSendBroadCastAfterDelete){
                        Intent intent = new Intent("DELETE_ACTION");
                        // Setting the package keeps the broadcast inside this app.
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                    Toast.makeText(getApplicationContext(), "删除完成", Toast.LENGTH_SHORT).show();
                    // Flags the question list as needing a refresh before this screen closes.
                    DZQPrefrence.setIsNeedRefreshWenda(getApplicationContext(), true);
                    finish();
                } else {
                    //服务器返回错误信息
                    Toast.makeText(getApplicationContext(), bcp.getServerMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 100059://点赞与取消
                dismissWaitDialog();
                if (success) {
                    HttpDoVote httpDoVote = (HttpDoVote) bcp;
                    // The vote request's position indexes datas directly, with no header offset;
                    // vote 1 marks the answer and adds one, and -1 unmarks it and takes one away.
                    AnswerBean b = datas.get(httpDoVote.position);
                    if (httpDoVote.vote == 1) {
                        b._isIamVoted = true;
                        b.agreeCount += 1;
                        mAdapter.notifyDataSetChanged();
                    } else if (httpDoVote.vote == -1) {
                        b._isIamVoted = false;
                        b.agreeCount -= 1;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        LogUtil.e(TAG, "unknow vote type : " + httpDoVote.vote);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), bcp.getServerMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case HttpGetQuestionDetail.CMD:
                // The refresh indicator is ended whether the request succeeded or not.
                if (mListView.isRefreshing()) {
                    mListView.setRefreshComplete(true, null);
                }
                if (success) {
                    HttpGetQuestionDetail hgqj = (HttpGetQuestionDetail) bcp;
                    currentPageIndex = hgqj.pageIndex;
                    // Only page 0 rebuilds the header and clears datas; any other page only
                    // appends its answers.
                    if (hgqj.pageIndex == 0) {

                        int myRole = UserInfoBean.getUserInfoForInt(getApplicationContext(), "user_type", DZQPrefrence.getMyUid(getApplicationContext()));
                        // the asker and users of type 4 or 3 may delete the question
                        if (hgqj.questionUid == DZQPrefrence.getMyUid(getApplicationContext()) || myRole == 4 || myRole == 3) {
                            deleteButton.setVisibility(View.VISIBLE);
                            // The listener is set again each time the button becomes visible,
                            // although setViews already wires it.
                            deleteButton.setOnClickListener(mOnClickListener);
                        } else {
                            deleteButton.setVisibility(View.GONE);
                        }
                        isAnswered = hgqj.isAnswered;
                        questionUserName = hgqj.questionUserName;
                        // Stored as a Long because the header's tap handler casts the tag back to
                        // Long.
                        ivAvatar.setTag(Long.valueOf(hgqj.questionUid));
                        ImageLoader.getInstance(getApplicationContext()).loadImage(hgqj.questionUserImg, ivAvatar, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
                        tvName.setText(hgqj.questionUserName);
                        int resId = ListUserInfoActivity.getIndustryIconResId(hgqj.questionIndustry);
                        if (hgqj.questionUserGender == 1) {
                            tvPosition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_sex_male_bg, 0, resId, 0);
                        } else if (hgqj.questionUserGender == 1) {
                            tvPosition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_sex_male_bg, 0, resId, 0);
                        }
                        tvPosition.setText(hgqj.questionUserPosition);
                        dateTime.setText(hgqj.questionDate);
                        tvQuestionTitle.setText(hgqj.questionTitle);
                        // The body is built only into an empty container, so a later page-0 reply
                        // keeps the body as it was first shown.
                        if(questionContentContainer.getChildCount() == 0){//防止问题被重复显示
                            setSpecialContent(questionContentContainer, hgqj.questionInfos, 1, false, true);
                            ShareDetailActivity.replaceFaceAndLinkFromContainer(questionContentContainer);
                        }
                        tvAnswerCount.setText(hgqj.answerCount+" 个答案");
                        // With no tags, the hot label row and the answer row are hidden instead.
                        if(hgqj.tagsArray.length > 0){
                            int px = AndroidUtil.convertDipsToPixels(getApplicationContext(), 6);
                            int smallPaddingPx = AndroidUtil.convertDipsToPixels(getApplicationContext(), 2);
                            if(tagsCt.getChildCount() == 0){//防止话题被重复显示
                                OnClickListener mOnClickTags = new OnClickListener(){

                                    @Override
                                    public void onClick(View v) {
                                        String qKeyword = (String)v.getTag();
                                        Intent intent = new Intent(getActivity(),TagOfAllInfoListActivity.class);
                                        intent.putExtra("key", qKeyword);
                                        startActivity(intent);

                                    }

                                };
                                int index = 0;
                                LinearLayout linearLayout = null;

                                // four tags per row
                                for (String t : hgqj.tagsArray) {
                                    if(index%4 == 0){
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                        params.topMargin = px;
                                        linearLayout = new LinearLayout(getActivity());
                                        tagsCt.addView(linearLayout,params);
                                    }
                                    TextView tv = new TextView(getActivity());
                                    tv.setBackgroundColor(Color.parseColor("#e0e0e0"));
                                    tv.setText(t);
                                    tv.setTextColor(Color.parseColor("#777777"));
                                    // Each tag is a single line of at most 5 ems, cut with an
                                    // ellipsis, and its text doubles as the search key sent by
                                    // mOnClickTags.
                                    tv.setMaxEms(5);
                                    tv.setPadding(smallPaddingPx, smallPaddingPx, smallPaddingPx, smallPaddingPx);
                                    tv.setSingleLine();
                                    tv.setEllipsize(TextUtils.TruncateAt.END);
                                    tv.setTag(t);
                                    tv.setOnClickListener(mOnClickTags);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    params.leftMargin = px;
                                    linearLayout.addView(tv,params);
                                    index++;
                                }
                            }

                        }else{
                            findViewById(R.id.llHotLabel).setVisibility(View.GONE);
                            findViewById(R.id.rlAnswer).setVisibility(View.GONE);
                        }
                        // The clear runs after the header update and before addAll below, so page
                        // 0 replaces the list instead of appending to it.
                        datas.clear();
                    }

                    datas.addAll(hgqj.datas);
                    // Refreshes the adapter's cached size; without this call getCount would keep
                    // the old count.
                    mAdapter.notifyDataSetChanged();
                } else {
                    showShortToast(bcp.getServerMsg());
                }
                break;
        }
    }

    /**
     * Draws one row per answer in datas; the count is cached in size and updated only when
     * notifyDataSetChanged is called. Every change to datas in this class is followed by that
     * call.
     */
    class AnswerAdapter extends MyBaseAdapter {

        /**
         * Avatar size in pixels, computed once for all rows.
         */
        private int dip36;
        private int size;

        public AnswerAdapter() {

            size = datas.size();
            dip36 = AndroidUtil.convertDipsToPixels(getApplicationContext(), 36);
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.answer_listitem, parent, false);
            }
            AnswerBean bean = datas.get(position);
            ImageView img = (ImageView) convertView.findViewById(R.id.userAvatar);
            TextView name = (TextView) convertView.findViewById(R.id.userName);
            ImageView ivVoteState = (ImageView) convertView.findViewById(R.id.answer_vote_state);
            if(bean._isIamVoted){
                ivVoteState.setVisibility(View.VISIBLE);
                ivVoteState.setImageResource(R.drawable.ic_answer_vote);
            }else{
                ivVoteState.setVisibility(View.INVISIBLE);
            }
            TextView content = (TextView) convertView.findViewById(R.id.answerContent);
            TextView topRightOne = (TextView) convertView.findViewById(R.id.answerTopRightOne);
            TextView topRightTwo = (TextView) convertView.findViewById(R.id.answerTime);

            ImageLoader.getInstance(getApplicationContext()).loadImage(bean.img, img, false, dip36, dip36);
            name.setText(bean.userName);
            content.setText(bean.simpleAnswer);
            // Shows the like count and the comment count side by side, joined by a full-width bar.
            topRightOne.setText("获赞 " + bean.agreeCount + " ｜ 评论 " + bean.commentCount);
            topRightTwo.setText(bean.answerDateStr);

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // The size is read before super.notifyDataSetChanged, so the list sees the new count
            // when it redraws.
            size = datas.size();
            super.notifyDataSetChanged();
        }
    }
}
