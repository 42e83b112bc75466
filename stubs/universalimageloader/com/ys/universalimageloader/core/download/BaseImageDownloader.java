// Stands in for the maker's fork of Universal Image Loader (com.ys.universalimageloader): the default downloader.
// It opens http(s) URLs, files, content URIs and assets; other schemes go to getStreamFromOtherSource, which a
// subclass overrides.
package com.ys.universalimageloader.core.download;

import android.content.Context;
import android.net.Uri;

import com.ys.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseImageDownloader implements ImageDownloader {
    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 5 * 1000;
    public static final int DEFAULT_HTTP_READ_TIMEOUT = 20 * 1000;

    protected final Context context;

    public BaseImageDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public InputStream getStream(String imageUri, DisplayImageOptions options) throws IOException {
        switch (Scheme.ofUri(imageUri)) {
            case HTTP:
            case HTTPS:
                return getStreamFromNetwork(imageUri, options);
            case FILE:
                return new BufferedInputStream(new FileInputStream(Scheme.FILE.crop(imageUri)));
            case CONTENT:
                return context.getContentResolver().openInputStream(Uri.parse(imageUri));
            case ASSETS:
                return context.getAssets().open(Scheme.ASSETS.crop(imageUri));
            // DRAWABLE URIs fall through to here and so reach getStreamFromOtherSource, unlike
            // Universal Image Loader, which opens them itself through getStreamFromDrawable.
            default:
                return getStreamFromOtherSource(imageUri, options);
        }
    }

    protected InputStream getStreamFromNetwork(String imageUri, DisplayImageOptions options) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(imageUri).openConnection();
        conn.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);
        conn.setReadTimeout(DEFAULT_HTTP_READ_TIMEOUT);
        // Any 2xx code is accepted and redirects are not followed here, unlike Universal Image
        // Loader, which follows redirects and accepts only 200.
        if (conn.getResponseCode() / 100 != 2) {
            conn.disconnect();
            throw new IOException("Image request failed with response code " + conn.getResponseCode());
        }
        return new BufferedInputStream(conn.getInputStream());
    }

    protected InputStream getStreamFromOtherSource(String imageUri, DisplayImageOptions options) throws IOException {
        throw new UnsupportedOperationException(String.format("UIL doesn't support scheme(protocol) by default [%s]", imageUri));
    }
}
