package com.milavo.taobao.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Declared background service; the app only schedules or stops it. */
public class MjzlService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
