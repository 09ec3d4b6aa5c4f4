package com.nornelia.mate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.cmcm.common.video.KVideoView;
import com.nornelia.callershow.CallTesting;
import com.nornelia.callershow.CallerShowConfig;
import com.nornelia.callershow.R;
import com.nornelia.callershow.monitor.PhoneStateMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** The service process as the keep-alive wakes it: caller show on an incoming call. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundServiceTest.DeviceTelephony.class)
public class BackgroundServiceTest {
    /**
     * Eleven digits, shown in the window grouped 3-4-4 as "138 1234 5678".
     */
    private static final String NUMBER = "13812345678";

    /**
     * The service process binds the call listener once the permission is granted and caller show
     * is switched on. It then shows, mutes, unmutes and removes the window as the call state
     * changes.
     */
    @Test
    public void ringingCallShowsCallerShowOnceTheListenerIsBound() throws Exception {
        Application app = CallTesting.start(":service");
        CallTesting.startReporting(app);
        // The permission is denied before the service starts, so DeviceTelephony throws and the
        // first bind fails.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Registered under the contacts authority, so the phone lookup for NUMBER finds the one
        // contact.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country is set before any call arrives; the grouped number below is asserted
        // with this country.
        shadowOf(tm).setSimCountryIso("cn");
        // Every data source reports a 1000 ms clip with no preparation delay, so the player
        // prepares at once instead of failing on unknown media.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        // The clip file only has to exist at the configured path. Sixteen zero bytes are enough
        // because the shadow player never decodes it.
        FileOutputStream out = new FileOutputStream(CallerShowConfig.getCallerShowVideoPath());
        out.write(new byte[16]);
        out.close();

        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        // The device refuses the listener without the phone state permission.
        assertFalse(PhoneStateMonitor.getInstance().isBindSuccessful());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Unity switches caller show on: the service binds the listener again.
        CallerShowConfig.setCallerShowState(true);
        // Runs the work the switch posts on the main looper, including the second bind.
        CallTesting.idle();
        assertTrue(PhoneStateMonitor.getInstance().isBindSuccessful());

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        View window = CallTesting.window();
        assertEquals("138 1234 5678", ((TextView) window.findViewById(R.id.tv_phone_num)).getText().toString());
        KVideoView video = window.findViewById(R.id.v_video);
        assertEquals(KVideoView.STATUS_PREPARED, video.getStatus());
        // With the voice switch off, the clip loops at volume 0.
        assertTrue((Boolean) ReflectionHelpers.getField(video, "mIsLoop"));
        assertEquals(0f, volume(video), 0);
        TextView name = window.findViewById(R.id.tv_name);
        // The name comes from a contacts lookup that ends after the window is shown. This loop
        // tries up to 200 × 20 ms = 4 s, idling the looper each time so posted updates run.
        for (int i = 0; i < 200 && name.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            CallTesting.idle();
        }
        assertEquals("Ada", name.getText().toString());
        // Showing the window sends one record to each table, in this order.
        assertEquals((byte) 1, CallTesting.nextReport("mate_cn_call_outwindow").fields.get("action"));
        assertEquals((byte) 3, CallTesting.nextReport("mate_active_act").fields.get("value"));

        // Answered: the window goes; and the clip stops with it.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        assertNull(CallTesting.window());
        assertEquals(KVideoView.STATUS_IDLE, video.getStatus());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);

        // With the voice switch on the clip plays aloud; a missed call removes the window too.
        CallerShowConfig.setCallerShowVoiceState(true);
        // This number is not in the contacts, so the name view stays GONE.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        window = CallTesting.window();
        assertEquals(1f, volume((KVideoView) window.findViewById(R.id.v_video)), 0);
        assertEquals(View.GONE, window.findViewById(R.id.tv_name).getVisibility());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertNull(CallTesting.window());

        // With caller show off, a ringing call shows no window at all.
        CallerShowConfig.setCallerShowState(false);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        assertNull(CallTesting.window());
    }

    /**
     * Reads the left channel only; the test sets no other balance.
     */
    private static float volume(KVideoView video) {
        MediaPlayer player = ReflectionHelpers.getField(video, "mPlayer");
        return shadowOf(player).getLeftVolume();
    }

    /** A device whose telephony refuses call state listeners until the app may read the phone state. */
    @Implements(TelephonyManager.class)
    public static class DeviceTelephony extends ShadowTelephonyManager {
        @Implementation
        @Override
        protected void listen(PhoneStateListener listener, int events) {
            // Throwing SecurityException here is what leaves isBindSuccessful false until the
            // permission is granted.
            if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("READ_PHONE_STATE");
            }
            super.listen(listener, events);
        }
    }

    /** The contacts: one person, Ada, at NUMBER. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup.NUMBER, PhoneLookup._ID});
            // Only the last path segment is matched, so a lookup for any other number returns an
            // empty cursor with the same columns.
            if (NUMBER.equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{"Ada", NUMBER, 1});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
