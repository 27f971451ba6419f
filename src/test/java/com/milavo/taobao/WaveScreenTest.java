/*
 * Robolectric tests for the shake-to-draw screen WebViewWave. open() starts it for auth9 with 3
 * chances, adding an accelerometer to the sensor shadow between create and start, and shake()
 * feeds one strong reading to the registered listeners. The expected popups follow the order of
 * StandInServer's /luckydraw answers for one auth, so the draws in a test must run in this
 * sequence.
 */
package com.milavo.taobao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import com.milavo.yzbyh.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class WaveScreenTest extends AppTestBase {
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private WebViewWave wave;
	private ActivityController<WebViewWave> screen;

	private void open() {
		bridge().openWebViewWave("auth9", "3");
		// The sensor is added after create() but before start() and resume(), so it is in the
		// sensor manager before those steps run.
		screen = Robolectric.buildActivity(WebViewWave.class, nextStarted()).create();
		wave = screen.get();
		shadowOf(wave.getSystemService(SensorManager.class)).addSensor(accelerometer);
		screen.start().resume().visible();
	}

	private void shake() {
		// Each axis reads 20, a strong jolt on all three axes at once; idle() then runs whatever
		// the screen posted for the draw result.
		shadowOf(wave.getSystemService(SensorManager.class)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(1L).setValues(new float[] { 20f, 20f, 20f }).build());
		idle();
	}

	private String popupText(int id) {
		assertTrue(wave.popup.isShowing());
		return ((TextView) wave.popup.getContentView().findViewById(id)).getText().toString();
	}

	@Test
	public void shakesDrawItemPrizeAndThenNoMoreChances() {
		open();
		assertEquals("3", wave.chanceTitle.getText().toString());
		// Draw 1 is odd, so the server answers with items[(1 / 2) % 2], item 1001 at 59.00, and a
		// remaining count of 3 - 1 = 2.
		shake();
		assertEquals("59.00", popupText(R.id.jg));
		assertEquals("2", wave.chanceTitle.getText().toString());
		shake(); // detection pauses while the popup shows
		assertEquals("2", wave.chanceTitle.getText().toString());
		wave.popup.getContentView().findViewById(R.id.ck).performClick();
		Bundle item = nextStarted().getBundleExtra("msgBund");
		assertEquals("1001", item.getString("id"));
		assertEquals("蓝色帆布包", item.getString("title"));
		assertEquals(server.base + "/item/1001", item.getString("url"));

		// Back while the popup shows only closes the popup; the later Back, with none showing,
		// finishes the screen.
		wave.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(wave.popup.isShowing());
		assertFalse(wave.isFinishing());
		// Draw 2 is even, a prize of 2 * 5 = 10 coins with 1 chance left; draw 3 then gives
		// items[(3 / 2) % 2], item 1002 at 35.50.
		shake();
		assertEquals("恭喜您获得10个U币", popupText(R.id.chance_title));
		wave.popup.getContentView().findViewById(R.id.closepop).performClick();
		shake();
		assertEquals("35.50", popupText(R.id.jg));
		wave.popup.getContentView().findViewById(R.id.closepop).performClick();
		// Draw 4 exceeds the 3 chances, so the answer is the notimes message shown as a toast, and
		// the count reads 3 - 3 = 0.
		shake();
		assertEquals("您的抽奖机会已用完", ShadowToast.getTextOfLatestToast());
		assertEquals("0", wave.chanceTitle.getText().toString());
		wave.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(wave.isFinishing());
	}

	@Test
	public void withoutNetworkAShakeShowsBusyAndTheScreenCloses() {
		open();
		AppConfig.luckyDrawUrl = "http://127.0.0.1:1/luckydraw"; // a failed draw says busy too
		shake();
		// A failed request opens the busy dialog; its negative button dismisses it, and idle()
		// lets the dismissal run.
		AlertDialog busy = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络繁忙，请稍后再试！", shadowOf(busy).getMessage().toString());
		busy.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(busy.isShowing());
		// A null active network gives a new dialog, not the first one shown again, with the same
		// busy message.
		shadowOf(wave.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		shake();
		AlertDialog noNetwork = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(busy, noNetwork);
		assertEquals("网络繁忙，请稍后再试！", shadowOf(noNetwork).getMessage().toString());

		wave.findViewById(R.id.closewebviewwave).performClick();
		assertTrue(wave.isFinishing());
		// The lifecycle is run to destroy by hand because finish() alone does not drive it in
		// Robolectric.
		screen.pause().stop().destroy();
		assertNull(WebViewWave.activity); // a closed screen is let go
		assertNull(AppConfig.waveView);
		// A second open() works after the teardown; the exit menu item then finishes this screen
		// and main as well.
		open();
		shadowOf(wave).clickMenuItem(Menu.FIRST + 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(wave.isFinishing());
		assertTrue(main.isFinishing());
	}
}
