// Stands in for XPopup's KeyboardUtils (com.lxj:xpopup, not served).
package com.lxj.xpopup.util;

import android.view.Window;
import android.view.WindowManager;

public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /** lets the soft keyboard resize the window's content while a popup asks for input */
    public static void c(Window window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
