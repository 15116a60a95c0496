/*
 * Base screen class that binds to a messaging service, sends request packets through it, and
 * passes replies back to subclasses through onResult. Each sent packet is stamped with a fresh
 * random task id kept in tasks; a reply is only delivered if its id is still there, so cancelling
 * a request drops its late reply. The service connection must be started with startBindService
 * after TAG is set, and ConnectHandler routes both the connect signal and the replies back into
 * this activity. The class also wraps a shared wait dialog, title-bar helpers, transition
 * animations, and a static weakly held list of activities that can be finished together.
 */
package com.galvalio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.component.MyProgressDialog;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.service.BaseHandler;
import com.galvalio.android.service.IMService;
import com.galvalio.android.service.ServiceManager;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 跟随activity生命周期，管理通讯服务.子类继承本类与service通信
 */
public class BaseActivity extends FragmentActivity {

	/**统一日志tag*/
	public String TAG = "not_set";
	/**部分子类在 super.onCreate 之前设置 tag，onCreate 中作为 TAG 使用*/
	public String tag;
	protected int screenHeight;
	public int screenWidth;
	
	private ServiceManager mServiceManager;
	Dialog mProgressDialog;
	private static LinkedList<WeakReference<Activity>> activitys;//存放activity队列
	/**当前活动的任务*/
	private ArrayList<String> tasks;
	private String currentTaskId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// tag is only copied into TAG here, so a subclass must set it before calling
		// super.onCreate; otherwise TAG stays "not_set" and binding is refused.
		if (tag != null) {
			TAG = tag;
		}

		LogUtil.v(TAG, "onCreate()");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// The task list is created here, so sending before onCreate has run would fail.
		this.tasks = new ArrayList<String>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking uses TAG as the page name, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		LogUtil.v(TAG, "onResume()");

	}

	/**
	 * A non-null object is treated as a reply packet and delivered only if its task id is still
	 * pending; the id is removed first, and success means errorCode is 0. An unknown or cancelled
	 * id is dropped silently. A null object is delivered with the cmd taken from msg.arg1 and
	 * isSuccess true.
	 */
	final void onReceiveMsgFromHandler(Object object, int cmd) {
		if (object != null) {
			BaseCmdPackage cp = (BaseCmdPackage) object;
			if(tasks.contains(cp.activityTaskId)){
				this.cancelRequest(cp.activityTaskId);
				onReceiveMsgFromService(cp.cmd, cp, 0 == cp.errorCode);
			}
		} else {
			onReceiveMsgFromService(cmd, null, true);
		}
	}
	protected void onReceiveMsgFromService(int cmd, BaseCmdPackage packet,
			boolean isSuccess) {
		// 这边应该根据回去返回的数据信息来判断activity的行为
		onResult(cmd, packet, isSuccess);
	}

	protected void onResult(int cmd, BaseCmdPackage packet, boolean isSuccess) {
	}

	/**
	 * Must run before the packet is sent so the id is registered before any reply can arrive;
	 * currentTaskId tracks only the latest request.
	 */
	private void addRequest(BaseCmdPackage obj) {
		currentTaskId = getRandomStr();
		obj.activityTaskId = currentTaskId;
		tasks.add(currentTaskId);
	}
	
	/**
	 * 取消活动中的任务
	 * @param taskId
	 */
	protected void cancelRequest(String taskId){
		tasks.remove(taskId);
	}
	/**
	 * 取消活动中的任务
	 */
	protected void cancelRequest() {
		tasks.remove(currentTaskId);
	}
	
	/**
	 * Draws again until the string is not already a pending task id, so ids in tasks stay unique.
	 */
	private String getRandomStr(){
		String s=CommonUtil.getRandomStr();
		if(tasks.contains(s)){
			s=getRandomStr();
		}
		return s;
	}
	protected void onConnectedServiceCallBack() {
		// 重载该方法，可以为连接服务成功之后的回调
		onLoadFinished();
	}

	protected void onLoadFinished() {
	}

	/**
	 * 通过service向服务器发送一条消息
	 * 
	 * @param obj
	 *            待发送的消息内容
	 */
	public void sendMsgToService(BaseCmdPackage obj) {
		// With no service manager, the packet is neither registered nor sent. If the remote call
		// throws, the task id stays in tasks.
		if (mServiceManager != null) {
			addRequest(obj);
			Message msg = new Message();
			// The sending screen's TAG travels with the packet alongside the task id.
			obj.uniqueActivityTag = TAG;
			msg.obj = obj;
			try {
				mServiceManager.sendMsgToService(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			LogUtil.e(TAG, "mServiceManager没有初始化");
		}

	}

	/**
	 * 开启service绑定,可以和服务通信
	 */
	public void startBindService() {
		// Binding needs a real TAG because it names this screen to the service manager and
		// handler.
		if (TAG.equals("not_set")) {
			LogUtil.e(TAG, "没有设置TAG，不允许绑定");
		} else {
			// The manager is created once and reused; its connect callback arrives as msg.what -1
			// and ends in onLoadFinished.
			if (mServiceManager == null) {
				mServiceManager = new ServiceManager(getApplicationContext(),
						IMService.class, new ConnectHandler(this, TAG));
			}
		}
	}

	/**
	 * 解除与Service的绑定
	 * 销毁的时候一定要记得调用
	 */
	public void stopBindService() {
		if (TAG.equals("not_set")) {
			LogUtil.e(TAG, "没有设置TAG，不允许解除绑定");
		} else {
			if (mServiceManager != null) {
				// mServiceManager is not cleared here, so a later startBindService keeps the same
				// manager instead of creating a new one.
				mServiceManager.doUnbindService(TAG);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		LogUtil.v(TAG, "onPause()");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.v(TAG, "onDestroy()");
	}

	/**
	 * The cast is unchecked; asking for the wrong view type throws ClassCastException where the
	 * result is assigned.
	 */
	public <T extends View> T autoFindView(int id) {
		return (T) findViewById(id);
	}
	
	protected <T extends View> T autoFindView(int id,View rootView) {
		// A null rootView falls back to searching the activity's own layout.
		if (rootView != null) {
			return (T) rootView.findViewById(id);
		}
		return (T) findViewById(id);
	}

	/**
	 * 获取activity中的View中的TextView中的文本内容，因为服务器返回的null有可能会被显示值textview控件中去
	 * @param str 从控件获取到的值
	 * @return 更改过的值
	 */
	public String chanageText(String str) {

		try {
			// Both null and the literal text "null" become "", e.g. "null" → "" while "abc" is
			// returned unchanged.
			if (str == null || str.equals("null")) {
				str = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 添加activity到本对象托管
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		// The list is static, so all BaseActivity instances share it; weak references let finished
		// activities be collected.
		if (activitys == null) {
			activitys = new LinkedList<WeakReference<Activity>>();
		}
		activitys.add(new WeakReference<Activity>(activity));
	}

	public Activity getActivity() {
		return this;
	}

	/**
	 * 退出托管的activity
	 */
	public void finishAddActivity() {
		try {
			if (activitys != null && activitys.size() > 0) {
				// Each entry is polled so the list drains; collected entries return null and are
				// skipped. The list is then reset to null so the next addActivity starts a fresh
				// one.
				while (!activitys.isEmpty()) {
					Activity act = activitys.poll().get();
					if (act != null) {
						act.finish();
					}
				}
				activitys = null;
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void finishForMainGroup() {
		super.finish();
		overridePendingTransition(0, android.R.anim.fade_out);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(2130968586, 2130968583);// 普通的activity
	}

	public void finishWithoutAnim() {
		super.finish();
		overridePendingTransition(0, 0);// 无滑动消失
	}

	public void showShortToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * 统一修改界面切换效果，全局生效
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(2130968585, 2130968582);
	}

	/**
	 * 统一修改界面切换效果，全局生效
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(2130968585, 2130968582);
	}
	public void showWaitDialog() {
		this.showWaitDialog(getActivity(), "请稍等..", null);
	}

	public void showWaitDialog(Context ctx) {
		this.showWaitDialog(ctx, "请稍等..", null);
	}

	/**
	 * 显示滚动的等候弹窗，带标题
	 * 
	 * @param ctx
	 *            传入参数如果为getActivity(),退出界面时记得调用dismissWaitDialog，如果是getAppCtx则不需要
	 * @param title
	 *            标题
	 */
	public void showWaitDialog(Context ctx, String title,
			OnCancelListener cancelListener) {
		// The dialog is built only once and then reused, so the context, title and cancel listener
		// from the first call remain until dismissWaitDialog clears it.
		if (mProgressDialog == null) {
			if (Build.VERSION.SDK_INT > 10) {
				mProgressDialog = new MyProgressDialog(ctx, title,
						2131492865);
			} else {
				mProgressDialog = new MyProgressDialog(ctx, title,
						2131492864);
			}
			mProgressDialog.setCancelable(true);
			mProgressDialog.setOnCancelListener(cancelListener);
			mProgressDialog.setCanceledOnTouchOutside(false);
			// Returning false lets Back still cancel the dialog normally; it also clears the
			// current task id so that request's reply is ignored. The listener sees both key-down
			// and key-up, and removing an already-removed id does nothing.
			mProgressDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& mProgressDialog.isShowing()) {
						cancelRequest();// 取消当前的请求
					}
					return false;
				}
			});
		}
		// Showing can throw if ctx belongs to a window that is no longer valid; the exception is
		// printed and the dialog stays unshown.
		if (!mProgressDialog.isShowing()) {
			try {
				mProgressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	protected void showUnCancelWaitDialog(Context ctx, String title,
			OnCancelListener cancelListener) {
		// Shares mProgressDialog with showWaitDialog, so if a cancellable dialog already exists it
		// is shown as is and these settings are not applied.
		if (mProgressDialog == null) {
			if (Build.VERSION.SDK_INT > 10) {
				mProgressDialog = new MyProgressDialog(ctx, title,
						2131492865);
			} else {
				mProgressDialog = new MyProgressDialog(ctx, title,
						2131492864);
			}
			// Back cannot close this dialog, and the key listener below consumes Back so the current
			// task stays pending and its reply is still delivered.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setOnCancelListener(cancelListener);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& mProgressDialog.isShowing()) {
						return true;
					}
					return false;
				}
			});
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}

	}
	public void dismissWaitDialog() {
		// The reference is only cleared when the dialog is showing; a hidden dialog is kept and
		// reused by the next show call.
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	public void setTopLeftImageButtonBackAction() {
		View topleftButton = findViewById(R.id.title_left_ll_for_title);
		if (topleftButton != null) {
			topleftButton.findViewById(R.id.topbar_back).setVisibility(View.VISIBLE);
			// 2 dp on the left and 8 dp on the right are converted to pixels for the current
			// screen density.
			int padding_2 = AndroidUtil.convertDipsToPixels(getActivity(), 2);
			int padding = AndroidUtil.convertDipsToPixels(getActivity(), 8);
			topleftButton.findViewById(R.id.topbtnleft_image).setPadding(
					padding_2, 0, padding, 0);
			topleftButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}

	}
	
	public void setTopLeftImageButtonBackAction(OnClickListener onClickListener) {
		View topleftButton = findViewById(R.id.title_left_ll_for_title);
		if (topleftButton != null) {
			topleftButton.findViewById(R.id.topbar_back).setVisibility(View.VISIBLE);
			int padding_2 = AndroidUtil.convertDipsToPixels(getActivity(), 2);
			int padding = AndroidUtil.convertDipsToPixels(getActivity(), 8);
			topleftButton.findViewById(R.id.topbtnleft_image).setPadding(
					padding_2, 0, padding, 0);
			topleftButton.setVisibility(View.VISIBLE);
			topleftButton.setOnClickListener(onClickListener);
		}

	}

	/**
	 * Unlike the String overload, this does not make the button visible, so the layout must
	 * already show it.
	 */
	public void setTopRightButtonListener(int title, OnClickListener listener) {
		TextView view = (TextView) findViewById(R.id.topbar_btnright);
		if (view != null) {
			view.setOnClickListener(listener);
			view.setText(title);
		}
	}

	public void setTopRightButtonListener(String title, OnClickListener listener) {
		TextView view = (TextView) findViewById(R.id.topbar_btnright);
		if (view != null) {
			view.setOnClickListener(listener);
			view.setVisibility(View.VISIBLE);
			view.setText(title);
		}
	}

	public void setTopRightImageButton(int resId, OnClickListener listener) {
		ImageView view = (ImageView) findViewById(R.id.topbar_imagebtnright);
		if (view != null) {
			view.setImageResource(resId);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(listener);
		}
	}

	public void setTopRightImageButtonWithPadding8(int resId,
			OnClickListener listener) {
		ImageView view = (ImageView) findViewById(R.id.topbar_imagebtnright);
		if (view != null) {
			int padding = AndroidUtil.convertDipsToPixels(getActivity(), 8);
			view.setPadding(padding, padding, padding, padding);
			view.setImageResource(resId);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(listener);
		}
	}

	/**
	 * Assumes the layout contains R.id.topbar_title; without it findViewById returns null and
	 * setText throws.
	 */
	@Override
	public void setTitle(int resId) {
		((TextView) findViewById(R.id.topbar_title)).setText(resId);
	}

	public void setTitle(String title) {
		((TextView) findViewById(R.id.topbar_title)).setText(title);
	}
	public Context getAppCtx(){
		return getApplicationContext();
	}

	// 以下为部分子类使用的另一种方法名
	public void bindService() {
		startBindService();
	}

	public void unbindService() {
		stopBindService();
	}

	public void sendMessage(BaseCmdPackage obj) {
		sendMsgToService(obj);
	}

	public void setTitleText(String title) {
		setTitle(title);
	}

	public void initBackButton() {
		setTopLeftImageButtonBackAction();
	}

	public void setBackButton(OnClickListener onClickListener) {
		setTopLeftImageButtonBackAction(onClickListener);
	}

	public void setTopRightIcon(int resId, OnClickListener listener) {
		setTopRightImageButton(resId, listener);
	}

	public void setTopRightText(String title, OnClickListener listener) {
		setTopRightButtonListener(title, listener);
	}

	public void showProgressDialog(Context ctx, String title, OnCancelListener cancelListener) {
		showWaitDialog(ctx, title, cancelListener);
	}

	public void dismissDialog() {
		dismissWaitDialog();
	}

	public void showToast(String text) {
		showShortToast(text);
	}

	public void finishAll() {
		finishAddActivity();
	}
	
	/**
	 * 生成 url 上的唯一字符串
	 * 
	 * @return返回一个字符串
	 * */
	public static final String getURF(Context context, String hander) {
		// Builds "__urf=" + zone + uid + "_" + hander + "_" + seconds, e.g. uid 42 and hander
		// "list" at second t give "__urf=jqz42_list_t".
		String zone = "jqz";
		String uid = String.valueOf(DZQPrefrence.getMyUid(context));
		long timestamp = System.currentTimeMillis() / 1000; // 10位时间戳
		return "__urf="+zone+uid+"_"+hander+"_" + timestamp;
	}
	
	/**
	 * Same format as the static version, using this activity's application context to read the
	 * uid.
	 */
	public final String getURF(String hander) {
		String zone = "jqz";
		String uid = String.valueOf(DZQPrefrence.getMyUid(getApplicationContext()));
		long timestamp = System.currentTimeMillis() / 1000; // 10位时间戳
		return "__urf="+zone+uid+"_"+hander+"_" + timestamp;
	}

	protected void showTipsDialog(String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/**
	 * 服务连接及消息的回调，转交给 BaseActivity 处理
	 */
	public static class ConnectHandler extends BaseHandler {
		
		/**
		 * Holds the activity strongly for as long as the service manager keeps this handler.
		 */
		private final BaseActivity baseActivity;

		public ConnectHandler(BaseActivity baseActivity,String tag) {
			this.baseActivity = baseActivity;
			this.tag=tag;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// -1 marks the service-connected signal. Any other message is a reply, with the packet
			// in obj and a command in arg1 used only when obj is null.
			if (msg.what == -1) {// 服务已连接
				baseActivity.onConnectedServiceCallBack();
			} else {// 这是service返回结果后的回调
				LogUtil.i(tag, tag + " 收到消息");
				baseActivity.onReceiveMsgFromHandler(msg.obj, msg.arg1);
			}
		}
	}
}
