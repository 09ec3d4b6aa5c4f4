package com.cmcm.cmshow.base.event;

/**
 * Action names used with KEvent
 */

public interface KEventActions {

    /**
     * Action for switching the camera flashlight
     */
    String ACTION_CAMERA_FLASHLIGHT = "com.cmcm.show.camera.Flashlight";

    /**
     * Action for checking for a Yulore SDK update
     */
    String ACTION_CHECK_YULORE_SDK_UPDATE = "com.cmcm.yulore.CheckSDKUpdate";

    /**
     * Action for notifying a phone number to the Yulore SDK
     */
    String ACTION_NOTIFY_YULORE_SDK_NUM = "com.cmcm.yulore.NotifyPhoneNumber";


    /**
     * Action for querying a phone number in the Yulore SDK
     */
    String ACTION_QUERY_YULORE_SDK_NUM = "com.cmcm.yulore.QueryPhoneNumber";


    /**
     * Action for asking an activity to finish itself
     */
    String ACTION_ACTIVITY_FINISH_SELF = "com.cmcm.show.ActivityFinishSelf";

    /**
     * Action for deleting selected DIY photos
     */
    String ACTION_DIY_DELETE_SELECT_PHOTO = "com.cmcm.show.DiyDeleteSelectPhoto";

    /**
     * Action for notifying that local videos are loaded
     */
    String ACTION_LOAD_LOCAL_VIDEO_FINISH = "com.cmcm.show.LoadLocalVideoFinish";

    /**
     * Action for notifying the result page that the call ended
     */
    String ACTION_RESULT_PAGE_CALL_END = "com.cmcm.show.ResultPageCallEnd";

    /**
     * Action for notifying SIM info during a call
     */
    String ACTION_NOTIFY_IN_CALL_SIM_INFO = "com.cmcm.show.NotifyInCallSimInfo";

    /**
     * Action for notifying that the privacy protocol was authorized
     */
    String ACTION_NOTIFY_AUTHORIZED_PRIVACY_PROTOCOL = "com.cmcm.support.infoc.AuthorizationReportHolder";

    /**
     * Action for delivering the QQ login activity result
     */
    String ACTION_QQ_LOGIN_ACTIVITY_RESULT = "com.cmcm.show.qqLoginResult";

    /**
     * Action for debug log output. Senders and receivers, possibly in different processes, must
     * use the same string here, and two actions must never share one, or their events cannot be
     * told apart.
     */
    String ACTION_LOG_DEBUG="com.cmcm.cmshow.common.tools.MLDBAction";


    /**
     * 检测视频是否可以删除
     */
    String ACTION_PRODUCTION_DELETE_CHECK = "com.cmcm.show.ProductionDeleteCheck";

    /**
     * 更新用户信息
     */
    String ACTION_UPDATE_USER_INFO = "com.cmcm.show.update_UserInfo";
}
