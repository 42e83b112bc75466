/*
 * Defines the refresh header. It inflates the header layout, shows a "last refreshed" time and can
 * show a partner name. The branding is held in static fields shared by every header and set
 * through updateBranding. Each header reads the branding when it is built and again on each
 * pullToRefresh, so a change reaches existing headers at their next pull. The time is stamped in
 * refreshing and displayed at the next pull.
 */
package com.hikvision.hikconnect.library.view.pulltorefresh.loading;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.R;

import java.text.DateFormat;
import java.util.Date;

import unnamed.LoadingLayout;

/**
 * The pull-down header: status label, last refresh time and, while co-branding is on, the partner
 * company's name.
 */
public class PullToRefreshHeader extends LoadingLayout {

    public enum Style {
        /** Label, last refresh time and co-branding. */
        NORMAL,
        /** Label and co-branding, no time. */
        NO_TIME,
        /** Label and time, never co-branding. */
        NO_COBRANDING
    }

    /**
     * Shared by every header instance. Only the name is shown; the logo path and id are kept for
     * the getters alone.
     */
    private static boolean coBranding;
    private static String coBrandingLogoPath;
    private static String coBrandingName;
    private static String coBrandingId;

    private final Style style;
    private final TextView timeText;
    private final TextView brandingText;
    /**
     * Zero means this header has not refreshed yet, and then the time text is left as it is.
     */
    private long lastRefreshTime;

    public PullToRefreshHeader(Context context, Style style) {
        super(context, R.layout.pull_to_refresh_header);
        this.style = style;
        timeText = content.findViewById(R.id.last_refresh_time);
        brandingText = content.findViewById(R.id.tv_loading_top_tip);
        timeText.setVisibility(style == Style.NO_TIME ? View.GONE : View.VISIBLE);
        updateBrandingView();
    }

    /** Remembers the co-branding (logo file, company) that headers show from now on. */
    public static void updateBranding(boolean isCoBranding, String logoPath, String companyName, String companyId) {
        coBranding = isCoBranding;
        // Turning co-branding off clears all three values to null, so stale partner data never
        // lingers.
        coBrandingLogoPath = isCoBranding ? logoPath : null;
        coBrandingName = isCoBranding ? companyName : null;
        coBrandingId = isCoBranding ? companyId : null;
    }

    public static boolean isCoBranding() {
        return coBranding;
    }

    public static String getCoBrandingLogoPath() {
        return coBrandingLogoPath;
    }

    public static String getCoBrandingId() {
        return coBrandingId;
    }

    public Style getStyle() {
        return style;
    }

    private void updateBrandingView() {
        // The partner name shows only if the style allows it, co-branding is on and a name exists.
        // Otherwise the text is also cleared.
        boolean show = style != Style.NO_COBRANDING && coBranding && coBrandingName != null;
        brandingText.setVisibility(show ? View.VISIBLE : View.GONE);
        brandingText.setText(show ? coBrandingName : null);
    }

    @Override
    protected int pullLabel() {
        return R.string.ptr_pull_to_refresh;
    }

    @Override
    protected int releaseLabel() {
        return R.string.ptr_release_to_refresh;
    }

    @Override
    protected int refreshingLabel() {
        return R.string.ptr_refreshing;
    }

    @Override
    public void pullToRefresh() {
        super.pullToRefresh();
        updateBrandingView();
        // Formats the stored time with the default locale's short time style inside the
        // last-refresh-time string resource.
        if (lastRefreshTime != 0 && timeText != null) {
            timeText.setText(getContext().getString(R.string.ptr_last_refresh_time,
                    DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(lastRefreshTime))));
        }
    }

    @Override
    public void refreshing() {
        super.refreshing();
        // Stamped when a refresh begins, so the next pull shows when this refresh started.
        lastRefreshTime = System.currentTimeMillis();
    }
}
