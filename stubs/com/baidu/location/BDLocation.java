/* Stand-in for Baidu's location SDK: one location fix, filled by the LocationClient stand-in. */
package com.baidu.location;

public class BDLocation {
	private double latitude;
	private double longitude;
	private float speed;
	private double altitude = Double.MIN_VALUE;
	private float direction;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** km/h */
	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/** Double.MIN_VALUE when the fix has no altitude. */
	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public float getDirection() {
		return direction;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}
}
