// Stand-in for the location SDK's client (not served by any registry), over Android's
// LocationManager: a GPS fix arrives as type 61 with its accuracy as radius, a network fix as type
// 161 with the address that Geocoder gives.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.List;

public class LocationClient implements LocationListener {
	private final BDLocationListener listener;
	private final LocationManager manager;
	private final Geocoder geocoder;

	public LocationClient(Context context, BDLocationListener listener) {
		this.listener = listener;
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.geocoder = new Geocoder(context);
	}

	/** Asks both providers for a fix every interval milliseconds. */
	public void start(long interval) {
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, this);
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval, 0, this);
	}

	public void stop() {
		manager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location fix) {
		if (LocationManager.GPS_PROVIDER.equals(fix.getProvider())) {
			listener.onReceiveLocation(new BDLocation(61, fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), null));
			return;
		}
		String address = null;
		try {
			List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				address = found.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			// no address: the fix is passed on without one
		}
		listener.onReceiveLocation(new BDLocation(161, fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), address));
	}
}
