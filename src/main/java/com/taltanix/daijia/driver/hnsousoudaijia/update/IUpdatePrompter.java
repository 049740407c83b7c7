/*
 * Shows an update prompt and acts through the given agent.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.update;

public interface IUpdatePrompter {
    /**
     * 提醒更新
     *
     * @param agent
     */
    public void prompt(final IUpdateAgent agent);
}
