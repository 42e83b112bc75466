/*
 * Answers the base class's end checks for a RecyclerView from the adapter's item count and the
 * laid-out children. With no adapter, no items or no laid-out children, both checks return true,
 * so a pull may start either way.
 */
package com.hikvision.hikconnect.library.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Pull-to-refresh around a RecyclerView; a pull may start when the list shows its first or last item in full. */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // The list takes this widget's attributes, including the id, so its own id is cleared to
        // keep one id off two views.
        recyclerView.setId(View.NO_ID);
        return recyclerView;
    }

    @Override
    protected boolean isFirstItemVisible() {
        RecyclerView view = getRefreshableView();
        RecyclerView.Adapter<?> adapter = view.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || view.getChildCount() == 0) {
            return true;
        }
        View first = view.getChildAt(0);
        // The first laid-out child must be adapter item 0 and sit at or below the top padding.
        // With paddingTop 8, a top of 8 passes and -20 fails.
        return view.getChildAdapterPosition(first) == 0 && first.getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean isLastItemVisible() {
        RecyclerView view = getRefreshableView();
        RecyclerView.Adapter<?> adapter = view.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || view.getChildCount() == 0) {
            return true;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        // The last laid-out child must be the final adapter item with its bottom inside the bottom
        // padding. With height 1000 and paddingBottom 0, a bottom of 1000 passes and 1040 fails.
        return view.getChildAdapterPosition(last) == adapter.getItemCount() - 1
                && last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
