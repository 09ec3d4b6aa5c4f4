package com.cmcm.cmshow.base.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cmcm.cmshow.base.preference.impl.Settings;
import com.cmcm.cmshow.base.preference.impl.SettingsImpl;
import com.cmcm.cmshow.base.preference.interfaces.ISettings;
import com.cmcm.cmshow.base.runtime.RuntimeCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Robolectric runs the app as its UI process, so Settings goes through SettingsProvider. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void otherProcessWritesAndReadsEachTypeThroughProvider() {
        Application app = RuntimeEnvironment.getApplication();
        // No process name is set, so this runs as the UI process.
        RuntimeCheck.init(app);
        Settings.init(app);
        ISettings settings = Settings.get();
        settings.setIntValue("k_int", 7);
        settings.setBooleanValue("k_bool", true);
        settings.setStringValue("k_str", "hello");
        // 1L << 40 = 1,099,511,627,776, beyond int, so a long narrowed to int on the way would
        // fail here.
        settings.setLongValue("k_long", 1L << 40);
        settings.setFloatValue("k_float", 2.5f);
        assertEquals(7, settings.getIntValue("k_int", 0));
        assertTrue(settings.getBooleanValue("k_bool", false));
        assertEquals("hello", settings.getStringValue("k_str", ""));
        // '/', '?' and '#' mean something in a URI; the value must come back through the provider
        // unchanged.
        settings.setStringValue("k_path", "dir/file?v=1#top");
        assertEquals("dir/file?v=1#top", settings.getStringValue("k_path", ""));
        assertEquals(1L << 40, settings.getLongValue("k_long", 0));
        // 2.5 is exact in binary, so a delta of 0 holds.
        assertEquals(2.5f, settings.getFloatValue("k_float", 0), 0);
        // An absent key returns the default given.
        assertEquals(3, settings.getIntValue("absent", 3));
        // The provider's process holds the values.
        assertEquals("hello", SettingsImpl.getInstance(app).getStringValue("k_str", ""));
    }
}
