/*
 * A single entry point that starts a QQ login from an Activity.
 */
package com.cmcm.cn.loginsdk.commonlogin.callback;

import android.app.Activity;

public interface IQQLogin {


    void doQQLogin(Activity activity,int apiId,boolean  isHideProgressBar);

}
