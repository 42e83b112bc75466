package com.hikvision.hikconnect.base.frame

import android.graphics.Color
import android.os.Bundle
import androidx.core.view.WindowCompat
import com.hikvision.hikconnect.library.view.TitleBar

/**
 * A base screen drawn under a coloured status bar: it sets the layout its subclass names
 * (getLayoutId or getLayoutResId), the status bar colour and icon style, and the window background.
 */
open class BaseImmersiveActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutId = if (getLayoutId() != 0) getLayoutId() else getLayoutResId()
        if (layoutId != 0) {
            setContentView(layoutId)
        }
        window.statusBarColor = getStatusBarColor()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            isSystemUiLightStyle()
        if (getNavBarColor() != 0) {
            window.navigationBarColor = getNavBarColor()
        }
        if (getBackgroundResId() != 0) {
            window.setBackgroundDrawableResource(getBackgroundResId())
        }
    }

    /** The screen's title bar, or null where it has none. */
    open fun getTitleBar(): TitleBar? = null

    /** The layout set in onCreate; 0 leaves it to getLayoutResId. */
    open fun getLayoutId(): Int = 0

    /** The layout set in onCreate when getLayoutId gives 0; 0 sets none. */
    open fun getLayoutResId(): Int = 0

    /** The window background drawable; 0 keeps the theme's. */
    open fun getBackgroundResId(): Int = 0

    open fun getStatusBarColor(): Int = Color.WHITE

    /** True draws dark status bar icons, for a light status bar. */
    open fun isSystemUiLightStyle(): Boolean = true

    /** The navigation bar colour; 0 keeps the theme's. */
    open fun getNavBarColor(): Int = 0
}
