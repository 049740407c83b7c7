package com.taltanix.daijia.driver.hnsousoudaijia.update;

/**
 * Reports a download failure together with its UpdateError code.
 */
public interface OnFailureListener {


    /**
     * 下载失败
     *
     * @param code 失败代码
     */
    public void onFailure(UpdateError code);

}
