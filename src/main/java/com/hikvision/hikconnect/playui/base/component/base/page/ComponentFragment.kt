package com.hikvision.hikconnect.playui.base.component.base.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.hikvision.hikconnect.sdk.app.BaseFragment
import unnamed.ComponentItem
import unnamed.DeviceCameraInfo
import unnamed.PlayController
import unnamed.PlayController2
import unnamed.PlayViewListener

/**
 * A page of a play component, shown as a child of its play page: its content comes from
 * onCreateContentView / onContentViewCreated, and it works on the page's selected window.
 */
open class ComponentFragment : BaseFragment() {

    open fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

    open fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onCreateContentView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onContentViewCreated(view, savedInstanceState)
    }

    /** The play page this page belongs to. */
    val playFragment: PlayFragment?
        get() = parentFragment as? PlayFragment

    /** The play of the page's selected window. */
    val selectedPlayController: PlayController2?
        get() = playFragment?.selectedController

    fun currentSource(): PlaySource? = selectedPlayController?.getPlaySource()

    val deviceCameraInfo: DeviceCameraInfo?
        get() = currentSource()?.getSourceInfo()

    /** The controller the page was given for the selected window (see PlayComponent2.ComponentCallback.setPlayController). */
    var controller: PlayController? = null

    /** Makes [listener] hear when the play page hides or shows its controls. */
    fun addPlayViewListener(listener: PlayViewListener) {
        playFragment?.addPlayViewListener(listener)
    }

    /** The pages that registered themselves with this one. */
    val componentItems = ArrayList<ComponentItem>()

    fun registerComponent(item: ComponentItem) {
        if (!componentItems.contains(item)) componentItems.add(item)
    }

    /** Closes this page (it is taken off its play page). */
    fun dismissHint() {
        if (!isAdded) return
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
