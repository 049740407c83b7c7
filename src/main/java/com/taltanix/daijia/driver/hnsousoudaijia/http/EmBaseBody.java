/*
 * Common reply shape, read-only to the app: Gson fills the private fields by reflection.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.http;

/**
 * 服务器返回的基本结构，code为0表示成功
 */
public class EmBaseBody {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
