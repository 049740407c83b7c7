/*
 * Single callback that moves on to the next prompt.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.update;

public interface IUpdateNext {
    /**
     * 显示下一个提示
     *
     */
    public void next();
}
