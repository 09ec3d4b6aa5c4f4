package com.cmcm.cn.loginsdk.commonlogin.bean;

/**
 * Reply to a verification-code request: only the code and message.
 */
public class LoginAccountsVerifyCodeBeanLogin extends LoginResponseBaseBean {
}
