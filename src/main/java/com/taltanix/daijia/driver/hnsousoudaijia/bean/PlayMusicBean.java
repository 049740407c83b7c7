/*
 * Plain string fields describing one order to announce; distance is text, not a number.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.bean;

/**
 * 播报订单所需的信息
 */
public class PlayMusicBean {
	public String intentType;
	public String distance;
	public String fromPlace;
	public String toPlace;
	public String orderType;
	public String detailType;
}
