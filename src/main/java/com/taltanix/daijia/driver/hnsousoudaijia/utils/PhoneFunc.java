/*
 * Static checks of location and Wi-Fi state: hasGps asks whether the device offers a GPS provider
 * at all, isGPSEnable whether that provider is switched on.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

public class PhoneFunc {
	public static boolean hasGps(Context context) {
		return locationManager(context).getAllProviders().contains(LocationManager.GPS_PROVIDER);
	}

	/**
	 * wifi是否打开
	 */
	public static boolean checkWifi(Context context) {
		// Taken from the application context so the manager holds no reference to a passed-in
		// activity.
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}

	public static boolean isGPSEnable(Context context) {
		return locationManager(context).isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	private static LocationManager locationManager(Context context) {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
}
