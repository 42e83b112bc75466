/*
 * Wraps a ScrollView for pull-to-refresh. The base class asks the two end checks here from the
 * scroll offset and the single child's height. Layout children are moved into the scroll view. A
 * subclass of the scroll view forwards each scroll change to an optional listener.
 */
package com.hikvision.hikconnect.library.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/** Pull-to-refresh around a ScrollView; a pull may start when the scroll view is at its top or bottom. */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    /** Told each time the scroll view scrolls. */
    public interface OnScrollViewListener {
        void onScrollChanged(ScrollView view, int x, int y, int oldX, int oldY);
    }

    /**
     * Read on every scroll, so a listener set or cleared at any time takes effect at the next
     * scroll.
     */
    private OnScrollViewListener scrollViewListener;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A child given in a layout goes into the scroll view (which takes one). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ScrollView view = getRefreshableView();
        // Before the scroll view exists, or when the child is the scroll view itself, the child
        // goes to this layout instead.
        if (view != null && child != view) {
            view.addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public void setScrollViewListener(OnScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView view = new ScrollView(context, attrs) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The listener is told only after the platform has handled the change, so the
                // scroll view's offsets are already current.
                super.onScrollChanged(l, t, oldl, oldt);
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
                }
            }
        };
        // Clearing the id keeps the layout's id, which is passed in through the attributes, on
        // this widget alone.
        view.setId(View.NO_ID);
        // Stretches a short child to the viewport height.
        view.setFillViewport(true);
        return view;
    }

    @Override
    protected boolean isFirstItemVisible() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isLastItemVisible() {
        ScrollView view = getRefreshableView();
        View child = view.getChildAt(0);
        // With no child, the bottom counts as reached. Otherwise, scrollY 200 plus height 800
        // against a 1000-pixel child gives true.
        return child == null || view.getScrollY() + view.getHeight() >= child.getHeight();
    }
}
