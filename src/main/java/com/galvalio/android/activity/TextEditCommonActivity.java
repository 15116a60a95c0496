/*
 * Serves one text-entry screen for five kinds of submission, picked by the integer "mode" extra:
 * asking a question, answering, commenting on an answer, commenting on a share, and commenting on
 * a group share. onCreate reads mode, targetId and strValue. setViews then sets the title, tip and
 * hints for that mode and installs a submit button that builds the matching request and sends it
 * through the bound service. onReceiveMsgFromService closes the screen with RESULT_OK on success
 * or shows the server message on failure. Modes 4 and 5 also get an emoticon grid whose taps
 * insert faces into the content field.
 */
package com.galvalio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpAnswerQuestion;
import com.galvalio.android.procotol.HttpBaguaComment;
import com.galvalio.android.procotol.HttpCommentAnswer;
import com.galvalio.android.procotol.HttpCreateQuestion;
import com.galvalio.android.procotol.group.CommentToGroupShare;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.FaceUtil;
import com.galvalio.android.utils.LogUtil;

public class TextEditCommonActivity extends BaseActivity {

    /**
     * Expected to be 1 to 5; 0 (also the default when the extra is missing) makes onCreate close
     * the screen.
     */
    int mode;
    /**
     * Passed to the request constructors for modes 2 to 5; mode 1 ignores it. Defaults to 0 when
     * the extra is absent.
     */
    int targetId;
    /**
     * Shown as the tip text in modes 2 and 3, and through FaceUtil.replace in mode 4 so face codes
     * render.
     */
    private String strValue;
    Context mContext;

    /**
     * Wires the emoticon grid to etContent. A tapped grid position is appended to the field by
     * FaceUtil.append, and the face button switches between grid and keyboard.
     */
    private void initFaceView(final EditText etContent) {
        final GridView faceViews = (GridView) findViewById(R.id.faceviews);
        faceViews.setAdapter(new FaceGridViewAdapter(this, this));
        faceViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FaceUtil.append(etContent, position, false);

            }
        });

        ImageView faceButton = (ImageView) findViewById(R.id.btn_face);
        faceButton.setVisibility(View.VISIBLE);
        faceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each branch hides one input before showing the other, so grid and keyboard are
                // never requested together. INVISIBLE keeps the grid's layout space.
                if (faceViews.getVisibility() == View.VISIBLE) {
                    faceViews.setVisibility(View.INVISIBLE);
                    AndroidUtil.showKeyBoard(TextEditCommonActivity.this, etContent);
                } else {
                    AndroidUtil.hideKeyBoard(TextEditCommonActivity.this, etContent);
                    faceViews.setVisibility(View.VISIBLE);
                }
            }
        });

        etContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the field hides the grid so it does not stay open alongside the
                // keyboard.
                if (faceViews.getVisibility() == View.VISIBLE) {
                    faceViews.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void setViews() {
        setTopLeftImageButtonBackAction();
        final TextView tvTip = (TextView) findViewById(R.id.text_content);
        final EditText etTitle = (EditText) findViewById(R.id.title_content);
        final EditText etContent = (EditText) findViewById(R.id.text_desc);
        // A mode outside 1 to 5 leaves every view in its layout default.
        switch (mode) {
            case 1:
                tvTip.setVisibility(View.GONE);
                setTitle("提问");
                tvTip.setText("你可提出对行业、产品及技术的问题，建议你认真描述问题以便大家容易了解回答。");
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setTextSize(12);
                break;
            case 2:
                tvTip.setText(strValue);
                etTitle.setVisibility(View.GONE);
                setTitle("回答");
                etContent.setHint("填写回答内容");
                break;
            case 3:
                tvTip.setText(strValue);
                etTitle.setVisibility(View.GONE);
                setTitle("评论答案");
                etContent.setHint("填写评论内容");
                break;
            case 4:
                FaceUtil.replace(tvTip, strValue);
                etTitle.setVisibility(View.GONE);
                setTitle("评论分享");
                etContent.setHint("填写评论内容");
                initFaceView(etContent);
                break;
            case 5: // 评论圈内分享
                tvTip.setVisibility(View.GONE);
                etTitle.setVisibility(View.GONE);
                setTitle("评论圈内分享");
                etContent.setHint("填写评论内容");
                initFaceView(etContent);
                break;

            default:
                break;
        }
        setTopRightButtonListener("提交", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String strDesc = etContent.getText().toString();
                BaseCmdPackage cmdPackage;
                // This switch must stay in step with the one above. An unknown mode logs and
                // returns before the wait dialog is shown, so nothing is sent.
                switch (mode) {
                    case 1:
                        String strTitle = etTitle.getText().toString();
                        cmdPackage = new HttpCreateQuestion(getApplicationContext(),
                                strTitle, strDesc);
                        break;
                    case 2:
                        cmdPackage = new HttpAnswerQuestion(getApplicationContext(),
                                targetId, strDesc);
                        break;
                    case 3:
                        cmdPackage = new HttpCommentAnswer(getApplicationContext(),
                                targetId, strDesc);
                        break;
                    case 4:
                        cmdPackage = new HttpBaguaComment(getApplicationContext(),
                                targetId, strDesc, 0L, 0);
                        break;
                    case 5:
                        cmdPackage = new CommentToGroupShare(getApplicationContext(),
                                targetId, strDesc);
                        break;
                    default:
                        LogUtil.e(TAG, "unknow mode " + mode);
                        return;
                }
                // The dialog is shown before sending, and every reply case below dismisses it on
                // both success and failure.
                showWaitDialog(mContext, "正在提交，请稍等", null);
                sendMsgToService(cmdPackage);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TAG = TextEditCommonActivity.class.getSimpleName() + CommonUtil.getRandomStr();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit_common);
        mode = getIntent().getIntExtra("mode", 0);
        if (mode == 0) {
            LogUtil.e(TAG, "mode == 0");
            finish();
        } else {
            targetId = getIntent().getIntExtra("targetId", 0);
            strValue = getIntent().getStringExtra("strValue");
            // Kept as the Context for the wait dialog shown from the submit listener.
            mContext = this;
            setViews();
            startBindService();
        }
    }

    @Override
    protected void onDestroy() {
        stopBindService();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen loses focus, including when it closes after a
        // successful submit.
        AndroidUtil.hideKeyBoard(getActivity());
    }

    @Override
    protected void onReceiveMsgFromService(int cmdCode, BaseCmdPackage cmdPackage, boolean success) {
        // Each case follows the same pattern. Success hides the keyboard, sets RESULT_OK and
        // finishes. Failure shows the server's message and keeps the screen open, so the text can
        // be edited and submitted again.
        switch (cmdCode) {
            case 100060:
                dismissWaitDialog();
                if (success) {
                    AndroidUtil.hideKeyBoard(this);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), cmdPackage.getServerMsg(),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case HttpAnswerQuestion.CMD:
                dismissWaitDialog();
                if (success) {
                    AndroidUtil.hideKeyBoard(this);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), cmdPackage.getServerMsg(),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 100062:
                dismissWaitDialog();
                if (success) {
                    AndroidUtil.hideKeyBoard(this);
                    Intent i = new Intent();
                    // Echoes back the commentPosition the caller passed in, or 0 if none was
                    // given, so the caller can tell which comment the result refers to.
                    i.putExtra("commentPosition", getIntent().getIntExtra("commentPosition", 0));
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), cmdPackage.getServerMsg(),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case HttpBaguaComment.CMD:
                dismissWaitDialog();
                if (success) {
                    AndroidUtil.hideKeyBoard(this);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), cmdPackage.getServerMsg(),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 110021:
                dismissWaitDialog();
                if (success) {
                    AndroidUtil.hideKeyBoard(this);
                    // The reply package carries the new comment's id, which is returned to the
                    // caller as "commentId".
                    CommentToGroupShare response = (CommentToGroupShare) cmdPackage;
                    Intent i = new Intent();
                    i.putExtra("commentId", response.groupShareCommentId);
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    showShortToast(cmdPackage.getServerMsg());
                }
                break;
        }
    }

    /**
     * Supplies one icon cell for each entry of FaceUtil.FACE_RES_ID. Cells are identified only by
     * position, which onItemClick passes on to FaceUtil.append.
     */
    class FaceGridViewAdapter extends BaseAdapter {

        private final LayoutInflater layoutInflater;
        final TextEditCommonActivity activity;

        private final int faceCount;

        public FaceGridViewAdapter(TextEditCommonActivity activity, Context context) {
            super();
            this.activity = activity;
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Cached once at construction, so the grid size is fixed for the adapter's life.
            faceCount = FaceUtil.FACE_RES_ID.length;
        }

        @Override
        public int getCount() {
            return faceCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is given. The image is set on every call below,
            // so a reused cell never shows its previous icon.
            if (convertView == null) {
                convertView = layoutInflater
                        .inflate(R.layout.item_face_gridview, parent, false);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.item_image);
            // position ranges from 0 to faceCount - 1, matching getCount, so it indexes the array
            // directly.
            iv.setImageResource(FaceUtil.FACE_RES_ID[position]);

            return convertView;
        }
    }
}
