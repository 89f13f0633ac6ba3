package com.netease.pluginlogin.listener;

import android.animation.Animator;

/**
 * AnimatorListener with empty methods; subclasses override the ones they need.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {

    /**
     * All four callbacks are no-ops, so a subclass overrides only the events it handles.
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
