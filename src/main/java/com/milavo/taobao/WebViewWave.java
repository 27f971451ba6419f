/*
 * Runs a shake-driven lottery screen. A ShakeDetector with a WaveShakeListener runs only while the
 * activity is started, and drawLottery asks the lucky-draw URL with auth and shows the result as a
 * toast or a full-screen popup. The auth token and the first chance text come from the nested
 * msgBund bundle of the launching intent, and a SoundPool with one loaded sound and the Vibrator
 * are kept in fields. drawLottery, the popup close listeners and onKeyDown share popupShowing and
 * popup. onKeyDown dismisses the popup on Back and resumes shake detection. The static activity
 * field and AppConfig.waveView register the live screen so exitApp elsewhere can finish it.
 */
package com.milavo.taobao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavo.taobao.config.ModeConfig;
import com.milavo.taobao.utils.LogUtils;
import com.milavo.taobao.utils.WwJsService;
import com.milavo.yzbyh.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class WebViewWave extends Activity {
		

	private final int exitMenuId = Menu.FIRST + 2;
	public static WebViewWave activity;
	RelativeLayout contentLayout;
	
	String auth;
	Vibrator vibrator;
	private Context context;
	SoundPool soundPool;
	
	private int counter = 0 ;
	private boolean enabled = true;
	ShakeDetector shakeDetector = null;
	boolean vibrationEnabled = true;
	
	public final boolean isNetworkAvailable() {
		if (this != null) {
			ConnectivityManager conMan = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Only the active network is checked: if there is none the result is false, otherwise
			// its isAvailable value is returned.
			NetworkInfo aNet = conMan.getActiveNetworkInfo();
			if (aNet != null) {
				return aNet.isAvailable();
			} else {
				return false;
			}
		}
		return false;
	}
	protected final void openMainWave(String id,String auth,String url,String title){
		
		// A new WwJsService built from just this activity gets this screen's handler before
		// openmainwave runs.
		WwJsService wwObject = new WwJsService(this);
        wwObject.handler = handler;
        wwObject.openmainwave(id, auth, url,title);
	}
	
	public final void showBusyDialog() {
		try {
			AlertDialog.Builder exitBuilder = new AlertDialog.Builder(this);
			// 准备要显示的消息框，
			exitBuilder.setMessage("网络繁忙，请稍后再试！");
			exitBuilder.setTitle("提示");
			exitBuilder.setNegativeButton("ok",new WaveBusyOkListener(this));
			exitBuilder.create().show();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	String id;
	String itemUrl;
	private String mark;
	String title;
	/**
	 * Blocks the calling thread with a 6000 ms connect timeout and caching off; any failure is
	 * printed and yields null, which drawLottery passes straight to setImageBitmap.
	 */
	public static Bitmap downloadBitmap(String url) {
		  Bitmap bm = null;
		  try {
		    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		    conn.setConnectTimeout(6000);
		    conn.setDoInput(true);
		    conn.setUseCaches(false);
		    InputStream is = conn.getInputStream();
		    bm = BitmapFactory.decodeStream(is);
		    is.close();
		  } catch (Exception e) {
			  e.printStackTrace();
		    
		  }
		  return bm;
		  }
	boolean popupShowing = false; 
	PopupWindow popup;
	TextView chanceTitle = null;
	public final void drawLottery(){
		try {
			// The rand query parameter gets a new random double below 1000000 on each call, for
			// example ?rand=52371.84, so each request URL differs.
			final String url = AppConfig.luckyDrawUrl+"?rand="+(Math.random() * 1000000);
			final String resp = NetWork.requestLogin(url, "", auth);
			JSONObject zjJson = new JSONObject(resp);
       	    String dj = zjJson.getString("dj");
       	    
       	    // The dj field picks the branch. notimes toasts the mz text and restarts shake
       	    // detection, and noprize fills the dialog_baby popup with the item's picture, price
       	    // and mark. Any other value shows dialog_layout with ubis as its text.
       	    if(dj.equals("notimes")){
       	    	String info = zjJson.getString("mz");
       	    	Toast.makeText(context, info, Toast.LENGTH_LONG).show();
					shakeDetector.start();
       	    }else if(dj.equals("noprize")){
       	    	// These are stored in fields rather than locals, so they stay available to the
       	    	// popup's listeners after this method returns.
       	    	id = zjJson.getString("id");
       	    	itemUrl = zjJson.getString("itemurl");
       	    	mark = zjJson.getString("mark");
       	    	title = zjJson.getString("title");
       	    	String pic = zjJson.getString("pic");
       	    	String jg = zjJson.getString("price");					
				LayoutInflater inflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View contentView = inflater.inflate(R.layout.dialog_baby, null);
				popup = new PopupWindow(contentView, WindowManager.LayoutParams.FILL_PARENT,
						WindowManager.LayoutParams.FILL_PARENT);		
				popup.setBackgroundDrawable(new BitmapDrawable());
				popup.setAnimationStyle(R.style.dialog_anim);
				ImageView img = (ImageView) contentView.findViewById(R.id.img);
	            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
	            Bitmap bmp = downloadBitmap(pic);
	            img.setImageBitmap(bmp);
				TextView jgText = (TextView) contentView.findViewById(R.id.jg);
				jgText.setText(jg);
				TextView flText = (TextView) contentView.findViewById(R.id.fl);
				flText.setText(mark);
				
				// popupShowing is set right after the popup is shown, which lets onKeyDown dismiss
				// it and lets the catch below skip the busy dialog.
				popup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
				popupShowing = true;
				RelativeLayout dialogClose = (RelativeLayout) contentView.findViewById(R.id.closepop);
				dialogClose.setClickable(true);
				dialogClose.setFocusable(true);
				dialogClose.setOnClickListener(new WavePopupCloseListener(this)); 
				RelativeLayout ckButton = (RelativeLayout) contentView.findViewById(R.id.ck);
				ckButton.setClickable(true);
				ckButton.setFocusable(true);
				ckButton.setOnClickListener(new WaveClickListener(this));
       	    }else{
       	    	String ubis = zjJson.getString("ubis");
       	    	LayoutInflater inflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View contentView = inflater.inflate(R.layout.dialog_layout, null);
				popup = new PopupWindow(contentView, WindowManager.LayoutParams.FILL_PARENT,
						WindowManager.LayoutParams.FILL_PARENT);		
				popup.setBackgroundDrawable(new BitmapDrawable());
				popup.setAnimationStyle(R.style.dialog_anim);
				// This local is the popup's own chance_title and takes ubis; the field chanceTitle
				// found in onCreate is a different view.
				TextView chanceTitle = (TextView) contentView.findViewById(R.id.chance_title);
				chanceTitle.setText(ubis);
				popup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
				popupShowing = true;
				RelativeLayout dialogClose = (RelativeLayout) contentView.findViewById(R.id.closepop);
				dialogClose.setClickable(true);
				dialogClose.setFocusable(true);
				dialogClose.setOnClickListener(new WaveChanceCloseListener(this));
			
       	    }
       	    // Every branch, notimes included, then writes zs into the chance_title from onCreate;
       	    // a missing zs throws into the catch even when a popup is already up.
       	    String zs = zjJson.getString("zs");
       	    chanceTitle.setText(zs);
		} catch (Exception e) {
			e.printStackTrace();
			// a failed draw says so, and its ok resumes shake detection
			if (!popupShowing) {
				// Example: starting with no popup open, a noprize reply without zs leaves the
				// popup shown and popupShowing true, so no busy dialog appears; a reply that is
				// not JSON fails before any popup and shows it.
				showBusyDialog();
			}
		}
	
	}
	Handler handler = new WaveHandler(this);
	
	
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {  
	        super.onConfigurationChanged(newConfig);  
	        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)   
	        {}   
	        else   
	            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	                    
	            }  
	       }
	 public ProgressDialog progressDialog = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			 super.onCreate(savedInstanceState);
			 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			 setContentView(R.layout.webviewwave);
			 activity = this;
			 // Registering as AppConfig.waveView lets another screen's exitApp finish this one;
			 // onDestroy clears it only if it still points here.
			 AppConfig.waveView = this;
			 Bundle bund = this.getIntent().getExtras();
			 Bundle msgBund = bund.getBundle("msgBund");
			 contentLayout = (RelativeLayout) this.findViewById(R.id.content_one);	
			 
			 auth = msgBund.getString("auth");
			 context = this;
			 LogUtils.d("WebViewToolbar====>", "auth received");
			 // The detector is only created here, not started; onStart, which runs after onCreate,
			 // starts it.
			 shakeDetector = new ShakeDetector(this);
			 shakeDetector.setOnShakeListener(new WaveShakeListener(this));
			 
			 // Up to 10 streams can play at once, and the single sound www is loaded with a
			 // priority argument of 2.
			 soundPool = new SoundPool(10,AudioManager.STREAM_SYSTEM,5);
			 soundPool.load(this, R.raw.www, 2);
			 vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			
			 RelativeLayout img = (RelativeLayout) this.findViewById(R.id.closewebviewwave);
			 img.setClickable(true);
			 img.setFocusable(true);
			 img.setOnClickListener(new WaveCloseListener(this));
			 chanceTitle = (TextView) this.findViewById(R.id.chance_title);
			 // The chance text starts as the data extra, and each draw that reaches the zs read
			 // overwrites it.
			 String chance = msgBund.getString("data");
			 chanceTitle.setText(chance);
			 
			
			 new WaveAnimationThread(this).start();
		}catch(Exception e){
			LogUtils.e("WebViewWave","打开带工具条的webview错误",e);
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
                        exitBuilder.setPositiveButton("是",new WaveExitConfirmListener(this));
                        exitBuilder.setNegativeButton("否",new WaveExitCancelListener(this));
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
/**
 * Apart from this screen, only currentMain and netWorkActivity are finished, each only when
 * present.
 */
public final void exitApp() {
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
public boolean onKeyDown(int keyCode, KeyEvent event)
{
	try{
 // Only the first Back event counts, since repeats have a nonzero repeat count; other keys get no
 // action.
 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
         // back first closes an open result popup and resumes shake detection
         if(popupShowing){
        	 popupShowing = false;
        	 popup.dismiss();
        	 shakeDetector.start();
         }else{
        	 this.finish();
         }
 }}catch(Exception e){
	 LogUtils.d("onKeyDown",e);
 }

 // Every key, Back included, returns false, and super.onKeyDown is never called.
 return false;

}

@Override
protected void onStart() {
   super.onStart();
   // Shake detection runs only between onStart and onStop, so it stops while the screen is hidden
   // and resumes when it returns.
   shakeDetector.start();
} 
@Override
protected void onStop(){
    super.onStop();
    shakeDetector.stop();
}
@Override
protected void onDestroy() {
	super.onDestroy();
	// Releases the SoundPool created in onCreate.
	soundPool.release();
	if (activity == this) {
		activity = null;
	}
	if (AppConfig.waveView == this) {
		AppConfig.waveView = null;
	}
}
}
