package com.cmcm.cn.loginsdk.commonlogin.bean;

/**
 * Fields every accounts-service reply carries: a code (see LoginNetworkErrorcode) and a message.
 */
public class LoginResponseBaseBean {
    private String msg;
    /**
     * With the no-argument constructor, code is 0 and msg is null until the fields are filled in.
     */
    private int code;

    public LoginResponseBaseBean() {
    }

    public LoginResponseBaseBean(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
