/*
 * Integer codes that replies are checked against. 0 means success. 1001 is set on the client side
 * when Volley reports a failure. The negative values are service results. The fields are static
 * but not final, so any code can reassign them.
 */
package com.cmcm.cn.loginsdk.commonlogin.bean;

/**
 * 网络请求码
 */
public class LoginNetworkErrorcode {
    public static int ERROR_SUCCESS = 0;
    public static int ERROR_NETWORK_FAIL = 1001;
    public static int ERROR_USER_IDENTITY = -1;
    public static int ERROR_PARAM = -2;
    public static int ERROR_PHONT_NUM = -3;
    public static int ERROR_VERIFICATION_CODE = -4;
    public static int ERROR_VERIFICATION_CODE_SEND = -5;
    public static int ERROR_THIRDPARTY_VERIFI = -6;
    public static int ERROR_OPERATION =-7;
    /**
     * LoginAnumNetworkController calls UserUtils.logout when a reply carries this code, before it
     * reports the failure.
     */
    public static int ERROR_TARGET_USER_NOT_EXIST = -8;
    public static int ERROR_POINT_WRONG = -10;
    public static int ERROR_ORDER_NOT_EXIST = -11;
    // 流量商户异常
    public static int ERROR_FLOW_MERCHANT_WRONG = -12;
    // 任务列表的错误code
    public static int ERROR_TASK_NOT_EXIST = -100;
    public static int ERROR_TASK_IS_EXHAUSTED = -101;
    public static int ERROR_POINT_RECORD_REPEAT = -102;
    public static int ERROR_UNKNOWN = -1000;
}
