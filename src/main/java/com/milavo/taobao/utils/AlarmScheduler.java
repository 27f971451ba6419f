/*
 * Schedules and cancels repeating RTC_WAKEUP alarms that start app services, using one
 * AlarmManager held by a process-wide singleton. Push alarms repeat every AppConfig.sessionTimeout
 * milliseconds and health-check alarms every AppConfig.connectTimeout milliseconds, and both fire
 * first at the moment they are set. Each stop method builds a PendingIntent for the same service
 * class with request code 0 and passes it to AlarmManager.cancel. getInstance(Context) must run
 * before the no-argument getInstance returns anything but null.
 */
package com.milavo.taobao.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.milavo.taobao.AppConfig;
import com.milavo.taobao.service.NotifyService;
import com.milavo.taobao.service.PushService;
import com.milavo.taobao.service.SysTemCallService;

public final class AlarmScheduler {

	private static AlarmScheduler instance;
	private AlarmManager alarmManager = null;
	private Context context;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	private AlarmScheduler( Context context ) {

		if ( alarmManager == null ) {

			this.context = context;
			// If the system returns no AlarmManager, every start and stop method below does
			// nothing, because each one checks alarmManager and context first.
			alarmManager = (AlarmManager) this.context.getSystemService( Context.ALARM_SERVICE );
		}
	}

	/**
	 * Returns null until getInstance(Context) has run once.
	 */
	public static AlarmScheduler getInstance() {

		return instance;
	}

	/**
	 * 单例模式
	 * 
	 * @param context
	 * @return
	 */
	public static AlarmScheduler getInstance( Context context ) {

		// The Context from the first call is kept for the life of the process; contexts passed on
		// later calls are ignored.
		if ( instance == null ) {

			instance = new AlarmScheduler( context );
		}

		return instance;
	}

	/**
	 * 开始推送服务
	 */
	public final void startPushService() {

		if ( alarmManager != null && context != null ) {

			LogUtils.debug( "ALiSysTemCallService", "startService" );

			// The first trigger is the current wall-clock time, so the service starts at once,
			// then every AppConfig.sessionTimeout milliseconds, waking the device if needed.
			Long times = System.currentTimeMillis();
			Intent intent = new Intent( context, PushService.class );
			PendingIntent pintent = PendingIntent.getService( context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT );

			alarmManager.setRepeating( AlarmManager.RTC_WAKEUP, times, AppConfig.sessionTimeout, pintent );
		}
	}

	/**
	 * 停止推送服务
	 */
	public final void stopPushService() {

		if ( alarmManager != null && context != null ) {

			LogUtils.debug( "ALiSysTemCallService", "stopService" );

			Intent intent = new Intent( context, PushService.class );
			PendingIntent pintent = PendingIntent.getService( context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT );

			alarmManager.cancel( pintent );
		}
	}

	/**
	 * 启动心跳检查
	 */
	public final void startHealthCheck() {

		if ( alarmManager != null && context != null ) {

			LogUtils.debug( "ALiSysTemCallService", "startHealthCheckService" );

			Long times = System.currentTimeMillis();
			Intent intent = new Intent( context, SysTemCallService.class );
			PendingIntent pintent = PendingIntent.getService( context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT );

			alarmManager.setRepeating( AlarmManager.RTC_WAKEUP, times, AppConfig.connectTimeout, pintent );
		}
	}

	/**
	 * 停止心跳检查
	 */
	public final void stopHealthCheck() {

		if ( alarmManager != null && context != null ) {

			LogUtils.debug( "ALiSysTemCallService", "stopHealthCheckService" );

			Intent intent = new Intent( context, SysTemCallService.class );
			PendingIntent pintent = PendingIntent.getService( context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT );

			alarmManager.cancel( pintent );
		}
	}

	/**
	 * 停止Socket服务
	 */
	public final void stopSocketService() {

		if ( alarmManager != null && context != null ) {

			LogUtils.debug( "stopSocketService", "stopSocketService" );

			Intent intent = new Intent( context, NotifyService.class );
			PendingIntent pintent = PendingIntent.getService( context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT );
			alarmManager.cancel( pintent );
			// Besides cancelling any alarm, this stops a running NotifyService directly.
			context.stopService( intent );
		}
	}
}
