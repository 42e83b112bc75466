/*
 * Animates a popup view by scaling and fading it. initAnimator shrinks the view to scaleFactor and
 * makes it transparent, animateShow grows it back to full size and opacity with a slight
 * overshoot, and animateDismiss returns it to scaleFactor while fading it out. initAnimator has to
 * run before animateShow for that start state to exist. The show animation and the pivot setup are
 * posted to the view, so they run after the pending layout.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.OvershootInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

public class ScalePopupAnimator extends PopupAnimator {
	/**
	 * Shared by animateDismiss() and initAnimator(), so the popup leaves at the scale it entered
	 * from; 0.85 turns a 200 px width into 170 px.
	 */
	public float scaleFactor = 0.85F;

	public ScalePopupAnimator(View view, int duration, PopupAnimation animation) {
		super(view, duration, animation);
	}

	@Override
	public void animateDismiss() {
		// Nothing is animated while animating is set.
		if (!this.animating) {
			ViewPropertyAnimator animator = 
			this.targetView
				.animate()
				.scaleX(this.scaleFactor)
				.scaleY(this.scaleFactor)
				.alpha(0.0F)
				.setDuration((long)this.animationDuration)
				.setInterpolator(new FastOutSlowInInterpolator());
			
			// The animator is passed to the base class's observerAnimator before start() is
			// called.
			this.observerAnimator(animator);
			animator.start();
		}
	}

	@Override
	public void animateShow() {
		// Posting defers the start to the view's message queue, after any runnable already posted
		// by initAnimator, so the pivot is set before growth begins.
		this.targetView.post(new Runnable() {
			@Override
			public void run() {
				// An OvershootInterpolator with tension 1.0 overshoots past full size less than
				// the default tension of 2.0 would.
				ScalePopupAnimator.this
				.targetView
				.animate()
				.scaleX(1.0F)
				.scaleY(1.0F)
				.alpha(1.0F)
				.setDuration((long)ScalePopupAnimator.this.animationDuration)
				.setInterpolator(new OvershootInterpolator(1.0F))
				.start();
			}
		});
	}

	@Override
	public void initAnimator() {
		// Scale and alpha are set at once rather than in the post, so the popup is already small
		// and invisible before its first frame.
		this.targetView.setScaleX(this.scaleFactor);
		this.targetView.setScaleY(this.scaleFactor);
		this.targetView.setAlpha(0.0F);
		// Measured width and height are only valid after layout, which is why the pivot is set
		// inside this posted runnable.
		this.targetView.post(new Runnable() {
			@Override
			public void run() {
				// The scale pivot follows the popup animation kind: centre, one of the corners, or none.
				int ordinal = ScalePopupAnimator.this.popupAnimation.ordinal();
				// The branches depend on the declaration order of PopupAnimation: 0 is the centre,
				// 1 top-left, 2 top-right, 3 bottom-left and 4 bottom-right, and any other ordinal
				// leaves the pivot unchanged. For a 200 x 100 view, ordinal 0 pivots at (100, 50)
				// and ordinal 4 at (200, 100).
				if (ordinal != 0) {
					if (ordinal != 1) {
						if (ordinal != 2) {
							if (ordinal != 3) {
								if (ordinal == 4) {
									ScalePopupAnimator.this.targetView
										.setPivotX((float)ScalePopupAnimator.this.targetView.getMeasuredWidth());
									ScalePopupAnimator.this.targetView
										.setPivotY((float)ScalePopupAnimator.this.targetView.getMeasuredHeight());
								}
							} else {
								ScalePopupAnimator.this.targetView
									.setPivotX(0.0F);
								ScalePopupAnimator.this.targetView
									.setPivotY((float)ScalePopupAnimator.this.targetView.getMeasuredHeight());
							}
						} else {
							ScalePopupAnimator.this.targetView
								.setPivotX((float)ScalePopupAnimator.this.targetView.getMeasuredWidth());
							ScalePopupAnimator.this.targetView
								.setPivotY(0.0F);
						}
					} else {
						ScalePopupAnimator.this.targetView
							.setPivotX(0.0F);
						ScalePopupAnimator.this.targetView
							.setPivotY(0.0F);
					}
				} else {
					ScalePopupAnimator.this.targetView
						.setPivotX((float)ScalePopupAnimator.this.targetView.getMeasuredWidth() / 2.0F);
					ScalePopupAnimator.this.targetView
						.setPivotY((float)ScalePopupAnimator.this.targetView.getMeasuredHeight() / 2.0F);
				}

			}
		});
	}
}
