/*
 * Reads a JSON scene library from the app's bundled assets and builds a SceneBean for the one
 * scene id and ROM id given at construction. parseRuleFile opens the asset and passes the stream
 * to handleJsonFileInputStream. That method reads the version, takes the first scene_items entry
 * whose scene_id matches, and copies that scene's text and flag fields. It then sets the
 * permission list from request_permissions and from each rom_items entry that lists the ROM id. A
 * parse failure makes parseRuleFile try once more and return null if that also fails.
 */
package com.cmcm.permission.sdk.parse;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.permission.sdk.modle.scenebean.SceneBean;
import com.cmcm.permission.sdk.util.IoUtils;
import com.cmcm.permission.sdk.util.LogUtils;
import com.cmcm.wrapper.CMPermissionConfig;
import com.cmcm.wrapper.CMPermissionSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneRuleParser {

    /**
     * File name that openRuleFile joins to a directory path; the asset opened by openAssetFile has
     * a different, literal name.
     */
    private static final String SCENE_LIB_NAME = "cm_cn_scenes.json";

    /**
     * Keys of the library JSON: a top-level version and scene_items array, and inside each scene
     * its id, permission objects and rom_items entries with their rom_ids arrays.
     */
    private static final String JSON_KEY_VERSION = "version";
    private static final String JSON_KEY_SCENE_ITEMS = "scene_items";
    private static final String JSON_KEY_SCENE_ID = "scene_id";
    private static final String JSON_KEY_REQUEST_PERMISSIONS = "request_permissions";
    private static final String JSON_KEY_SCENE_DEFAULT = "default_permissions";
    private static final String JSON_KEY_ROM = "rom_items";
    private static final String JSON_KEY_ROM_IDS = "rom_ids";
    /**
     * Keys inside each element of the text arrays that getTextMap turns into an integer-id to
     * string map.
     */
    private static final String JSON_KEY_TEXT_ID = "id";
    private static final String JSON_KEY_TEXT_TEXT = "text";

    private static final String JSON_KEY_ACCESSIBILITY_SERVICE_NAME = "accessibility_service_name";

    private static final String JSON_KEY_SCENE_DESCRIPTION = "description";
    private static final String JSON_KEY_MIUI_SUMMARY = "miui_summary";
    /**
     * product_spec is an array of objects, each holding one key and one value string.
     */
    private static final String JSON_KEY_PRODUCT_SPEC = "product_spec";
    private static final String JSON_KEY_PRODUCT_SPEC_KEY = "key";
    private static final String JSON_KEY_PRODUCT_SPEC_VALUE = "value";

    private static final String JSON_KEY_NEED_SCAN = "need_scan";

    private static final String JSON_KEY_NEED_UI = "need_ui";
    private static final String JSON_KEY_SCAN_PROGRESS_TEXT = "scan_progress_text";
    private static final String JSON_KEY_SCAN_PROGRESS_SUB_TEXT = "scan_progress_sub_text";
    private static final String JSON_KEY_FIX_PROGRESS_TEXT = "fix_progress_text";
    private static final String JSON_KEY_FIX_PROGRESS_SUB_TEXT = "fix_progress_sub_text";
    private static final String JSON_KEY_PROBLEM_TITLE = "problem_title";
    private static final String JSON_KEY_PROBLEM_SUB_TITLE = "problem_sub_title";
    private static final String JSON_KEY_PROBLEM_TITLE_MANUALLY = "problem_title_manually";
    private static final String JSON_KEY_PROBLEM_SUB_TITLE_MANUALLY = "problem_sub_title_manually";
    private static final String JSON_KEY_PROBLEM_ITEM_TITLE_MANUALLY = "problem_item_title_manually";
    private static final String JSON_KEY_PROBLEM_BUTTON_TEXT = "problem_button_text";
    private static final String JSON_KEY_PROBLEM_BUTTON_TEXT_MANUALLY = "problem_button_text_manually";
    private static final String JSON_KEY_SUCCESS_TITLE = "success_title";
    private static final String JSON_KEY_SUCCESS_SUB_TITLE = "success_sub_title";
    private static final String JSON_KEY_SUCCESS_BUTTON_TEXT = "success_button_text";
    private static final String JSON_KEY_FAIL_TITLE = "fail_title";
    private static final String JSON_KEY_FAIL_SUB_TITLE = "fail_sub_title";
    private static final String JSON_KEY_FAIL_BUTTON_TEXT = "fail_button_text";
    private static final String JSON_KEY_SUCCESS_AUTO_TEXT = "success_auto_text";
    private static final String JSON_KEY_FAIL_AUTO_TEXT = "fail_auto_text";
    private static final String JSON_KEY_SUCCESS_MANUALLY_TEXT = "success_manually_text";
    private static final String JSON_KEY_FAIL_MANUALLY_TEXT = "fail_manually_text";
    private static final String JSON_KEY_MANUALLY_GUIDE_TEXT = "manually_guide_text";
    /**
     * Only the presence of this key is checked; the product name stored comes from the SDK config,
     * not from the JSON.
     */
    private static final String JSON_KEY_PRODUCT_NAME = "product_name";

    /**
     * Scene to pick from scene_items and ROM to match against rom_ids and per-ROM permission keys;
     * both are fixed by the constructor, so one parser serves one scene/ROM pair.
     */
    private int mSceneId;
    private int mRomId;

    public SceneRuleParser(int sceneId, int romId) {
        mSceneId = sceneId;
        mRomId = romId;
    }

    /**
     * Returns the bean built from the bundled asset, or null when both parse attempts throw. The
     * bean may have only some fields set if the scene or its keys are absent.
     */
    public SceneBean parseRuleFile() {
        InputStream is = null;
        SceneBean result = null;
        try {
            LogUtils.d("PermissionTest", "permission test parseRuleFile openRuleFile fail");
            is = openAssetFile();
            // If reading or parsing throws, result is still null here and the catch block makes
            // the second attempt.
            result = handleJsonFileInputStream(is);
        } catch (Exception e) {
            // Retry once from the bundled asset
            try {
                is = openAssetFile();
                // A failure here is printed and swallowed, so the caller gets null instead of an
                // exception.
                result = handleJsonFileInputStream(is);
            } catch (Exception ei) {
                ei.printStackTrace();
            }
            e.printStackTrace();
        } finally {
            // Only the stream held last in is gets closed, and is stays null when the asset could
            // not be opened.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e13) {
                    e13.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Opens the library from the APK assets through the application context. If opening throws,
     * the error is printed and null is returned rather than thrown.
     */
    private InputStream openAssetFile() {
        Context context = ApplicationContextInstance.getInstance().getContext();
        AssetManager assetManager = context.getResources().getAssets();
        InputStream is = null;
        try {
            is = assetManager.open("cleanmaster_scene_lib.json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Returns null for an empty path or a missing file, so callers must check for null.
     * FileInputStream can still throw FileNotFoundException, for example when the file exists but
     * cannot be read.
     */
    private InputStream openRuleFile(String path) throws FileNotFoundException {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File f = new File(path, SCENE_LIB_NAME);
        if (!f.exists()) {
            return null;
        }
        return new FileInputStream(f);
    }

    /**
     * Linear search that returns the first element whose scene_id equals sceneId, or null. An
     * element with no scene_id counts as 0, so sceneId 0 matches the first such element.
     * getJSONObject throws JSONException if an element is not an object.
     */
    private JSONObject getCorrectSceneJSONObject(JSONArray jSONArray, int sceneId) throws JSONException {
        if (jSONArray == null) {
            return null;
        }

        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jo = jSONArray.getJSONObject(i);
            if (jo != null) {
                int checkSceneId = 0;
                if (jo.has(JSON_KEY_SCENE_ID)) {
                    checkSceneId = jo.getInt(JSON_KEY_SCENE_ID);
                }
                if (checkSceneId == sceneId) {
                    return jo;
                }
            }
        }
        return null;
    }

    /**
     * Builds the bean in a fixed order: version, scene text and flags, base permissions, then ROM
     * overrides. Malformed JSON or a key holding the wrong type throws JSONException up to
     * parseRuleFile.
     */
    private SceneBean handleJsonFileInputStream(InputStream is) throws IOException, JSONException {
        SceneBean sbb = new SceneBean();

        String jsonStr = IoUtils.readFully(is);
        JSONObject jsonObject = new JSONObject(jsonStr);
        if (jsonObject.has(JSON_KEY_VERSION)) {
            sbb.setVersion(jsonObject.getInt(JSON_KEY_VERSION));
        }

        // With no scene_items, or no matching scene below, the bean is returned with only the
        // version filled in.
        if (!jsonObject.has(JSON_KEY_SCENE_ITEMS)) {
            return sbb;
        }

        JSONArray correctSceneItems = jsonObject.getJSONArray(JSON_KEY_SCENE_ITEMS);
        JSONObject correctScene = getCorrectSceneJSONObject(correctSceneItems, mSceneId);

        if (correctScene == null) {
            return sbb;
        }

        // Scene-level fields come first; the permission steps below touch only the permission
        // list.
        setSceneBeanOtherProperty(sbb, correctScene);
        if (correctScene.has(JSON_KEY_REQUEST_PERMISSIONS)) {
            JSONObject scenePermissions = correctScene.getJSONObject(JSON_KEY_REQUEST_PERMISSIONS);
            setSceneBeanRomRelatedProperty(sbb, scenePermissions);
        }
        // Each matching ROM item replaces the list set before it, so the last match wins. For
        // example, with mRomId 5, request_permissions {"5":[1,2]} and rom_items
        // [{"rom_ids":[2,5],"default_permissions":[7]}], the result is [7].
        if (correctScene.has(JSON_KEY_ROM)) {
            JSONArray romItems = correctScene.getJSONArray(JSON_KEY_ROM);
            if (romItems != null) {
                for (int i = 0; i < romItems.length(); i++) {
                    JSONObject romItem = romItems.getJSONObject(i);
                    if (romItem != null && isCorrectRomContentObject(romItem)) {
                        setSceneBeanRomRelatedProperty(sbb, romItem);
                    }
                }
            }
        }
        return sbb;
    }

    /**
     * True only when rom_ids contains mRomId. A missing rom_ids key gives false. getInt throws if
     * an element cannot be read as an int.
     */
    private boolean isCorrectRomContentObject(JSONObject contentObject) throws JSONException {
        if (!contentObject.has(JSON_KEY_ROM_IDS)) {
            return false;
        }

        JSONArray romIds = contentObject.getJSONArray(JSON_KEY_ROM_IDS);
        if (romIds == null) {
            return false;
        }

        for (int i = 0; i < romIds.length(); i++) {
            int romId = romIds.getInt(i);
            if (romId == mRomId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses a permission array from jsonObject. A key equal to the decimal ROM id wins over
     * default_permissions. For example, with mRomId 3, {"3":[4],"default_permissions":[1,2]}
     * yields [4], and {"default_permissions":[1,2]} yields [1,2]. If neither key is present, the
     * bean's list is left as it was.
     */
    private void setSceneBeanRomRelatedProperty(SceneBean sbb, JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        JSONArray permissions = null;
        if (jsonObject.has(String.valueOf(mRomId))) {
            permissions = jsonObject.getJSONArray(String.valueOf(mRomId));
        } else if (jsonObject.has(JSON_KEY_SCENE_DEFAULT)) {
            permissions = jsonObject.getJSONArray(JSON_KEY_SCENE_DEFAULT);
        }
        if (permissions == null) {
            return;
        }
        // An empty JSON array still replaces the list, with an empty int array.
        int[] permissionsIntArray = new int[permissions.length()];
        for (int i = 0; i < permissions.length(); i++) {
            permissionsIntArray[i] = permissions.getInt(i);
        }
        sbb.setPermissionList(permissionsIntArray);
    }

    /**
     * Copies the scene's display strings, service name, description, product spec and scan/UI
     * flags. Each optional key is read only when present, so absent keys leave the bean's own
     * values untouched.
     */
    private void setSceneBeanOtherProperty(SceneBean sbb, JSONObject correctScene) throws JSONException {
        if (correctScene == null) {
            return;
        }
        setSceneSpecText(sbb, correctScene);

        if (correctScene.has(JSON_KEY_ACCESSIBILITY_SERVICE_NAME)) {
            sbb.setAccessibilityServiceName(correctScene.getString(JSON_KEY_ACCESSIBILITY_SERVICE_NAME));
        }

        if (correctScene.has(JSON_KEY_SCENE_DESCRIPTION)) {
            sbb.setDescription(correctScene.getString(JSON_KEY_SCENE_DESCRIPTION));
        }

        if (correctScene.has(JSON_KEY_MIUI_SUMMARY)) {
            sbb.setMiuiSummary(correctScene.getString(JSON_KEY_MIUI_SUMMARY));
        }

        if (correctScene.has(JSON_KEY_PRODUCT_SPEC)) {
            // Entries missing key or value are skipped, and a repeated key keeps the later value.
            // Once product_spec is present the map is set, even if it ends up empty.
            Map<String, String> productSpecMap = new HashMap<>();
            JSONArray productSpecArray = correctScene.getJSONArray(JSON_KEY_PRODUCT_SPEC);
            if (productSpecArray != null) {
                for (int i = 0; i < productSpecArray.length(); i++) {
                    JSONObject productSpecObject = productSpecArray.getJSONObject(i);
                    if (productSpecObject != null && productSpecObject.has(JSON_KEY_PRODUCT_SPEC_KEY) &&
                            productSpecObject.has(JSON_KEY_PRODUCT_SPEC_VALUE)) {
                        productSpecMap.put(
                                productSpecObject.getString(JSON_KEY_PRODUCT_SPEC_KEY),
                                productSpecObject.getString(JSON_KEY_PRODUCT_SPEC_VALUE));
                    }
                }
            }
            sbb.setProductSpec(productSpecMap);
        }

        if (correctScene.has(JSON_KEY_NEED_SCAN)) {
            sbb.setNeedScan(correctScene.getInt(JSON_KEY_NEED_SCAN));
        }

        // need_ui defaults to 1 when absent, so every matched scene gets a value for this flag.
        if (correctScene.has(JSON_KEY_NEED_UI)) {
            sbb.setNeedUI(correctScene.getInt(JSON_KEY_NEED_UI));
        } else {
            sbb.setNeedUI(1);
        }
    }

    /**
     * Copies each optional string only when its key exists. A key holding a non-string value is
     * converted by getString, and this method does not throw for it.
     */
    private void setSceneSpecText(SceneBean sbb, JSONObject correctScene) throws JSONException {
        if (correctScene.has(JSON_KEY_SCAN_PROGRESS_TEXT)) {
            sbb.setScanProgressText(correctScene.getString(JSON_KEY_SCAN_PROGRESS_TEXT));
        }

        if (correctScene.has(JSON_KEY_SCAN_PROGRESS_SUB_TEXT)) {
            sbb.setScanProgressSubText(correctScene.getString(JSON_KEY_SCAN_PROGRESS_SUB_TEXT));
        }

        if (correctScene.has(JSON_KEY_FIX_PROGRESS_TEXT)) {
            sbb.setFixProgressText(correctScene.getString(JSON_KEY_FIX_PROGRESS_TEXT));
        }

        if (correctScene.has(JSON_KEY_FIX_PROGRESS_SUB_TEXT)) {
            sbb.setFixProgressSubText(correctScene.getString(JSON_KEY_FIX_PROGRESS_SUB_TEXT));
        }

        if (correctScene.has(JSON_KEY_PROBLEM_TITLE)) {
            sbb.setProblemTitle(correctScene.getString(JSON_KEY_PROBLEM_TITLE));
        }

        if (correctScene.has(JSON_KEY_PROBLEM_SUB_TITLE)) {
            sbb.setProblemSubTitle(correctScene.getString(JSON_KEY_PROBLEM_SUB_TITLE));
        }

        if (correctScene.has(JSON_KEY_PROBLEM_TITLE_MANUALLY)) {
            sbb.setProblemTitleManually(correctScene.getString(JSON_KEY_PROBLEM_TITLE_MANUALLY));
        }

        if (correctScene.has(JSON_KEY_PROBLEM_SUB_TITLE_MANUALLY)) {
            sbb.setProblemSubTitleManually(correctScene.getString(JSON_KEY_PROBLEM_SUB_TITLE_MANUALLY));
        }

        if (correctScene.has(JSON_KEY_PROBLEM_ITEM_TITLE_MANUALLY)) {
            sbb.setProblemItemTitleManually(correctScene.getString(JSON_KEY_PROBLEM_ITEM_TITLE_MANUALLY));
        }

        if (correctScene.has(JSON_KEY_PROBLEM_BUTTON_TEXT)) {
            sbb.setProblemButtonText(correctScene.getString(JSON_KEY_PROBLEM_BUTTON_TEXT));
        }

        if (correctScene.has(JSON_KEY_PROBLEM_BUTTON_TEXT_MANUALLY)) {
            sbb.setProblemButtonTextManually(correctScene.getString(JSON_KEY_PROBLEM_BUTTON_TEXT_MANUALLY));
        }

        if (correctScene.has(JSON_KEY_SUCCESS_TITLE)) {
            sbb.setSuccessTitle(correctScene.getString(JSON_KEY_SUCCESS_TITLE));
        }

        if (correctScene.has(JSON_KEY_SUCCESS_SUB_TITLE)) {
            sbb.setSuccessSubTitle(correctScene.getString(JSON_KEY_SUCCESS_SUB_TITLE));
        }

        if (correctScene.has(JSON_KEY_SUCCESS_BUTTON_TEXT)) {
            sbb.setSuccessButtonText(correctScene.getString(JSON_KEY_SUCCESS_BUTTON_TEXT));
        }

        if (correctScene.has(JSON_KEY_FAIL_TITLE)) {
            sbb.setFailTitle(correctScene.getString(JSON_KEY_FAIL_TITLE));
        }

        if (correctScene.has(JSON_KEY_FAIL_SUB_TITLE)) {
            sbb.setFailSubTitle(correctScene.getString(JSON_KEY_FAIL_SUB_TITLE));
        }

        if (correctScene.has(JSON_KEY_FAIL_BUTTON_TEXT)) {
            sbb.setFailButtonText(correctScene.getString(JSON_KEY_FAIL_BUTTON_TEXT));
        }

        // These five keys hold arrays of {id, text} objects turned into id-keyed maps.
        // getJSONArray throws JSONException if the key holds something other than an array.
        if (correctScene.has(JSON_KEY_SUCCESS_AUTO_TEXT)) {
            sbb.setSuccessAutoText(getTextMap(correctScene.getJSONArray(JSON_KEY_SUCCESS_AUTO_TEXT)));
        }

        if (correctScene.has(JSON_KEY_FAIL_AUTO_TEXT)) {
            sbb.setFailAutoText(getTextMap(correctScene.getJSONArray(JSON_KEY_FAIL_AUTO_TEXT)));
        }

        if (correctScene.has(JSON_KEY_SUCCESS_MANUALLY_TEXT)) {
            sbb.setSuccessManuallyText(getTextMap(correctScene.getJSONArray(JSON_KEY_SUCCESS_MANUALLY_TEXT)));
        }

        if (correctScene.has(JSON_KEY_FAIL_MANUALLY_TEXT)) {
            sbb.setFailManuallyText(getTextMap(correctScene.getJSONArray(JSON_KEY_FAIL_MANUALLY_TEXT)));
        }

        if (correctScene.has(JSON_KEY_MANUALLY_GUIDE_TEXT)) {
            sbb.setManuallyGuideText(getTextMap(correctScene.getJSONArray(JSON_KEY_MANUALLY_GUIDE_TEXT)));
        }

        // The product name is taken from the SDK config's app name, and is skipped when no config
        // has been set.
        if (correctScene.has(JSON_KEY_PRODUCT_NAME)) {
            CMPermissionConfig config = CMPermissionSDK.getInstance().getConfig();
            if (config != null) {
                sbb.setProductName(config.getAppName());
            }
        }
    }

    /**
     * Turns an array of {id, text} objects into a map. For example,
     * [{"id":1,"text":"a"},{"id":1,"text":"b"},{"id":2}] gives {1="b"}, because a repeated id
     * keeps the later text and an entry lacking either key is dropped.
     */
    private Map<Integer, String> getTextMap(JSONArray textArray) throws JSONException {
        if (textArray == null) {
            return null;
        }
        Map<Integer, String> textMap = new HashMap<>();
        for (int i = 0; i < textArray.length(); i++) {
            JSONObject textObject = textArray.getJSONObject(i);
            // getJSONObject throws JSONException when an element is not an object, which aborts
            // the whole parse.
            if (textObject.has(JSON_KEY_TEXT_ID) && textObject.has(JSON_KEY_TEXT_TEXT)) {
                textMap.put(textObject.getInt(JSON_KEY_TEXT_ID), textObject.getString(JSON_KEY_TEXT_TEXT));
            }
        }
        return textMap;
    }
}
