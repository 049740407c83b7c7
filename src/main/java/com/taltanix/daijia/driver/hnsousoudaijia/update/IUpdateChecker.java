package com.taltanix.daijia.driver.hnsousoudaijia.update;

/**
 * Runs an update check with params, reporting errors through the agent.
 */
public interface IUpdateChecker {
    /**
     * 检查更新
     *
     * @param agent
     * @param params 参数
     */
    public void check(ICheckAgent agent, String params);
}
