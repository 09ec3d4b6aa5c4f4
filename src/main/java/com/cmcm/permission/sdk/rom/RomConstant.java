package com.cmcm.permission.sdk.rom;

public class RomConstant {
    /* Parser 状态 */
    public static int PARSER_STATUS_UNINIT = 0;//未初始化
    public static int PARSER_STATUS__LOADING = 1;//加载中
    public static int PARSER_STATUS__LOADING_FAIL = 2;//加载失败
    public static int PARSER_STATUS__LOADED = 3;//加载数据完成
    public static int PARSER_STATUS__CLEARING = 4;//清除缓存
}
