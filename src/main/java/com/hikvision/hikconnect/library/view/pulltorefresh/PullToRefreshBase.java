package com.hikvision.hikconnect.library.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import unnamed.LoadingLayout;

/**
 * A container that holds one refreshable view between a header and a footer loading layout. Pulling the
 * view past its start (when its first item is visible) or past its end (when its last item is visible)
 * opens the header or footer; released beyond the loading layout's size, it refreshes and calls the
 * refresh listener with {@code true} for the header (reload) and {@code false} for the footer (load more).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {

    /** The direction in which the refreshable view scrolls and is pulled. */
    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    /** Makes the header and footer loading layouts. */
    public abstract static class LoadingLayoutCreator {

        /** The loading layout for the header ({@code isHeader}) or the footer. */
        public LoadingLayout createLoadingLayout(Context context, boolean isHeader, Orientation orientation) {
            return create(context, isHeader, orientation);
        }

        /** Default layouts: the normal header and footer. */
        public LoadingLayout create(Context context, boolean isHeader, Orientation orientation) {
            return isHeader ? new PullToRefreshHeader(context, PullToRefreshHeader.Style.NORMAL)
                    : new PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL);
        }
    }

    /** A pulled distance is divided by this, so the loading layout opens slower than the finger moves. */
    static final float FRICTION = 2.0f;

    private T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private LoadingLayoutCreator loadingLayoutCreator = new LoadingLayoutCreator() {
    };
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private Function2<? super PullToRefreshBase<?>, ? super Boolean, Unit> onRefreshListener;
    private boolean scrollingWhileRefreshingEnabled;
    private boolean footerRefreshEnabled = true;

    private final int touchSlop;
    private boolean beingDragged;
    private boolean pullingFromStart;
    private float initialMotion;
    private float lastMotion;
    private float lastOtherMotion;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        //noinspection unchecked
        refreshableView = (T) createRefreshableView(context, attrs);
        LinearLayout.LayoutParams lp = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        super.addView(refreshableView, -1, lp);
        updateLoadingLayouts();
    }

    /** Makes the view that this container refreshes. */
    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the start of the content is shown, so a pull from the start may begin. */
    protected abstract boolean isFirstItemVisible();

    /** Whether the end of the content is shown, so a pull from the end may begin. */
    protected abstract boolean isLastItemVisible();

    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    public T getRefreshableView() {
        return refreshableView;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            updateLoadingLayouts();
        }
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /** Starts a refresh from the start as if pulled (the listener is called) or ends a running one. */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!isRefreshing()) {
                setState(State.MANUAL_REFRESHING, true);
            }
        } else {
            onRefreshComplete();
        }
    }

    @Override
    public void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, pullingFromStart);
        }
    }

    public LoadingLayoutCreator getLoadingLayoutCreator() {
        return loadingLayoutCreator;
    }

    public void setLoadingLayoutCreator(LoadingLayoutCreator creator) {
        loadingLayoutCreator = creator;
        removeLoadingLayouts();
        updateLoadingLayouts();
    }

    public Function2<? super PullToRefreshBase<?>, ? super Boolean, Unit> getOnRefreshListener() {
        return onRefreshListener;
    }

    public void setOnRefreshListener(Function2<? super PullToRefreshBase<?>, ? super Boolean, Unit> listener) {
        onRefreshListener = listener;
    }

    public boolean isScrollingWhileRefreshingEnabled() {
        return scrollingWhileRefreshingEnabled;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    public boolean isFooterRefreshEnabled() {
        return footerRefreshEnabled;
    }

    /** Turns pulling from the end (loading more) on or off; off hides the footer. */
    public void setFooterRefreshEnabled(boolean enabled) {
        footerRefreshEnabled = enabled;
        if (footerLayout != null && !enabled && !(isRefreshing() && !pullingFromStart)) {
            setLoadingSize(footerLayout, 0);
        }
    }

    public LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    public LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    private void removeLoadingLayouts() {
        if (headerLayout != null) {
            removeView(headerLayout);
            headerLayout = null;
        }
        if (footerLayout != null) {
            removeView(footerLayout);
            footerLayout = null;
        }
    }

    /** Adds the loading layouts that the mode uses (closed), removes the others. */
    private void updateLoadingLayouts() {
        Orientation orientation = getPullToRefreshScrollDirection();
        if (mode.showHeaderLoadingLayout() || mode == Mode.MANUAL_REFRESH_ONLY) {
            if (headerLayout == null) {
                headerLayout = loadingLayoutCreator.createLoadingLayout(getContext(), true, orientation);
                super.addView(headerLayout, 0, closedParams());
            }
        } else if (headerLayout != null) {
            removeView(headerLayout);
            headerLayout = null;
        }
        if (mode.showFooterLoadingLayout()) {
            if (footerLayout == null) {
                footerLayout = loadingLayoutCreator.createLoadingLayout(getContext(), false, orientation);
                super.addView(footerLayout, -1, closedParams());
            }
        } else if (footerLayout != null) {
            removeView(footerLayout);
            footerLayout = null;
        }
    }

    private LinearLayout.LayoutParams closedParams() {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
    }

    private void setLoadingSize(LoadingLayout layout, int size) {
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            lp.width = size;
        } else {
            lp.height = size;
        }
        layout.setLayoutParams(lp);
    }

    private void setState(State newState, boolean fromStart) {
        state = newState;
        pullingFromStart = fromStart;
        LoadingLayout layout = fromStart ? headerLayout : footerLayout;
        switch (newState) {
            case RESET:
                if (headerLayout != null) {
                    headerLayout.reset();
                    setLoadingSize(headerLayout, 0);
                }
                if (footerLayout != null) {
                    footerLayout.reset();
                    setLoadingSize(footerLayout, 0);
                }
                break;
            case PULL_TO_REFRESH:
                if (layout != null) {
                    layout.pullToRefresh();
                }
                break;
            case RELEASE_TO_REFRESH:
                if (layout != null) {
                    layout.releaseToRefresh();
                }
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                if (layout != null) {
                    layout.refreshing();
                    setLoadingSize(layout, layout.getContentSize());
                }
                if (onRefreshListener != null) {
                    onRefreshListener.invoke(this, fromStart);
                }
                break;
            default:
                break;
        }
    }

    private boolean isHorizontal() {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL;
    }

    private boolean canPullFromStart() {
        return mode.showHeaderLoadingLayout() && headerLayout != null && isFirstItemVisible();
    }

    private boolean canPullFromEnd() {
        return mode.showFooterLoadingLayout() && mode != Mode.MANUAL_REFRESH_ONLY && footerRefreshEnabled
                && footerLayout != null && isLastItemVisible();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (isRefreshing() && scrollingWhileRefreshingEnabled) {
            return false;
        }
        if (isRefreshing()) {
            return true;
        }
        float motion = isHorizontal() ? event.getX() : event.getY();
        float other = isHorizontal() ? event.getY() : event.getX();
        if (action == MotionEvent.ACTION_DOWN) {
            initialMotion = lastMotion = motion;
            lastOtherMotion = other;
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
            startDragIfPulled(motion, other);
        }
        return beingDragged;
    }

    /** Starts a drag once a move goes past the touch slop along the pull direction where a pull may start. */
    private void startDragIfPulled(float motion, float other) {
        float diff = motion - lastMotion;
        if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(other - lastOtherMotion)) {
            if (diff > 0 && canPullFromStart()) {
                beingDragged = true;
                pullingFromStart = true;
                lastMotion = motion;
            } else if (diff < 0 && canPullFromEnd()) {
                beingDragged = true;
                pullingFromStart = false;
                lastMotion = motion;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY) {
            return false;
        }
        if (isRefreshing() && !scrollingWhileRefreshingEnabled) {
            return true;
        }
        float motion = isHorizontal() ? event.getX() : event.getY();
        float other = isHorizontal() ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotion = lastMotion = motion;
                lastOtherMotion = other;
                beingDragged = false;
                return canPullFromStart() || canPullFromEnd();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    startDragIfPulled(motion, other);
                }
                if (beingDragged) {
                    lastMotion = motion;
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING, pullingFromStart);
                    } else if (!isRefreshing()) {
                        setState(State.RESET, pullingFromStart);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** Opens the pulled loading layout by the pulled distance and moves between pull and release states. */
    private void pullEvent() {
        LoadingLayout layout = pullingFromStart ? headerLayout : footerLayout;
        if (layout == null) {
            return;
        }
        float pulled = pullingFromStart ? Math.max(0f, lastMotion - initialMotion)
                : Math.max(0f, initialMotion - lastMotion);
        int size = Math.round(pulled / FRICTION);
        setLoadingSize(layout, size);
        int contentSize = layout.getContentSize();
        if (size != 0 && !isRefreshing()) {
            layout.onPull(contentSize == 0 ? 1f : Math.abs(size) / (float) contentSize);
            if (state != State.PULL_TO_REFRESH && size < contentSize) {
                setState(State.PULL_TO_REFRESH, pullingFromStart);
            } else if (state != State.RELEASE_TO_REFRESH && size >= contentSize) {
                setState(State.RELEASE_TO_REFRESH, pullingFromStart);
            }
        }
    }
}
