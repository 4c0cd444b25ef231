/*
 * Game activity that loads the native game library and hosts the game's GL view. It sets up
 * analytics and several billing SDKs, and offers public entry points for payments, analytics
 * events, social sharing and login, an overlaid web view, an update check and device facts.
 * Payment requests hop to the UI thread through runOnUiThread. Their successes reach native code
 * through the FinishPayNotify* methods, some of them posted to the GL thread with runOnGLThread.
 * Login and the update check run through two Handlers keyed by message codes. Many callbacks use
 * the static actInstance as their Context, so onCreate must run before any of them.
 */
package com.renvanex.puzzle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvanex.tenddata.TCAgent;
import com.egame.webfee.EgameFee;
import com.egame.webfee.EgameFeeChannel;
import com.egame.webfee.EgameFeeResultListener;
import com.fentenix.pay.api.android.PayConnect;
import com.fentenix.pay.api.android.PayProxyActivity;
import com.fentenix.pay.api.android.PayRequest;
import com.fentenix.pay.api.android.PayUtil;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.unipay.beans.GameBaseBean;
import com.unipay.beans.PayValueBean;
import com.unipay.tools.MultimodeConfig;
import com.unipay.unipay_sdk.UniPay;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import mm.purchasesdk.Purchase;

import org.OpenUDID.OpenUDID_manager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Extends Cocos2dxActivity, which supplies the GL view set up in onCreateView and the
 * runOnGLThread used to hand results to native code.
 */
public class NewPuzzle extends Cocos2dxActivity{
  
	/**
	 * Runs once at class load, before any instance exists, so that every native method declared
	 * below can resolve against the "game" library; if loading fails, the class cannot initialize.
	 */
	static
	{
		//加载游戏So库
		System.loadLibrary("game");
	}
	
	/**
	 * Message code for m_CommonHandler; the account codes 100 and 101 go to m_AccountHandler
	 * instead.
	 */
	private final int HANDLER_BUNDLEUPDATE	= 200;
	
	//IAppPay变量定义
	private String productId = "YOUR_FENTENIX_APP_ID";
	private String appKey = "YOUR_FENTENIX_APP_KEY";  
	private String appRespPkey = "YOUR_FENTENIX_RESP_PKEY";  
	private String appModKey = "YOUR_FENTENIX_MOD_KEY";
	/**
	 * Written by pay_FenteNixSDK and read back in onActivityResult to check the signature, so it
	 * holds only the latest order; a second payment started before the first returns replaces it.
	 */
	private String m_orderID;

	//移动MM变量定义
	private final String MM_appID = "YOUR_MM_APP_ID"; 
	private final String MM_appKey = "YOUR_MM_APP_KEY";

	// 计费代码
	private final String MM_payCode[] = { "YOUR_MM_PAYCODE_1",
			"YOUR_MM_PAYCODE_2"};

	/**
	 * This field, MM_chargeType and MM_chargeIndex are stored by pay_YDMMSDK before any SDK call,
	 * because the order may be placed later from the listener once init finishes; getExData and
	 * getMMChargeType expose the first two.
	 */
	private String MM_exData = "";
	private String MM_chargeType = "";
	
    private int MM_chargeIndex;
    
    /**
     * Indexed by nIndex in pay_UniGamePay; an out-of-range index throws before anything is posted
     * to the UI thread.
     */
    private final String vac_codes[] = {"YOUR_VAC_CODE_1","YOUR_VAC_CODE_2" };

	private IAPListener mListener;
	/**
	 * Stays null until init_YDMMSDK assigns it, and pay_YDMMSDK uses that null check as its "SDK
	 * started" flag.
	 */
	public static Purchase purchase;

	private Handler m_CommonHandler;
	/**
	 * Progress dialog for the update check only; it is created in the BUNDLEUPDATE case and closed
	 * or reworded by updateListener.
	 */
	private ProgressDialog m_progressDialog;
	/**
	 * Set only by setTDAccount; every other setTD* method dereferences it, so setTDAccount must be
	 * called first.
	 */
	private TDGAAccount m_TDAccount;

	//unipay变量定义
	private String Uni_appId = "YOUR_UNIPAY_APP_ID";
	private String Uni_prmCode = "YOUR_UNIPAY_PRM_CODE";
	private String Uni_cpId = "YOUR_UNIPAY_CP_ID";
	private String Uni_company = "Example Games Ltd.";
	private String Uni_phone = "400 000 0000";
	private String Uni_game = "龙神战记";


	/**
	 * Separate from m_progressDialog; it is created lazily by showProgressDialog and reused
	 * afterwards.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Chooses which native callback a finished login reaches: bindAccount sets it true and
	 * loginWithNewAccount false, each before posting its message.
	 */
	private boolean isBindAccount = false;
	
	// 是否启用TalkingData统计
	private boolean isTDUsed = true;
	
	
	public static Activity	actInstance;
	
	/**
	 * Points at the most recent WebView made by displayWebView; updateURL and removeWebView act
	 * only on this one.
	 */
	private WebView m_webView;
	
	private LinearLayout m_webLayout;
	
	
	
	private final int HANDLER_GETHISTORYACCOUNTS	= 100;
	private final int HANDLER_LOGINNEWACCOUNT		= 101;

	/**
	 * super.onCreate must come first so the GL view exists. The web layout is then added as extra
	 * content above it, and actInstance is set before the billing callbacks, which read it.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化
		MobclickAgent.onError(this);
		
		actInstance = this;
		m_webLayout = new LinearLayout(this);
		// A full-size empty LinearLayout laid over the game view; displayWebView later adds its
		// WebView into it.
		actInstance.addContentView(m_webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		PayConnect.getInstance(this).init(productId);
		
		TCAgent.init(NewPuzzle.this);
		TCAgent.setReportUncaughtExceptions(true);

		// 电信计费初始化，参数为计费服务分配的游戏ID与渠道信息
		EgameFee.init(this, new EgameFeeResultListener() {
			
			@Override
			public void egameFeeSucceed(int userId, int userMoney, EgameFeeChannel userFeeChannel) {
				System.out.println("egameFeeSucceed");
				((NewPuzzle)NewPuzzle.actInstance).runOnGLThread(new Runnable() {
					
					@Override
					public void run() {
						FinishPayNotifyDXLovinGamePay();
					}
				});
			}
			
			@Override
			public void egameFeeFailed() {
				System.out.println("egameFeeFailed");
				Toast.makeText(NewPuzzle.getContext(), "充值失败，请重试", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void egameFeeCancel() {
				System.out.println("egameFeeCancel");
				Toast.makeText(NewPuzzle.getContext(), "取消充值",Toast.LENGTH_LONG).show();
			}
		}, 0, "YOUR_EGAME_CHANNEL_ID", "YOUR_EGAME_APP_ID");
	}

    @Override
    public Cocos2dxGLSurfaceView onCreateView()
    {
		// create stencil buffer
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Arguments are red, green, blue, alpha, depth and stencil bits: RGB565 with no alpha, a
		// 16-bit depth buffer and the 8-bit stencil buffer named above.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
    }

    
    @Override
    public void onResume()
    {
    	// Each analytics resume here has a matching pause in onPause, so sessions stay paired.
    	super.onResume();
    	// 友盟统计
    	MobclickAgent.onResume(this);
    	if (isTDUsed) 
    	{
			TalkingDataGA.onResume(this);
		}
		TCAgent.onResume(this);
    }

    @Override
    public void onPause(){
    	super.onPause();
    	MobclickAgent.onPause(this);
    	
    	if (isTDUsed) 
    	{
    		TalkingDataGA.onPause(this);
    	}
    	TCAgent.onPause(this);
    }
    
    public void bfOnEvent(String eventName, String eventValue)
    {
    	TCAgent.onEvent(this, eventName, eventValue);
    }
    
    public void uMengOnEvent(String eventValue)
    {
    	MobclickAgent.onEvent(this, eventValue);
    }
	
	/**
	 * Static access for code that has no reference to the activity; returns null before onCreate
	 * has run.
	 */
	public static Object getJavaActivity()
	{
		return actInstance;
	}


	public NewPuzzle() 
	{
		
		// Created in the constructor, so the Handler binds to the Looper of the thread that builds
		// the activity. For BUNDLEUPDATE it shows a cancelable progress dialog, registers
		// updateListener and a download listener, then starts the check. Cancelling only closes
		// the dialog; the check goes on.
		m_CommonHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLER_BUNDLEUPDATE:
					m_progressDialog = ProgressDialog.show(actInstance, "",
							"通讯中，请稍等", true);
					m_progressDialog.setCancelable(true);
					m_progressDialog
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
								}
							});

					UmengUpdateAgent.setUpdateOnlyWifi(false);
					UmengUpdateAgent.setUpdateAutoPopup(false);
					UmengUpdateAgent.setUpdateListener(updateListener);
					UmengUpdateAgent
							.setOnDownloadListener(new UmengDownloadListener() {

								@Override
								public void OnDownloadEnd(int result) {
									Log.i("UpdateMain",
											"download result : " + result);
									// Only result 1 shows the install prompt; every other result
									// is just logged.
									if (result == 1) {
										new AlertDialog.Builder(actInstance)
												.setTitle("提示")
												.setMessage("下载完成，请安装最新版本。")
												.show();
									}
								}
							});
					UmengUpdateAgent.update(actInstance);
					
					
				default:
					break;
				}
			}
		};
    }
    
    public void goToAppStore()
    {
    	
    	Uri uri  = Uri.parse("market://search?q=pname:"+this.getPackageName());    
    	Intent it = new Intent(Intent.ACTION_VIEW,uri);    
    	startActivity(it);
    	
    }
    
    /**
     * Builds the signed payment parameters and serializes them into a single string. It then opens
     * PayProxyActivity with request code 199, which onActivityResult matches. The order id is kept
     * in m_orderID for the signature check on return. Quantity is always 1.
     */
    public void pay_FenteNixSDK(int charge,String ORDERID ,String URL)
    {
    	Log.e("Alex", "pay_FenteNixSDK = " + ORDERID + URL);
    	m_orderID = ORDERID;
		Intent intent = new Intent(NewPuzzle.this, PayProxyActivity.class);
		PayRequest payRequest = new PayRequest(NewPuzzle.this); 
		payRequest.addParam("appkey", appKey); 
		payRequest.addParam("appmodkey",appModKey); 
		payRequest.addParam("appresppkey", appRespPkey); 
		payRequest.addParam("notifyurl", URL);

		payRequest.addParam("waresId", productId);
		payRequest.addParam("chargepoint", charge);
		payRequest.addParam("quantity", 1);
		payRequest.addParam("exorderno", m_orderID);//订单号
		payRequest.addParam("price", 10);
		payRequest.addParam("keyflag", 1);
		
		intent.putExtra("pay_url", payRequest.toString()); // 将支付参数拼接为字符串传给支付界面
		Log.e("Alex", "payRequest created for order " + m_orderID);
		startActivityForResult(intent, 199); 
    }
    
    
   
   
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) 
   {
       // Only the code 199 from pay_FenteNixSDK is handled here; every result still goes on to
       // super.
       if (requestCode == 199) 
       {
           // A cancelled result or one without data only logs "return Error".
           if ( Activity.RESULT_OK == resultCode && null != data)
           {
               String signValue = data.getStringExtra("signvalue");
               Log.e("Alex", "signValue = " + signValue);
              if (null == signValue)
              { 
            	  Log.e("Alex", "signValue is null ");
              }
              // Native code is told of the payment only when the returned sign matches m_orderID;
              // a false check ends the flow silently.
              boolean flag = PayUtil.isLegalSign(signValue, m_orderID, this);//验证签名数据
              if (flag) 
              {
            	  Log.e("Alex", "islegalsign: true");
            	  FinishPayNotifyFenteNix();
              }
          }
          else
          { 
              Log.e("Alex", "return Error");
          }
      }
     
      super.onActivityResult(requestCode, resultCode, data);
   }

   public void init_YDMMSDK()
   {
	   // 生成IAPHandler与IAPListener，用于计费结果的返回
	   IAPHandler iapHandler = new IAPHandler(NewPuzzle.this);
	   mListener = new IAPListener(NewPuzzle.this, iapHandler);
	   // 获取计费管理类实例
	  purchase = Purchase.getInstance();

	   // 设置应用信息,应用ID，应用Key
	  try {
		  purchase.setAppInfo(MM_appID, MM_appKey);
	  } catch (Exception e) {
		  e.printStackTrace();
	  }

	  try {
		  purchase.init(NewPuzzle.getContext(), mListener);
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
   }
    
   public void pay_YDMMSDK(int chargeIndex,String exData,String chargeType)
   {
	   Log.e("Sam", "pay_YDMMSDK: chargeIndex = "+chargeIndex+
			   					" exData = "+exData + 
			   					" chargeType = "+chargeType);
	   MM_chargeIndex = chargeIndex;
	   MM_exData = exData;
	   MM_chargeType = chargeType;
	   
	   NewPuzzle.this.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	// On the first call the SDK is only initialized, and IAPListener places the order
		    	// once init finishes; after that, purchase stays set, so later calls go straight
		    	// to the order.
		    	if(purchase == null){
		   		   init_YDMMSDK();
		   	   }else{
		   		  start_YDMMPay();
		   	   }
		    }
      });
   }
   
   public void start_YDMMPay(){
	   // The pay code is looked up on the calling thread before posting, so a bad MM_chargeIndex
	   // throws here rather than on the UI thread.
	   final String payCode = MM_payCode[MM_chargeIndex];//商品计费代码
	   
	   NewPuzzle.this.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	//关闭菊花
		    	NewPuzzle.this.dissmissLoading();
		    	Log.e("Sam", "exData = "+MM_exData);
		    	// Orders one unit and passes MM_exData through to the SDK; the outcome arrives in
		    	// mListener.
		    	purchase.order(NewPuzzle.getContext(), payCode, 1, MM_exData,
		   				  mListener);
		    }
  });
   }
    
   public String getExData()
   {
	   return this.MM_exData;
   }
   
   public String getMMChargeType()
   {
	   return this.MM_chargeType;
   }
    
   public void pay_DXLovinGamePay(int index,int money)
   {
	   // Copied into finals so the posted Runnable can capture them; both go unchanged to
	   // payBySms, and the result arrives in the listener registered in onCreate.
	   final int userInfo = index;
	   final int productPrice = money;
	   NewPuzzle.this.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			   Log.e("Sam", "LovinGame : orderInfo = "+userInfo + " productPrice = "+productPrice);
			   EgameFee.payBySms(userInfo, productPrice, false);
		    }
	   });
    }
   
   public void pay_UniGamePay(boolean b_vac,int nIndex, String orderinfo,String price, String cpparam,String notifyURL)
   {
  	  // Both beans are built on the caller's thread, so a non-numeric price throws
  	  // NumberFormatException from Integer.parseInt before anything is posted. When b_vac is
  	  // false, nothing else happens.
  	  final GameBaseBean codeBean = new GameBaseBean(
  			  Uni_appId,Uni_prmCode,Uni_cpId,Uni_company,Uni_phone,Uni_game);
  	  
  	  final PayValueBean valueBean = new PayValueBean(vac_codes[nIndex],
  			  "", orderinfo, Integer.parseInt(price), cpparam);
  	  
  	  final String _callBackUrl = notifyURL;
  	  
  	  if (b_vac) 
  	  {		
		   NewPuzzle.this.runOnUiThread(new Runnable() {
				@SuppressLint("NewApi")
				public void run() {
				
					// The SDK is initialized again and the callback URL set on every payment,
					// before pay runs.
					UniPay.getInstance().init(NewPuzzle.this, codeBean);
					MultimodeConfig.setCallbackUrl(_callBackUrl);
					UniPay.getInstance().setCpOtherPay(false);
					UniPay.getInstance().setPaySelected(true, false);
					UniPay.getInstance().pay(NewPuzzle.this, valueBean,new UnipayReuslt());
				}
		    });
  	  }
     }
   
   class UnipayReuslt implements UniPay.UniPayCallBack
   {

		@Override
		public void PayResult(final int result, final String msg) 
		{
			NewPuzzle.this.runOnUiThread(new Runnable(){
				public void run() 
				{
					// Codes 9 and 1 show a success toast and code 7 shows the SDK message; all
					// three notify native code with the code itself, so it can tell them apart.
					// Any other code only toasts and logs.
					if(result==9||result==1) 
					{
						Toast.makeText(NewPuzzle.this, "支付成功！"+msg, 1000).show();
						FinishPayNotifyUniPay(result);
					}else if (result==7)
					{
						Toast.makeText(NewPuzzle.this, msg, 1000).show();
						FinishPayNotifyUniPay(result);
					}
					else
					{
						Log.e("result", result+"");
						Toast.makeText(NewPuzzle.this, msg, 1000).show();
					}		
				}});					
		}
  }
    
    /**
     * Repeated calls are harmless: the dialog is built once and shown only if it is not already
     * showing.
     */
    private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
	
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Back is consumed and answered with a confirm dialog. Confirming ends the TCAgent game
	    // session before terminating the process, and cancelling just closes the dialog. All other
	    // keys go to super.
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle("提示");
            builder.setMessage("确定要退出程序吗?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                 public void onClick(DialogInterface dialog, int which) 
                 {
                	 TKEvent_LogOut();
                     Cocos2dxHelper.terminateProcess();
                 }
             });
            builder.setNegativeButton("取消", null);
            builder.show();
            return true;
        }
         return super.onKeyDown( keyCode, event );
      }

	public void updateAPKFile(final String url, final String name)
	{
		// The URL and file name are handed to UpdateManager on the UI thread, and its download
		// dialog is opened.
		runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				UpdateManager manager = new UpdateManager(actInstance);
				manager.setAPKUrl(url);
				manager.setAPKName(name);
				manager.showDownloadDialog();
			}
		});
	}
	
	public void uMengSocialShare(final String shareText, final int shareType)  throws IOException
	{
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				String fName = new String("screenShot.jpg");
				
				InputStream is = null;
				// Type 1 reads the screenshot from the app's private files and type 2 the bundled
				// asset. Any other type, or a failed open, leaves is null, so no image is decoded.
				if (shareType == 1)
				{
					try 
					{
						is = openFileInput(fName);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				if (shareType == 2)
				{
					AssetManager assets = getResources().getAssets();
					try 
					{
						is = assets.open("defaultShare.jpg");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				
				final Bitmap bitmap = BitmapFactory.decodeStream(is);
				if (is != null)
				{
					try 
					{
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The share panel opens with text and image for three platforms. The listener is
				// registered after the panel opens, and the loading indicator is dismissed at the
				// end of this Runnable.
				final UMSocialService controller = UMServiceFactory.getUMSocialService("share", RequestType.SOCIAL);
				// 配置需要分享的相关平台
				controller.getConfig().setPlatforms(SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
				controller.setShareContent(shareText);
				controller.setShareImage(new UMImage(NewPuzzle.actInstance, bitmap));
				// 打开分享面板，不弹出编辑页
				controller.openShare(NewPuzzle.actInstance, false);
				controller.registerListener(new SocializeListeners.SnsPostListener() 
				{
				 // 只通知一次分享成功
				 int limit = 0;
				 @Override
				 public void onStart() 
				 {
					 displayLoading();
				 }
				 @Override
				 public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) 
				 {
					 // limit lives in this one listener, so a share that succeeds on several
					 // platforms calls uMengShareSuccessNotify once. For example, codes 200 then
					 // 200 notify once, and a later -101 still shows a failure toast with the
					 // no-authorization text.
					 if (eCode == 200 && limit == 0) 
					 {
						 uMengShareSuccessNotify();
						 limit ++;
					 } 
					 else 
					 {
						if(eCode != 200)
						{
							String eMsg = "";
							if (eCode == -101)
							{
								eMsg = "没有授权";
							}
							Toast.makeText(actInstance, "分享失败[" + eCode + "] " + eMsg ,Toast.LENGTH_SHORT).show();
							dissmissLoading();
						}
					}
				}
			});
				dissmissLoading();
		}
		});
	}
	/**
	 * The account argument is not read. This must run before the other setTD* methods: Java
	 * assertions are off unless enabled, so a null m_TDAccount there throws NullPointerException
	 * rather than failing the assert.
	 */
	public void setTDAccount(String account)
	{
		if (isTDUsed) 
		{
			// 以设备ID作为玩家账户ID
			m_TDAccount = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(NewPuzzle.getContext()));
		}
	}
	
	public void setTDAccountType(int type)
	{
		if (isTDUsed) 
		{
			assert m_TDAccount != null:"m_TDAccount can't be init";
			// Codes 0–5 name fixed types, and 11–20 map to TYPE1–TYPE10, so 13 gives TYPE3. Codes
			// 6–10 and all others fall to ANONYMOUS.
			switch (type) {
			case 0:
				m_TDAccount.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
				break;
			case 1:
				m_TDAccount.setAccountType(TDGAAccount.AccountType.REGISTERED);
				break;
			case 2:
				m_TDAccount.setAccountType(TDGAAccount.AccountType.SINA_WEIBO);
				break;
			case 3:
				m_TDAccount.setAccountType(TDGAAccount.AccountType.QQ);
				break;
			case 4:
				m_TDAccount.setAccountType(TDGAAccount.AccountType.QQ_WEIBO);
				break;
			case 5:
				m_TDAccount.setAccountType(TDGAAccount.AccountType.ND91);
				break;
			case 11:
				m_TDAccount.setAccountType(TDGAAccount.AccountType.TYPE1);
				break;
			case 12:
				m_TDAccount.setAccountType(TDGAAccount.AccountType.TYPE2);
				break;
			case 13:
				m_TDAccount.setAccountType(TDGAAccount.AccountType.TYPE3);
				break;
			case 14:
				m_TDAccount.setAccountType(TDGAAccount.AccountType.TYPE4);
				break;
			case 15:
				m_TDAccount.setAccountType(TDGAAccount.AccountType.TYPE5);
				break;
			case 16:
				m_TDAccount.setAccountType(TDGAAccount.AccountType.TYPE6);
				break;
			case 17:
				m_TDAccount.setAccountType(TDGAAccount.AccountType.TYPE7);
				break;
			case 18:
				m_TDAccount.setAccountType(TDGAAccount.AccountType.TYPE8);
				break;
			case 19:
				m_TDAccount.setAccountType(TDGAAccount.AccountType.TYPE9);
				break;
			case 20:
				m_TDAccount.setAccountType(TDGAAccount.AccountType.TYPE10);
				break;
			default:
				m_TDAccount.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
				break;
			}
		}
	}
	
	public void setTDAccountName(String name)
	{
		if (isTDUsed) 
		{
			assert m_TDAccount != null:"m_TDAccount can't be init";
			m_TDAccount.setAccountName(name);
		}
	}
	
	public void setTDLevel(int level)
	{
		if (isTDUsed) 
		{
			assert m_TDAccount != null:"m_TDAccount can't be init";
			m_TDAccount.setLevel(level);
		}
	}
	
	public void setTDGender(int gender)
	{
		if (isTDUsed) 
		{
			// Starts as UNKNOW, so 0 and any code other than 1 or 2 report an unknown gender.
			TDGAAccount.Gender agender = TDGAAccount.Gender.UNKNOW;
			switch (gender) {
			case 0:
				agender = TDGAAccount.Gender.UNKNOW;
				break;
			case 1:
				agender = TDGAAccount.Gender.MALE;
				break;
			case 2:
				agender = TDGAAccount.Gender.FEMALE;
				break;
			default:
				break;
			}
			assert m_TDAccount != null:"m_TDAccount can't be init";
			m_TDAccount.setGender(agender);
		}
	}
	
	public void setTDAge(int age)
	{
		if (isTDUsed) 
		{
			assert m_TDAccount != null:"m_TDAccount can't be init";
			m_TDAccount.setAge(age);
		}
	}
	
	public void setTDGameServer(String gameServer)
	{
		if (isTDUsed) 
		{
			assert m_TDAccount != null:"m_TDAccount can't be init";
			m_TDAccount.setGameServer(gameServer);
		}
	}
	
	public void onTDChargeRequest(String orderId,String item,double amount,String Currency,double CurrencyAmount,String payType)
	{
		if (isTDUsed) 
		{
			// The orderId given here is the key that a later onTDChargeSuccess call must repeat to
			// mark the same charge paid.
			TDGAVirtualCurrency.onChargeRequest(orderId, item, amount, Currency, CurrencyAmount, payType);			
		}
	}
	public void onTDChargeSuccess(String orderId)
	{
		if (isTDUsed) 
		{
			TDGAVirtualCurrency.onChargeSuccess(orderId);
		}
	}
	public void onTDPurchase(String item,int itemNumber,double priceInVirtualCurrency)
	{
		if (isTDUsed) 
		{
			TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
		}
	}
	public void onTDUse(String item,int itemNumber)
	{
		if (isTDUsed) 
		{
			TDGAItem.onUse(item, itemNumber);
		}
	}
	
	public void onTDBegin(String mission)
	{
		if (isTDUsed) 
		{
			TDGAMission.onBegin(mission);
		}
	}
	
	public void onTDCompleted(String mission)
	{
		if (isTDUsed) 
		{
			TDGAMission.onCompleted(mission);
		}
	}
	
	public void onTDFailed(String mission,String cause)
	{
		if (isTDUsed) 
		{
			TDGAMission.onFailed(mission, cause);
		}
	}
	public void onTDEvent(String etventID,String key)
	{
		if (isTDUsed) 
		{
			// The key is sent as both key and value, so onTDEvent("shop", "sword") sends {"sword":
			// "sword"} under event "shop".
			Map<String,Object> map = new HashMap<String, Object>();
			map.put(key, key);
			TalkingDataGA.onEvent(etventID, map);
		}
	}
	public void TKEventLogin(String shenName, int userId, int userLevel, String accountType) 
	{
		TCAgent.gameLogin(shenName,userId,userLevel,accountType);
	}
	
	public void TKEvent_LogOut()
    {
    	TCAgent.gameLogout();
    }

	/**
	 * Implemented in the "game" library; each payment path calls one of these only after it judges
	 * the payment done.
	 */
	public native void FinishPayNotifyFenteNix();
	public native void FinishPayNotifyYDMM(String orderId,String nextIndex,String payIndex,String payCode);
	public native void FinishPayNotifyDXLovinGamePay();
	public native void FinishPayNotifyUniPay(int nResult);
	
	public void sendSmsMessage(String phoneno,String msg) 
	{
		 Log.i("sms", msg);
		 SmsManager smsManager = SmsManager.getDefault();
		 // divideMessage splits text too long for one SMS into parts, and each part is sent as its
		 // own message. No sent or delivery intents are given, so the outcome is not observed;
		 // without the SEND_SMS permission the send throws SecurityException.
		 List<String> divideContents = smsManager.divideMessage(msg);
		 for (String text : divideContents) {
		 smsManager.sendTextMessage(phoneno, null, text, null, null);
		 }
	}
	
	public String getOpenUDID()
	{
		String strOpenUDID = "";
		// sync starts the id lookup; until isInitialized reports true, the empty string is
		// returned.
		OpenUDID_manager.sync(this);
		if(OpenUDID_manager.isInitialized()){
			strOpenUDID = OpenUDID_manager.getOpenUDID();
	}
		return strOpenUDID;
	}
	
	//function to get device information like DeviceModel,Platform Version,App Version,Channel,Net Connection Type
	public String getDeviceModel()
	{
		return android.os.Build.MODEL;
	}
	public String getOSVersion()
	{
		return Build.VERSION.RELEASE;
	}
	public String getVersion()
	{
		String strVersion = "";
		try{
			PackageManager pckManager = this.getPackageManager();
			PackageInfo pckInfo = pckManager.getPackageInfo(this.getPackageName(), 0);
			strVersion = pckInfo.versionName;
			// A missing or empty versionName, or a package lookup failure, gives the empty string.
			if(strVersion == null || strVersion.length()<= 0)
			{
				strVersion = "";
			}
		} catch (Exception e)
		{
			Log.e("VersionInfo", "Exception", e);
		}
		return strVersion;
	}
	public String getChannelID()
	{
		String strChannelID ="10001";
		try{
		ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        // If the manifest has no meta-data at all, metaData is null and the call throws. That
        // exception is caught, so the result stays "10001", the same as when CHANNEL is absent.
        Object objectvalue = appInfo.metaData.get("CHANNEL");
        if(objectvalue != null)
        {
        	strChannelID = objectvalue.toString();
        }
		}catch(Exception e){ 
		    e.printStackTrace();
		}
		return strChannelID;	
	}
	
	public String getNetConnectType()
	{
		String strConnectType ="mobile";
		String kMobileConnectType = "mobile";
		String kWifiConnectType = "wifi";
		String kNoneConnectType = "none";
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		 
	    // Mobile is checked before Wi-Fi, so with both connected the result is "mobile"; with
	    // neither connected it is "none".
	    NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    if(ni != null)
	    {
	        if(ni.isConnected())
	        {
	        	strConnectType = kMobileConnectType;
	        	return strConnectType;
	        }
	    }
	    ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    if(ni != null)
	    {
	        if(ni.isConnected())
	        {
	        	strConnectType = kWifiConnectType;
	        	return strConnectType;
	        }
	    }
	    strConnectType = kNoneConnectType;
	    return strConnectType;
	}

	public int getNumOfCores()
	{ 
	    class CpuFilter implements FileFilter 
	    { 
	        public boolean accept(File pathname) 
	        { 
	            // Only names of "cpu" plus one digit count, so cpu0–cpu7 gives 8 while entries
	            // such as cpufreq and cpuidle are skipped.
	            if(Pattern.matches("cpu[0-9]", pathname.getName())){ 
	                return true; 
	            } 
	            return false; 
	        } 
	    } 
	    try{ 
	        File dir = new File("/sys/devices/system/cpu/"); 
	        CpuFilter cpuFilter = new CpuFilter(); 
	        // listFiles returns null if the directory cannot be read. The resulting
	        // NullPointerException is caught, and the method reports 1 core.
	        File[] files = dir.listFiles(cpuFilter);
	        return files.length; 
	    } 
	    catch(Exception e){ 
	        return 1; 
	    } 
	} 
	
	public String getTotalMemory()
	{ 
	    String totalMemoryStr = "";
	    String memInfoPath = "/proc/meminfo"; 
	    String firstLine=""; 
	    long totalMemoryBytes = 0l; 
	    try{ 
	        BufferedReader reader = new BufferedReader(new FileReader(memInfoPath), 8192); 
	        firstLine = reader.readLine(); 
	         
	        // The first line looks like "MemTotal: 2048000 kB". Splitting on whitespace gives
	        // "2048000" at index 1, in kB. Multiplying by 1024L makes the product a long, so
	        // 2,097,152,000 bytes does not overflow int.
	        totalMemoryBytes = Integer.valueOf(firstLine.split("\\s+")[1]).intValue() * 1024L; 
	        reader.close(); 
	    } 
	    catch(IOException e){ 
	    } 
	     
	    // On a read failure totalMemoryBytes stays 0 and the formatted size of 0 is returned.
	    totalMemoryStr = Formatter.formatFileSize(getBaseContext(), totalMemoryBytes); 
	    return totalMemoryStr;		
	}
	
	
	
	public native void bindAccountSuccessed(SnsAccount loginAccount);
	public native void findHistoryAccounts(SnsAccount[] accounts);
	public native void newAccountLoginSuccess(SnsAccount loginAccount);
	public native void displayLoading();
	public native void dissmissLoading();

	public native void uMengShareSuccessNotify();
	
	public void displayWebView(final int x, final int y, final int width, final int height)
	{
		
		runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	// Each call adds a new WebView to m_webLayout. Added without params, it gets
	        	// LinearLayout.LayoutParams, and the cast then sets its margins and size.
	        	m_webView = new WebView(NewPuzzle.actInstance);
	    		m_webLayout.addView(m_webView);
	        	LinearLayout.LayoutParams linearParams  = (LinearLayout.LayoutParams)m_webView.getLayoutParams();
	            linearParams.leftMargin = x;
	            linearParams.topMargin = y;
	            linearParams.width = width;
	            linearParams.height = height;
	            m_webView.setLayoutParams(linearParams);
	            // Transparent, so the game shows through the empty parts of the page.
	            m_webView.setBackgroundColor(Color.TRANSPARENT);
	            m_webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
	            m_webView.getSettings().setAppCacheEnabled(false);
	            // Returning false keeps link navigation inside this WebView instead of handing it
	            // to another app.
	            m_webView.setWebViewClient(new WebViewClient() {
	    			@Override
	    			public boolean shouldOverrideUrlLoading(WebView view, String url) 
	    			{
	    				return false;
	    			}
	    		});
			}
	    });
	}
	
	public void updateURL(final String url)
	{
		// Needs displayWebView to have run first, or m_webView is null. Calls made from another
		// thread run in order on the UI queue, so calling updateURL right after displayWebView
		// works.
		runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	m_webView.loadUrl(url);
			}
	    });
	}
	
	public void removeWebView() 
	{
		runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	// The view is removed before it is destroyed; m_webView still holds the destroyed
	        	// view afterwards.
	        	m_webLayout.removeView(m_webView);
	        	m_webView.destroy(); 
			}
	    });
	}
	
	public void getHistoryAccounts()
	{
		// The work runs in m_AccountHandler, and the result reaches native code later through
		// handleAccounts.
		Message msg = new Message();
		msg.what	= HANDLER_GETHISTORYACCOUNTS;
		m_AccountHandler.sendMessage(msg);
	}
	
	public void bundleUpdate()
	{
		Message msg = new Message();
		msg.what	= HANDLER_BUNDLEUPDATE;
		m_CommonHandler.sendMessage(msg);
	}
	
	private void handleAccounts(SocializeUser user) 
	{
		// A null user yields an empty array, so findHistoryAccounts always gets an array and never
		// null.
		SnsAccount[] historyAccounts = new SnsAccount[0];
		if (user != null)
		{
			int size = user.accounts.size();
			historyAccounts = new SnsAccount[size];
			for (int i=0; i<size; i++) 
			{
				SnsAccount account = user.accounts.get(i);
				Log.i("Alex","loginAccount = " + account.getUserName() + " usid " + account.getUsid() + " platform "+ account.getPlatform());
				historyAccounts[i] = account;
			}
		}
		findHistoryAccounts(historyAccounts);
	}
	
	public void loginWithNewAccount()
	{
		isBindAccount = false;
		Message msg = new Message();
		msg.what	= HANDLER_LOGINNEWACCOUNT;
		m_AccountHandler.sendMessage(msg);
	}
	
	private void popLoginDialog(final UMSocialService service)
	{
		service.showLoginDialog(actInstance, new SocializeListeners.LoginListener() 
		{
			@Override
			public void loginSuccessed(SHARE_MEDIA platform, boolean getaccessTokenOk) {
				Log.i("Alex","*********loginSuccessed***" + platform + "***" + getaccessTokenOk);
				
				// A null platform ends the login without fetching user info. Only a new-account
				// login reports it, with a null account; a bind reports nothing.
				if (platform == null)
				{
					if(!isBindAccount) 
					{
						((NewPuzzle) NewPuzzle.actInstance).runOnGLThread(new Runnable() {
							@Override
							public void run() {
								newAccountLoginSuccess(null);
							}
						});
					}
					return;
				}
				
				service.getUserInfo(actInstance, new SocializeListeners.FetchUserListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, final SocializeUser user) {
						// Without a user or login account, neither native callback runs.
						if (user == null || user.loginAccount == null) {
							return;
						}

						((NewPuzzle) NewPuzzle.actInstance).runOnGLThread(new Runnable() {
							@Override
							public void run() {
								if (isBindAccount) {
									bindAccountSuccessed(user.loginAccount);
								} else {
									newAccountLoginSuccess(user.loginAccount);
								}
							}
						});
					}
				});
			}
			@Override
			public void loginFailed(int errorCode) {
				Log.i("Alex","*********loginFailed");
				Toast.makeText(actInstance, "登录失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void dissmiss() {
				((NewPuzzle) NewPuzzle.actInstance).runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Log.i("Alex","*********dissmiss");
						dissmissLoading();
					}
				});
			}
		});
	}
	
	public void bindAccount()
	{
		isBindAccount = true;
		Message msg = new Message();
		msg.what	= HANDLER_LOGINNEWACCOUNT;
		m_AccountHandler.sendMessage(msg);
	}
	
	/**
	 * Runs after UmengUpdateAgent.update from the BUNDLEUPDATE case. It relies on
	 * m_progressDialog, which that case creates just before starting the check.
	 */
	UmengUpdateListener updateListener = new UmengUpdateListener(){
		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			Log.i("Alex", "UpdateStatus = "+updateStatus);
			// The check is over: only an update keeps m_progressDialog, as a notice.
			if (updateStatus != 0) {
				m_progressDialog.dismiss();
			}
			// Status codes other than 0–3 show nothing.
			switch (updateStatus) {
			case 0: // has update
				UmengUpdateAgent.showUpdateDialog(actInstance, updateInfo);
				m_progressDialog.setMessage("更新开始后安装包会在后台下载，下载完成后按提示安装。");
				break;
			case 1: // has no update
				Toast.makeText(actInstance, "没有更新", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2: // none wifi
				Toast.makeText(actInstance, "没有wifi连接， 只在wifi下更新",
						Toast.LENGTH_SHORT).show();
				break;
			case 3: // time out
				Toast.makeText(actInstance, "超时", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};
	
	// 处理历史账号查询与重新登录
	private Handler m_AccountHandler = new Handler()
	{
		// Every message uses the same service descriptor and the same three platforms.
		// GETHISTORYACCOUNTS only fetches user info, while LOGINNEWACCOUNT clears stored
		// authorizations and logs out before asking for a new login.
		@SuppressLint("HandlerLeak")
		public void handleMessage(final Message msg) 
		{
			final UMSocialService service = UMServiceFactory.getUMSocialService("GetHistoryAccounts", RequestType.SOCIAL);
			SocializeConfig config = service.getConfig();
			config.setPlatforms(SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT);
			switch (msg.what) {
			case HANDLER_GETHISTORYACCOUNTS:
				service.getUserInfo(actInstance, new SocializeListeners.FetchUserListener() 
				{
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, SocializeUser user) {
						handleAccounts(user);
					}
				});
				break;
				
			case HANDLER_LOGINNEWACCOUNT:
				// Stored OAuth for five platforms is removed, and the login dialog opens only once
				// logout completes, so the user must choose and authorize an account again.
				UMInfoAgent.removeOauth(actInstance, SHARE_MEDIA.QZONE);
				UMInfoAgent.removeOauth(actInstance, SHARE_MEDIA.SINA);
				UMInfoAgent.removeOauth(actInstance, SHARE_MEDIA.TENCENT);
				UMInfoAgent.removeOauth(actInstance, SHARE_MEDIA.RENREN);
				UMInfoAgent.removeOauth(actInstance, SHARE_MEDIA.DOUBAN);
				service.loginout(actInstance, new SocializeListeners.SocializeClientListener() {
					@Override
					public void onStart() {}
					@Override
					public void onComplete(int status, SocializeEntity entity) {
						popLoginDialog(service);
					}
				});
				break;
				
			default:
				break;
			}
		}
    };
    
}
