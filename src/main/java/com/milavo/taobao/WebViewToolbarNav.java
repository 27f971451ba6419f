/*
 * Shows search results in a WebView under a horizontal strip of keyword tabs, set up from the
 * nested msgBund bundle of the launching intent. onCreate keeps the base url and builds searchUrl
 * from it and the first keyword. It then configures the WebView and its wwseller bridge, attaches
 * the Nav clients, starts NavLoadThread and builds the tabs last. Every tab shares
 * tabClickListener, and URLs reported through onResult go to handler as code-7 messages. The
 * static instance field and AppConfig.toolbarNav point at the live screen and are cleared in
 * onDestroy, which lets another screen's exitApp finish it.
 */
package com.milavo.taobao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavo.taobao.config.ModeConfig;
import com.milavo.taobao.utils.LogUtils;
import com.milavo.taobao.utils.AppUtils;
import com.milavo.taobao.utils.WwJsService;
import com.milavo.yzbyh.R;

public class WebViewToolbarNav extends Activity implements UrlCallback{

	private final int exitMenuId = Menu.FIRST + 2;
	public static WebViewToolbarNav instance;
	String url;
	/**
	 * Starts as the base url and becomes that url plus a keyword parameter for the first tab; url
	 * itself keeps the unmodified base.
	 */
	String searchUrl;
	private String keywords;
	/**
	 * Filled by splitting on commas, and String.split drops trailing empty strings, so "a,b,"
	 * gives two tabs and an empty string gives one blank tab.
	 */
	private String[] keywordList;
	WebView webView;
	WwJsService wwObject;
	private Context context;
	private HorizontalScrollView menuScroll = null;
	boolean menuShown = false;
	// Returns true on a mobile connection that goes through a WAP proxy.
	private boolean isWapProxy(Context context){
		  try {
		   this.context = context;
		   ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		   NetworkInfo info = connMgr.getActiveNetworkInfo();
		   // With no active network, on WIFI, on any type other than MOBILE, or on any exception,
		   // the result is false.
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
	private void buildMenu(){
		LinearLayout layoutMenu = (LinearLayout) this.findViewById(R.id.linearLayoutMenu);
		layoutMenu.setOrientation(LinearLayout.HORIZONTAL);
		
		// One params object with weight 1.0 is shared by every tab, so the tabs split any spare
		// width equally; passing it to addView replaces the 30x30 params set on each TextView.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
        (LinearLayout.LayoutParams.WRAP_CONTENT
        , LinearLayout.LayoutParams.WRAP_CONTENT
        , 1.0f);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        LogUtils.d("WebViewToolbar", "打开带工具条的webview错误ddddddddddddddd"+keywordList.length);
		for(int i=0;i<keywordList.length;i++){
			TextView textview = new TextView(this);
	        textview.setLayoutParams(new ViewGroup.LayoutParams(30,30));
	        textview.setPadding(30, 14, 30, 10);
	        textview.setText(keywordList[i]);
	        textview.setTextSize(16.0f);
	        // the first keyword starts out selected
	        if(i==0){
	        	textview.setTextColor(0xfff4800f);
	        	textview.setBackgroundResource(R.drawable.menu_bg);
	        	selectedTab = textview;
	        }else{
	        textview.setTextColor(0xff666666);
	        }
	        textview.setGravity(Gravity.CENTER_HORIZONTAL);
	        layoutMenu.addView(textview, layoutParams);
	        // tabClickListener is set by a field initializer, so it already exists when onCreate
	        // calls buildMenu, and all tabs share this one instance.
	        textview.setOnClickListener(tabClickListener);
	        
		}
	}
	TextView titleView = null;
	TextView selectedTab = null;
	Handler handler = new NavHandler(this);

	View.OnClickListener tabClickListener = new NavTabClickListener(this);

	@Override
	public final void onResult(String url) {
		// The URL is passed to handler as the obj of a code-7 message instead of being used on the
		// calling thread.
		Message message = handler.obtainMessage(7);
		message.obj = url;
		message.sendToTarget();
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
			 
			 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			 setContentView(R.layout.webviewtoolbarnav);
			 instance = this;
			 // Registering in AppConfig lets another screen's exitApp finish this one; onDestroy
			 // undoes it only if this instance is still the registered one.
			 AppConfig.toolbarNav = this;
			 Bundle bund = this.getIntent().getExtras();
			 Bundle msgBund = bund.getBundle("msgBund");
			
			 LogUtils.d("webviewtoolbarnav接入点","webviewtoolbarnav==>进来啦");
			 searchUrl = msgBund.getString("url");
			 url = searchUrl;
			 keywords = msgBund.getString("keywords");
			 // A null keywords extra throws here and skips the rest of onCreate, including the
			 // WebView setup and the tabs.
			 keywordList = keywords.split(",");
			 // Example: url "s?q=1" with keywords "shoes,hats" gives searchUrl
			 // "s?q=1&keyword=shoes". The parameter is joined with &, so the base url is expected
			 // to carry a query already. The input "," splits to no elements, so index 0 throws.
			 searchUrl = searchUrl + "&keyword="+Uri.encode(keywordList[0]);
			 String title = msgBund.getString("title");
			 if (AppUtils.isNotEmpty(title)) {
					((TextView) this.findViewById(R.id.webview_title)).setText(title);
				}
			 LogUtils.d("GDERROR", "==>getautologin<=="+title);
			 webView = (WebView) this.findViewById(R.id.webview);
			 webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			 String ua = webView.getSettings().getUserAgentString();
			 LogUtils.d("useragentString", ua);
			 webView.getSettings().setJavaScriptEnabled(true);
			 // On a proxied mobile connection, an empty username, password and realm are stored
			 // for host 10.0.0.172.
			 if(isWapProxy(this)){
					webView.setHttpAuthUsernamePassword("10.0.0.172","","","");
				}
			 webView.getSettings().setDomStorageEnabled(true);
			 webView.getSettings().setAllowFileAccess(false);
			 wwObject = new WwJsService(this,this);			 
			 wwObject.handler = handler;
			 webView.addJavascriptInterface(wwObject, "wwseller");
	         webView.getSettings().setLoadsImagesAutomatically(true);
	         webView.requestFocus();
	         webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	         webView.getSettings().setBuiltInZoomControls(false);
	         webView.getSettings().setSupportZoom(false);
	         
		     webView.setWebViewClient(new NavWebViewClient(this));
			 webView.setWebChromeClient(new NavChromeClient(this));					
		 	 // The load thread is started only after the clients and the wwseller bridge are
		 	 // attached.
		 	 new NavLoadThread(this).start();
			 
			 RelativeLayout img = (RelativeLayout) this.findViewById(R.id.closewebviewtoolnav);
			 img.setClickable(true);
			 img.setFocusable(true);
			 img.setOnClickListener(new NavCloseListener(this));
			 menuScroll = (HorizontalScrollView) this.findViewById(R.id.horizonMenu);
			 
			 // buildMenu comes last and depends on keywordList from above, so an earlier exception
			 // leaves the strip with no tabs.
			 buildMenu();
		}catch(Exception e){
			LogUtils.e("WebViewToolbar","打开带工具条的webview错误",e);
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
                         // 准备要显示的消息框，
                         exitBuilder.setMessage("是否退出程序？");
                         exitBuilder.setTitle("提示");
                         exitBuilder.setPositiveButton("是",new NavExitConfirmListener(this));
                         exitBuilder.setNegativeButton("否",new NavExitCancelListener(this));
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

 public final void exitApp() {
	 // Apart from this screen, only currentMain and netWorkActivity are finished, each only when
	 // present.
	 if (AppConfig.currentMain != null) {
			AppConfig.currentMain.finish();
		}
		if (AppConfig.netWorkActivity != null) {
			AppConfig.netWorkActivity.finish();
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
		if (instance == this) {
			instance = null;
		}
		// This registration is cleared only when it still refers to this instance, so a newer
		// screen's registration stays intact.
		if (AppConfig.toolbarNav == this) {
			AppConfig.toolbarNav = null;
		}
	}
}
