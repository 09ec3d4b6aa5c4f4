package com.cmcm.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cmcm.cmshow.base.event.KEventBus;
import com.cmcm.cmshow.base.event.KEventBusService;
import com.cmcm.permission.PermissionTesting;
import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.permission.sdk.config.CommonConfig;
import com.cmcm.permission.sdk.modle.PermissionRuleModel;
import com.cmcm.permission.sdk.rom.RomInfoManager;
import com.cmcm.permission.sdk.util.AccessibilityUtil;
import com.cmcm.permission.sdk.util.IoUtils;
import com.nornelia.mate.stubs.PermissionCloudServer;
import com.nornelia.mate.testing.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;

/**
 * initialize against a local cloud server: the config is kept, then the rom file and the rules are
 * fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionStartTest {
    private PermissionCloudServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void initializeKeepsConfigAndFetchesRomAndRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String rom = "{\"version\":3,\"rom_items\":[{\"rom_id\":77,\"rom_name\":\"Any\",\"feature_items\":"
                + "[{\"key\":\"SDK_INT\",\"value\":\"21\",\"condition\":\"ge\"}]}]}";
        String rules = "{\"version\":5,\"permission\":[{\"title\":\"Overlay\",\"type\":1}]}";
        // The server reports cloud version 2 and serves this rom and these rules.
        mServer = new PermissionCloudServer(2, rom, rules);
        mServer.start();
        // The event bus is bound and started before initialize.
        Host.bindable(KEventBusService.class);
        KEventBus.get().init(app);

        CMPermissionConfig config = PermissionTesting.config(mServer.getRomUrl(), mServer.getRuleUrl());
        CMPermissionSDK.getInstance().initialize(app, config);

        assertSame(config, CMPermissionSDK.getInstance().getConfig());
        assertSame(app, ApplicationContextInstance.getInstance().getContext());
        File ruleFile = new File(PermissionRuleModel.getJsonRulePath());
        // The fetch runs off the main thread: up to 100 rounds, each advancing the main looper 100
        // ms and sleeping 50 ms, ending once the rule file exists.
        for (int i = 0; i < 100 && !ruleFile.isFile(); i++) {
            PermissionTesting.idleFor(100);
            Thread.sleep(50);
        }
        // The rom zip was fetched, checked and unpacked before the rules were asked for.
        assertEquals(2, CommonConfig.getInstance(app).getPermissionCloudVersion());
        assertTrue(new File(AccessibilityUtil.getSdkFilePath(), "cm_cn_permission.json").isFile());
        assertEquals(77, RomInfoManager.getInstance(app).getMatchedRomId(false));
        // The rules are asked for with the matched rom id 77, sent as a string.
        assertTrue(mServer.getLastRuleRequest().contains("\"rom_id\": \"77\""));
        assertEquals(rules, IoUtils.readFully(new FileInputStream(ruleFile)));
        // The rules' version 5 is stored after they are saved.
        assertEquals(5, CommonConfig.getInstance(app).getIntValue("version", 0));
    }
}
