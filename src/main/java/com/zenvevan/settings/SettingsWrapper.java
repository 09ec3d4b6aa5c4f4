/*
 * Provides one process-wide ISettings object that reads and writes named app preferences of int,
 * boolean, String, long and float type. Every accessor tests mIsServiceProcess: when true it
 * forwards to the Settings singleton fetched with the stored context, otherwise it uses the
 * SettingsHelper built in the constructor with a fixed string key and a default value. The named
 * accessors return right after the Settings call. The generic set*Value methods instead go on to
 * write the helper as well. Some named fallbacks call this class's generic methods, which test the
 * flag a second time before reaching the helper.
 */
package com.zenvevan.settings;

import android.content.Context;

import com.zenvevan.AppEntry;

public class SettingsWrapper implements ISettings {
    /**
     * Taken from AppEntry once, when the single instance is built, and reused for every
     * Settings.getInstance call below.
     */
    private Context mContext;
    /**
     * Chooses the store for every accessor: true sends the call to Settings, false to mHelper. It
     * starts true, and no method of this class assigns it.
     */
    private boolean mIsServiceProcess = true;
    /**
     * Store for the false branch of every accessor; the generic setters also write to it after
     * writing Settings in the true branch.
     */
    private SettingsHelper mHelper;

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds INSTANCE, only when
     * getInstance first touches it. Class initialization runs once even with concurrent callers,
     * so no locking is needed.
     */
    private static class Holder {
        private static final SettingsWrapper INSTANCE = new SettingsWrapper();
    }

    /**
     * Returns the interface type, so callers see only ISettings members. The first call triggers
     * construction, which captures whatever context AppEntry returns at that moment.
     */
    public static ISettings getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Private, so Holder.INSTANCE is the only instance. The context and the helper fixed here last
     * for the life of that instance.
     */
    private SettingsWrapper() {
        mContext = AppEntry.getContext();
        mHelper = new SettingsHelper(mContext);
    }

    /**
     * Hands pDefValue unchanged to whichever store answers. In the false branch, named int getters
     * such as getUpdateNumberOfOptional arrive here with default 0.
     */
    @Override
    public int getIntValue(String pName, int pDefValue) {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getIntValue(pName, pDefValue);
        }
        return mHelper.getIntValue(pName, pDefValue);
    }

    /**
     * No return follows the Settings write, so when the flag is true the value is stored in
     * Settings and then in mHelper; when it is false only mHelper is written. Example:
     * setIntValue("x", 5) with the flag true calls Settings.setIntValue("x", 5), then
     * mHelper.setIntValue("x", 5).
     */
    @Override
    public void setIntValue(String pName, int pValue) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setIntValue(pName, pValue);
        }
        mHelper.setIntValue(pName, pValue);
    }

    /**
     * Same routing as getIntValue. isFirstFixPermission and other named getters reach mHelper
     * through this method in their false branch, where the flag test here fails again.
     */
    @Override
    public boolean getBooleanValue(String pName, boolean pDefValue) {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getBooleanValue(pName, pDefValue);
        }
        return mHelper.getBooleanValue(pName, pDefValue);
    }

    /**
     * Writes both stores when the flag is true, like setIntValue. Named setters such as
     * setFirstFixPermission call this only from their false branch, so there just mHelper is
     * written.
     */
    @Override
    public void setBooleanValue(String pName, boolean pValue) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setBooleanValue(pName, pValue);
        }
        mHelper.setBooleanValue(pName, pValue);
    }

    /**
     * Named string getters fall back here with "" as the default, not null.
     */
    @Override
    public String getStringValue(String pName, String pDefValue) {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getStringValue(pName, pDefValue);
        }
        return mHelper.getStringValue(pName, pDefValue);
    }

    /**
     * Same dual write as the other generic setters; pValue, including null, is passed to each
     * store unchanged.
     */
    @Override
    public void setStringValue(String pName, String pValue) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setStringValue(pName, pValue);
        }
        mHelper.setStringValue(pName, pValue);
    }

    /**
     * Routing matches getIntValue. Time values such as appUploadPushTime fall back here with
     * default 0.
     */
    @Override
    public long getLongValue(String pName, long pDefValue) {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getLongValue(pName, pDefValue);
        }
        return mHelper.getLongValue(pName, pDefValue);
    }

    /**
     * Writes Settings and then mHelper when the flag is true, and only mHelper otherwise, as the
     * other generic setters do.
     */
    @Override
    public void setLongValue(String pName, long pValue) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setLongValue(pName, pValue);
        }
        mHelper.setLongValue(pName, pValue);
    }

    /**
     * Floats are handled only through this generic pair; no named property in this class is a
     * float.
     */
    @Override
    public float getFloatValue(String pName, float pDefValue) {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getFloatValue(pName, pDefValue);
        }
        return mHelper.getFloatValue(pName, pDefValue);
    }

    /**
     * Same two-store write as setIntValue, applied to float values.
     */
    @Override
    public void setFloatValue(String pName, float pValue) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setFloatValue(pName, pValue);
        }
        mHelper.setFloatValue(pName, pValue);
    }

    /**
     * Unlike most named setters, this one does not call a matching Settings method. It writes the
     * literal key through Settings.setIntValue, so both branches store under
     * "dialerExeceptionShowTimes". The return keeps mHelper untouched in the true branch.
     */
    @Override
    public void setDialerExeceptionShowTimes(int value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setIntValue("dialerExeceptionShowTimes", value);
            return;
        }
        mHelper.setIntValue("dialerExeceptionShowTimes", value);
    }

    /**
     * Default 0 in both branches. The key string must stay identical to the one in
     * setDialerExeceptionShowTimes, or reads will miss what was written.
     */
    @Override
    public int getDialerExeceptionShowTimes() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getIntValue("dialerExeceptionShowTimes", 0);
        }
        return mHelper.getIntValue("dialerExeceptionShowTimes", 0);
    }

    /**
     * The fallback goes through getBooleanValue rather than mHelper directly; because the flag has
     * just tested false, that call also ends at mHelper with default false.
     */
    @Override
    public boolean isFirstFixPermission() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isFirstFixPermission();
        }
        return getBooleanValue("isFirstFixPermission", false);
    }

    /**
     * In the false branch this goes through setBooleanValue, which writes only mHelper because its
     * own flag test fails as well.
     */
    @Override
    public void setFirstFixPermission(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setFirstFixPermission(value);
            return;
        }
        setBooleanValue("isFirstFixPermission", value);
    }

    /**
     * The helper default is true, so in the false branch this returns true until a value is stored
     * under "isFirstLaunch".
     */
    @Override
    public boolean isFirstLaunch() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isFirstLaunch();
        }
        return mHelper.getBooleanValue("isFirstLaunch", true);
    }

    /**
     * Returns right after the Settings write, unlike the generic setters, so in the true branch
     * mHelper does not receive the value.
     */
    @Override
    public void setFirstLaunch(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setFirstLaunch(value);
            return;
        }
        mHelper.setBooleanValue("isFirstLaunch", value);
    }

    /**
     * Helper default true: the guide page reads as due until something stores false under this
     * key.
     */
    @Override
    public boolean isShowGuideLaunchPage() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isShowGuideLaunchPage();
        }
        return mHelper.getBooleanValue("isShowGuideLaunchPage", true);
    }

    /**
     * Same early-return shape as setFirstLaunch; key "isShowGuideLaunchPage" must match the
     * getter's.
     */
    @Override
    public void setShowGuideLaunchPage(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setShowGuideLaunchPage(value);
            return;
        }
        mHelper.setBooleanValue("isShowGuideLaunchPage", value);
    }

    /**
     * Helper default false, so auto-run counts as off until it is stored as on.
     */
    @Override
    public boolean isOpenAutoRun() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isOpenAutoRun();
        }
        return mHelper.getBooleanValue("isOpenAutoRun", false);
    }

    @Override
    public void setOpenAutoRun(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setOpenAutoRun(value);
            return;
        }
        mHelper.setBooleanValue("isOpenAutoRun", value);
    }

    /**
     * Helper default false, like isOpenAutoRun.
     */
    @Override
    public boolean isOpenNotify() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isOpenNotify();
        }
        return mHelper.getBooleanValue("isOpenNotify", false);
    }

    @Override
    public void setOpenNotify(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setOpenNotify(value);
            return;
        }
        mHelper.setBooleanValue("isOpenNotify", value);
    }

    /**
     * Helper default false; the key matches the method name.
     */
    @Override
    public boolean isLockScreenProtect() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isLockScreenProtect();
        }
        return mHelper.getBooleanValue("isLockScreenProtect", false);
    }

    @Override
    public void setLockScreenProtect(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setLockScreenProtect(value);
            return;
        }
        mHelper.setBooleanValue("isLockScreenProtect", value);
    }

    /**
     * Helper default true, unlike the false defaults of the neighbouring switches above.
     */
    @Override
    public boolean isOpenCallShow() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isOpenCallShow();
        }
        return mHelper.getBooleanValue("isOpenCallShow", true);
    }

    @Override
    public void setOpenCallShow(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setOpenCallShow(value);
            return;
        }
        mHelper.setBooleanValue("isOpenCallShow", value);
    }

    /**
     * Long value with helper default 0; the setter below stores under the same
     * "lastClearCacheDate" key.
     */
    @Override
    public long getLastClearCacheDate() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getLastClearCacheDate();
        }
        return mHelper.getLongValue("lastClearCacheDate", 0);
    }

    @Override
    public void setLastClearCacheDate(long value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setLastClearCacheDate(value);
            return;
        }
        mHelper.setLongValue("lastClearCacheDate", value);
    }

    /**
     * Stored as a long under "lastGetTagsTime"; returns early in the true branch like the other
     * named setters.
     */
    @Override
    public void setLastGetTagsTime(long value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setLastGetTagsTime(value);
            return;
        }
        mHelper.setLongValue("lastGetTagsTime", value);
    }

    /**
     * Helper default 0 when nothing is stored.
     */
    @Override
    public long getLastGetTagsTime() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getLastGetTagsTime();
        }
        return mHelper.getLongValue("lastGetTagsTime", 0);
    }

    /**
     * Int value with helper default 0.
     */
    @Override
    public int getGuideType() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getGuideType();
        }
        return mHelper.getIntValue("guideType", 0);

    }

    @Override
    public void setGuideType(int value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setGuideType(value);
            return;
        }
        mHelper.setIntValue("guideType", value);
    }

    /**
     * Helper default true, so the first-post state holds until false is written.
     */
    @Override
    public boolean isFirstPostMedia() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isFirstPostMedia();
        }
        return mHelper.getBooleanValue("isFirstPostMedia", true);
    }

    @Override
    public void setFirstPostMedia(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setFirstPostMedia(value);
            return;
        }
        mHelper.setBooleanValue("isFirstPostMedia", value);
    }

    /**
     * Helper default 0 under "lastReportActiveTime".
     */
    @Override
    public long getLastReportActiveTime() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getLastReportActiveTime();
        }
        return mHelper.getLongValue("lastReportActiveTime", 0);
    }

    @Override
    public void setLastReportActiveTime(long value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setLastReportActiveTime(value);
            return;
        }
        mHelper.setLongValue("lastReportActiveTime", value);
    }

    /**
     * The setter name differs from its key. The false branch stores under
     * "isManualAdditionAccountSuccess", the key isManualAdditionAccountSuccess reads, so those two
     * methods form one pair. isManualAdditionAccount and isNewManualAdditionAccount each use their
     * own key.
     */
    @Override
    public void setManualAdditionAccountStatus(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setManualAdditionAccountStatus(value);
            return;
        }
        mHelper.setBooleanValue("isManualAdditionAccountSuccess", value);
    }

    @Override
    public boolean isManualAdditionAccountSuccess() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isManualAdditionAccountSuccess();
        }
        return mHelper.getBooleanValue("isManualAdditionAccountSuccess", false);
    }

    /**
     * Separate key from the Success flag above, so setting one does not change the other.
     */
    @Override
    public boolean isManualAdditionAccount() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isManualAdditionAccount();
        }
        return mHelper.getBooleanValue("isManualAdditionAccount", false);
    }

    @Override
    public void setManualAdditionAccount(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setManualAdditionAccount(value);
            return;
        }
        mHelper.setBooleanValue("isManualAdditionAccount", value);
    }

    /**
     * A third independent flag, "isNewManualAdditionAccount", with helper default false.
     */
    @Override
    public boolean isNewManualAdditionAccount() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isNewManualAdditionAccount();
        }
        return mHelper.getBooleanValue("isNewManualAdditionAccount", false);
    }

    @Override
    public void setNewManualAdditionAccount(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setNewManualAdditionAccount(value);
            return;
        }
        mHelper.setBooleanValue("isNewManualAdditionAccount", value);
    }

    /**
     * Helper default false.
     */
    @Override
    public boolean isFlashLightEnable() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isFlashLightEnable();
        }
        return mHelper.getBooleanValue("isFlashLightEnable", false);
    }

    @Override
    public void setFlashLightEnable(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setFlashLightEnable(value);
            return;
        }
        mHelper.setBooleanValue("isFlashLightEnable", value);
    }

    /**
     * Helper default true, so call identification reads as on until false is stored.
     */
    @Override
    public boolean isCallIdentifyOpen() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isCallIdentifyOpen();
        }
        return mHelper.getBooleanValue("isCallIdentifyOpen", true);
    }

    @Override
    public void setCallIdentifyOpen(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setCallIdentifyOpen(value);
            return;
        }
        mHelper.setBooleanValue("isCallIdentifyOpen", value);
    }

    /**
     * The false branch goes through setIntValue, which writes only mHelper because the flag test
     * fails again.
     */
    @Override
    public void setUpdateNumberOfOptional(int value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setUpdateNumberOfOptional(value);
            return;
        }
        setIntValue("updateNumberOfOptional", value);
    }

    @Override
    public int getUpdateNumberOfOptional() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getUpdateNumberOfOptional();
        }
        return getIntValue("updateNumberOfOptional", 0);
    }

    /**
     * Key "showDefaultDialerNumber" is distinct from the "...New" key below, so the two counters
     * change independently.
     */
    @Override
    public void setShowDefaultDialerNumber(int value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setShowDefaultDialerNumber(value);
            return;
        }
        setIntValue("showDefaultDialerNumber", value);
    }

    @Override
    public int getShowDefaultDialerNumber() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getShowDefaultDialerNumber();
        }
        return getIntValue("showDefaultDialerNumber", 0);
    }

    /**
     * Same path as setShowDefaultDialerNumber, under its own key "showDefaultDialerNumberNew".
     */
    @Override
    public void setShowDefaultDialerNumberNew(int value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setShowDefaultDialerNumberNew(value);
            return;
        }
        setIntValue("showDefaultDialerNumberNew", value);
    }

    @Override
    public int getShowDefaultDialerNumberNew() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getShowDefaultDialerNumberNew();
        }
        return getIntValue("showDefaultDialerNumberNew", 0);
    }

    /**
     * Key "showDefaultDialerNew" has no "is" prefix, unlike most boolean keys here; keep it exact
     * when editing.
     */
    @Override
    public void setShowDefaultDialerNew(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setShowDefaultDialerNew(value);
            return;
        }
        setBooleanValue("showDefaultDialerNew", value);
    }

    /**
     * Helper default true.
     */
    @Override
    public boolean isShowDefaultDialerNew() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isShowDefaultDialerNew();
        }
        return getBooleanValue("showDefaultDialerNew", true);
    }

    /**
     * String value; the getter's helper default is "".
     */
    @Override
    public void setSaveAccessLoginToken(String value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setSaveAccessLoginToken(value);
            return;
        }
        setStringValue("saveAccessLoginToken", value);
    }

    @Override
    public String getSaveAccessLoginToken() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getSaveAccessLoginToken();
        }
        return getStringValue("saveAccessLoginToken", "");
    }

    /**
     * Stored under "thirdPartSixLiveToken"; the helper-branch read defaults to "".
     */
    @Override
    public void setThirdPartSixLiveToken(String value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setThirdPartSixLiveToken(value);
            return;
        }
        setStringValue("thirdPartSixLiveToken", value);
    }

    @Override
    public String getThirdPartSixLiveToken() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getThirdPartSixLiveToken();
        }
        return getStringValue("thirdPartSixLiveToken", "");
    }

    /**
     * Holds an int, not a boolean, despite the name; the helper default is 0.
     */
    @Override
    public void setSaveAccessLoginIsVip(int value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setSaveAccessLoginIsVip(value);
            return;
        }
        setIntValue("saveAccessLoginIsVip", value);
    }

    @Override
    public int getSaveAccessLoginIsVip() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getSaveAccessLoginIsVip();
        }
        return getIntValue("saveAccessLoginIsVip", 0);
    }

    /**
     * The true branch asks AppEntry for the context again instead of using mContext, the source
     * the constructor also used; the getter below uses mContext.
     */
    @Override
    public void setDeviceAccessLoginToken(String value) {
        if (mIsServiceProcess) {
            Settings.getInstance(AppEntry.getContext()).setDeviceAccessLoginToken(value);
            return;
        }
        setStringValue("deviceAccessLoginToken", value);
    }

    /**
     * Helper default "".
     */
    @Override
    public String getDeviceAccessLoginToken() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getDeviceAccessLoginToken();
        }
        return getStringValue("deviceAccessLoginToken", "");
    }

    /**
     * Boolean stored under "hadThirdLogin".
     */
    @Override
    public void setHadThirdLogin(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setHadThirdLogin(value);
            return;
        }
        setBooleanValue("hadThirdLogin", value);
    }

    /**
     * Helper default false.
     */
    @Override
    public boolean hadThirdLogin() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).hadThirdLogin();
        }
        return getBooleanValue("hadThirdLogin", false);
    }

    /**
     * Helper default false under "isReportOcpa".
     */
    @Override
    public boolean isReportOcpa() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isReportOcpa();
        }
        return getBooleanValue("isReportOcpa", false);
    }

    @Override
    public void setReportOcpa(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setReportOcpa(value);
            return;
        }
        setBooleanValue("isReportOcpa", value);
    }

    /**
     * Long with helper default 0.
     */
    @Override
    public long getAppUploadPushTime() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getAppUploadPushTime();
        }
        return getLongValue("appUploadPushTime", 0);
    }

    @Override
    public void setAppUploadPushTime(long value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setAppUploadPushTime(value);
            return;
        }
        setLongValue("appUploadPushTime", value);
    }

    /**
     * Helper default true.
     */
    @Override
    public boolean isAgreeComplainAgent() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isAgreeComplainAgent();
        }
        return getBooleanValue("isAgreeComplainAgent", true);
    }

    @Override
    public void setAgreeComplainAgent(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setAgreeComplainAgent(value);
            return;
        }
        setBooleanValue("isAgreeComplainAgent", value);
    }

    /**
     * Helper default true, so it reads as the first success until false is written.
     */
    @Override
    public boolean isFirstSetCallShowSuccess() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isFirstSetCallShowSuccess();
        }
        return getBooleanValue("isFirstSetCallShowSuccess", true);
    }

    @Override
    public void setFirstSetCallShowSuccess(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setFirstSetCallShowSuccess(value);
            return;
        }
        setBooleanValue("isFirstSetCallShowSuccess", value);
    }

    /**
     * Int counter with helper default 0; this class only stores it and does not increment it.
     */
    @Override
    public int getCloseSysLockPromptCount() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getCloseSysLockPromptCount();
        }
        return getIntValue("closeSysLockPromptCount", 0);
    }

    @Override
    public void setCloseSysLockPromptCount(int value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setCloseSysLockPromptCount(value);
            return;
        }
        setIntValue("closeSysLockPromptCount", value);
    }

    /**
     * Count and time of the share dialog use two keys of different types, int here and long below,
     * so they are written separately.
     */
    @Override
    public int getShareDialogShowCount() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getShareDialogShowCount();
        }
        return getIntValue("shareDialogShowCount", 0);
    }

    @Override
    public void setShareDialogShowCount(int value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setShareDialogShowCount(value);
            return;
        }
        setIntValue("shareDialogShowCount", value);
    }

    /**
     * Helper default 0.
     */
    @Override
    public long getShareDialogShowTime() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getShareDialogShowTime();
        }
        return getLongValue("shareDialogShowTime", 0);
    }

    @Override
    public void setShareDialogShowTime(long value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setShareDialogShowTime(value);
            return;
        }
        setLongValue("shareDialogShowTime", value);
    }

    /**
     * The helper default is -1, not 0 as for the other time values here, so callers see a
     * different value when nothing is stored than when 0 was stored.
     */
    @Override
    public long getLastReportUserStateTime() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getLastReportUserStateTime();
        }
        return getLongValue("lastReportUserStateTime", -1);
    }

    @Override
    public void setLastReportUserStateTime(long value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setLastReportUserStateTime(value);
            return;
        }
        setLongValue("lastReportUserStateTime", value);
    }

    /**
     * Long with helper default 0.
     */
    @Override
    public long getCardCallEndShowTime() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getCardCallEndShowTime();
        }
        return getLongValue("cardCallEndShowTime", 0);
    }

    @Override
    public void setCardCallEndShowTime(long value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setCardCallEndShowTime(value);
            return;
        }
        setLongValue("cardCallEndShowTime", value);
    }

    /**
     * Helper default true.
     */
    @Override
    public boolean isCallResultPageOpen() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isCallResultPageOpen();
        }
        return getBooleanValue("isCallResultPageOpen", true);
    }

    @Override
    public void setCallResultPageOpen(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setCallResultPageOpen(value);
            return;
        }
        setBooleanValue("isCallResultPageOpen", value);
    }

    /**
     * Helper default false; it turns true only through the setter below.
     */
    @Override
    public boolean getStatShowGuideForCutVideo() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getStatShowGuideForCutVideo();
        }
        return getBooleanValue("statShowGuideForCutVideo", false);
    }

    /**
     * Takes no argument and always stores true, so through this interface the flag can only be
     * set, never cleared.
     */
    @Override
    public void setStatShowGuideForCutVideo() {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setStatShowGuideForCutVideo();
            return;
        }
        setBooleanValue("statShowGuideForCutVideo", true);
    }

    /**
     * Helper default false.
     */
    @Override
    public boolean getHadGuideCutForNewUser() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getHadGuideCutForNewUser();
        }
        return getBooleanValue("hadGuideCutForNewUser", false);
    }

    /**
     * Like setStatShowGuideForCutVideo, it writes only true; the lowercase "set" prefix is part of
     * the interface name.
     */
    @Override
    public void sethadGuideCutForNewUser() {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).sethadGuideCutForNewUser();
            return;
        }
        setBooleanValue("hadGuideCutForNewUser", true);
    }

    /**
     * Helper default false.
     */
    @Override
    public boolean getHadGuideMusicForNewUser() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getHadGuideMusicForNewUser();
        }
        return getBooleanValue("hadGuideMusicForNewUser", false);
    }

    /**
     * One-way like sethadGuideCutForNewUser, under its own key "hadGuideMusicForNewUser".
     */
    @Override
    public void sethadGuideMusicForNewUser() {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).sethadGuideMusicForNewUser();
            return;
        }
        setBooleanValue("hadGuideMusicForNewUser", true);
    }

    /**
     * The key "is_explore_page_showed" is snake_case, unlike its camelCase neighbours; a rename
     * here would orphan stored values.
     */
    @Override
    public boolean isExplorePageShowed() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).isExplorePageShowed();
        }
        return getBooleanValue("is_explore_page_showed", false);
    }

    @Override
    public void setExplorePageShowed(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setExplorePageShowed(value);
            return;
        }
        setBooleanValue("is_explore_page_showed", value);
    }

    /**
     * Boolean under "hadBindPhone"; the getter below reads the same key.
     */
    @Override
    public void setHadBindPhone(boolean value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setHadBindPhone(value);
            return;
        }
        setBooleanValue("hadBindPhone", value);
    }

    /**
     * Helper default false.
     */
    @Override
    public boolean hadBindPhone() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).hadBindPhone();
        }
        return getBooleanValue("hadBindPhone", false);
    }

    /**
     * Long with helper default 0.
     */
    @Override
    public long getReportActiveAppsTime() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getReportActiveAppsTime();
        }
        return getLongValue("reportActiveAppsTime", 0);
    }

    @Override
    public void setReportActiveAppsTime(long value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setReportActiveAppsTime(value);
            return;
        }
        setLongValue("reportActiveAppsTime", value);
    }

    /**
     * The JSON text is stored as a plain string under the snake_case key "user_info_json"; no
     * parsing happens in this class.
     */
    @Override
    public void setUserInfoJsonString(String value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setUserInfoJsonString(value);
            return;
        }
        setStringValue("user_info_json", value);
    }

    /**
     * Helper default "", not an empty JSON object, so callers that parse the result must handle an
     * empty string.
     */
    @Override
    public String getUserInfoJsonString() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getUserInfoJsonString();
        }
        return getStringValue("user_info_json", "");
    }

    /**
     * Device and third-party tokens and openids use four separate keys, so each can be set or read
     * alone.
     */
    @Override
    public void setUserDeviceToken(String value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setUserDeviceToken(value);
            return;
        }
        setStringValue("userDeviceToken", value);
    }

    /**
     * Helper default "".
     */
    @Override
    public String getUserDeviceToken() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getUserDeviceToken();
        }
        return getStringValue("userDeviceToken", "");
    }

    /**
     * Key "userThirdToken", independent of userDeviceToken.
     */
    @Override
    public void setUserThirdToken(String value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setUserThirdToken(value);
            return;
        }
        setStringValue("userThirdToken", value);
    }

    /**
     * Helper default "".
     */
    @Override
    public String getUserThirdToken() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getUserThirdToken();
        }
        return getStringValue("userThirdToken", "");
    }

    /**
     * Key "userDeviceOpenid".
     */
    @Override
    public void setUserDeviceOpenid(String value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setUserDeviceOpenid(value);
            return;
        }
        setStringValue("userDeviceOpenid", value);
    }

    /**
     * Helper default "".
     */
    @Override
    public String getUserDeviceOpenid() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getUserDeviceOpenid();
        }
        return getStringValue("userDeviceOpenid", "");
    }

    /**
     * Key "userThirdOpenid".
     */
    @Override
    public void setUserThirdOpenid(String value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setUserThirdOpenid(value);
            return;
        }
        setStringValue("userThirdOpenid", value);
    }

    /**
     * Helper default "".
     */
    @Override
    public String getUserThirdOpenid() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getUserThirdOpenid();
        }
        return getStringValue("userThirdOpenid", "");
    }

    /**
     * Int under "loginPlateForm", spelled as in the method name.
     */
    @Override
    public void setLoginPlateForm(int value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setLoginPlateForm(value);
            return;
        }
        setIntValue("loginPlateForm", value);
    }

    /**
     * Helper default 0.
     */
    @Override
    public int getLoginPlateForm() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getLoginPlateForm();
        }
        return getIntValue("loginPlateForm", 0);
    }

    /**
     * String under "userNickName".
     */
    @Override
    public void setUserNickName(String value) {
        if (mIsServiceProcess) {
            Settings.getInstance(mContext).setUserNickName(value);
            return;
        }
        setStringValue("userNickName", value);
    }

    /**
     * Helper default "", so an unset nickname reads as an empty string.
     */
    @Override
    public String getUserNickName() {
        if (mIsServiceProcess) {
            return Settings.getInstance(mContext).getUserNickName();
        }
        return getStringValue("userNickName", "");
    }

}
