/*
 * Download callbacks plus access to this update's info and a way to report errors.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.update;

public interface IDownloadAgent extends OnDownloadListener {
    /**
     * 设置下载完的错误代码
     * @param code 失败代码
     */
	public void setError(UpdateError code);

    /**
     * 获取此次更新检查返回的信息
     *
     */
	public UpdateInfo getInfo();
}
