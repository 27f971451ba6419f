/*
 * Exercises features built on platform services: location fixes with reverse geocoding, share
 * intents and starting the code scanner. Fixes are fed through Robolectric's simulated
 * LocationManager, and the geocoder inside the activity's location client is reached by reflection
 * to give it an address. Results are read from the javascript: callbacks, saved preferences and
 * started intents.
 */
package com.milavo.taobao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.milavo.taobao.utils.AppUtils;
import com.zxing.CaptureActivity;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

public class StandInSdkTest extends AppTestBase {

	/**
	 * A fix for the given provider and coordinates, stamped with the current time and 25 m
	 * accuracy.
	 */
	private static Location fix(String provider, double lat, double lon) {
		Location fix = new Location(provider);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setAccuracy(25f);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	@Test
	public void locationFixesReachGetJingweiUntilStopped() {
		// Location permissions are granted before setLocateStart so the updates can be requested.
		shadowOf(main).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = main.getSystemService(LocationManager.class);
		bridge().setLocateStart("http://h/loc", 1000);
		shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 30.25, 120.5));
		idle();
		bridge().getJingwei();
		// The callback gives longitude, then latitude, then address; before any geocoder result
		// the address is empty.
		assertEquals("javascript:getJingweiBack('120.5','30.25','')", loaded());

		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "杭州市西湖区");
		Object client = ReflectionHelpers.getField(main, "locationClient");
		ShadowGeocoder geocoder = Shadow.extract(ReflectionHelpers.getField(client, "geocoder"));
		// One address line for the geocoder, so the next fix resolves to it.
		geocoder.setFromLocation(Collections.singletonList(address));
		shadowOf(manager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 30.26, 120.6));
		idle();
		bridge().getJingwei();
		assertEquals("javascript:getJingweiBack('120.6','30.26','杭州市西湖区')", loaded());
		// The resolved address is also saved in the preferences.
		assertEquals("杭州市西湖区", AppUtils.getPref(main, AppConfig.yhPrefsName, AppConfig.addrPrefsName));

		bridge().setLocateStop();
		// After setLocateStop a new fix no longer updates the latitude, which stays 30.26.
		shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 31.0, 121.0));
		idle();
		assertEquals("30.26", main.getLatitude());
	}

	@Test
	public void sharesCarryTitleContentAndUrl() {
		bridge().seedrep("1", "好物", "限时特价", "http://h/item/7");
		// seedrep starts a chooser; the share intent is its EXTRA_INTENT, with content and url
		// joined by a space.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("好物", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("限时特价 http://h/item/7", share.getStringExtra(Intent.EXTRA_TEXT));

		bridge().seedQzone("1", "好物", "限时特价", "http://h/item/7");
		idle();
		// seedQzone starts ACTION_SEND directly, putting the title in EXTRA_TITLE and joining
		// content and url with a newline.
		Intent qzone = nextStarted();
		assertEquals(Intent.ACTION_SEND, qzone.getAction());
		assertEquals("好物", qzone.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("限时特价\nhttp://h/item/7", qzone.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void openscanningStartsTheScanner() {
		bridge().openscanning("item");
		// The scan purpose is kept in the static NetWork.scanContent before the scanner starts.
		assertEquals("item", NetWork.scanContent);
		assertEquals(CaptureActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
