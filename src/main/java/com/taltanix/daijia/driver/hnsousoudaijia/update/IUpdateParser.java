package com.taltanix.daijia.driver.hnsousoudaijia.update;

/**
 * Turns the raw check response into UpdateInfo. A failure is thrown.
 */
public interface IUpdateParser {
    /**
     * 解析更新信息，更新信息如何解析根据服务器返回的内容决定
     *
     * @param result 更新信息
     * @return 更新信息
     * @throws Exception
     */
    public UpdateInfo parse(String result) throws Exception;
}
