/*
 * Stand-in for the Unity engine's player view (the engine can't be had here): a plain view the
 * activity shows in its place. UnitySendMessage keeps each message it is sent, as
 * {object, method, message}, for a run or test to read.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static final List<String[]> sentMessages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
    }

    /**
     * Recorded only; Unity calls the method on that object.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        synchronized (sentMessages) {
            sentMessages.add(new String[]{object, method, message});
        }
    }
}
