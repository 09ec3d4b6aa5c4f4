package com.cmcm.permission.sdk.ui.view;

import android.animation.Animator;

/**
 * Animator listener whose methods do nothing; override the ones needed.
 */
public class OneKeyAnimationListener implements Animator.AnimatorListener {
    /**
     * None of these empty methods does anything, so overriding one without calling super loses
     * nothing.
     */
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
