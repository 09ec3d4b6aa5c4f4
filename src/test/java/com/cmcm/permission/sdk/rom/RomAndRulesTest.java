package com.cmcm.permission.sdk.rom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.cmcm.permission.PermissionTesting;
import com.cmcm.permission.sdk.client.AccessibilitySetting;
import com.cmcm.permission.sdk.modle.PermissionRuleModel;
import com.cmcm.permission.sdk.modle.rulebean.ActionBean;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.parse.SceneRuleParser;
import com.cmcm.permission.sdk.util.AccessibilityUtil;
import com.cmcm.permission.sdk.util.PermissionHelper;
import com.cmcm.permission.sdk.util.preference.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * On a Huawei phone: the rom file, the scene and the rules the SDK reads, and the vendor checker.
 */
@RunWith(RobolectricTestRunner.class)
public class RomAndRulesTest {

    /**
     * Build.MANUFACTURER is set before the SDK starts, so ROM matching at start and later sees
     * this manufacturer.
     */
    private static Application startOnHuawei() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
        return PermissionTesting.start();
    }

    /**
     * Replaces the file's content with the text as UTF-8.
     */
    private static void write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /**
     * Rule types in list order, so an assertion checks both which rules came and their order.
     */
    private static int[] types(List<PermissionRuleBean> rules) {
        int[] types = new int[rules.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = rules.get(i).getType();
        }
        return types;
    }

    @Test
    public void bundledFilesGiveTheRomItsSceneRulesAndChecker() {
        Application app = startOnHuawei();
        // Reloaded so the match below reads the rom files as they are at this point; this test
        // writes no downloaded file.
        RomInfoParser.getInstance(app).reLoadRomInfoData();
        assertEquals(10, RomInfoManager.getInstance(app).getMatchedRomId(false));

        AccessibilitySetting setting = new AccessibilitySetting();
        // Scene 40 is the same scene passed to SceneRuleParser in the next test.
        assertTrue(setting.initSetting(40));
        assertArrayEquals(new int[]{1, 3, 100, 32}, types(setting.mRequestPermissionRuleList));
        assertEquals("Fixing permissions", setting.getFixProgressText());
        assertEquals("Auto start on", setting.getSuccessAutoText(3));
        assertEquals(app.getString(com.cmcm.permission.R.string.app_name), setting.getProductName());

        PermissionRuleBean overlay = setting.mRequestPermissionRuleList.get(0);
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlay.getIntentBean().parseToIntent().getAction());
        assertEquals("package:com.nornelia.mate", overlay.getIntentBean().parseToIntent().getDataString());
        ActionBean turnOn = overlay.getActionBeanList().get(0);
        assertTrue(turnOn.getCheckNode().isCorrectStatus());
        assertEquals("android.widget.LinearLayout", turnOn.getClickNode().getClassName());
        assertFalse(setting.mRequestPermissionRuleList.get(1).getCheckable());

        // Lock-screen display can't be read on EMUI: it is on once the fix flow has recorded it.
        assertEquals(2, PermissionHelper.checkPermissionStatus(app, 32, 3));
        PreferencesUtils.getIns(app).putBoolean("screen_lock_display", true);
        // The status is 2 before the flag is stored and 3 after it, with 3 also passed as the
        // fallback.
        assertEquals(3, PermissionHelper.checkPermissionStatus(app, 32, 3));
    }

    @Test
    public void downloadedFilesComeBeforeTheBundledOnes() throws Exception {
        Application app = startOnHuawei();
        // Of these entries only 63 is expected to match; 61 can never hold, since SDK_INT is never
        // greater than itself.
        write(new File(AccessibilityUtil.getSdkFilePath(), "cm_cn_permission.json"), "{\"version\":2,\"rom_items\":["
                + "{\"rom_id\":60,\"feature_items\":[{\"key\":\"MANUFACTURER\",\"value\":\"hua\",\"condition\":\"equal\"}]},"
                + "{\"rom_id\":61,\"feature_items\":[{\"key\":\"MANUFACTURER\",\"value\":\"HUAWEI\",\"condition\":\"equal\"},"
                + "{\"key\":\"SDK_INT\",\"value\":\"" + Build.VERSION.SDK_INT + "\",\"condition\":\"greater\"}]},"
                + "{\"rom_id\":62,\"feature_items\":[{\"key\":\"MANUFACTURER\",\"value\":\"wei\",\"condition\":\"ne\"}]},"
                + "{\"rom_id\":63,\"feature_items\":[{\"key\":\"MANUFACTURER\",\"value\":\"wei\",\"condition\":\"rfm\"},"
                + "{\"key\":\"SDK_INT\",\"value\":\"21\",\"condition\":\"ge\"}]}]}");
        RomInfoParser.getInstance(app).reLoadRomInfoData();
        // Case is ignored, "ne" means "does not contain", and every item of an entry must match.
        assertEquals(63, RomInfoManager.getInstance(app).matchRomInfo());
        // A ROM the scene doesn't list gets the scene's default permissions.
        assertArrayEquals(new int[]{1, 3}, new SceneRuleParser(40, 63).parseRuleFile().getPermissionList());

        // This rule has no checkable field, yet it reads as checkable, so checkable defaults to
        // true when absent.
        write(new File(PermissionRuleModel.getJsonRulePath()),
                "{\"version\":9,\"permission\":[{\"title\":\"Downloaded\",\"type\":3}]}");
        PermissionRuleModel rules = PermissionRuleModel.createInstance();
        assertTrue(rules.initialize(63));
        assertEquals(1, rules.getPermissionRuleBeanList().size());
        assertEquals("Downloaded", rules.getPermissionRuleBeanList().get(0).getTitle());
        assertTrue(rules.getPermissionRuleBeanList().get(0).getCheckable());

        // A broken download falls back to the bundled rules.
        write(new File(PermissionRuleModel.getJsonRulePath()), "{\"permission\":[1]}");
        assertTrue(rules.initialize(63));
        // The same instance goes from 1 rule to 4, not 5, so initialize replaces its list rather
        // than adding to it.
        assertEquals(4, rules.getPermissionRuleBeanList().size());
    }
}
