package com.nornelia.calltakeover.incallui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nornelia.callershow.CallTesting;
import com.nornelia.calltakeover.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The answer screen's buttons: tap, drag or fling to answer or decline. */
@RunWith(RobolectricTestRunner.class)
public class AnswerFragmentTouchTest {

    @Test
    public void tapLongDragAndFastFlingAnswerOrDeclineButAShortSlowDragSpringsBack() {
        CallTesting.start("");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recording fragment = new Recording();
        // commitNow and then an idle lay the views out, so getTop holds real positions.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View answer = fragment.getView().findViewById(R.id.answer_call);
        View end = fragment.getView().findViewById(R.id.end_call);
        int top = answer.getTop();
        int slop = fragment.getTouchSlop();
        int max = fragment.getMaximumVelocity();

        // A tap with no movement answers.
        swipe(answer, 0, 0, 100);
        assertEquals("[answer]", fragment.events.toString());
        // Twice the touch slop over 500 ms is past the slop but short of the answer distance. No
        // event fires, and the button springs back.
        swipe(answer, 0, -2 * slop, 500);
        assertEquals("[answer]", fragment.events.toString());
        assertEquals(top, answer.getTop());
        // Up by nearly the whole 100dp the button may travel.
        swipe(end, 0, -(int) (95 * activity.getResources().getDisplayMetrics().density), 500);
        assertEquals("[answer, decline]", fragment.events.toString());
        // A flick past the drag box leaves the button in place, but is at the fastest fling speed.
        swipe(answer, 0, -2 * max / 100, 10);
        assertEquals(top, answer.getTop());
        assertEquals("[answer, decline, answer]", fragment.events.toString());
    }

    @Test
    public void durationNamesOnlyThePartsPresent() {
        Context context = RuntimeEnvironment.getApplication();
        // 3725400 ms is 1 h 2 min 5.4 s, and the fraction is dropped.
        assertEquals("1 hour 2 minutes 5 seconds", InCallDateUtils.formatDuration(context, 3725400));
        // 7201000 ms is 2 h 0 min 1 s. The zero minutes are left out, and one second is singular.
        assertEquals("2 hours 1 second", InCallDateUtils.formatDuration(context, 7201000));
        // Under one second gives an empty string.
        assertEquals("", InCallDateUtils.formatDuration(context, 999));
    }

    /** Down, then a move by (dx, dy) and up there after the given time. */
    private static void swipe(View view, int dx, int dy, long stepMillis) {
        // Each gesture starts 10 s later on the clock, so no two swipes overlap in time.
        long t = SystemClock.uptimeMillis() + 10000;
        SystemClock.setCurrentTimeMillis(t);
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + stepMillis, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + stepMillis, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * Records the outcome instead of acting on the call.
     */
    public static class Recording extends GlowPadAnswerFragment {
        final List<String> events = new ArrayList<>();

        @Override
        public void onAnswer(int videoState, Context context) {
            events.add("answer");
        }

        @Override
        public void onDecline(Context context) {
            events.add("decline");
        }
    }
}
