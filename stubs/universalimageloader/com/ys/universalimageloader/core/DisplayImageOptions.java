// Stands in for the maker's fork of Universal Image Loader (com.ys.universalimageloader): the options of one
// image display. Only what the app hands on is kept: an extra object a downloader may read.
package com.ys.universalimageloader.core;

public final class DisplayImageOptions {
    private final Object extraForDownloader;

    public DisplayImageOptions(Object extraForDownloader) {
        this.extraForDownloader = extraForDownloader;
    }

    public Object getExtraForDownloader() {
        return extraForDownloader;
    }
}
