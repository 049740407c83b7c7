/* Stand-in for Baidu's location SDK: takes its fixes from the device's own LocationManager (GPS)
 * and hands each one, as a BDLocation, to the registered listeners. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes raw GPS fixes, about once a second, in WGS84, unlike Baidu's client, which also uses
 * network positioning and gives GCJ-02 coordinates by default.
 */
public class LocationClient implements LocationListener {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
	}

	@Override
	public void onLocationChanged(Location location) {
		BDLocation bd = new BDLocation();
		bd.setLatitude(location.getLatitude());
		bd.setLongitude(location.getLongitude());
		bd.setSpeed(location.getSpeed() * 3.6f);
		if (location.hasAltitude()) {
			bd.setAltitude(location.getAltitude());
		}
		bd.setDirection(location.getBearing());
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(bd);
		}
	}
}
