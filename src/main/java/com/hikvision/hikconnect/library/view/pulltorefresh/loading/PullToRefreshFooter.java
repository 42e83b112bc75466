/*
 * Defines the load-more footer. It inflates the footer layout through LoadingLayout and gives it
 * the load labels. Its style decides once, in the constructor, whether the status label shows.
 */
package com.hikvision.hikconnect.library.view.pulltorefresh.loading;

import android.content.Context;
import android.view.View;

import com.hikvision.hikconnect.R;

import unnamed.LoadingLayout;

/** The pull-up footer that loads more. */
public class PullToRefreshFooter extends LoadingLayout {

    public enum Style {
        /** Label and progress. */
        NORMAL,
        /** Progress only (message lists). */
        EVENT_LIST
    }

    private final Style style;

    public PullToRefreshFooter(Context context, Style style) {
        super(context, R.layout.pull_to_refresh_footer);
        this.style = style;
        // statusText comes from LoadingLayout. It is hidden only for EVENT_LIST, so that style
        // shows the progress alone.
        statusText.setVisibility(style == Style.EVENT_LIST ? View.GONE : View.VISIBLE);
    }

    public Style getStyle() {
        return style;
    }

    @Override
    protected int pullLabel() {
        return R.string.ptr_pull_to_load;
    }

    @Override
    protected int releaseLabel() {
        return R.string.ptr_release_to_load;
    }

    @Override
    protected int refreshingLabel() {
        return R.string.ptr_loading;
    }
}
