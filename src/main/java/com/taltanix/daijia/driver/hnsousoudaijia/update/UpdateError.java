/*
 * Immutable holder for one update failure code.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.update;

/**
 * 更新失败代码
 */
public class UpdateError {
    public final int code;

    public UpdateError(int code) {
        this.code = code;
    }
}
