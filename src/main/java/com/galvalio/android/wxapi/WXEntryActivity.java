/*
 * Handles WeChat SDK callbacks for login and sharing. A successful auth response whose state
 * matches WeixinLogin.sentState waits until the bound service is connected, then sends GetWXToken.
 * onReceiveMsgFromService chains each reply into the next request: token, then HttpWeixinLogin,
 * then either the registration screen or SocketSetupConn, then paged HttpGetMyFriendList, and
 * finally MainActivity. Every failed step dismisses the wait dialog, shows a toast and finishes.
 * Non-auth responses such as shares show a success layout whose button sends a package-scoped
 * "action_forward" broadcast.
 */
package com.galvalio.android.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.AddRegisterInfoActivity;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.component.common.WeixinLogin;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.GetWXToken;
import com.galvalio.android.procotol.HttpGetMyFriendList;
import com.galvalio.android.procotol.HttpWeixinLogin;
import com.galvalio.android.procotol.SocketSetupConn;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	/**
	 * The same id is used to create the API object and to register the app, so the two calls stay
	 * paired.
	 */
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	   
	private IWXAPI weixinApi;
	
	/**
	 * Created in onCreate on the main thread; onResp uses it to poll for the service connection.
	 */
	Handler mHandler;
	
	@Override
	protected void onConnectedServiceCallBack() {
		isConnService = true;
	}
	
	/**
	 * The base class sets this through onConnectedServiceCallBack once binding completes; the
	 * delayed runnable in onResp waits for it before sending any request.
	 */
	boolean isConnService = false;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	// TAG is assigned before super.onCreate runs and gets a random suffix, so each instance
    	// logs under its own tag.
    	TAG=WXEntryActivity.class.getSimpleName()+CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		// requestFeature has to precede adding content; setContentView is only called later, in
		// onResp.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mHandler=new Handler();
        
        // Binding starts before handleIntent, but it completes asynchronously, so onResp still has
        // to poll isConnService.
        startBindService();
        
        weixinApi= WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        weixinApi.registerApp(WX_APP_ID);
        
        // handleIntent dispatches the launching intent to onReq or onResp with this activity as
        // handler; it runs only from onCreate here.
        weixinApi.handleIntent(getIntent(), this);
	}
    
	@Override
	protected void onReceiveMsgFromService(int cmdId,BaseCmdPackage bcp,boolean isOK){
		switch (cmdId) {
        
		case GetWXToken.CMD:{
			// 获取微信token
			if(isOK){
				GetWXToken wxToken=(GetWXToken) bcp;
				/**
				 * 拿微信的openid登录我们的服务器
				 */
				sendMsgToService(new HttpWeixinLogin(getApplicationContext(), wxToken.token, wxToken.expiresTime, wxToken.openId));
				
			}else{
				dismissWaitDialog();
				showShortToast("登录失败，请重试。");
				finish();
			}
			break;
		}
		case HttpWeixinLogin.CMD:{
			// 微信登录
			if(isOK){
				HttpWeixinLogin wxLogin=(HttpWeixinLogin) bcp;
				
				if(isOK){
					/**
					 * 设置为注册中
					 */
					AddRegisterInfoActivity.isInRegister = true;
					
					// With requestCode 2004 the WeChat profile is handed to
					// AddRegisterInfoActivity as a non-normal WeChat registration. Any other code
					// continues the login by setting up the socket connection.
					if(wxLogin.requestCode==2004){
						//跳转到设置昵称页
						dismissWaitDialog();
						WeixinLogin.WeixinInfo weixinInfo=new WeixinLogin.WeixinInfo();
						weixinInfo.expiresTime=wxLogin.expiretime;
						weixinInfo.openId=wxLogin.openid;
						weixinInfo.token=wxLogin.token;
						
						weixinInfo.weixinName=wxLogin.weixinName;
						weixinInfo.sex=wxLogin.sex;
						weixinInfo.img=wxLogin.img;

						Intent i2=new Intent(this,AddRegisterInfoActivity.class);
						i2.putExtra("isNormalRegister", false);
						i2.putExtra("isWeixin", true);
						i2.putExtra("weixinInfo", weixinInfo);
						
						startActivity(i2);
						finishAddActivity();
						finish();
						
					}else{
						sendMsgToService(new SocketSetupConn(getApplicationContext()));
					}
				}else{
					dismissWaitDialog();
					showShortToast("登录失败，请重试。");
					finish();
				}
				
				
			}else{
				dismissWaitDialog();
				showShortToast("登录失败，请重试。");
				finish();
			}
			
			break;
			
		}
		
		case HttpGetMyFriendList.CMD:{
			/**
			 * 获取好友列表
			 */
			if(isOK){
				HttpGetMyFriendList httpGetMyFriendList=(HttpGetMyFriendList) bcp;
				// Paging stops when the next index reaches the total. With totalPageCount 3, pages
				// 0, 1 and 2 are fetched, 500 entries each, and 2+1>=3 ends the loop. With 0
				// pages, page 0 already ends it.
				if(httpGetMyFriendList.currentPageIndex+1>=httpGetMyFriendList.totalPageCount){
					dismissWaitDialog();
					/**
					 * 这是第一次登录
					 */
					DZQPrefrence.setIsFirstLogined(getApplicationContext(), true);
					/**
					 * 已经验证
					 */
					DZQPrefrence.setIsRealLogined(getApplicationContext(), true);
					
					Intent i2=new Intent(this,MainActivity.class);
					startActivity(i2);
					finishAddActivity();
					this.finish();
				}else{
					//继续获取好友列表
					sendMsgToService(new HttpGetMyFriendList(getApplicationContext(), httpGetMyFriendList.currentPageIndex+1, 500));
				}
				
			}else{
				dismissWaitDialog();
				showShortToast("登录失败，请重试。");
				finish();
			}
			break;
		}
		// A successful reply with command id 1 starts the friend-list paging at page 0.
		case 1:{
			/**
			 * 连接建立后获取好友列表
			 */
			if(isOK){
				sendMsgToService(new HttpGetMyFriendList(getApplicationContext(), 0, 500));
			}else{
				dismissWaitDialog();
				showShortToast("登录失败，请重试。");
				finish();
			}
			break;
		}
		
		default:
			break;
		}
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		if(resp instanceof SendAuth.Resp){
			
			final SendAuth.Resp authResp=(SendAuth.Resp) resp;
			
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				/**
				 * 1.获取token
				 *    拿微信的openid登录我们的服务器
				 * 2.拉好友关系
				 * 3.转到设置昵称
				 */
				
				setContentView(new TextView(getActivity()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				
				final String state=authResp.state;
				if(state!=null){
					try {
						if(state.equals(WeixinLogin.sentState)){
							// Clearing the stored state means the same state cannot pass this
							// check a second time.
							WeixinLogin.sentState=null;
							// The runnable re-posts itself every 100 ms until the service is
							// connected, then sends the token request once. Cancelling the wait
							// dialog finishes the activity.
							mHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									if(isConnService)
									{
										showWaitDialog(getActivity(), "请稍等..",new DialogInterface.OnCancelListener() {
											
											@Override
											public void onCancel(DialogInterface dialog) {
												showShortToast("取消登录");
												
												finish();
											}
										});
										sendMsgToService(new GetWXToken(getApplicationContext(), authResp.code));
									}else{
										// 服务尚未绑定，稍后重试
										LogUtil.e(TAG,"service binding !");
										mHandler.postDelayed(this, 100);
									}
									
								}
							}, 100);
							
							
						}else{
							
							LogUtil.e(TAG,"微信登录失败");
							showShortToast("登录失败，请重试。");
							finish();
						}
				    } catch(Exception e) {
				    	LogUtil.e(TAG,"微信登录失败",e);
						showShortToast("登录失败，请重试。");
						finish();
				    }
				}else{
					LogUtil.e(TAG,"check fail !");
					showShortToast("登录失败，请重试。");
					finish();
				}
				
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				showShortToast("取消登录");
				
				finish();
				break;
			default:
				finish();
				break;
			}
		}else{
		
			// Any response that is not SendAuth.Resp is handled as a share result.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				
				//显示分享成功
				setContentView(R.layout.wxshare_wrapper);
				findViewById(R.id.share_wx).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i=new Intent();
						// setPackage limits the broadcast to receivers in this app.
						i.setPackage(getPackageName());
						i.setAction("action_forward");
						LogUtil.i(TAG, "发送上报广播命令");
						sendBroadcast(i);
						
						finish();
					}
				});
				
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				
				finishWithoutAnim();
				
				break;
			default:
				finishWithoutAnim();
				break;
			}
		}

    }
}
