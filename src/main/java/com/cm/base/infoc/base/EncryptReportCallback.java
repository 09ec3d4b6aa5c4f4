/*
 * Completion callback for one encrypted upload of a given table. Success is only logged, while
 * onData writes the returned bytes to the "encrypt" cache under the table name;
 * InfocClient.reportCacheData later uploads that cache.
 */
package com.cm.base.infoc.base;

import com.cm.base.infoc.util.FileUtil;
import com.cm.base.infoc.util.Logger;
import com.cm.base.infoc.listener.DataCallback;

final class EncryptReportCallback implements DataCallback {
    final InfocClient client;
    final String tableName;

    EncryptReportCallback(InfocClient client, String tableName) {
        this.client = client;
        this.tableName = tableName;
    }


    @Override
    public void onFinished() {
        Logger.info("上报加密数据成功："+tableName);
    }

    @Override
    public void onData(byte[] data) {
        FileUtil.saveData(client.context, "encrypt", tableName, data);
        Logger.info("上报加密数据失败："+tableName);
    }

}
