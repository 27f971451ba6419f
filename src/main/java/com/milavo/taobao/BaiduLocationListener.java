/*
 * Receives Baidu location fixes and keeps the latest coordinates, plus the street address for
 * network fixes, both in the shared NetWork activity and in the app's preferences. Only fixes of
 * type 61 or 161 with a non-zero radius are used, and a type 161 fix also needs an address that
 * AppUtils.isValidAddress accepts. Values are compared and stored as strings, and fields and
 * preferences are written only when something differs from what NetWork already holds.
 */
package com.milavo.taobao;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.milavo.taobao.utils.AppUtils;

public final class BaiduLocationListener implements BDLocationListener {
    final NetWork network;

    public BaiduLocationListener(NetWork network) {
        this.network = network;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        if (location != null) {
            // 61: GPS fix, 161: network fix with address
            if (location.getLocType() == 61) {
                // A zero radius counts as no usable accuracy, so the fix is dropped and the stored
                // position stays as it was.
                if (location.getRadius() != 0.0D) {
                    String latitude = Double.toString(location.getLatitude());
                    String longitude = Double.toString(location.getLongitude());
                    Log.d("info", "sssss=" + !this.network.latitude.equals(latitude));
                    // NetWork.latitude and longitude must be non-null before the first fix, since
                    // equals is called on them; a change in either coordinate rewrites both.
                    if ((!this.network.latitude.equals(latitude)) || (!this.network.longitude.equals(longitude))) {
                        this.network.latitude = latitude;
                        this.network.longitude = longitude;
                        AppUtils.savePref(this.network.context, AppConfig.yhPrefsName, AppConfig.latPrefsName, this.network.latitude);
                        AppUtils.savePref(this.network.context, AppConfig.yhPrefsName, AppConfig.lngPrefsName, this.network.longitude);
                    }
                }
            } else if ((location.getLocType() == 161) && (location.getRadius() != 0.0D) && (AppUtils.isValidAddress(location.getAddrStr()))) {
                String latitude = Double.toString(location.getLatitude());
                String longitude = Double.toString(location.getLongitude());
                String address = location.getAddrStr();
                Log.d("info", "sssss=" + !this.network.latitude.equals(latitude));
                // The address counts here too, so a new street name at the same coordinates still
                // rewrites all three values.
                if ((!this.network.latitude.equals(latitude)) || (!this.network.longitude.equals(longitude)) || (!this.network.address.equals(address))) {
                    this.network.latitude = latitude;
                    this.network.longitude = longitude;
                    this.network.address = address;
                    AppUtils.savePref(this.network.context, AppConfig.yhPrefsName, AppConfig.latPrefsName, this.network.latitude);
                    AppUtils.savePref(this.network.context, AppConfig.yhPrefsName, AppConfig.lngPrefsName, this.network.longitude);
                    AppUtils.savePref(this.network.context, AppConfig.yhPrefsName, AppConfig.addrPrefsName, this.network.address);
                }
            }
        }
    }
}
