/*
 * Declares the app's named settings: string keys and, for many of them, paired typed setters and
 * getters, plus generic typed accessors keyed by name for values without dedicated methods. The
 * keys cover login tokens and ids, one-time flags, show counts and last-shown times. Interface
 * fields are implicitly public, static and final, so every key is a compile-time constant any
 * class can use.
 */
package com.zenvevan.settings;

public interface ISettings {
    //new common config about report
    static final String KEY_VIDEO_SHOW_TIPS_OLDTIME = "videoShowTipsOldTime_";
    /**
     * This key and the one above end in an underscore, unlike the rest, and neither has a
     * dedicated accessor, so they are reached only through the generic accessors.
     */
    static final String KEY_VIDEO_SHOW_TIPS_COUNT = "videoShowTipsCount_";
    /**
     * The three manual-addition flags share a prefix but are separate keys, each with its own
     * boolean accessor pair.
     */
    static final String KEY_MANUAL_ADDITION_ACCOUNT = "isManualAdditionAccount";
    static final String KEY_NEW_MANUAL_ADDITION_ACCOUNT = "isNewManualAdditionAccount";
    static final String KEY_MANUAL_ADDITION_ACCOUNUT_SUCCESS = "isManualAdditionAccountSuccess";
    static final String KEY_CLOSE_SYS_LOCK_PROMPT_COUNT = "closeSysLockPromptCount";

    /**
     * Its accessor pair is setHadBindPhone and hadBindPhone, without an is or get prefix.
     */
    static final String KEY_HAD_BIND_PHONE = "hadBindPhone";
    /**
     * Keys like this one, KEY_BUY_VIP_GUID_TIME, the draw-feed ad keys and KEY_FIRST_ENTER_TIME
     * have no dedicated methods below, so code reads and writes them with the generic typed
     * accessors.
     */
    static final String KEY_IS_ORDERTETIALS_TIPS_SHOWED = "key_is_ordertetials_tips_showed";
    static final String KEY_HAD_THIRD_LOGIN = "hadThirdLogin";
    static final String KEY_HAD_GUIDE_CUT_FOR_NEWUSER = "hadGuideCutForNewUser";
    static final String KEY_HAD_GUIDE_MUSIC_FOR_NEWUSER = "hadGuideMusicForNewUser";
    static final String KEY_LOGIN_PLATE_FORM = "loginPlateForm";
    //关闭在锁屏屏保是否启动应用
    static final String KEY_IS_LOCKSCREEN_PROTECT = "isLockScreenProtect";
    static final String KEY_STATSHOWGUIDEFORCUTVIDEO = "statShowGuideForCutVideo";
    /**
     * Three login-token keys; the VIP state saved with the access token goes through an int
     * accessor, not a boolean.
     */
    static final String KEY_DEVICE_ACCESS_LOGIN_TOKEN = "deviceAccessLoginToken";
    static final String KEY_SAVE_ACCESS_LOGIN_TOKEN = "saveAccessLoginToken";
    static final String KEY_SAVE_ACCESS_LOGIN_ISVIP = "saveAccessLoginIsVip";

    /**
     * Read and written as a string through setThirdPartSixLiveToken and getThirdPartSixLiveToken.
     */
    static final String KEY_THIRD_PART_SIX_LIVE_TOKEN = "thirdPartSixLiveToken";
    static final String KEY_USER_NICK_NAME = "userNickName";
    static final String KEY_USER_VIP_ETIME = "vipEtime";
    static final String KEY_LAST_CLEAR_CACHE_DATE = "lastClearCacheDate";
    static final String KEY_LAST_REPORT_ACTIVE_TIME = "lastReportActiveTime";
    static final String KEY_REPORT_ACTIVE_APPS_TIME = "reportActiveAppsTime";
    static final String KEY_BUY_VIP_GUID_TIME = "key_buy_vip_guid_time";
    static final String KEY_CARD_CALL_END_SHOW_TIME = "cardCallEndShowTime";

    static final String KEY_LAST_REPORT_USER_STATE_TIME = "lastReportUserStateTime";
    static final String KEY_APP_UPLOAD_PUSH_TIME = "appUploadPushTime";
    static final String KEY_DRAWFEEDAD_LAST_SHOWTIME = "draw_feed_ad_lastshowtime";
    static final String KEY_DRAWFEEDAD_SHOW_COUNTS = "draw_feed_ad_show_counts";
    static final String KEY_IS_FIRST_FIX_PERMISSION = "isFirstFixPermission";

    static final String KEY_IS_SHOW_GUIDE_LAUNCH_PAGE = "isShowGuideLaunchPage";
    static final String KEY_GUIDE_TYPE = "guideType";
    /**
     * Distinct from KEY_IS_FIRST_LAUNCH below; only that key has dedicated accessors.
     */
    static final String KEY_IS_FIRST_LAUNCH_MAIN_UI = "isFirstLaunchMainUI";
    static final String KEY_USER_THIRD_OPENID = "userThirdOpenid";
    static final String KEY_USER_THIRD_TOKEN = "userThirdToken";
    static final String KEY_USER_DEVICE_OPENID = "userDeviceOpenid";

    static final String KEY_USER_DEVICE_TOKEN = "userDeviceToken";
    static final String KEY_LAST_GET_TAGS_TIME = "lastGetTagsTime";
    /**
     * The constant says OPIONAL but the stored string says Optional, so lookups by string must use
     * the stored value.
     */
    static final String KEY_UPDATE_NUMBER_OF_OPIONAL = "updateNumberOfOptional";
    static final String KEY_DEFAULT_DIALER_PACKAGENAME = "defaultDialerPackageName";
    static final String KEY_IS_FIRST_LAUNCH = "isFirstLaunch";
    static final String KEY_DIALER_EXECEPTION_SHOW_TIMES = "dialerExeceptionShowTimes";

    /**
     * Three distinct keys: this one and KEY_SHOW_DEFAULT_DIALER_NUMBER_NEW pair with int
     * accessors, KEY_SHOW_DEFAULT_DIALER_NEW with a boolean pair, so the similar names must not be
     * mixed up.
     */
    static final String KEY_SHOW_DEFAULT_DIALER_NUMBER = "showDefaultDialerNumber";
    static final String KEY_FLASH_LIGHT_ENABLE = "isFlashLightEnable";
    static final String KEY_IS_FIRST_SET_CALL_SHOW_SUCCESS = "isFirstSetCallShowSuccess";
    static final String KEY_SHOW_DEFAULT_DIALER_NUMBER_NEW = "showDefaultDialerNumberNew";
    static final String KEY_SHOW_DEFAULT_DIALER_NEW = "showDefaultDialerNew";
    static final String KEY_IS_AGREE_COMPLAIN_AGENT = "isAgreeComplainAgent";

    static final String KEY_IS_EXPLORE_PAGE_SHOWED = "is_explore_page_showed";
    static final String KEY_IS_FIRST_VERIFY_PERMISSION = "isFirstVerifyPermission";
    static final String KEY_IS_FIRST_POST_MEDIA = "isFirstPostMedia";
    static final String KEY_IS_REPORT_OCPA = "isReportOcpa";
    static final String KEY_IS_OPEN_NOTIFY = "isOpenNotify";
    static final String KEY_FIRST_ENTER_TIME = "first_enter_time";
    static final String KEY_IS_OPEN_CALL_SHOW = "isOpenCallShow";
    static final String KEY_IS_OPEN_AUTORUN = "isOpenAutoRun";
    static final String KEY_SHARE_DIALOG_SHOW_COUNT = "shareDialogShowCount";
    static final String KEY_SHARE_DIALOG_SHOW_TIME = "shareDialogShowTime";
    /**
     * The call-identify flag has a boolean pair, while KEY_UPDATE_CALL_IDENTIFY_TIME has none.
     */
    static final String KEY_IS_CALL_IDENTIFY_OPEN = "isCallIdentifyOpen";
    static final String KEY_IS_CALL_RESULT_PAGE_OPEN = "isCallResultPageOpen";
    static final String KEY_UPDATE_CALL_IDENTIFY_TIME = "key_update_call_identify_time";

    /**
     * The four splash keys have no dedicated accessors and use snake_case strings, unlike most
     * camelCase keys here.
     */
    static final String KEY_FUNC_SPLASH_LAST_SHOW_TIME = "key_func_splash_last_show_time";
    static final String KEY_FUNC_SPLASH_SHOW_TIME = "key_func_splash_show_time";
    static final String KEY_FUNC_SPLASH_CURRENT_SHOW_TIMES = "key_func_splash_current_show_times";
    static final String KEY_FUNC_SPLASH_CONFIRM_BTN_CLICK_TIMES = "key_func_splash_confirm_btn_click_times";

    static final String KEY_USER_INFO_JSON_STRING = "user_info_json";

    void setUserInfoJsonString(String key);

    String getUserInfoJsonString();

    //new common config about report
    void setLastReportActiveTime(long time);

    /**
     * Every time or date pair here uses long, while counts, the login platform and the guide type
     * use int.
     */
    long getLastReportActiveTime();

    void setCloseSysLockPromptCount(int value);

    int getCloseSysLockPromptCount();

    void setManualAdditionAccount(boolean value);

    boolean isManualAdditionAccount();

    void setNewManualAdditionAccount(boolean value);

    boolean isNewManualAdditionAccount();

    void setManualAdditionAccountStatus(boolean value);

    boolean isManualAdditionAccountSuccess();


    void setHadBindPhone(boolean value);

    boolean hadBindPhone();

    void setHadThirdLogin(boolean value);

    boolean hadThirdLogin();

    void setLastClearCacheDate(long time);

    long getLastClearCacheDate();

    void setReportActiveAppsTime(long time);

    long getReportActiveAppsTime();

    void setAppUploadPushTime(long time);

    long getAppUploadPushTime();

    void setLoginPlateForm(int value);

    int getLoginPlateForm();

    void setLastReportUserStateTime(long time);

    long getLastReportUserStateTime();

    void setShowGuideLaunchPage(boolean value);

    boolean isShowGuideLaunchPage();

    void setGuideType(int value);

    int getGuideType();

    /**
     * Third-party and device openid and token pairs are all plain strings with no combined setter,
     * so each must be written separately.
     */
    void setUserThirdOpenid(String value);

    String getUserThirdOpenid();

    void setUserNickName(String userNickName);

    String getUserNickName();

    void setUserThirdToken(String value);

    String getUserThirdToken();

    void setUserDeviceOpenid(String openId);

    String getUserDeviceOpenid();

    void setUserDeviceToken(String value);

    String getUserDeviceToken();

    void setLastGetTagsTime(long value);

    long getLastGetTagsTime();

    void setUpdateNumberOfOptional(int value);

    int getUpdateNumberOfOptional();

    void setFirstLaunch(boolean value);

    boolean isFirstLaunch();

    void setDialerExeceptionShowTimes(int value);

    int getDialerExeceptionShowTimes();

    void setShowDefaultDialerNumber(int value);

    int getShowDefaultDialerNumber();

    void setFlashLightEnable(boolean value);

    boolean isFlashLightEnable();

    void setFirstSetCallShowSuccess(boolean value);

    boolean isFirstSetCallShowSuccess();

    void setShowDefaultDialerNumberNew(int value);

    int getShowDefaultDialerNumberNew();

    void setShowDefaultDialerNew(boolean value);


    boolean isShowDefaultDialerNew();

    void setAgreeComplainAgent(boolean value);

    boolean isAgreeComplainAgent();

    void setExplorePageShowed(boolean value);

    boolean isExplorePageShowed();

    void setFirstFixPermission(boolean value);

    boolean isFirstFixPermission();

    void setFirstPostMedia(boolean value);

    boolean isFirstPostMedia();

    void setReportOcpa(boolean value);

    boolean isReportOcpa();

    void setOpenNotify(boolean value);

    boolean isOpenNotify();

    void setOpenCallShow(boolean value);

    boolean isOpenCallShow();

    void setOpenAutoRun(boolean value);

    boolean isOpenAutoRun();

    void setShareDialogShowCount(int value);

    int getShareDialogShowCount();

    void setShareDialogShowTime(long time);

    long getShareDialogShowTime();

    void setCallIdentifyOpen(boolean value);

    boolean isCallIdentifyOpen();

    void setCallResultPageOpen(boolean value);

    boolean isCallResultPageOpen();

    void setLockScreenProtect(boolean value);

    boolean isLockScreenProtect();

    /**
     * Generic accessors over the same five value types as IPreferenceHelper; setters here name
     * their second argument value rather than defaultValue.
     */
    String getStringValue(String key, String defaultValue);

    void setStringValue(String key, String value);

    int getIntValue(String key, int defaultValue);

    void setIntValue(String key, int value);

    long getLongValue(String key, long defaultValue);

    void setLongValue(String key, long value);

    boolean getBooleanValue(String key, boolean defaultValue);

    void setBooleanValue(String key, boolean value);

    /**
     * This setter takes no argument, so the flag cannot be given an explicit value through it; the
     * two new-user guide setters at the end work the same way.
     */
    void setStatShowGuideForCutVideo();

    boolean getStatShowGuideForCutVideo();

    /**
     * Device and saved access tokens have separate string pairs and separate keys.
     */
    void setDeviceAccessLoginToken(String saveAccessLoginToken);

    String getDeviceAccessLoginToken();

    void setSaveAccessLoginToken(String saveAccessLoginToken);

    String getSaveAccessLoginToken();

    /**
     * VIP state goes through int, not boolean.
     */
    void setSaveAccessLoginIsVip(int isVip);

    int getSaveAccessLoginIsVip();

    void setThirdPartSixLiveToken(String value);

    String getThirdPartSixLiveToken();

    /**
     * Float accessors sit apart from the other generic accessors above but complete the same set.
     */
    float getFloatValue(String key, float defaultValue);

    void setFloatValue(String key, float value);

    void setCardCallEndShowTime(long time);

    long getCardCallEndShowTime();
    /**
     * Method names here begin sethad and getHad, so callers must match that exact casing.
     */
    void sethadGuideCutForNewUser();
    boolean getHadGuideCutForNewUser();
    void sethadGuideMusicForNewUser();
    boolean getHadGuideMusicForNewUser();

}
