package com.zenvevan.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.zenvevan.AppEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login fields: the UI process writes them, the :service process's provider reads and writes them. */
@RunWith(RobolectricTestRunner.class)
public class LoginSettingsTest {

    @Test
    public void loginFieldsPassThroughTheProviderAndStayOnDisk() {
        Application app = RuntimeEnvironment.getApplication();
        AppEntry.setContext(app);
        ISettings settings = SettingsWrapper.getInstance();
        settings.setUserThirdToken("third-token");
        settings.setLoginPlateForm(2);
        // A second helper on the same store, reading and writing as the :service process does.
        SettingsHelper otherProcess = new SettingsHelper(app);
        assertEquals("third-token", otherProcess.getStringValue("userThirdToken", ""));
        assertEquals(2, otherProcess.getIntValue("loginPlateForm", 0));
        // The '/', '+' and '=' characters must survive the trip through the provider unchanged.
        settings.setUserThirdToken("third/token+1==");
        assertEquals("third/token+1==", otherProcess.getStringValue("userThirdToken", ""));
        // Restores the first token, which the on-disk check below expects.
        settings.setUserThirdToken("third-token");

        otherProcess.setStringValue("userDeviceOpenid", "device-open-id");
        assertEquals("device-open-id", settings.getUserDeviceOpenid());
        // Values from both sides end up in the "cmcm_preference_settings" file.
        assertEquals("third-token", app.getSharedPreferences("cmcm_preference_settings", Context.MODE_PRIVATE)
                .getString("userThirdToken", null));
        assertEquals("device-open-id", app.getSharedPreferences("cmcm_preference_settings", Context.MODE_PRIVATE)
                .getString("userDeviceOpenid", null));
    }
}
