/*
 * Base fragment that sends commands to IMService through a ServiceBridge and matches each reply to
 * its request by task id. sendServiceRequest stamps the command with a fresh id kept in taskIds;
 * BaseFragmentHandler hands replies to handleServiceMessage, which ignores ids no longer pending
 * and calls onServiceResult only while the view exists. Pressing Back over the progress dialog
 * drops the current id, so that request's late reply is ignored. Subclasses set tag, call
 * bindIMService, and override onServiceResult and onServiceError.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.service.IMService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BaseFragment extends Fragment {

    /**
     * True between onCreateView and onDestroyView; service results reach onServiceResult only
     * while it is true.
     */
    protected boolean viewCreated;
    protected String tag;
    private ServiceBridge serviceManager;
    private String currentTaskId;
    /**
     * Ids of requests still awaiting a reply; created in onCreate, so it is null before that.
     */
    private ArrayList<String> taskIds;
    protected int screenWidth, screenHeight;
    protected Handler handler;
    protected View rootView;
    Dialog progressDialog;

    public BaseFragment() {
        tag = "not_set";
        viewCreated = false;
    }

    /**
     * A reply whose id is still pending is removed before the callback, so a duplicate reply with
     * the same id is dropped; isSuccess is false when errorCode is nonzero, e.g. errorCode 3 gives
     * false and 0 gives true.
     */
    void handleServiceMessage(Object obj, int command) {

        boolean result = true;
        if (obj != null) {
            BaseCmdPackage cmd = (BaseCmdPackage) obj;
            if (taskIds.contains(cmd.activityTaskId)) {
                removeTask(cmd.activityTaskId);
                if (viewCreated) {
                    onServiceResult(cmd.cmd, cmd, cmd.errorCode != 0 ? false : result);
                }
            }
        } else {
            // A null payload skips the id check and reports the command from arg1 with isSuccess
            // true.
            LogUtils.warn(tag, "有消息, object is null");
            if (viewCreated) {
                onServiceResult(command, null, result);
            }
        }
    }

    private void assignTaskId(BaseCmdPackage cmd) {
        currentTaskId = generateTaskId();
        cmd.activityTaskId = currentTaskId;
        taskIds.add(currentTaskId);
    }

    // 生成taskId, 并保证taskIds中唯一
    private String generateTaskId() {
        // Retries recursively until the random id is not pending; ids already removed can be
        // issued again.
        String id = StringUtil.randomId();
        if (taskIds.contains(id)) {
            id = generateTaskId();
        }
        return id;
    }

    /**
     * 释放当前引用计数(currentTaskId)
     */
    protected void removeCurrentTask() {
        // Only the latest assigned id is dropped; earlier requests still pending keep their ids.
        taskIds.remove(currentTaskId);
    }

    protected void removeTask(String taskId) {
        taskIds.remove(taskId);
    }

    /*
     * 尚未有 getView() 时使用 rootView 查找
     */
    protected <T extends View> T findViewById2(int id) {
        // getView is preferred; rootView, if a subclass set it, serves while getView is still
        // null, and null comes back when neither exists.
        if (getView() != null)
            return getView().<T> findViewById(id);
        else if (rootView != null) {
            return rootView.<T> findViewById(id);
        } else {
            return null;
        }
    }

    protected <T extends View> T findChildViewById(View parent, int id) {
        return parent.<T> findViewById(id);
    }

    protected View findView(int id) {
        if (getView() != null)
            return getView().findViewById(id);
        else if (rootView != null) {
            return rootView.findViewById(id);
        } else {
            return null;
        }
    }

    protected View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * Without a bridge nothing is sent and no id is assigned; a RemoteException is only printed
     * and leaves the id pending.
     */
    protected void sendServiceRequest(BaseCmdPackage cmd) {
        if (serviceManager != null) {
            assignTaskId(cmd);
            Message msg = new Message();
            cmd.uniqueActivityTag = tag;
            msg.obj = cmd;
            try {
                serviceManager.sendMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.error(tag, "mServiceManager没有初始化");
        }
    }

    protected void showProgressDialog(Context context, String message,
            DialogInterface.OnCancelListener cancelListener) {
        // The dialog is built once and reused, so message and cancel listener take effect only on
        // the call that creates it; SDK_INT above 10 (API 11 and later) picks the CustomDialog_4_0
        // style.
        if (progressDialog == null) {
            if (Build.VERSION.SDK_INT > 10) {
                progressDialog = new LoadingDialog(context, message, R.style.CustomDialog_4_0);
            } else {
                progressDialog = new LoadingDialog(context, message, R.style.CustomDialog);
            }
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(cancelListener);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnKeyListener(new BaseFragmentDialogKeyListener(this));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void dismissDialog() {
        // The reference is cleared only when the dialog was showing; a hidden dialog is kept and
        // shown again by the next showProgressDialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void setTitleText(View rootView, String text) {
        if (rootView != null) {
            ((TextView) rootView.findViewById(R.id.tv_title)).setText(text);
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void bindIMService() {
        // The default tag "not_set" blocks binding, so subclasses must set tag first; the bridge
        // is created once and its handler feeds replies to handleServiceMessage.
        if (tag.equals("not_set")) {
            LogUtils.error(tag, "没有设置TAG，不允许绑定");
        } else {
            if (serviceManager == null) {
                serviceManager = new ServiceBridge(getActivity().getApplicationContext(),
                        IMService.class, new BaseFragmentHandler(this, tag));
            }
        }
    }

    protected void unbindIMService() {
        if (tag.equals("not_set")) {
            LogUtils.error(tag, "没有设置TAG，不允许解除绑定");
        } else {
            if (serviceManager != null) {
                serviceManager.unbindService(tag);
            }
        }
    }

    protected void onServiceResult(int command, BaseCmdPackage cmd, boolean isSuccess) {

    }

    protected void onServiceError() {

    }

    protected Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.verbose(tag, "onCreate()");

        // onCreate must run before any request or dialog use: it sets up the main-looper handler,
        // the screen size in pixels and the pending-id list.
        handler = new Handler(Looper.getMainLooper());
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        taskIds = new ArrayList<String>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.verbose(tag, "onCreateView()");
        viewCreated = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.verbose(tag, "onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.verbose(tag, "onDestroyView()");
        // Replies arriving after this still clear their ids but no longer reach onServiceResult.
        viewCreated = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page analytics are reported under tag, so tag has to be set before the fragment resumes.
        MobclickAgent.onPageEnd(tag);
        LogUtils.verbose(tag, "onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        LogUtils.verbose(tag, "onResume()");
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Both start methods apply the same activity_go and activity_back transition after
        // starting.
        getActivity().overridePendingTransition(R.anim.activity_go, R.anim.activity_back);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.activity_go, R.anim.activity_back);
    }
}
