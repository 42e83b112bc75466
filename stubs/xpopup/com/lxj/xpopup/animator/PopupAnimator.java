// Stands in for XPopup's PopupAnimator (com.lxj:xpopup, not served): animates a popup's content view.
package com.lxj.xpopup.animator;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class PopupAnimator {
    /** animation switched off */
    public boolean a;
    /** the animated view */
    public View b;
    /** duration in ms */
    public int c;
    /** the kind of animation */
    public PopupAnimation d;

    public PopupAnimator(View view, int duration, PopupAnimation animation) {
        this.b = view;
        this.c = duration;
        this.d = animation;
    }

    /** animate dismiss */
    public abstract void a();

    /** animate show */
    public abstract void b();

    /** initialise the view before showing */
    public abstract void c();

    /** hook for an animator that is about to start (e.g. the popup's end action) */
    public void d(ViewPropertyAnimator animator) {
    }
}
