// Stands in for XPopup's PopupAnimator (com.lxj:xpopup, not served): animates a popup's content view.
package com.lxj.xpopup.animator;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class PopupAnimator {
    /** set while an animation runs; no other is started then */
    public boolean animating;
    /** the animated view */
    public View targetView;
    /** duration in ms */
    public int animationDuration;
    /** the kind of animation */
    public PopupAnimation popupAnimation;

    public PopupAnimator(View view, int duration, PopupAnimation animation) {
        this.targetView = view;
        this.animationDuration = duration;
        this.popupAnimation = animation;
    }

    /** animate dismiss */
    public abstract void animateDismiss();

    /** animate show */
    public abstract void animateShow();

    /** initialise the view before showing */
    public abstract void initAnimator();

    /** hook for an animator that is about to start (e.g. the popup's end action) */
    public void observerAnimator(ViewPropertyAnimator animator) {
    }
}
