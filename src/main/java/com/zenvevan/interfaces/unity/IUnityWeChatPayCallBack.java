/*
 * Reports whether the WeChat payment for an order id succeeded.
 */
package com.zenvevan.interfaces.unity;

public interface IUnityWeChatPayCallBack {
    //支付成功
    void weChatPaySuccess(int orderId);

    //支付失败
    void weChatPayFailed(int orderId);
}
