package com.taltanix.daijia.driver.hnsousoudaijia.update;

import java.io.File;

/**
 * Downloads url into the apk file, reporting through the given agent.
 */
public interface IUpdateDownloader {
    /**
     * 执行下载
     *
     * @param agent
     * @param url
     * @param apk
     *
     */
    public void download(IDownloadAgent agent, String url, File apk);
}
