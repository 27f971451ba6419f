/*
 * JavaScript bridge whose public methods are called by page scripts. Results go back as
 * "javascript:" URLs passed to the UrlCallback given at construction, and every value placed
 * inside those quoted arguments passes through jsString first. Other methods post numbered
 * Messages to NetWork.instance.handler, store values in preferences or static AppConfig fields, or
 * start activities with a "msgBund" Bundle of extras. With the one-argument constructor the
 * callback is null, so methods that only answer the page do nothing.
 */
package com.milavo.taobao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.milavo.taobao.AppConfig;
import com.milavo.taobao.NetWork;
import com.milavo.taobao.UrlCallback;
import com.milavo.taobao.WebViewToolbar;
import com.milavo.taobao.WebViewToolbarNav;
import com.milavo.taobao.WebViewWave;
import com.milavo.taobao.crypto.CryptoUtils;
import com.milavo.taobao.db.AppManagerSqlDao;
import com.milavo.taobao.db.AppModel;
import com.milavo.taobao.queue.OrderQueue;
import com.milavo.taobao.queue.OrderRequest;
import com.zxing.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * html js接口
 */
public class WwJsService {

	public Handler handler;
	public final static int CHANGE_TITLE = 1001;
	/**
	 * Receiver of every "javascript:" reply. Each reply method checks it for null, so replies are
	 * silently dropped when it is absent.
	 */
	private  UrlCallback webview;

	private Context mContext; // 上下文

	/**
	 * 构造函数
	 */
	public WwJsService(Context context) {
		this.mContext = context;

	}

	public WwJsService(Context context, UrlCallback webview) {
		this.mContext = context;
		this.webview = webview;
	}

	/**
	 * 转换为js单引号字符串内容
	 */
	private static String jsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	/**
	 * Runs only when nick, touid, sign and uppriceurl are all non-empty. Handler code 9 is posted
	 * before the token request and 10 after it on every path. A token response with code 1 leads
	 * to the price update, and a result of "success" posts 8 with geturladdr and then 0 with the
	 * success text. Any other outcome reports through NetWork.notifyUser and then posts 0 with the
	 * retry text.
	 */
	public void excuprice(String nick	,String touid,String sign,String uppriceurl	,String geturladdr){
		try {
			boolean iserror=false;
			if(nick!=null&&!nick.equals("")&&touid!=null&&!touid.equals("")&&sign!=null&&!sign.equals("")){
				
				if(uppriceurl!=null&&!uppriceurl.equals("")){
					// The sign passed from the page is decrypted before being used as the token
					// request's signature.
					String newsign=CryptoUtils.decrypt(sign, "SIGN_KEY");
					// Both ids get the same "cntaobao" prefix that totalk uses.
					nick="cntaobao"+nick;
					touid="cntaobao"+touid;
					LogUtils.debug("sellernick==>", "==>"+nick);
					LogUtils.debug("byuernick==>", "==>"+touid);
					LogUtils.debug("webMd5==>", "==>***");
					LogUtils.debug("uppriceurl==>", "==>"+uppriceurl);
					LogUtils.debug("refurl==>", "==>"+geturladdr);
					
					Message msg2=  NetWork.instance.handler.obtainMessage();
					msg2.what=9;
					NetWork.instance.handler.sendMessage(msg2);

					
					TokenResponse response= TokenService.getInstance().requestToken(nick, touid, newsign);
					if(response!=null){
						if(response.getCode()==1){
							
							String token=response.getData().getToken();
							PriceResponse priceresponse=TokenService.getInstance().updatePrice(uppriceurl, nick, touid, token);
							if(priceresponse!=null){
								if(priceresponse.getResult()!=null&&priceresponse.getResult().equals("success")){
									
									Message msg=  NetWork.instance.handler.obtainMessage();
									msg.what=8;
									msg.obj=geturladdr;
									NetWork.instance.handler.sendMessage(msg);
									 msg=  NetWork.instance.handler.obtainMessage();
									msg.what=0;
									msg.obj="修改成功";
									NetWork.instance.handler.sendMessage(msg);
									
								}else{
									iserror=true;
									String val=priceresponse.getMessage();
									val=MessageUtil.formatMessage(val);
									NetWork.notifyUser(AppConfig.editErrorUrl, AppConfig.accountModel.getNickname(),val);
									
								}
								
							}else{
								iserror=true;
								String val="修改价格时网络超时";
								val=MessageUtil.formatMessage(val);
								NetWork.notifyUser(AppConfig.editErrorUrl, AppConfig.accountModel.getNickname(),val);
								
							}
							
						}else{
							iserror=true;
							String val=response.getMessage();
							val=MessageUtil.formatMessage(val);
							NetWork.notifyUser(AppConfig.editErrorUrl, AppConfig.accountModel.getNickname(),val);
						}
					}else{
						
						String val="获取临时TOKEN 网络超时";
						val=MessageUtil.formatMessage(val);
						NetWork.notifyUser(AppConfig.editErrorUrl, AppConfig.accountModel.getNickname(),val);
						
						iserror=true;
					}
					
						Message msg2x=  NetWork.instance.handler.obtainMessage();
						msg2x.what=10;
						NetWork.instance.handler.sendMessage(msg2x);
					
					if(iserror){
						Message msg=  NetWork.instance.handler.obtainMessage();
						msg.what=0;
						msg.obj="修改失败，请重试";
						NetWork.instance.handler.sendMessage(msg);
					}
				}
			}
			
		} catch (Exception e) {
			// An exception at any step still posts code 10 and the failure text, so the page
			// always gets an end signal.
			LogUtils.error("GDERROR", "==>getautologin<==", e);
			NetWork.instance.handler.sendEmptyMessage(10);
			NetWork.instance.handler.obtainMessage(0, "修改失败，请重试").sendToTarget();
		}
	}

	public void setbackurl(String jsonstr) {
		if (jsonstr != null && jsonstr.length() > 0) {
			// Null or empty input leaves the previous "backurl" entry unchanged.
			AppConfig.cacheMap.put("backurl", jsonstr);
		}
	}

	public void getsession(String nick, String sessionid) {
		LogUtils.debug("getsession", nick);
		// Only the nick is logged; the session id is masked in the log and written to the
		// "save_file" preferences.
		LogUtils.debug("getsession", "***");
		AppUtils.setPref(mContext, "save_file", "nick", nick);
		AppUtils.setPref(mContext, "save_file", "session", sessionid);
	}

	public void loadnewurl(String str) {
		LogUtils.debug("打开一个新网页 url", "===>" + str);
		Message msg = NetWork.instance.handler.obtainMessage();
		msg.obj = str;
		// Code 7 carries the URL to open in Message.obj.
		msg.what = 7;
		NetWork.instance.handler.sendMessage(msg);
	}

	public void setLocateStart(String url, int interval) {

		NetWork.instance.startLocate(url, interval);

	}

	public void setLocateStop() {
		NetWork.instance.stopLocate();

	}
	
	
	public void getJingwei() {
		final String lon=NetWork.instance.getLongitude();
		final String lat=NetWork.instance.getLatitude();
		final String addr=NetWork.instance.getAddress();
		// The log shows the raw values, while the callback below gets the escaped values.
		LogUtils.info("WwJsService", "call javascript:getJingweiBack('"+lon+"','"+lat+"','"+addr+"')");
		if (webview != null) {
			webview.onResult("javascript:getJingweiBack('"+jsString(lon)+"','"+jsString(lat)+"','"+jsString(addr)+"')");
		}
	}
	
	public void getVersion() {
		if (webview != null) {
			// The version reported to the page is the fixed string '5'.
			webview.onResult("javascript:getVersions('5')");
		}
	}

	/**************************************** 拨打电话 *********************************************/
	public void callphone(String phoneno) {
		Context context = mContext;
		try {
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phoneno));
			context.startActivity(intent);
		} catch (Exception e) {
			LogUtils.error("GDERROR", "call==", e);
		}
	}

	/**************************************** 拨打电话 *********************************************/

	/**************************************** 旺旺发消息 *********************************************/
	public void totalk(String nick, String toid) {
		try {
			LogUtils.debug("WwJsService=>", nick+","+toid);
			// The first path opens a chat between the two prefixed ids. An empty target id opens
			// the generic seller-chat action instead, and without the app installed
			// NetWork.openTalk is used.
			if (NetWork.wwInstalled) {
				if(toid!=null&&!"".equals(toid)){
					Map<String, String> map = new HashMap<String, String>();
					map.put("from", "cntaobao" + nick);
					map.put("to", "cntaobao" + toid);
					ExternalLauncher.launch(mContext, "com.taobao.wwseller",
							"com.taobao.wwseller.talking.activity.TalkingHelp", map);
				}else{
					Intent it = new Intent();
					it.setAction("android.intent.action.SELLERWW_TALKING");
					// NEW_TASK lets startActivity work when mContext is not an Activity.
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(it);
				}
			}else{
				NetWork.instance.openTalk();
			}
			
		} catch (Exception e) {
			LogUtils.error("GDERROR", "totalk==", e);
		}
	}

	/**************************************** 旺旺发消息 *********************************************/

	/**
	 * 转发分享
	 */
	public void seedrep( String type ,String title , String content , String targetUrl ) {
		LogUtils.debug("hmac", "==>getautologin<==sdfsdfsdfgsdfgsd");
		NetWork.instance.sendReply(type, title, content, targetUrl);
	}

	/**
	 * 分享到QQ空间
	 */
	public void seedQzone(String type ,String title , String content , String targetUrl ) {
		NetWork.instance.shareQzone(type, title, content, targetUrl);
	}



	/**************************************** 发短信 *********************************************/
	
	/**
	 * 发短信
	 * @param phoneno 电话号
	 * @param content 内容
	 */
	public void sendsim(String phoneno,String content){
		if(content==null){
			// A null body becomes an empty message instead of a null extra.
			content="";
		}
		Context context = mContext;
		try {
			Uri uri = Uri.parse("smsto:" + phoneno);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.putExtra("sms_body", content);
			// Intent.setType clears the data URI set in the constructor, so the receiving app gets
			// the number only through the "address" extra.
			it.setType("vnd.android-dir/mms-sms");
			it.putExtra("address", phoneno);
    		context.startActivity(it); 
		} catch (Exception e) {
			LogUtils.error("GDERROR", "==>msg<==", e);
			
		}
	}
	
	/**************************************** 发短信 *********************************************/
		
	/**
	 * 回调自动登录地址
	 * @param nick 昵称
	 * @param projectid 项目id
	 */
	public void getautologin(String nick,String projectid) {
		try {
			LogUtils.debug("getautologin===>", "getautologin===>nick:" + nick + "==>projectid:" + projectid);
			if (AppConfig.accountModel != null) {
				// The account id is concatenated into the SQL, while projectid is passed as a
				// bound parameter.
				String sql = "select * from AppModel where  accountid="
						+ AppConfig.accountModel.getId()
						+ " and projectid=?";
				AppModel appModel = (AppModel) AppManagerSqlDao.getInstance()
						.getInfobySql(sql, new String[] { projectid }, AppModel.class);
				if (appModel != null && appModel.getUrl() != null && appModel.getSessionkey() != null) {
					String val = appModel.getUrl();
					// For a stored url u and session key k, the page receives u?auth=k.
					val = val + "?auth=" + appModel.getSessionkey();
					if (webview != null) {
						webview.onResult("javascript:autocallback('"
								+ jsString(projectid) + "','" + jsString(val) + "')");
					}
				} else {
					// A missing row, url or session key, or no logged-in account, answers with an
					// empty second argument, so the page always gets a callback.
					if (webview != null) {
						webview.onResult("javascript:autocallback('" + jsString(projectid)
								+ "','')");
					}
				}
			} else {
				if (webview != null) {
					webview.onResult("javascript:autocallback('" + jsString(projectid)
							+ "','')");
				}
			}
		} catch (Exception e) {
			LogUtils.error("GDERROR", "==>getautologin<==", e);
		}
}
	
	
	/**************************************** setsession *********************************************/
	public void setsession(String nick,String projectid, String url,String session,String loginname) {
		try {
			LogUtils.debug("setsession", "nick:" + nick + ",projectid:" + projectid+",url:" + url+",session:***,home:" + loginname);
			AppUtils.setPref(mContext, AppConfig.yhPrefsName, AppConfig.loginNamePrefsName, loginname);
			// The saved account replaces the current one. If saving throws, the previous
			// accountModel stays and only the login-name preference has changed.
			AppConfig.accountModel = AppManagerSqlDao.getInstance().saveSession(nick, projectid, url, session);
		} catch (Exception e) {
			LogUtils.error("GDERROR", "==>setsession<==", e);
		}
}
	public void copy(String text) {
		ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
        cmb.getText();
        cmb.setText(text);
        
        // The toast is shown after setText returns, on every call.
        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
}
	/**************************************** setsession *********************************************/

	/**************************************** user *********************************************/
	public void getuser() {
		try {

			LogUtils.debug("getuser", "getuser===");
			String uid = "";
			// With no logged-in account the page receives an empty nickname.
			if(AppConfig.accountModel!=null)
			uid=AppConfig.accountModel.getNickname();
			if (webview != null) {
				webview.onResult("javascript:calluser('" + jsString(uid) + "')");
			}
		} catch (Exception e) {
			LogUtils.error("GDERROR", "==>getuser<==", e);
		}
	}
	
	public void getImei() {
			// An unset preference is sent to the page as the letters null, via jsString.
			String imei=AppUtils.getPref(mContext, AppConfig.yhPrefsName, "imei");
			if (webview != null) {
				webview.onResult("javascript:readimei('" + jsString(imei) + "')");
			}
		
	}
	/**************************************** user *********************************************/
	
	/**************************************** updateprice  更新价格*********************************************/
	/**
	 * 更新价格
	 */
	public void updateprice(String id,String price) {
		// Does nothing when NetWork has not been created.
		if(NetWork.instance!=null){
			NetWork.instance.updatePrice(id, price);

	}
	}
	/**************************************** updateprice *********************************************/
	
	/**
	 * 清除缓存
	 */
	public void delcache() {
		if (NetWork.instance != null) {
			NetWork.instance.clearCache();
		}
	}
	/**
	 * 注销帐号
	 */
	public void delaccount(String account) {
		LogUtils.debug("注销帐号==>", "===>"+account);
		Message msg=  NetWork.instance.handler.obtainMessage();
		// Code 6 is posted with no payload; the account argument is only logged.
		msg.what=6;
		NetWork.instance.handler.sendMessage(msg);
	}

	/**
	 * 关闭工具栏页面，参数为1时再打开主页
	 */
	public void openmain(String url, String mode) {
		// Mode "1" closes the toolbar page and reopens the main page with url, but only when both
		// NetWork.instance and the toolbar activity exist. Mode "0" only closes the toolbar page,
		// and any other mode does nothing.
		if (mode != null && mode.equals("1")) {
			if (NetWork.instance != null) {
				if(WebViewToolbar.activity !=null){
					WebViewToolbar.activity.finish();
					NetWork.instance.openMain(url);
				}

			}
		} else if (mode != null && mode.equals("0")){
			if(WebViewToolbar.activity !=null){
				WebViewToolbar.activity.finish();
			}
			
		}
	}
	
	
	
	
	/**
	 * WebViewWave页面存在时打开工具栏页面
	 */
	public void openmainwave(String id,String auth,String url,String title) {
		    if (NetWork.instance != null) {
		    	// The toolbar page opens only while a WebViewWave activity is alive.
		    	if(WebViewWave.activity!=null){
					openScWebViewToolbar(id, auth, url,title);
		    	}
			}
		}

	/**
	 * 打开带佣金比例的工具栏页面
	 */
	public void couponsOpenScWebViewToolbar(String id,String auth,String url,String title,String rate) {
		try {
			LogUtils.debug("couponsOpenScWebViewToolbar", id+" ");
			LogUtils.debug("couponsOpenScWebViewToolbar", auth+" ");
			LogUtils.debug("couponsOpenScWebViewToolbar", url+" ");
			LogUtils.debug("couponsOpenScWebViewToolbar", title+" ");
			
			// statusFlag 1 marks the commission-rate variant; openScWebViewToolbar sets 0.
			AppConfig.statusFlag = 1;
			Intent intent = new Intent();
			intent.setClass(mContext, WebViewToolbar.class);
			Bundle bund = new Bundle();
			bund.putString("id",id);
			bund.putString("auth",auth);
			bund.putString("url",url);
			bund.putString("commission_rate", rate);
			// A null or empty title adds no "title" extra, so the receiving page has no title
			// value to read.
			if(title!=null&&!"".equals(title)){
				bund.putString("title",title);

			}
			intent.putExtra("msgBund", bund);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);

		} catch (Exception e) {
			LogUtils.error("GDERROR", "==>getautologin<==", e);
		}
	}
	/**
	 * 打开工具栏页面
	 */
	public void openScWebViewToolbar(String id,String auth,String url,String title) {
		try {
			LogUtils.debug("openWebViewToolbar", id+" ");
			LogUtils.debug("openWebViewToolbar", auth+" ");
			LogUtils.debug("openWebViewToolbar", url+" ");
			LogUtils.debug("openWebViewToolbar", title+" ");
			
			AppConfig.statusFlag = 0;
			Intent intent = new Intent();
			intent.setClass(mContext, WebViewToolbar.class);
			Bundle bund = new Bundle();
			bund.putString("id",id);
			bund.putString("auth",auth);
			bund.putString("url",url);
			if(title!=null&&!"".equals(title)){
				bund.putString("title",title);

			}
			intent.putExtra("msgBund", bund);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);

		} catch (Exception e) {
			LogUtils.error("GDERROR", "==>getautologin<==", e);
		}
	}
	
	
	public void openscanning(String name) {
		try {
			LogUtils.debug("openscanning===>", "===>"+name);
			// The scan name is put in a static field before the scanner starts, because it is not
			// passed in the Intent.
			NetWork.scanContent=name;
			Intent it = new Intent(mContext, CaptureActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(it);
	}catch (Exception e) {
		LogUtils.error("GDERROR", "==>openscanning<==", e);
	}
	}
	/**
	 * 从当前主页面打开工具栏页面
	 */
	public void openWebViewToolbar(String url,String hostUrl) {

		AppConfig.statusFlag = 0;
		Intent intent = new Intent();
		// Launches from AppConfig.currentMain instead of mContext and also passes hosturl.
		intent.setClass(AppConfig.currentMain, WebViewToolbar.class);
		Bundle bund = new Bundle();
		bund.putString("url", url);
		bund.putString("hosturl", hostUrl);
		intent.putExtra("msgBund", bund);
		AppConfig.currentMain.startActivity(intent);

	}

	/**
	 * 打开WebViewWave页面
	 */
	public void openWebViewWave(String auth,String chance) {

		AppConfig.statusFlag = 0;

		Intent intent = new Intent();
		intent.setClass(mContext, WebViewWave.class);
		Bundle bund = new Bundle();
		bund.putString("auth", auth);
		bund.putString("data", chance);
		intent.putExtra("msgBund", bund);
		mContext.startActivity(intent);
	}

	/**
	 * 打开带导航的页面
	 */
	public void openWebViewToolbarNav(String keywords, String url,
			String title) {

		Intent intent = new Intent();
		intent.setClass(mContext, WebViewToolbarNav.class);
		Bundle bund = new Bundle();
		bund.putString("url", url);
		bund.putString("title", title);
		bund.putString("keywords", keywords);
		intent.putExtra("msgBund", bund);
		mContext.startActivity(intent);
	}

	/**
	 * 用系统浏览器打开链接
	 */
	public void intentToWeb(String url) {
		Uri uri = Uri
				.parse(url);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		// No handler here: when no activity can view the URI, the ActivityNotFoundException
		// reaches the caller.
		mContext.startActivity(i);
	}

	public void toweb(String url) {
		intentToWeb(url);
	}

	/**
	 * 获取微信版本号
	 */
	public void getWeixinVersion() {
		String weixinVersion = NetWork.instance.getWeixinVersion();
		if (webview != null) {
			webview.onResult("javascript:getWeixinVersionBack('" + jsString(weixinVersion)
					+ "')");
		}
	}

	/**
	 * 返回android表示android端
	 */
	public void sendplatform() {
		if (webview != null)
			webview.onResult("javascript:getplatform('android')");
	}

	/**
	 * 获取声音状态
	 */
	public void getsoundstatus(String key) {
		String sound = AppUtils.getPref(mContext, AppConfig.yhPrefsName, AppConfig.soundsPrefsName);
		// An unset or empty preference reports "ON".
		if (sound == null || sound.equals("")) {
			sound = "ON";
		}
		if (webview != null)
			webview.onResult("javascript:soundstatusback('" + jsString(sound) + "')");
	}

	/**
	 * 获取震动状态
	 */
	public void getshockstatus(String key) {
		String shock = AppUtils.getPref(mContext, AppConfig.yhPrefsName, AppConfig.shocksPrefsName);
		if (shock == null || shock.equals("")) {
			shock = "ON";
		}
		if (webview != null)
			webview.onResult("javascript:shockstatusback('" + jsString(shock) + "')");
	}

	/**
	 * 设置声音状态
	 */
	public void setsoundswitch(String key, String switchStatus) {
		// Null leaves the stored value unchanged; any other string is stored as given.
		if (switchStatus != null) {
			AppUtils.setPref(mContext, AppConfig.yhPrefsName, AppConfig.soundsPrefsName, switchStatus);
		}
	}

	/**
	 * 设置震动状态
	 */
	public void setshockswitch(String key, String switchStatus) {
		if (switchStatus != null) {
			AppUtils.setPref(mContext, AppConfig.yhPrefsName, AppConfig.shocksPrefsName, switchStatus);
		}
	}

	/**
	 * 提示消息
	 */
	public void toasttk(String content) {
		NetWork.instance.toastTalk(content);
	}

	public void autoOrder(String timestamp, String payload) {
		try{
			OrderRequest request = new OrderRequest();
			request.setPayload(payload);
			request.setTimestamp(timestamp);
			// The request is enqueued for OrderQueue with the page's timestamp and payload as
			// given.
			OrderQueue.queue.offer(request);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	public void getHmacOrder(String url, String text, String session) {
		String hmac = NetWork.getHmacOrder(url, text, session);
		if (webview != null) {
			// The result of NetWork.getHmacOrder is escaped and handed back to the page through
			// getHmacOrderBack.
			webview.onResult("javascript:getHmacOrderBack('" + jsString(hmac) + "')");
		}
	}

	public void getHmac(String content) {
		LogUtils.debug("gethmac", "==>getautologin<==");
		String hmac = NetWork.getHmac(content);
		LogUtils.debug("hmac", "==>getautologin<==" + hmac);
		if (webview != null) {

			webview.onResult("javascript:getHmacBack('" + jsString(hmac) + "')");

		}
	}

	/**
	 * 设置中的推送开关
	 */
	public void startpaush() {
		// The preference is written first. The alarm is then stopped and started again, so the
		// push service fires at once and the schedule begins anew.
		AppUtils.setPref(mContext, AppConfig.yhPrefsName, AppConfig.pushChannel, "true");
		AlarmScheduler.getInstance(mContext).stopPushService();
		AlarmScheduler.getInstance(mContext).startPushService();
	}

	public void stoppush() {
		AppUtils.setPref(mContext, AppConfig.yhPrefsName, AppConfig.pushChannel, "false");
		AlarmScheduler.getInstance(mContext).stopPushService();
	}

	public void getCrypt(String word) {
		String newword = "";
		try {
			LogUtils.debug("getCrypt", "=="+">" + word + "<==");
			newword = CryptoUtils.encrypt(word, AppConfig.signKey);
			LogUtils.debug("encryptByKey", "====>"+newword);
			// CR and LF are stripped from the encrypted text before it is returned; the decryption
			// that follows only feeds the log.
			newword=newword.replace("\r", "").replace("\n", "");
			String word2 = CryptoUtils.decrypt(newword, AppConfig.signKey);
			LogUtils.debug("descryptByKey", "====>"+word2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The reply reuses the getHmacBack callback. When encryption throws, the page gets an
		// empty string; when only the later decryption throws, it still gets the stripped
		// encrypted text.
		if (webview != null) {
			webview.onResult("javascript:getHmacBack('" + jsString(newword) + "')");
		}
	}
}
