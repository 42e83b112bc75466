package com.hikvision.hikconnect.playui.base.guide;

import unnamed.R;

/**
 * The guides (one-time tips) of the play pages: each has the key under which "already shown" is
 * cached, and its tip text.
 */
public enum PlayGuide {
    GUIDE_EDIT_CLOUD_RECORD("guide_edit_cloud_record", R.string.playback_guide_edit_cloud_record),
    GUIDE_RECORD_FILTER("guide_record_filter", R.string.playback_guide_record_filter);

    private final String key;
    private final int tipResId;

    PlayGuide(String key, int tipResId) {
        this.key = key;
        this.tipResId = tipResId;
    }

    public String getKey() {
        return key;
    }

    public int getTipResId() {
        return tipResId;
    }
}
