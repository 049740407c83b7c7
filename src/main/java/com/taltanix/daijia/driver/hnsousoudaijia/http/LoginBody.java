/*
 * Login reply: the common code and msg plus the driver data.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.http;

import com.taltanix.daijia.driver.hnsousoudaijia.bean.DriverInfo;

public class LoginBody extends EmBaseBody {
	public DriverInfo data;
}
