/*
 * Actions a prompt can take on an available update: ignore, download and install, or show next.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.update;

public interface IUpdateAgent {

    /**
     * 取消更新
     */
	public void ignore();
	
	/**
	 * 直接下载安装
	 */
	public void update();

	/**
	 * 显示下一个提示，保留接口
	 */
	public void next();

    /**
     *
     * 获取此次更新检查返回的信息
     *
     */
	public UpdateInfo getInfo();
}
