package com.zenvevan.qqlogin;

/**
 * qq登陆返回数据
 */
public interface IQQLoginListener {
    /**
     * 授权取消
     */
    void onCancel();

    /**
     * 授权失败
     *
     * @param errorCode 错误码
     */
    void onError(int errorCode);

    /**
     * 访问QQ成功，返回用户信息
     *
     * @param qqUserInfoResp
     */
    void onComplete(Object qqUserInfoResp);
}
