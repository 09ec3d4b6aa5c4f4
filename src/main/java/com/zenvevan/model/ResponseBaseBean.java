package com.zenvevan.model;

import com.cmcm.cn.loginsdk.commonlogin.bean.LoginResponseBaseBean;

/**
 * Fields every game-server reply carries: a message and a code. The login SDK's
 * LoginResponseBaseBean holds the same pair, so this bean is that one under the name the models use.
 */
public class ResponseBaseBean extends LoginResponseBaseBean {

    /**
     * LoginResponseBaseBean keeps msg and code. This class adds no state.
     */
    public ResponseBaseBean(String msg, int code) {
        super(msg, code);
    }
}
