/*
 * Opens a named activity in another package, copying each map entry into the intent as a string
 * extra.
 */
package com.milavo.taobao.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public final class ExternalLauncher {

	/** Starts another app's activity with the map as its extras. */
	public static void launch(Context context, String packageName, String className, Map<String, String> extras) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(packageName, className));
		for (Map.Entry<String, String> entry : extras.entrySet()) {
			intent.putExtra(entry.getKey(), entry.getValue());
		}
		// Lets a non-Activity context start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Throws ActivityNotFoundException when that component is not installed.
		context.startActivity(intent);
	}
}
