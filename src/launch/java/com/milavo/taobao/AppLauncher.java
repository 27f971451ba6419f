package com.milavo.taobao;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/**
 * Starts the app as a user would: the server stand-in, then NetWork under Robolectric. Prints what
 * the main screen loaded and shows, and writes a screenshot to target/screenshot.png.
 * Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start();
		NetWork main = Robolectric.setupActivity(NetWork.class);
		// Idling runs the messages still queued on the main looper after onCreate, so the printed
		// state includes their effects.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("server stand-in: " + server.base);
		System.out.println("WebView loaded:  " + shadowOf(main.webView).getLastLoadedUrl());
		System.out.println("bridge wwseller: " + shadowOf(main.webView).getJavascriptInterface("wwseller"));
		// The names array is paired with the views array by index, so both must keep the same
		// order and length.
		String[] names = { "webView", "progressBar", "tsView", "noFoundView" };
		View[] views = { main.webView, main.progressBar, main.tsView, main.noFoundView };
		for (int i = 0; i < views.length; i++) {
			System.out.println(names[i] + ": " + (views[i].isShown() ? "shown" : "hidden"));
		}
		View root = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and createBitmap throws if either
		// dimension is zero, so the window must already be laid out.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The target directory must already exist, because FileOutputStream does not create it.
		// Try-with-resources closes the stream even when compress throws.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screenshot.png");
		server.stop();
	}
}
