package com.taltanix.daijia.driver.hnsousoudaijia.update;

/**
 * 更新检查返回的信息
 */
public class UpdateInfo extends CheckUpdateResult {
}
