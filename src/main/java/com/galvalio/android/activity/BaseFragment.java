/*
 * Sends requests from subclass fragments to a bound service and delivers each reply only to the
 * fragment that sent it. sendMsgToService tags each package with a fresh random task id kept in
 * tasks. ConnectHandler, given to ServiceManager by startBindService, hands replies to
 * onReceiveMsgFromHandler, which removes the matching id and calls the subclass hook while the
 * view exists. The wait dialog shares this queue: back on it drops the newest id, so that reply is
 * ignored. Subclasses must set TAG before binding, and onCreate must run before any send because
 * it creates the queue.
 */
package com.galvalio.android.activity;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;

public class BaseFragment extends Fragment {
	public String TAG = "not_set"; // 子类需要设置此值，否则不允许绑定服务
	protected Handler mHandler;
	protected int screenWidth, screenHeight;
	protected boolean isViewCreatedAndShowing = false; // view 存在时才回调onReceiveMsgFromService()
	protected View viewCache; // getView()为空时，用于查找控件
	/**
	 * Id of the most recent request; every send overwrites it, so cancelRequest() without an
	 * argument can only drop the latest request, and earlier ones stay queued until their replies
	 * arrive.
	 */
	private String currentTaskId;
	private ArrayList<String> tasks; // fragment 任务队列
	private ServiceManager mServiceManager;
	/**
	 * Package-private so both back-key listeners can check whether it is showing; null until
	 * showWaitDialog and again after dismissWaitDialog.
	 */
	Dialog mProgressDialog;

	private void addRequest(BaseCmdPackage bcp) {
		// 给每个任务设置一个ID，然后保存在队列中。当回调时，会根据ID来识别是否是自己的回调事件。
		currentTaskId = getRandomStr();
		bcp.activityTaskId = currentTaskId;
		tasks.add(currentTaskId);
	}

	/**
	 * Draws ids from CommonUtil until one is not already queued, recursing on each collision;
	 * uniqueness is checked only against this fragment's own queue.
	 */
	private String getRandomStr() {
		String id = CommonUtil.getRandomStr();
		if (tasks.contains(id)) {
			id = getRandomStr(); // 重复了，再来一个。
		}
		return id;
	}

	/**
	 * A reply with a package is honored once: its id is removed before the hook runs, so a second
	 * reply with that id, or one whose id was cancelled, is dropped. When the view is gone the id
	 * is still removed but the hook is skipped. Success means errorCode is 0, so errorCode 5 gives
	 * isSuccess false.
	 */
	final void onReceiveMsgFromHandler(Object object, int what) {
		if (object != null) {// 执行回调后，是 保留任务 还是 取消任务，在这里处理
			BaseCmdPackage bcp = (BaseCmdPackage) object;
			// 当队列中还有此相关的任务ID，则执行，否则不执行任何东西
			if (tasks.contains(bcp.activityTaskId)) {
				cancelRequest(bcp.activityTaskId);
				// 当fragment的view还存在时 则回调
				if (isViewCreatedAndShowing)
					onReceiveMsgFromService(bcp.cmd, bcp,
											bcp.errorCode != 0 ? false : true);
			}
		} else {
			// A reply without a package bypasses the queue and is passed on with the handler's
			// code, no package and success true.
			LogUtil.i(TAG, "有消息, object is null");
			// 当fragment的view还存在时 则回调
			if (isViewCreatedAndShowing)
				onReceiveMsgFromService(what, null, true);
		}
	}

	/**
	 * The cast is unchecked: the caller's target type decides T, and a view of another type fails
	 * with ClassCastException at the assignment. Falls back to viewCache when getView() is null,
	 * returning null if neither exists.
	 */
	protected <T extends View> T autoFindViewById(int resId) {
		if (getView() != null)
			return (T) getView().findViewById(resId);
		if (viewCache != null)
			return (T) viewCache.findViewById(resId);
		return null;
	}

	public <T extends View> T autoFindViewById(View v, int resId) {
		return (T) v.findViewById(resId);
	}

	/**
	 * A later reply for the dropped id finds no match and is ignored.
	 */
	protected void cancelRequest() {
		tasks.remove(currentTaskId);
	}

	protected void cancelRequest(String taskId) {
		tasks.remove(taskId);
	}

	/**
	 * The field is cleared only when the dialog was showing, so a built but hidden dialog is kept
	 * and reused by the next showWaitDialog.
	 */
	public void dismissWaitDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	protected View findViewById(int id) {
		if (getView() != null)
			return getView().findViewById(id);
		if (viewCache != null)
			return viewCache.findViewById(id);
		return null;
	}

	protected View findViewById(View parentView, int id) {
		return parentView.findViewById(id);
	}

	public Context getApplicationContext() {
		return getActivity().getApplicationContext();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Called when ConnectHandler receives what == -1; does nothing by default.
	 */
	protected void onConnectedServiceCallBack() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.v(TAG, "onCreate()");
		// 主线程Handler
		mHandler = new Handler(Looper.getMainLooper());
		// Screen size in pixels, read from the default display of the attached activity.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// The queue exists only from here on, and both sending and reply handling use it, so they
		// must come after onCreate.
		tasks = new ArrayList<String>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.v(TAG, "onCreateView()");
		// Marks the view as live so replies reach onReceiveMsgFromService; onDestroyView clears it
		// again.
		isViewCreatedAndShowing = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.v(TAG, "onDestroy()");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.v(TAG, "onDestroyView()");
		isViewCreatedAndShowing = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		LogUtil.v(TAG, "onPause()");

	}

	/**
	 * Subclass hook for replies: code is the package's cmd, or the handler's arg1 when no package
	 * came. Empty by default.
	 */
	protected void onReceiveMsgFromService(int code, BaseCmdPackage bcp,
			boolean isSuccess) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause to time this page in analytics under TAG.
		MobclickAgent.onPageStart(TAG);
		LogUtil.v(TAG, "onResume()");
	}

	/**
	 * Without a ServiceManager nothing is queued and only an error is logged. The id is queued
	 * before sending, so a RemoteException leaves it queued until it is cancelled.
	 */
	public void sendMsgToService(BaseCmdPackage bcp) {
		if (mServiceManager != null) {
			addRequest(bcp);
			Message message = new Message();
			bcp.uniqueActivityTag = TAG;
			message.obj = bcp;
			try {
				mServiceManager.sendMsgToService(message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			LogUtil.e(TAG, "mServiceManager没有初始化");
		}
	}

	/**
	 * Resource ids of 0 or below leave the title unchanged.
	 */
	protected void setTitle(View v, int resId) {
		if (v != null && resId > 0) {
			((TextView) v.findViewById(R.id.tv_title)).setText(resId);
		}
	}

	public void setTitle(View v, String title) {
		if (v != null) {
			((TextView) v.findViewById(R.id.tv_title)).setText(title);
		}
	}

	/**
	 * Always shows the button. A drawable or text of 0, or a null listener, leaves that part as it
	 * was.
	 */
	protected void setTopRightButton(View v, int drawable, int text,
			View.OnClickListener l) {
		if (v != null) {
			Button mBtn = (Button) v.findViewById(R.id.btn_top_right);
			mBtn.setVisibility(View.VISIBLE);
			if (drawable > 0) {// 处理drawable
				mBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
			}
			if (text > 0) {// 处理字符串
				mBtn.setText(text);
			}
			if (l != null) {// 处理点击事件
				mBtn.setOnClickListener(l);
			}
		}
	}

	/**
	 * Same as the int overload, except that text rejected by CommonUtil.isEmpty leaves the label
	 * unchanged.
	 */
	protected void setTopRightButton(View v, int drawable, String text,
			View.OnClickListener l) {
		if (v != null) {
			Button mBtn = (Button) v.findViewById(R.id.btn_top_right);
			mBtn.setVisibility(View.VISIBLE);
			if (drawable > 0) {// 处理drawable
				mBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
			}
			if (!CommonUtil.isEmpty(text)) {// 处理字符串
				mBtn.setText(text);
			}
			if (l != null) {// 处理点击事件
				mBtn.setOnClickListener(l);
			}
		}
	}

	protected void setTopRightButtonInvisible(View v) {
		if (v != null) {
			View mBtn = v.findViewById(R.id.btn_top_right);
			mBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置顶部右侧图片按钮，padding大小为8dp
	 */
	public void setTopRightImageButtonWithPadding8(View v, int drawable,
			View.OnClickListener l) {
		// v is used without a null check, so it must not be null; a layout without this button is
		// skipped.
		ImageView btn = (ImageView) v
				.findViewById(R.id.imgbtn_top_right);
		if (btn != null) {
			// 8 dp is converted to pixels for this screen and applied on all four sides.
			int padding = AndroidUtil.convertDipsToPixels(getActivity(), 8.0F);
			btn.setPadding(padding, padding, padding, padding);
			btn.setImageResource(drawable);
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(l);
		}
	}

	public void showShortToast(String text) {
		Toast.makeText(getActivity().getApplicationContext(), text,
						Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the dialog only when none exists. An existing one is reused as it is, so a later
	 * message or listener is ignored. Back cancels it, and BackKeyListener also drops the current
	 * request.
	 */
	public void showWaitDialog(Context context, String message,
			DialogInterface.OnCancelListener mOnCancelListener) {
		if (mProgressDialog == null) {
			// Above API level 10 the WaitDialogStyle theme is used; otherwise the mProgressDialog
			// style is used.
			if (Build.VERSION.SDK_INT > 10) {
				mProgressDialog = new MyProgressDialog(context, message,
						R.style.WaitDialogStyle);
			} else
				mProgressDialog = new MyProgressDialog(context, message,
						R.style.mProgressDialog);

			mProgressDialog.setCancelable(true);
			mProgressDialog.setOnCancelListener(mOnCancelListener);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setOnKeyListener(new BackKeyListener(this));
		}
		if (mProgressDialog.isShowing() == false) {
			mProgressDialog.show();
		}
	}

	/**
	 * Like the other overload, but isBackCancel decides whether back closes the dialog, while its
	 * key listener drops the current request either way. A reused dialog keeps its earlier cancel
	 * setting.
	 */
	protected void showWaitDialog(Context context, String message,
			DialogInterface.OnCancelListener mOnCancelListener, boolean isBackCancel) {
		if (mProgressDialog == null) {
			if (Build.VERSION.SDK_INT > 10) {
				mProgressDialog = new MyProgressDialog(context, message,
						R.style.WaitDialogStyle);
			} else
				mProgressDialog = new MyProgressDialog(context, message,
						R.style.mProgressDialog);

			mProgressDialog.setCancelable(isBackCancel);
			mProgressDialog.setOnCancelListener(mOnCancelListener);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setOnKeyListener(new BackKeyListenerCancelable(this));
		}
		if (mProgressDialog.isShowing() == false) {
			mProgressDialog.show();
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Each launch from a fragment slides the new screen in from the right and fades the old
		// one.
		super.startActivity(intent);
		getActivity().overridePendingTransition(R.anim.enter_translate_right_in,
												R.anim.exit_alpha);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(R.anim.enter_translate_right_in,
												R.anim.exit_alpha);
	}

	/**
	 * Binds at most once per fragment, because an existing manager is kept. TAG also becomes the
	 * handler's tag for its log lines.
	 */
	public void startBindService() {
		if (TAG.equals("not_set")) {
			LogUtil.e(TAG, "没有设置TAG，不允许绑定");
		} else {
			if (mServiceManager == null)
				mServiceManager = new ServiceManager(
											getActivity().getApplicationContext(),
											IMService.class,
											new ConnectHandler(
														this, TAG));
		}
	}

	/**
	 * Unbinds under TAG but keeps the manager, so a later startBindService does not create a new
	 * one.
	 */
	public void stopBindService() {
		if (TAG.equals("not_set")) {
			LogUtil.e(TAG, "没有设置TAG，不允许解除绑定");
		} else {
			if (mServiceManager != null)
				mServiceManager.doUnbindService(TAG);
		}
	}

	/**
	 * Bridges service messages to the fragment: what == -1 signals the connection callback, and
	 * any other message carries the reply package in obj and a code in arg1.
	 */
	public static class ConnectHandler extends BaseHandler {
		private final BaseFragment baseFragment;
		public ConnectHandler(Fragment fragment, String fragmentTitle) {
			this.baseFragment = (BaseFragment) fragment;
			tag = fragmentTitle;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				baseFragment.onConnectedServiceCallBack();
			} else {
				LogUtil.i(tag, tag+" 收到消息");
				baseFragment.onReceiveMsgFromHandler(msg.obj, msg.arg1);
			}
		}

	}

}
