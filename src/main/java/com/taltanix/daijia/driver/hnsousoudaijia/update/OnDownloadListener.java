package com.taltanix.daijia.driver.hnsousoudaijia.update;

/**
 * Download lifecycle: onStart, percentage onProgress calls, then onFinish.
 */
public interface OnDownloadListener {
    /**
     * 开始下载
     *
     */
	public void onStart();
	
	/**
	 * 下载进度变化
	 * @param progress 进度百分比
	 */
	public void onProgress(int progress);
	
	/**
	 * 完成下载
	 *
	 */
	public void onFinish();
}
