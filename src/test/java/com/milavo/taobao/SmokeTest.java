package com.milavo.taobao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() {
		NetWork a = Robolectric.setupActivity(NetWork.class);
		assertEquals(AppConfig.userUrl, shadowOf(a.webView).getLastLoadedUrl());
	}
}
