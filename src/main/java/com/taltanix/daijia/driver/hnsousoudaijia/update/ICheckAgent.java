package com.taltanix.daijia.driver.hnsousoudaijia.update;

/**
 * Receives debug text and the failure code of an update check.
 */
public interface ICheckAgent {
    /**
     * 输出提示信息，调试用
     *
     * @param info
     */
    public void setInfo(String info);

    /**
     * 检查失败
     *
     * @param code 失败代码
     */
    public void setError(UpdateError code);


}
