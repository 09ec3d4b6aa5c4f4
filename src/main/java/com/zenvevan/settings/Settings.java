/*
 * Holds the app's persisted settings as private fields of one shared Settings object that a
 * PreferenceHelper loads from and writes to a single preferences file. getInstance records the
 * context and returns the helper's target, so every caller shares the same instance and its loaded
 * values. Each setter assigns its field and then calls sync with that field's name, which writes
 * the value only if it differs from the last persisted one, while getters just return the field.
 * The generic typed get/set methods and the dialer exception count go to the file directly by key,
 * bypassing the fields.
 */
package com.zenvevan.settings;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * PreferenceHelper creates instances through newInstance, so the class must keep its implicit
 * no-argument constructor. Declared field values are only defaults: a stored value under the same
 * name overwrites them during construction.
 */
class Settings implements ISettings {
    private static final String NAME = "cmcm_preference_settings";
    /**
     * Set on each getInstance call and passed to getPreference by every method; it's only used
     * when the helper hasn't been built yet, since later calls return the existing helper.
     */
    private static Context mContext = null;

    /**
     * Initializers are what a fresh install sees, because the loader leaves a field alone when its
     * key is absent; isFirstLaunch reads true until setFirstLaunch(false) persists false.
     */
    private boolean isFirstLaunch = true;// 是否首次启动
    private boolean isShowGuideLaunchPage = true;// 是否显示引导页
    private boolean isOpenAutoRun = false;//开启自启动
    private boolean isOpenNotify = false;//开启通知栏常驻

    private boolean isLockScreenProtect = false;//开启锁屏保护

    private boolean isOpenCallShow = true;//开启了来电秀

    /**
     * Fields without an initializer start at Java's default, false or 0, when nothing is stored.
     */
    private boolean isFirstFixPermission;//是否第一次修复权限

    private long lastClearCacheDate;//最后一天的清缓存日期

    private long lastGetTagsTime = 0;//最后一次获取标签时间

    private int guideType;//引导类型

    private boolean isFirstPostMedia = true;//是否第一次提交媒体元素

    private long lastReportActiveTime = 0;//上一次报告活跃时间

    private boolean isManualAdditionAccountSuccess;//是否手动添加账号成功
    private boolean isManualAdditionAccount;//是否手动尝试添加账号

    private boolean isNewManualAdditionAccount;//是否手动新尝试添加账号

    private boolean isFlashLightEnable;//是否开启闪光灯

    private boolean isCallIdentifyOpen = true;//是否开启来电识别

    private int updateNumberOfOptional = 0;//选配升级提示弹窗次数
    private int showDefaultDialerNumber = 0;//设置为默认电话弹窗版本一显示次数
    private int showDefaultDialerNumberNew = 0;//设置为默认电话弹窗版本二显示次数
    private boolean showDefaultDialerNew = true;//是否是设置为默认电话弹窗版本二显示
    /**
     * String fields start as "" so their getters don't return null before a value is saved.
     * Passing null to a string setter changes only the in-memory field: sync skips null values, so
     * the file keeps the previous string.
     */
    private String saveAccessLoginToken = "";//保存接入登录令牌
    private String thirdPartSixLiveToken = "";//保存第三方接入的令牌

    /**
     * Kept as an int, not a boolean, so it's stored with putInt and the getter returns the raw
     * number.
     */
    private int saveAccessLoginIsVip = 0;//登录是否为vip账号

    private String deviceAccessLoginToken = "";
    private boolean hadThirdLogin = false;

    private boolean isReportOcpa = false;

    private long appUploadPushTime = 0L;

    private boolean isAgreeComplainAgent = false;

    private boolean isFirstSetCallShowSuccess = true;//是否第一次设置来电秀成功

    private int promptCountOfCloseSysLock = 0;

    private int shareDialogShowCount = 0;
    private long shareDialogShowTime = 0;

    private long lastReportUserStateTime = -1;

    private long cardCallEndShowTime = 0;//来电秀卡片显示时间

    private boolean isCallResultPageOpen = true;//话后结果秀是否开启

    private long reportActiveAppsTime = 0;

    private boolean statShowGuideForCutVideo;

    private boolean hadGuideCutForNewUser;

    private boolean hadGuideMusicForNewUser;

    private boolean isExplorePageShowed;

    private boolean hadBindPhone;// 是否绑定过手机

    private String userInfoJsonString = "";
    private String userDeviceToken = "";
    private String userThirdToken = "";
    private String userDeviceOpenid = "";
    private String userThirdOpenid = "";
    private int loginPlateForm = 0;
    private String userNickName = "";

    /**
     * One helper for the whole process; volatile together with the synchronized re-check in
     * getPreference means it's built once and other threads see it fully constructed.
     */
    private static volatile IPreferenceHelper<Settings> mPreference = null;

    /**
     * The context is used only on the first call, to open the file; later calls ignore it and
     * return the same helper.
     */
    static IPreferenceHelper<Settings> getPreference(Context context) {
        if (mPreference == null) {
            synchronized (Settings.class) {
                if (mPreference == null) {
                    mPreference = new PreferenceHelper<>(context,
                            Settings.class, NAME);
                }
            }
        }
        return mPreference;
    }

    static Settings getInstance(Context context) {
        mContext = context;
        // Returns the helper's target instead of a new object, so all callers share one Settings
        // whose setters persist through the same helper.
        Settings target = getPreference(mContext).getTarget();
        return target;
    }

    @Keep
    void sync(String key) {
        getPreference(mContext).sync(key);
    }

    /**
     * These pass straight to the helper and read or write the file by key; writing a key that is
     * also a field name doesn't update that field, so its getter keeps returning the value loaded
     * at construction.
     */
    @Override
    public int getIntValue(String key, int defValue) {
        return getPreference(mContext).getIntValue(key, defValue);
    }

    @Override
    public void setIntValue(String key, int value) {
        getPreference(mContext).setIntValue(key, value);
    }

    @Override
    public boolean getBooleanValue(String key, boolean defValue) {
        return getPreference(mContext).getBooleanValue(key, defValue);
    }

    @Override
    public void setBooleanValue(String key, boolean value) {
        getPreference(mContext).setBooleanValue(key, value);
    }

    @Override
    public String getStringValue(String key, String defValue) {
        return getPreference(mContext).getStringValue(key, defValue);
    }

    @Override
    public void setStringValue(String key, String value) {
        getPreference(mContext).setStringValue(key, value);
    }

    @Override
    public long getLongValue(String key, long defValue) {
        return getPreference(mContext).getLongValue(key, defValue);
    }


    @Override
    public void setLongValue(String key, long value) {
        getPreference(mContext).setLongValue(key, value);
    }

    @Override
    public float getFloatValue(String key, float defValue) {
        return getPreference(mContext).getFloatValue(key, defValue);
    }

    @Override
    public void setFloatValue(String key, float value) {
        getPreference(mContext).setFloatValue(key, value);
    }

    /**
     * The dialer exception count has no field; it lives only under its own key and reads 0 when
     * absent.
     */
    @Override
    public void setDialerExeceptionShowTimes(int times) {
        getPreference(mContext).setIntValue("dialerExeceptionShowTimes", times);
    }

    @Override
    public int getDialerExeceptionShowTimes() {
        return getPreference(mContext).getIntValue("dialerExeceptionShowTimes", 0);
    }

    @Override
    public boolean isFirstFixPermission() {
        return isFirstFixPermission;
    }

    /**
     * Each setter assigns first and syncs second, because sync reads the field's current value; in
     * the other order it would compare the old value with the copy and write nothing.
     */
    @Override
    public void setFirstFixPermission(boolean firstFixPermission) {
        isFirstFixPermission = firstFixPermission;
        sync("isFirstFixPermission");
    }

    @Override
    public boolean isFirstLaunch() {
        return isFirstLaunch;
    }

    @Override
    public void setFirstLaunch(boolean firstLaunch) {
        isFirstLaunch = firstLaunch;
        sync("isFirstLaunch");
    }

    @Override
    public boolean isShowGuideLaunchPage() {
        return isShowGuideLaunchPage;
    }

    @Override
    public void setShowGuideLaunchPage(boolean showGuideLaunchPage) {
        isShowGuideLaunchPage = showGuideLaunchPage;
        sync("isShowGuideLaunchPage");
    }

    @Override
    public boolean isOpenAutoRun() {
        return isOpenAutoRun;
    }

    @Override
    public void setOpenAutoRun(boolean openAutoRun) {
        isOpenAutoRun = openAutoRun;
        sync("isOpenAutoRun");
    }

    @Override
    public boolean isOpenNotify() {
        return isOpenNotify;
    }

    @Override
    public void setOpenNotify(boolean openNotify) {
        isOpenNotify = openNotify;
        sync("isOpenNotify");
    }

    @Override
    public boolean isLockScreenProtect() {
        return isLockScreenProtect;
    }

    @Override
    public void setLockScreenProtect(boolean lockScreenProtect) {
        isLockScreenProtect = lockScreenProtect;
        sync("isLockScreenProtect");
    }

    @Override
    public boolean isOpenCallShow() {
        return isOpenCallShow;
    }

    @Override
    public void setOpenCallShow(boolean openCallShow) {
        isOpenCallShow = openCallShow;
        sync("isOpenCallShow");
    }

    @Override
    public long getLastClearCacheDate() {
        return lastClearCacheDate;
    }

    /**
     * lastClearCacheDate has no initializer, so it reads 0 until a value is set.
     */
    @Override
    public void setLastClearCacheDate(long lastClearCacheDate) {
        this.lastClearCacheDate = lastClearCacheDate;
        sync("lastClearCacheDate");
    }


    @Override
    public void setLastGetTagsTime(long time) {
        lastGetTagsTime = time;
        sync("lastGetTagsTime");
    }

    @Override
    public long getLastGetTagsTime() {
        return lastGetTagsTime;
    }

    @Override
    public int getGuideType() {
        return guideType;
    }

    @Override
    public void setGuideType(int guideType) {
        this.guideType = guideType;
        sync("guideType");
    }

    @Override
    public boolean isFirstPostMedia() {
        return isFirstPostMedia;
    }

    @Override
    public void setFirstPostMedia(boolean firstPostMedia) {
        isFirstPostMedia = firstPostMedia;
        sync("isFirstPostMedia");
    }

    @Override
    public long getLastReportActiveTime() {
        return lastReportActiveTime;
    }

    @Override
    public void setLastReportActiveTime(long time) {
        lastReportActiveTime = time;
        sync("lastReportActiveTime");
    }

    /**
     * The method name differs from the field it writes; the key handed to sync is the field name
     * isManualAdditionAccountSuccess, as the reflection lookup needs.
     */
    @Override
    public void setManualAdditionAccountStatus(boolean state) {
        isManualAdditionAccountSuccess = state;
        sync("isManualAdditionAccountSuccess");
    }

    @Override
    public boolean isManualAdditionAccountSuccess() {
        return isManualAdditionAccountSuccess;
    }

    @Override
    public boolean isManualAdditionAccount() {
        return isManualAdditionAccount;
    }

    @Override
    public void setManualAdditionAccount(boolean manualAdditionAccount) {
        isManualAdditionAccount = manualAdditionAccount;
        sync("isManualAdditionAccount");
    }

    @Override
    public boolean isNewManualAdditionAccount() {
        return isNewManualAdditionAccount;
    }

    @Override
    public void setNewManualAdditionAccount(boolean newManualAdditionAccount) {
        isNewManualAdditionAccount = newManualAdditionAccount;
        sync("isNewManualAdditionAccount");
    }

    @Override
    public boolean isFlashLightEnable() {
        return isFlashLightEnable;
    }

    @Override
    public void setFlashLightEnable(boolean flashLightEnable) {
        isFlashLightEnable = flashLightEnable;
        sync("isFlashLightEnable");
    }

    @Override
    public boolean isCallIdentifyOpen() {
        return isCallIdentifyOpen;
    }

    @Override
    public void setCallIdentifyOpen(boolean callIdentifyOpen) {
        isCallIdentifyOpen = callIdentifyOpen;
        sync("isCallIdentifyOpen");
    }

    @Override
    public void setUpdateNumberOfOptional(int number) {
        updateNumberOfOptional = number;
        sync("updateNumberOfOptional");
    }

    @Override
    public int getUpdateNumberOfOptional() {
        return updateNumberOfOptional;
    }

    @Override
    public void setShowDefaultDialerNumber(int number) {
        showDefaultDialerNumber = number;
        sync("showDefaultDialerNumber");
    }

    @Override
    public int getShowDefaultDialerNumber() {
        return showDefaultDialerNumber;
    }

    @Override
    public void setShowDefaultDialerNumberNew(int number) {
        showDefaultDialerNumberNew = number;
        sync("showDefaultDialerNumberNew");
    }

    @Override
    public int getShowDefaultDialerNumberNew() {
        return showDefaultDialerNumberNew;
    }

    /**
     * A boolean beside the two int counters above; each of the three is persisted under its own
     * field name by a separate sync.
     */
    @Override
    public void setShowDefaultDialerNew(boolean isNew) {
        showDefaultDialerNew = isNew;
        sync("showDefaultDialerNew");
    }

    @Override
    public boolean isShowDefaultDialerNew() {
        return showDefaultDialerNew;
    }

    @Override
    public void setSaveAccessLoginToken(String token) {
        saveAccessLoginToken = token;
        sync("saveAccessLoginToken");
    }

    @Override
    public String getSaveAccessLoginToken() {
        return saveAccessLoginToken;
    }

    @Override
    public void setThirdPartSixLiveToken(String token) {
        thirdPartSixLiveToken = token;
        sync("thirdPartSixLiveToken");
    }

    @Override
    public String getThirdPartSixLiveToken() {
        return thirdPartSixLiveToken;
    }

    /**
     * Whatever int is passed is stored and returned unchanged; nothing here limits it to 0 or 1.
     */
    @Override
    public void setSaveAccessLoginIsVip(int isVip) {
        saveAccessLoginIsVip = isVip;
        sync("saveAccessLoginIsVip");
    }

    @Override
    public int getSaveAccessLoginIsVip(){
        return saveAccessLoginIsVip;
    }

    @Override
    public void setDeviceAccessLoginToken(String token) {
        deviceAccessLoginToken = token;
        sync("deviceAccessLoginToken");
    }

    @Override
    public String getDeviceAccessLoginToken() {
        return deviceAccessLoginToken;
    }

    /**
     * The field and its getter share the name hadThirdLogin, and sync uses the field name.
     */
    @Override
    public void setHadThirdLogin(boolean hadThirdLogin) {
        this.hadThirdLogin = hadThirdLogin;
        sync("hadThirdLogin");
    }

    @Override
    public boolean hadThirdLogin() {
        return hadThirdLogin;
    }

    @Override
    public boolean isReportOcpa() {
        return isReportOcpa;
    }

    @Override
    public void setReportOcpa(boolean reportOcpa) {
        isReportOcpa = reportOcpa;
        sync("isReportOcpa");
    }

    @Override
    public long getAppUploadPushTime() {
        return appUploadPushTime;
    }

    @Override
    public void setAppUploadPushTime(long pushTime) {
        appUploadPushTime = pushTime;
        sync("appUploadPushTime");
    }

    @Override
    public boolean isAgreeComplainAgent() {
        return isAgreeComplainAgent;
    }

    @Override
    public void setAgreeComplainAgent(boolean agree) {
        isAgreeComplainAgent = agree;
        sync("isAgreeComplainAgent");
    }

    @Override
    public boolean isFirstSetCallShowSuccess() {
        return isFirstSetCallShowSuccess;
    }

    @Override
    public void setFirstSetCallShowSuccess(boolean firstSetCallShowSuccess) {
        isFirstSetCallShowSuccess = firstSetCallShowSuccess;
        sync("isFirstSetCallShowSuccess");
    }

    @Override
    public int getCloseSysLockPromptCount() {
        return promptCountOfCloseSysLock;
    }

    /**
     * The key is the field name promptCountOfCloseSysLock, not the method's wording, since sync
     * finds the field by that name.
     */
    @Override
    public void setCloseSysLockPromptCount(int promptCount) {
        promptCountOfCloseSysLock = promptCount;
        sync("promptCountOfCloseSysLock");
    }

    @Override
    public int getShareDialogShowCount() {
        return shareDialogShowCount;
    }

    /**
     * Count and time are saved by separate sync calls, each with its own commit, so setting both
     * costs two writes.
     */
    @Override
    public void setShareDialogShowCount(int showCount) {
        shareDialogShowCount = showCount;
        sync("shareDialogShowCount");
    }

    @Override
    public long getShareDialogShowTime() {
        return shareDialogShowTime;
    }

    @Override
    public void setShareDialogShowTime(long showTime) {
        shareDialogShowTime = showTime;
        sync("shareDialogShowTime");
    }

    @Override
    public long getLastReportUserStateTime() {
        return lastReportUserStateTime;
    }

    @Override
    public void setLastReportUserStateTime(long lastReportTime) {
        lastReportUserStateTime = lastReportTime;
        sync("lastReportUserStateTime");
    }


    @Override
    public long getCardCallEndShowTime() {
        return cardCallEndShowTime;
    }

    @Override
    public void setCardCallEndShowTime(long cardCallEndShowTime) {
        this.cardCallEndShowTime = cardCallEndShowTime;
        sync("cardCallEndShowTime");
    }

    @Override
    public boolean isCallResultPageOpen() {
        return isCallResultPageOpen;
    }

    @Override
    public void setCallResultPageOpen(boolean callResultPageOpen) {
        isCallResultPageOpen = callResultPageOpen;
        sync("isCallResultPageOpen");
    }

    @Override
    public boolean getStatShowGuideForCutVideo() {
        return statShowGuideForCutVideo;
    }

    /**
     * Takes no argument and only sets the flag to true; no method in this class sets it back to
     * false, so once persisted it stays true.
     */
    @Override
    public void setStatShowGuideForCutVideo() {
        statShowGuideForCutVideo = true;
        sync("statShowGuideForCutVideo");
    }

    @Override
    public boolean getHadGuideCutForNewUser() {
        return hadGuideCutForNewUser;
    }

    /**
     * Same one-way flag pattern as the cut-video guide flag: only ever set to true and persisted.
     */
    @Override
    public void sethadGuideCutForNewUser() {
        hadGuideCutForNewUser = true;
        sync("hadGuideCutForNewUser");
    }

    @Override
    public boolean getHadGuideMusicForNewUser() {
        return hadGuideMusicForNewUser;
    }

    /**
     * Also one-way: set to true and persisted, with no method to clear it.
     */
    @Override
    public void sethadGuideMusicForNewUser() {
        hadGuideMusicForNewUser = true;
        sync("hadGuideMusicForNewUser");
    }

    @Override
    public boolean isExplorePageShowed() {
        return isExplorePageShowed;
    }

    @Override
    public void setExplorePageShowed(boolean explorePageShowed) {
        isExplorePageShowed = explorePageShowed;
        sync("isExplorePageShowed");
    }

    /**
     * The parameter name differs from the field, but sync still receives the field name
     * hadBindPhone.
     */
    @Override
    public void setHadBindPhone(boolean hadbind) {
        hadBindPhone = hadbind;
        sync("hadBindPhone");
    }

    @Override
    public boolean hadBindPhone() {
        return hadBindPhone;
    }

    @Override
    public long getReportActiveAppsTime() {
        return reportActiveAppsTime;
    }

    @Override
    public void setReportActiveAppsTime(long reportTime) {
        reportActiveAppsTime = reportTime;
        sync("reportActiveAppsTime");
    }

    /**
     * The JSON text is stored as a plain string; it isn't parsed or checked here.
     */
    @Override
    public void setUserInfoJsonString(String userInfoJson) {
        userInfoJsonString = userInfoJson;
        sync("userInfoJsonString");
    }

    @Override
    public String getUserInfoJsonString() {
        return userInfoJsonString;
    }

    @Override
    public void setUserDeviceToken(String token) {
        userDeviceToken = token;
        sync("userDeviceToken");
    }

    @Override
    public String getUserDeviceToken() {
        return userDeviceToken;
    }

    @Override
    public void setUserThirdToken(String token) {
        userThirdToken = token;
        sync("userThirdToken");
    }

    @Override
    public String getUserThirdToken() {
        return userThirdToken;
    }

    /**
     * The openid and token setters follow the same pattern: assign the string, then sync by field
     * name; a null argument only changes memory.
     */
    @Override
    public void setUserDeviceOpenid(String openid) {
        userDeviceOpenid = openid;
        sync("userDeviceOpenid");
    }

    @Override
    public String getUserDeviceOpenid() {
        return userDeviceOpenid;
    }

    @Override
    public void setUserThirdOpenid(String openid) {
        userThirdOpenid = openid;
        sync("userThirdOpenid");
    }

    @Override
    public String getUserThirdOpenid() {
        return userThirdOpenid;
    }

    /**
     * Stored as an int under the key loginPlateForm, spelled as the field is declared.
     */
    @Override
    public void setLoginPlateForm(int loginPlateForm) {
        this.loginPlateForm = loginPlateForm;
        sync("loginPlateForm");
    }

    @Override
    public int getLoginPlateForm() {
        return loginPlateForm;
    }

    /**
     * Like the other string setters, a nickname different from the stored one is written at once
     * with a synchronous commit.
     */
    @Override
    public void setUserNickName(String nickname) {
        userNickName = nickname;
        sync("userNickName");
    }

    @Override
    public String getUserNickName() {
        return userNickName;
    }
}
