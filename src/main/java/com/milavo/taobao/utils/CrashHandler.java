/*
 * Installs itself as the process-wide default uncaught-exception handler and remembers the
 * previous default. On a crash it logs the throwable, unregisters the shared NetCheckReceiver if
 * one is set, cancels the push alarm through AlarmScheduler, then kills the process. init(Context)
 * must run before any crash, because the cleanup uses the stored context.
 */
package com.milavo.taobao.utils;

import android.content.Context;

import com.milavo.taobao.NetCheckReceiver;

import java.lang.Thread.UncaughtExceptionHandler;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public final class CrashHandler implements UncaughtExceptionHandler{
        
		private static CrashHandler instance=new  CrashHandler();
		private UncaughtExceptionHandler defaultHandler;
        private Context context;
        private Map deviceInfos = new HashMap();
        public String crashLogName=null;
        
        
        private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        
        // 保证只有一个CrashHandler实例
        private CrashHandler() {
            
        }
        
        // 获取CrashHandler实例
        public static CrashHandler getInstance() {
            return instance;
        }
 
        
        
        
        /**
         * 初始化
         * @param context
         */
        public void init(Context context) {
            this.context=context;
            // Saved before the replacement so it can be delegated to. A second init call would
            // save this handler as its own previous default.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            
        }
        
        /**
         * 当UncaughtException发生时会转入该函数来处理
         */
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
        	LogUtils.error("unerror", "uncaughtException",throwable);
        	
        	 // handleException returns false only for a null throwable, so the previous handler
        	 // runs only in that case; every other crash ends in killing the process.
        	 if (!handleException(throwable) && defaultHandler != null) {
        		 // 如果用户没有处理则让系统默认的异常处理器来处理
        		 defaultHandler.uncaughtException(thread, throwable);
             }else {
                 //退出程序   
            	 LogUtils.debug("unerror", "uncaughtException");
                 android.os.Process.killProcess(android.os.Process.myPid());
                 System.exit(1);
             }
        }
        
        /**
         * 自定义错误处理：注销网络广播接收器并停止推送服务.
         * @param ex
         * @return true:如果处理了该异常信息;否则返回false.
         */
        private boolean handleException(Throwable ex) {
            LogUtils.debug("unerror", "handleException");
            if (ex == null) {
                return false;
            }
            try {
            	
            	LogUtils.error("unerror", "handleException",ex);
            	if ( NetCheckReceiver.receiver != null ) {
            		
            		try {
            			context.unregisterReceiver( NetCheckReceiver.receiver );
					} catch (Exception e) {
						
						LogUtils.debug("doLoginerror", e);
					}
    				// Cleared even when unregistering threw, so later cleanup passes skip it.
    				NetCheckReceiver.receiver = null;
    			}
            	// Creates the scheduler with this handler's context if nothing has created it yet.
            	AlarmScheduler.getInstance( context ).stopPushService();
            	
            } catch (Exception e) {
            	LogUtils.error("unerror", "handleException",e);
            }
            LogUtils.error("unerror", "handleException",ex);
            return true;
        }

		

}
