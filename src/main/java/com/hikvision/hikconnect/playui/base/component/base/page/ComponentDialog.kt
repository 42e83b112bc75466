package com.hikvision.hikconnect.playui.base.component.base.page

import com.hikvision.hikconnect.sdk.app.BaseDialog
import unnamed.PlayController

/**
 * A page of a play component shown as a dialog over its play page; it works on the controller it
 * was given for the selected window.
 */
open class ComponentDialog : BaseDialog() {

    /** The controller the page was given for the selected window. */
    var controller: PlayController? = null

    private var windowWidth = 0
    private var windowHeight = 0
    private var windowGravity = 0

    /** Size and place of the dialog's window, applied when it shows. */
    fun setWindowAttributes(width: Int, height: Int, gravity: Int) {
        windowWidth = width
        windowHeight = height
        windowGravity = gravity
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        if (windowWidth != 0 || windowHeight != 0) window.setLayout(windowWidth, windowHeight)
        if (windowGravity != 0) window.setGravity(windowGravity)
    }
}
