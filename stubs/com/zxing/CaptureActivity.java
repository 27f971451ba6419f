// Stand-in for the camera scanner screen (no scanner library or camera here): an empty screen
// that says what it stands for.
package com.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("扫一扫");
		setContentView(text);
	}
}
