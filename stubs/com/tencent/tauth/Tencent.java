// Stand-in for the QQ share SDK's entry point (not served by any registry): hands the share on as
// an Android share intent and reports back through the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

	/** Shares title, summary and targetUrl of the bundle. */
	public void a(Activity activity, Bundle params, b_2 listener) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TITLE, params.getString("title"));
		share.putExtra(Intent.EXTRA_TEXT, params.getString("summary") + "\n" + params.getString("targetUrl"));
		try {
			activity.startActivity(share);
			listener.a(params);
		} catch (ActivityNotFoundException e) {
			listener.a(new d(e.getMessage()));
		}
	}
}
