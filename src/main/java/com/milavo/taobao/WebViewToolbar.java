/*
 * Shows one page in a WebView under a toolbar with close and favorite buttons, set up from the
 * nested msgBund bundle of the launching intent. onCreate reads url, auth, id, title and
 * commission_rate, configures the WebView with JavaScript, DOM storage and the wwseller bridge,
 * attaches its clients and then starts ToolbarLoadThread. URLs reported through onResult are
 * passed to handler as code-7 messages, and wwObject is given that same handler. addFavorite posts
 * id and auth and toasts the outcome. The static activity field and exitApp link this screen to
 * the other activities registered in AppConfig.
 */
package com.milavo.taobao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavo.taobao.config.ModeConfig;
import com.milavo.taobao.utils.AppUtils;
import com.milavo.taobao.utils.LogUtils;
import com.milavo.taobao.utils.WwJsService;
import com.milavo.yzbyh.R;

public class WebViewToolbar extends Activity implements UrlCallback{

	/**
	 * Menu.FIRST + 2 is a compile-time constant, so this final field can serve as a case label in
	 * onOptionsItemSelected.
	 */
	private final int exitMenuId = Menu.FIRST + 2;
	/**
	 * Points at the most recently created instance; onDestroy clears it only while it still refers
	 * to that instance, so an older screen's teardown does not unset a newer one.
	 */
	public static WebViewToolbar activity;
	String url;
	String auth;
	private String id;
	private String title;
	int retryCount = 0;
	WebView webView;
	WwJsService wwObject;
	RelativeLayout toHostLayout;
	boolean showDefaultTitle = true;
	private int commissionRate = 0;
	private Context context;
	
	// Returns true on a mobile connection that goes through a WAP proxy.
	private boolean isWapProxy(Context context){
		  try {
		   this.context = context;
		   ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		   NetworkInfo info = connMgr.getActiveNetworkInfo();
		   // No active network counts as not proxied; WIFI returns false, MOBILE returns true only
		   // with a non-empty default proxy host, and any other type, or any exception, falls
		   // through to false.
		   if (info == null) return false;
		   String netType = info.getTypeName();
		   if(netType.equalsIgnoreCase("WIFI")){
		    return false;
		   }else if (netType.equalsIgnoreCase("MOBILE")){
		   String proxyHost = android.net.Proxy.getDefaultHost();
		   if (proxyHost != null && !proxyHost.equals("")){
			   LogUtils.d("wap接入点", "proxyHost==>"+proxyHost);
		    return true;
		   }
			}
		  } catch (Exception e) {
		  LogUtils.e("GDERROR", "==>isWifiWap<==", e);
		  }
		  return false;
		 }
	Handler handler = new ToolbarHandler(this);

	@Override
	public final void onResult(String url) {
		// The URL travels as the obj of a code-7 message on handler, so it is processed on that
		// handler's looper rather than on the thread that called back.
		Message message = handler.obtainMessage(7);
		message.obj = url;
		message.sendToTarget();
	}

	public final void addFavorite() {
		String result;
		try {
			result = NetWork.requestLogin(AppConfig.collectionUrl, id, auth);
			// The reply is matched by substring, with "1" tested first: "1" toasts success, "2"
			// toasts already favorited, and anything else, an empty reply or an exception toasts
			// failure; a reply such as "21" therefore counts as success.
			if(AppUtils.isNotEmpty(result)&&(result.indexOf("1")!=-1)){
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			}else{
				if(AppUtils.isNotEmpty(result)&&(result.indexOf("2")!=-1)){
				   Toast.makeText(this, "您已收藏过了", Toast.LENGTH_SHORT).show();	
				}else{
					 Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();			
		}
		

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			// Window features must be requested before setContentView, so this call stays ahead of
			// it.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.webviewtoolbar);
			activity = this;
			Bundle bund = this.getIntent().getExtras();
			// All extras sit in a nested bundle named msgBund; if the extras or msgBund are
			// missing, the exception lands in the catch and the rest of onCreate is skipped.
			Bundle msgBund = bund.getBundle("msgBund");
			url = msgBund.getString("url");
			auth = msgBund.getString("auth");
			id = msgBund.getString("id");
			title = msgBund.getString("title");
			if(AppUtils.isNotEmpty(msgBund.getString("commission_rate"))){
				// A non-numeric commission_rate makes parseInt throw, which lands in the catch and
				// leaves the WebView and buttons unset.
				commissionRate = Integer.parseInt(msgBund.getString("commission_rate"));
			}
			if (AppUtils.isNotEmpty(title)) {
				showDefaultTitle = false;
				((TextView) this.findViewById(R.id.webview_title)).setText(title);
			}

			String hosturl = msgBund.getString("hosturl");
			LogUtils.d("WebViewToolbar", url);
			
            
			this.progressBar = (ProgressBar)this.findViewById(R.id.mProgressBar);
			this.webView = (WebView) this.findViewById(R.id.webview);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			String ua = webView.getSettings().getUserAgentString();
			LogUtils.d("useragentString", ua);
			webView.getSettings().setJavaScriptEnabled(true);
			if(isWapProxy(this)){
				this.webView.setHttpAuthUsernamePassword("10.0.0.172","","","");
			}
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setAllowFileAccess(false);
			wwObject = new WwJsService(this,this);
			wwObject.handler = handler;
			// Page scripts reach wwObject as wwseller; it was given this activity's handler just
			// before being exposed.
			this.webView.addJavascriptInterface(wwObject, "wwseller");
	         webView.getSettings().setLoadsImagesAutomatically(true);
	        
	        webView.requestFocus();
	        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	        webView.getSettings().setBuiltInZoomControls(false);
	        webView.getSettings().setSupportZoom(false);
	        
	        webView.setWebViewClient(new ToolbarWebViewClient(this));
			webView.setWebChromeClient(new ToolbarChromeClient(this));		
			new ToolbarLoadThread(this).start();

			RelativeLayout img = (RelativeLayout) this.findViewById(R.id.closewebviewtoolbard);
			img.setClickable(true);
			img.setFocusable(true);
			img.setOnClickListener(new ToolbarCloseListener(this));
			
			toHostLayout = (RelativeLayout) this.findViewById(R.id.tohostwebview);
			// The favorite button is shown only when an id arrived, because addFavorite sends that
			// id; with no id it is INVISIBLE, so it still takes its place in the layout.
			if(AppUtils.isNotEmpty(id)){
				toHostLayout.setVisibility(View.VISIBLE);
			}else{
				toHostLayout.setVisibility(View.INVISIBLE);
			}
			toHostLayout.setClickable(true);
			toHostLayout.setFocusable(true);
			toHostLayout.setOnClickListener(new ToolbarFavoriteListener(this));
		} catch (Exception e) {
			LogUtils.e("WebViewToolbar", "打开带工具条的webview错误", e);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(Menu.NONE, exitMenuId, 3, "退出");

		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case exitMenuId:
			try {
				AlertDialog.Builder exitBuilder = new AlertDialog.Builder(this);
				exitBuilder.setMessage("是否退出程序？");
				exitBuilder.setTitle("提示");
				exitBuilder.setPositiveButton("是", new ToolbarExitConfirmListener(this));
				exitBuilder.setNegativeButton("否", new ToolbarExitCancelListener(this));
				exitBuilder.create().show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	public ProgressDialog progressDialog = null; // 进度条
	public ProgressBar progressBar = null;
	boolean isLoading = false;
	public final void exitApp() {
		// Each activity registered in AppConfig, including toolbarNav and waveView, is finished
		// when present, and then this one finishes.
		if (AppConfig.currentMain != null) {
			AppConfig.currentMain.finish();
		}
		if (AppConfig.netWorkActivity != null) {
			AppConfig.netWorkActivity.finish();
		}
		if (AppConfig.toolbarNav != null) {
			AppConfig.toolbarNav.finish();
		}
		if (AppConfig.waveView != null) {
			AppConfig.waveView.finish();
		}
		this.finish();
		// In mode 0 the whole process is ended as well.
		if (ModeConfig.mode == 0) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activity == this) {
			activity = null;
		}
	}
}
