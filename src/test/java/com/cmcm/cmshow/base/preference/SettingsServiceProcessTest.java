package com.cmcm.cmshow.base.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cmcm.cmshow.base.preference.impl.Settings;
import com.cmcm.cmshow.base.preference.impl.SettingsImpl;
import com.cmcm.cmshow.base.preference.interfaces.ISettings;
import com.cmcm.cmshow.base.runtime.RuntimeCheck;
import com.nornelia.mate.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsServiceProcessTest {

    @Test
    public void serviceProcessWritesPreferencesDirectly() {
        Application app = RuntimeEnvironment.getApplication();
        // Named before RuntimeCheck.init, which the assert below shows reading the ":service"
        // name.
        Host.nameProcess(app, ":service");
        RuntimeCheck.init(app);
        assertTrue(RuntimeCheck.isServiceProcess());
        Settings.init(app);
        ISettings settings = Settings.get();
        settings.setLongValue("k_long", 42L);
        settings.setFloatValue("k_float", 0.5f);
        assertEquals(42L, settings.getLongValue("k_long", 0));
        // 0.5 is exact in binary, so a delta of 0 holds.
        assertEquals(0.5f, settings.getFloatValue("k_float", 0), 0);
        // The same value read straight from SettingsImpl: this process writes it directly.
        assertEquals(42L, SettingsImpl.getInstance(app).getLongValue("k_long", 0));
    }
}
