/*
 * Android screen where a recruiter sets the referral reward for a job, either while publishing a
 * new job (jobId 0 or less) or for an existing job (jobId above 0). onCreate reads the intent
 * extras and binds the service. Once it connects, onConnectedServiceCallBack asks for the sender
 * ratio and the balance, and onReceiveMsgFromService stores them and only then builds the views.
 * Amounts entered in the dialog update the shared fields userSetMoney and senderCanGetMoney and
 * swap the top-right button. That button sends either PublishPositionCMD or
 * UpdateJobRewardInfoCMD, and the reply opens PublishFinishActivity or returns a result to the
 * caller.
 */
package com.galvalio.android.activity.recruit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.GetMoneyRatioAndMyMoneyCMD;
import com.galvalio.android.procotol.recruit.PublishPositionCMD;
import com.galvalio.android.procotol.recruit.UpdateJobRewardInfoCMD;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设置职位推荐奖金
 */
public class SetMoneyActivity extends BaseActivity {
    
    /**
     * Request code for AddMoneyActivity; onActivityResult matches on it to credit the top-up to
     * the local balance.
     */
    public static final int REQUEST_CODE_ADD_MONEY = 1;
    
    /**
     * Job fields handed over as the "data" extra; only the new-job path reads it, and the skip and
     * next handlers add "total" and "tointroducer" to it before publishing.
     */
    HashMap<String,String> httpParams;
    ArrayList<String> tagArray;
    /**
     * Replaced in onCreate by the "forSaveO" extra; its citySName and moneyRangeSName are
     * forwarded to PublishFinishActivity after publishing.
     */
    private PublishJobActivity.ForSaveO forSaveO=new PublishJobActivity.ForSaveO();
    
    TextView tvPositionMoney,tvSenderMoney,tvInterviewerMoney;
    
    /**
     * Bound to the main looper so the delayed keyboard call in showEditTextDialog runs on the UI
     * thread.
     */
    Handler mHandler;
    
    /**
     * Read from the "jobId" extra with default 0, so a missing extra selects the new-job flow.
     */
    int jobId;
    String jobName;//修改推荐奖金时传过来
    
    /**
     * Both values come from GetMoneyRatioAndMyMoneyCMD; myMoney also grows locally after a
     * successful top-up.
     */
    double ratio;
    double myMoney;
    /**
     * Only the dialog's confirm handler sets these two to positive values, and only when the
     * amount is within the balance.
     */
    double userSetMoney;//用户设置的推荐金额
    double senderCanGetMoney;//分享者可以获得的奖金
    
    /**
     * For an existing job the button submits and refuses a non-positive userSetMoney. For a new
     * job it becomes "跳过", which publishes with total 0 and tointroducer 0.0 whatever amount is
     * held. It is called from setViews and after any dialog input that is empty, non-positive,
     * over the balance or unparsable.
     */
    final void setJumpButton(){
        if(jobId>0){
            setTopRightButtonListener("提交", new OnClickListener() {
                
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    if(userSetMoney<=0){
                        showShortToast("请设置推荐金额");
                    }else{
                        showWaitDialog();
                        sendMsgToService(new UpdateJobRewardInfoCMD(getAppCtx(), jobId, userSetMoney, senderCanGetMoney));
                    }
                }
            });
        }else{
            setTopRightButtonListener("跳过", new OnClickListener() {
                
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v)
                {
                    showWaitDialog();
                    
                    httpParams.put("total", String.valueOf(0));
                    httpParams.put("tointroducer", String.valueOf(0.0));
                    sendMsgToService(new PublishPositionCMD(getAppCtx(), httpParams, tagArray));
                }
            });
        }
    }
    
    /**
     * Used after a valid amount is confirmed. The existing-job branch is the same as in
     * setJumpButton. For a new job, "total" is the amount cast to int, e.g. 150.7 is sent as
     * "150", while "tointroducer" keeps the share computed from the uncast value.
     */
    final void setNextButton(){
        if(jobId>0){
            setTopRightButtonListener("提交", new OnClickListener() {
                
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    if(userSetMoney<=0){
                        showShortToast("请设置推荐金额");
                    }else{
                        showWaitDialog();
                        sendMsgToService(new UpdateJobRewardInfoCMD(getAppCtx(), jobId, userSetMoney, senderCanGetMoney));
                    }
                }
            });
        }else{
            setTopRightButtonListener("下一步", new OnClickListener() {
                
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v)
                {
                    showWaitDialog();
                    
                    httpParams.put("total", String.valueOf((int)userSetMoney));
                    httpParams.put("tointroducer", String.valueOf(senderCanGetMoney));
                    sendMsgToService(new PublishPositionCMD(getAppCtx(), httpParams, tagArray));
                }
            });
        }
    }

    /**
     * Runs only after the ratio and balance reply arrives, so the balance label and the dialog
     * checks use the server values; it starts with the skip/submit button.
     */
    private void setViews()
    {
        setJumpButton();
        
        TextView tvAboutMoney = (TextView) autoFindView(R.id.tvAboutMoney);
        if(jobId>0){
            setTopLeftImageButtonBackAction();
            tvAboutMoney.setText("你可以为【"+jobName+"】的职位设置一份推荐奖金，吸引简历及鼓励推荐，当推荐成功，并发放奖金后，你可向星联客服申请索取发票报销。");
        }else{
            // A new job has no jobName extra, so the title comes from the "name" entry of
            // httpParams.
            tvAboutMoney.setText("你可以为【"+httpParams.get("name")+"】的职位设置一份推荐奖金，吸引简历及鼓励推荐，当推荐成功，并发放奖金后，你可向星联客服申请索取发票报销。");
        }

        tvPositionMoney = (TextView) autoFindView(R.id.tvPositionMoney);
        tvSenderMoney = (TextView) autoFindView(R.id.tvSenderMoney);
        tvInterviewerMoney = (TextView) autoFindView(R.id.tvInterviewerMoney);
        
        tvPositionMoney.setOnClickListener(new OnClickListener() {
            
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v){
                // A zero or negative balance blocks the dialog, so no reward can be set until a
                // top-up raises myMoney.
                if(myMoney<=0){
                    showShortToast("余额不足，请先充值。");
                }else{
                    showEditTextDialog("设置推荐金额(您余额："+myMoney+")", (TextView)v);
                }
            }
        });

        TextView tvMyMoney = (TextView) autoFindView(R.id.tvMyMoney);
        tvMyMoney.setText(String.valueOf(myMoney));
        
        //充值
        View tvAddMoney = findViewById(R.id.tvAddMoney);
        tvAddMoney.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The outcome is handled in onActivityResult under REQUEST_CODE_ADD_MONEY.
                startActivityForResult(new Intent(getActivity(), AddMoneyActivity.class), REQUEST_CODE_ADD_MONEY);
            }
        });
    }
    
    /**
     * The dialog is pre-filled with textView's current text. On confirm, the balance is checked
     * before the sign: with myMoney 500, "600" shows the over-balance toast and the skip button;
     * "0" only resets the button, leaving the earlier amount and labels; an empty field zeroes
     * both amounts and the labels.
     */
    final void showEditTextDialog(String title,final TextView textView)
    {
        
        String contentStr = textView.getText().toString();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);

        /** 设置内容区域为自定义View**/
        final EditText text = new EditText(this);
        // TYPE_CLASS_NUMBER normally allows digits only; the catch below still covers text that
        // Double.valueOf cannot parse.
        text.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (!CommonUtil.isEmpty(contentStr))
        {
            text.setText(contentStr);
            text.setSelection(contentStr.length());/** 设置光标位置**/
        }
        builder.setView(text);

        /** 设置确认按钮及其事件**/
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
                /**隐藏键盘**/
                AndroidUtil.hideKeyBoard(text.getContext(), text);

                String nickStr = text.getText().toString();
                if (!CommonUtil.isEmpty(nickStr))
                {
                    try{
                        double setMoney=Double.valueOf(nickStr);
                        if(setMoney<=myMoney){
                            if(setMoney<=0){
                                // The earlier userSetMoney and senderCanGetMoney are kept here;
                                // only the button changes.
                                setJumpButton();
                            }else{
                                //设置推荐金额不超过余额
                                userSetMoney=setMoney;
                                LogUtil.e(TAG,"ratio : "+ratio+"  userSetMoney : "+userSetMoney);
                                // The sender's share is derived from the amount and the server
                                // ratio by CommonUtil.chengFa2.
                                senderCanGetMoney=CommonUtil.chengFa2(userSetMoney, ratio);
                                LogUtil.e(TAG,"senderCanGetMoney : "+senderCanGetMoney);
                                tvPositionMoney.setText(String.valueOf(userSetMoney));
                                tvSenderMoney.setText(String.valueOf(senderCanGetMoney));
                                // The interviewer's label is what is left after CommonUtil.jianFa
                                // takes the sender's share from the amount.
                                tvInterviewerMoney.setText(CommonUtil.jianFa(userSetMoney, senderCanGetMoney));
                                setNextButton();
                            }
                        }else{
                            //设置推荐金额大于余额，提示用户。
                            setJumpButton();
                            showShortToast("设置金额超过您的余额");
                        }
                    }catch(Exception e){
                        setJumpButton();
                        e.printStackTrace();
                    }
                }else{
                    // Clearing both fields makes the submit button refuse and the next publish
                    // send zero.
                    userSetMoney=0;
                    senderCanGetMoney=0;
                    tvPositionMoney.setText("0");
                    tvSenderMoney.setText("0.0");
                    tvInterviewerMoney.setText("0.0");
                    setJumpButton();
                }
            }
        });

        /** 设置取消按钮及其事件**/
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

                /**隐藏键盘**/
                AndroidUtil.hideKeyBoard(text.getContext(), text);

            }
        });

        builder.show();// 显示对话框**/
        
        // The 300 ms delay gives the dialog time to show before the field takes focus and the
        // keyboard opens.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                text.requestFocus();/**请求焦点**/
                AndroidUtil.showKeyBoard(getActivity(), text);
            }
        }, 300);
    }
    
    /**
     * A positive "data" value is added to the local balance without asking the server again. A
     * negative value means the payment is still being settled. Zero with RESULT_OK does nothing,
     * and any other result code shows the failure toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ADD_MONEY:
                if(resultCode==Activity.RESULT_OK){
                    double tempMoney=data.getDoubleExtra("data", 0.00);
                    if(tempMoney>0.00){
                        //充值成功
                        myMoney+=tempMoney;
                        TextView tvMyMoney = (TextView) autoFindView(R.id.tvMyMoney);
                        tvMyMoney.setText(String.valueOf(myMoney));
                    }else if(tempMoney<0){
                        //等待支付宝回调
                        showShortToast("支付宝系统结算中，请稍后在【我的钱包】查询");
                    }
                }else{
                    showShortToast("支付失败");
                }
                break;

            default:
                break;
        }
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TAG gets a random suffix and is set before super.onCreate runs.
        TAG="SetMoneyActivity"+CommonUtil.getRandomStr();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_money);
        
        Intent intent=getIntent();
        jobId=intent.getIntExtra("jobId", 0);
        jobName=intent.getStringExtra("jobName");
        httpParams=(HashMap<String, String>) intent.getSerializableExtra("data");
        tagArray=intent.getStringArrayListExtra("tagArray");
        forSaveO=(PublishJobActivity.ForSaveO) intent.getSerializableExtra("forSaveO");
        addActivity(this);
        mHandler=new Handler(getMainLooper());
        
        setTitle("设置职位推荐奖金");
        
        // No request is sent here; the first one waits for onConnectedServiceCallBack.
        startBindService();
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy so the service connection does not outlive the activity.
        stopBindService();
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only in the new-job flow does back ask whether to abandon publishing; returning true
        // consumes the key. For an existing job the default back behaviour applies.
        if (keyCode==KeyEvent.KEYCODE_BACK && jobId<=0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SetMoneyActivity.this);
            builder.setTitle("提示");
            builder.setMessage("放弃发布职位？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { 
                    finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {                      
                @Override
                public void onClick(DialogInterface dialog, int which) { 
                }
            });
            builder.show();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onReceiveMsgFromService(int actionId,
            BaseCmdPackage cmdPackage, boolean flag) {
        super.onReceiveMsgFromService(actionId, cmdPackage, flag);
        switch (actionId) {
            // The screen cannot work without ratio and balance, so a failed load closes it.
            case GetMoneyRatioAndMyMoneyCMD.CMD:
                dismissWaitDialog();
                if(flag){
                    GetMoneyRatioAndMyMoneyCMD cmd=(GetMoneyRatioAndMyMoneyCMD)cmdPackage;
                    this.ratio=cmd.suggestionPeopleGetRatio;
                    this.myMoney=cmd.myMoney;
                    
                    setViews();
                }else{
                    showShortToast(cmdPackage.getServerMsg());
                    finish();
                }
                break;
                
            case PublishPositionCMD.CMD:
                dismissWaitDialog();
                if(flag){
                    PublishPositionCMD cmd=(PublishPositionCMD)cmdPackage;
                    // Most job details come from the response's httpParam; the city and salary
                    // labels come from forSaveO, and the reward flag is userSetMoney above 0.
                    startActivity(new Intent(getActivity(), PublishFinishActivity.class)
                    .putExtra("jobId", cmd.jobId)
                    .putExtra("jobName", cmd.httpParam.get("name"))
                    .putExtra("city", forSaveO.citySName)
                    .putExtra("require_experience", cmd.httpParam.get("require_experience"))
                    .putExtra("salary", forSaveO.moneyRangeSName)
                    .putExtra("companyName", cmd.httpParam.get("company_name"))
                    .putExtra("isHaveMoney", userSetMoney>0)
                    .putExtra("RewardMoney", userSetMoney)
                    );
                    // The published params and tags are written to storage under fixed names
                    // through AndroidUtil.saveObject.
                    AndroidUtil.saveObject(this, cmd.httpParam, "FILE_NAME_HASHMAP");
                    AndroidUtil.saveObject(this, cmd.tagArray, "FILE_NAME_TAG_ARRAY");
                    finish();
                    
                }else{
                    showShortToast(cmdPackage.getServerMsg());
                }
                break;

                
            case UpdateJobRewardInfoCMD.CMD:
                dismissWaitDialog();
                if(flag){
                    UpdateJobRewardInfoCMD cmd=(UpdateJobRewardInfoCMD)cmdPackage;
                    showShortToast("添加推荐奖金成功");
                    // Returns the server's total to the caller as the "data" extra.
                    setResult(RESULT_OK, new Intent().putExtra("data", cmd.total));
                    finish();
                }else{
                    showShortToast(cmdPackage.getServerMsg());
                }
                break;
        }
        
    }

    @Override
    protected void onConnectedServiceCallBack() {
        super.onConnectedServiceCallBack();
        // The wait dialog is closed in the GetMoneyRatioAndMyMoneyCMD branch of
        // onReceiveMsgFromService.
        showWaitDialog();
        sendMsgToService(new GetMoneyRatioAndMyMoneyCMD(getAppCtx()));
    }
    
}
