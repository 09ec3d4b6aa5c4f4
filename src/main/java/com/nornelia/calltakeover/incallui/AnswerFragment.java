package com.nornelia.calltakeover.incallui;

import android.app.Fragment;
import android.content.Context;

import com.nornelia.calltakeover.helper.DialerHelper;

/**
 * Base of the incoming call's answer screen: the subclass draws the targets and calls onAnswer or
 * onDecline, which answer or decline the ringing call through DialerHelper.
 */
public abstract class AnswerFragment extends Fragment {

    /**
     * videoState and context are only logged or unused. The call is answered the same way whatever
     * they are.
     */
    public void onAnswer(int videoState, Context context) {
        Log.d(this, "onAnswer videoState=" + videoState);
        DialerHelper.acceptCall();
    }

    /**
     * context is not used when declining.
     */
    public void onDecline(Context context) {
        Log.d(this, "onDecline");
        DialerHelper.rejectCall();
    }

    public abstract void onShowAnswerUi(boolean show);

    public abstract void showTargets(int targetGroupId);

    public abstract void showTargets(int targetGroupId, int xCoord);

    protected abstract void onMessageDialogCancel();
}
