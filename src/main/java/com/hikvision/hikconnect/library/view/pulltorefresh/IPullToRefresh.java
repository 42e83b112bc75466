package com.hikvision.hikconnect.library.view.pulltorefresh;

import android.view.View;

/** A view that refreshes its content when pulled at its start (header) or end (footer). */
public interface IPullToRefresh<T extends View> {

    /** Where a pull may start a refresh. */
    enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH,
        MANUAL_REFRESH_ONLY;

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    /** Where a pull is. */
    enum State {
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        MANUAL_REFRESHING,
        OVERSCROLLING
    }

    Mode getMode();

    void setMode(Mode mode);

    State getState();

    boolean isRefreshing();

    /** Shows the refreshing state (as if pulled) or ends it. */
    void setRefreshing(boolean refreshing);

    /** Ends the refreshing state once the new content is in. */
    void onRefreshComplete();

    /** The view whose content is refreshed. */
    T getRefreshableView();
}
