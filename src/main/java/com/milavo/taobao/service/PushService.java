/*
 * Each start runs one fetch on a new worker thread and then stops only that start with
 * stopSelf(startId), so overlapping starts do not end each other. The fetch posts the current
 * account's nickname, reads the answer as a JSON array of strings and shows one notification per
 * string. Any failure is logged and ends the fetch.
 */
package com.milavo.taobao.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.milavo.taobao.AppConfig;
import com.milavo.taobao.db.AccountModel;
import com.milavo.taobao.utils.AppUtils;
import com.milavo.taobao.utils.HttpUtils;
import com.milavo.taobao.utils.LogUtils;
import com.milavo.yzbyh.R;

import org.json.JSONArray;

/**
 * Started by AlarmScheduler: fetches the current account's messages and posts each as a
 * notification, with sound and vibration as the page's switches say.
 */
public class PushService extends Service {

	/**
	 * Shared across starts and incremented before each notify, so ids run 1, 2, 3 and a later
	 * batch adds notifications instead of replacing earlier ones.
	 */
	private static int notifyId = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				fetchMessages();
				stopSelf(startId);
			}
		}).start();
		// If the process is killed, the system does not restart the service on its own.
		return START_NOT_STICKY;
	}

	final void fetchMessages() {
		AccountModel account = AppConfig.accountModel;
		// No logged-in account means there is no nickname to ask for.
		if (account == null) {
			return;
		}
		try {
			String body = HttpUtils.post(AppConfig.pushUrl, HttpUtils.form("nick", account.getNickname()));
			JSONArray messages = new JSONArray(body);
			int defaults = 0;
			// A switch counts as on unless saved exactly as OFF; an unset key reads as "" and
			// keeps it on. E.g. sound OFF with vibration unset gives defaults = DEFAULT_VIBRATE.
			if (!"OFF".equals(AppUtils.getPref(this, AppConfig.yhPrefsName, AppConfig.soundsPrefsName))) {
				defaults |= Notification.DEFAULT_SOUND;
			}
			if (!"OFF".equals(AppUtils.getPref(this, AppConfig.yhPrefsName, AppConfig.shocksPrefsName))) {
				defaults |= Notification.DEFAULT_VIBRATE;
			}
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			for (int i = 0; i < messages.length(); i++) {
				Notification notification = new Notification.Builder(this)
						.setSmallIcon(android.R.drawable.stat_notify_chat)
						.setContentTitle(getString(R.string.app_name))
						.setContentText(messages.getString(i))
						.setDefaults(defaults)
						.build();
				manager.notify(++notifyId, notification);
			}
		} catch (Exception e) {
			LogUtils.e("PushService", "fetchMessages", e);
		}
	}
}
