package com.nornelia.mate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cm.base.infoc.InfocSDK;
import com.cmcm.cmshow.base.runtime.RuntimeCheck;
import com.cmcm.wrapper.CMPermissionSDK;
import com.nornelia.calltakeover.helper.DialerHelper;
import com.nornelia.mate.testing.HostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class OtherProcessStartTest {

    @BeforeClass
    public static void nameProcess() {
        // Port 1 on loopback: only the configured URL is checked, and nothing needs to arrive.
        System.setProperty("mate.report.url", "http://127.0.0.1:1/other");
        System.setProperty("mate.process", ":work");
    }

    @Test
    public void otherProcessSetsUpReportingOnly() {
        assertEquals(true, RuntimeCheck.isWorkProcess());
        assertEquals("http://127.0.0.1:1/other", InfocSDK.getServerUrl());
        // Outside the UI, service and interim processes, no permission config or caller show
        // getter is set.
        assertNull(CMPermissionSDK.getInstance().getConfig());
        assertNull(DialerHelper.getCallerShowConfig());
    }
}
