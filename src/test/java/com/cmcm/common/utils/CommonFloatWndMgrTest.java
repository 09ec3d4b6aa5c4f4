package com.cmcm.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonFloatWndMgrTest {

    @Test
    public void floatViewIsShownAndRemovedAndObserversAreTold() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        CommonFloatWndMgr mgr = CommonFloatWndMgr.getInstance();
        mgr.initialize(app);
        mgr.registerObserver(new CommonFloatWndMgr.IWindowObserver() {
            @Override
            public void onAttachWindow(Context context, View wndRootView) {
                events.add("attach");
            }

            @Override
            public void onDetachWindow(Context context, View wndRootView) {
                events.add("detach");
            }
        });
        TextView first = new TextView(app);
        mgr.addFloatView(first);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[attach]", events.toString());
        assertNotNull(first.getParent());

        // A second view replaces the first: the wrapper is detached and attached again.
        TextView second = new TextView(app);
        mgr.addFloatView(second);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, first.getParent());
        assertNotNull(second.getParent());

        mgr.removeFloatView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, second.getParent());
        assertEquals("detach", events.get(events.size() - 1));
    }
}
