package com.hikvision.hikconnect.library.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

/** Pull-to-refresh around a NestedScrollView; a pull may start when the scroll view is at its top or bottom. */
public class PullToRefreshNestedScrollView extends PullToRefreshBase<NestedScrollView> {

    public PullToRefreshNestedScrollView(Context context) {
        super(context);
    }

    public PullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A child given in a layout goes into the scroll view (which takes one). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        NestedScrollView view = getRefreshableView();
        if (view != null && child != view) {
            view.addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        NestedScrollView view = new NestedScrollView(context, attrs);
        view.setId(View.NO_ID);
        view.setFillViewport(true);
        return view;
    }

    @Override
    protected boolean isFirstItemVisible() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isLastItemVisible() {
        NestedScrollView view = getRefreshableView();
        View child = view.getChildAt(0);
        return child == null || view.getScrollY() + view.getHeight() - view.getPaddingTop()
                - view.getPaddingBottom() >= child.getHeight();
    }
}
