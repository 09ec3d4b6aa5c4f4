/*
 * Builds the per-scene settings for an accessibility-driven permission flow. initSetting records
 * the scene in the internal setting and resolves the matched ROM id. It then loads a SceneModel
 * for that scene and ROM, and keeps the ROM's permission rules whose types match the scene's
 * requested types, storing them both in the public list and in the internal setting. On success it
 * copies the UI strings and per-type text maps for display, and updates the scan and UI flags and
 * three static strings that every instance shares. initSetting returns false as soon as any step
 * fails, leaving the later fields untouched.
 */
package com.cmcm.permission.sdk.client;

import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.permission.sdk.modle.AccessibilityInternalSetting;
import com.cmcm.permission.sdk.modle.PermissionRuleModel;
import com.cmcm.permission.sdk.modle.SceneModel;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.rom.RomInfoManager;
import com.cmcm.permission.sdk.util.DeviceUtils;
import com.cmcm.permission.sdk.util.manufacturer.VivoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccessibilitySetting {

    public static final String[] SPECIAL_MODEL_NEED_SORT = {"vivo Y66L", "vivo X21", "vivo X20Plus"};
    /**
     * Static, so shared by every instance; each successful initSceneModel overwrites them and the
     * last one wins. sMiuiTitle receives the scene's product name.
     */
    public static String sMiuiTitle = "";
    public static String sMiuiSummary = "";
    public static String sAccessibilityServiceName = "";
    private String mScanProgressText;
    private String mFixProgressText;
    private String mProblemTitle;
    private String mProblemTitleManually;
    private String mProblemButtonText;
    private String mProblemButtonTextManually;
    private String mSuccessTitle;
    private String mSuccessButtonText;
    private String mProblemSubTitle;
    private String mProblemSubTitleManually;
    private String mSuccessSubTitle;
    private String mFailSubTitle;
    private String mScanProgressSubText;
    private String mFixProgressSubText;
    private String mProblemItemTitleManually;
    private String mFailTitle;
    private String mFailButtonText;
    private Map<Integer, String> mSuccessAutoText;//key是type， value是显示给用户的文案
    private Map<Integer, String> mFailAutoText;//key是type， value是显示给用户的文案
    private Map<Integer, String> mSuccessManuallyText;//key是type， value是显示给用户的文案
    private Map<Integer, String> mFailManuallyText;//key是type， value是显示给用户的文案
    private Map<Integer, String> mManuallyGuideText;//key是type， value是显示给用户的文案
    private String mProductName;
    /**
     * These defaults stand until a successful initSetting replaces both flags with the scene
     * model's values.
     */
    private int mNeedScan = 1;//默认需要扫描
    private int mNeedUI = 1;//默认需要显示UI
    /**
     * Placeholder until initRomId runs; initSetting always replaces it before loading the scene.
     */
    private int mRomId = 902;
    /**
     * Keyed by version; putting the same version again replaces the earlier name.
     */
    private HashMap<Integer, String> mNotifyServiceNames = new HashMap<>();
    /**
     * Carries the scene and, after a successful init, the matched rule list.
     */
    private AccessibilityInternalSetting mInternalSetting = new AccessibilityInternalSetting();
    /**
     * Nothing here clears this list, so each successful call of initRequestPermissionRuleList
     * appends to what earlier calls added.
     */
    public List<PermissionRuleBean> mRequestPermissionRuleList = new ArrayList<>();

    public AccessibilitySetting() {
    }

    public AccessibilityInternalSetting getInternalSetting() {
        return mInternalSetting;
    }

    public void putNotifyServiceName(int version, String name) {
        mNotifyServiceNames.put(version, name);
    }

    public HashMap<Integer, String> getNotifyServiceNames() {
        return mNotifyServiceNames;
    }

    public int getRomId() {
        return mRomId;
    }

    /**
     * Returns the scene as a decimal string, e.g. scene 12 gives "12".
     */
    public String getRequestEntranceFrom() {
        return String.valueOf(mInternalSetting.getScene());
    }

    /**
     * Reads the context from ApplicationContextInstance, so that holder must already have been
     * given a context.
     */
    private void initRomId() {
        mRomId = RomInfoManager
                .getInstance(ApplicationContextInstance.getInstance().getContext())
                .getMatchedRomId(false);
    }

    private void initReportManager(int scene, byte manufacture) {
    }

    /**
     * Stops at the first failure. The rule list is built before any text is copied, so text, flags
     * and static strings change only when both the model and the rule list initialise.
     */
    private boolean initSceneModel(int scene, int romId) {
        SceneModel sceneModel = SceneModel.createInstance(scene, romId);
        if (!sceneModel.initialize()) {
            return false;
        }
        if (!initRequestPermissionRuleList(sceneModel.getRequestPermissionList())) {
            return false;
        }
        initSceneText(sceneModel);
        mNeedScan = sceneModel.getNeedScan();
        mNeedUI = sceneModel.getNeedUI();
        sAccessibilityServiceName = sceneModel.getAccessibilityServiceName();
        sMiuiTitle = sceneModel.getProductName();
        sMiuiSummary = sceneModel.getMiuiSummary();
        return true;
    }


    /**
     * A later initSetting overwrites this with the scene model's value, so call this afterwards
     * for it to stick.
     */
    public void setNeedUI(int needUI) {
        this.mNeedUI = needUI;
    }

    /**
     * Returns false on null permissions, a null rule list, or no match. Each requested type adds
     * every rule bean of that type, in request order: permissions {3, 1} against beans typed [1,
     * 3] yields [bean 3, bean 1]. A type repeated in either input adds repeated entries.
     */
    private boolean initRequestPermissionRuleList(int[] permissions) {
        if (permissions == null) {
            return false;
        }
        PermissionRuleModel ruleModel = PermissionRuleModel.createInstance();
        ruleModel.initialize(mRomId);
        List<PermissionRuleBean> list = ruleModel.getPermissionRuleBeanList();
        if (list == null) {
            return false;
        }
        // Filtering happens before matching so that a dropped type cannot reach the request list.
        permissions = filterStartBgActivityPermission(permissions, list);
        for (int i = 0; i < permissions.length; i++) {
            for (int j = 0; j < list.size(); j++) {
                if (permissions[i] == list.get(j).getType()) {
                    mRequestPermissionRuleList.add(list.get(j));
                }
            }
        }
        // An empty match makes the whole setting fail, and the internal setting is left untouched.
        if (mRequestPermissionRuleList.isEmpty()) {
            return false;
        }
        mInternalSetting.setRequestPermissionRuleList(mRequestPermissionRuleList);
        return true;
    }

    // On vivo without the start-background-activity permission, drops type 100 from the request
    private int[] filterStartBgActivityPermission(int[] permissions,
                                                  List<PermissionRuleBean> list) {
        // Non-vivo devices keep the request unchanged.
        if (!DeviceUtils.isVivo()) {
            return permissions;
        }
        if (permissions == null || permissions.length == 0
                || list == null || list.isEmpty()) {
            return permissions;
        }
        if (VivoHelper.isHaveStartBgActivityPermission(
                ApplicationContextInstance.getInstance().getContext())) {
            return permissions;
        }
        // Type 100 is removed only when the ROM's rule list defines it; otherwise the array is
        // returned as is.
        boolean haveType = false;
        for (PermissionRuleBean bean : list) {
            if (bean.getType() == 100) {
                haveType = true;
            }
        }
        if (!haveType) {
            return permissions;
        }
        // Copies every other type in order, e.g. {1, 100, 5} becomes {1, 5}; every occurrence of
        // 100 is dropped.
        List<Integer> types = new ArrayList<>();
        for (int type : permissions) {
            if (type != 100) {
                types.add(type);
            }
        }
        int[] newTypes = new int[types.size()];
        for (int i = 0; i < newTypes.length; i++) {
            newTypes[i] = types.get(i);
        }
        return newTypes;
    }

    /**
     * Order matters: the scene is recorded first, then the ROM id is resolved, because both the
     * scene model and the rule model are built for that id. Returns false if any step fails.
     */
    public boolean initSetting(int scene) {
        mInternalSetting.setScene(scene);
        initRomId();
        if (!initSceneModel(scene, mRomId)) {
            return false;
        }
        return true;
    }

    /**
     * Copies every UI string and per-type text map from the model. Any of them may be null, which
     * the map getters below handle.
     */
    private void initSceneText(SceneModel model) {
        if (model == null) {
            return;
        }
        mScanProgressText = model.getScanProgressText();
        mScanProgressSubText = model.getScanProgressSubText();
        mFixProgressText = model.getFixProgressText();
        mFixProgressSubText = model.getFixProgressSubText();
        mProblemTitle = model.getProblemTitle();
        mProblemSubTitle = model.getProblemSubTitle();
        mProblemTitleManually = model.getProblemTitleManually();
        mProblemSubTitleManually = model.getProblemSubTitleManually();
        mProblemItemTitleManually = model.getProblemItemTitleManually();
        mProblemButtonText = model.getProblemButtonText();
        mProblemButtonTextManually = model.getProblemButtonTextManually();
        mSuccessTitle = model.getSuccessTitle();
        mSuccessSubTitle = model.getSuccessSubTitle();
        mSuccessButtonText = model.getSuccessButtonText();
        mFailTitle = model.getFailTitle();
        mFailSubTitle = model.getFailSubTitle();
        mFailButtonText = model.getFailButtonText();
        mProductName = model.getProductName();
        mSuccessAutoText = model.getSuccessAutoText();
        mFailAutoText = model.getFailAutoText();
        mSuccessManuallyText = model.getSuccessManuallyText();
        mFailManuallyText = model.getFailManuallyText();
        mManuallyGuideText = model.getManuallyGuideText();
    }

    public String getScanProgressText() {
        return mScanProgressText;
    }

    public String getFixProgressText() {
        return mFixProgressText;
    }

    public String getProblemTitle() {
        return mProblemTitle;
    }

    public String getProblemTitleManually() {
        return mProblemTitleManually;
    }

    public String getProblemButtonText() {
        return mProblemButtonText;
    }

    public String getProblemButtonTextManually() {
        return mProblemButtonTextManually;
    }

    public String getSuccessTitle() {
        return mSuccessTitle;
    }

    public String getSuccessButtonText() {
        return mSuccessButtonText;
    }

    public String getFailTitle() {
        return mFailTitle;
    }

    public String getFailButtonText() {
        return mFailButtonText;
    }

    public String getProblemSubTitle() {
        return mProblemSubTitle;
    }

    public String getProblemSubTitleManually() {
        return mProblemSubTitleManually;
    }

    public String getSuccessSubTitle() {
        return mSuccessSubTitle;
    }

    public String getFailSubTitle() {
        return mFailSubTitle;
    }

    public String getScanProgressSubText() {
        return mScanProgressSubText;
    }

    public String getFixProgressSubText() {
        return mFixProgressSubText;
    }

    public String getProblemItemTitleManually() {
        return mProblemItemTitleManually;
    }

    /**
     * Returns null both when the map is absent and when the type has no entry.
     */
    public String getSuccessAutoText(int type) {
        if (mSuccessAutoText == null) {
            return null;
        }
        return mSuccessAutoText.get(type);
    }

    public String getFailAutoText(int type) {
        if (mFailAutoText == null) {
            return null;
        }
        return mFailAutoText.get(type);
    }

    public String getSuccessManuallyText(int type) {
        if (mSuccessManuallyText == null) {
            return null;
        }
        return mSuccessManuallyText.get(type);
    }

    public String getFailManuallyText(int type) {
        if (mFailManuallyText == null) {
            return null;
        }
        return mFailManuallyText.get(type);
    }

    public String getManuallyGuideText(int type) {
        if (mManuallyGuideText == null) {
            return null;
        }
        return mManuallyGuideText.get(type);
    }

    public String getProductName() {
        return mProductName;
    }

    /**
     * Counts the entries in the success-auto text map, e.g. 3 mapped types give 3. Returns 0
     * before init or when the map is null.
     */
    public int getRiskTipCount() {
        if (mSuccessAutoText == null) {
            return 0;
        }
        return mSuccessAutoText.size();
    }

    public int getNeedScan() {
        return mNeedScan;
    }

    public int getNeedUI() {
        return mNeedUI;
    }


}
