// Stands in for the image loader library's loading callback (the maker's copy of a universal image loader).
package com.ys.universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.ys.universalimageloader.core.assist.FailReason;

public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
