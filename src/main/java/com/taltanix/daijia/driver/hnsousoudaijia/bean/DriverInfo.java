/*
 * Login data from the server; employToken goes with each location upload.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.bean;

public class DriverInfo {
	public String employToken;
}
