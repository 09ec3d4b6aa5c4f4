package com.cmcm.permission.sdk.onekeyfixpermissions;

public interface OneKeyProcessListener {
    void onStatusChanged(RepairState state);
    /**
     * Phases of the one-key repair flow, in the order they are normally reported.
     */
    enum RepairState {
        ANALYSING,  //分析中
        READY,     //准备好了-拉取完数据
        REPAIRING, //修复中
        REPAIROVER,//修复结束
        MANUALLY, //手动修复
        ALLSUCCESS,//全部成功
    }
}
