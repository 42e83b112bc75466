/*
 * Portrait page, line for line the same as the pad page. It inflates the portrait layout and wires
 * the back button to onBackPressed. It offsets the play container by 44 dp for as long as the
 * page's view lives, then clears the offset when the view is destroyed.
 */
package com.hikvision.hikconnect.playback.linkagemessage.component.main.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.playui.base.component.base.page.ComponentFragment
import com.hikvision.hikconnect.utils.Utils

import unnamed.R

class LinkageMessagePlaybackMainPortraitFragment() : ComponentFragment() {
   // height of the title bar above the play area
   private val topMargin: Int by lazy { Utils.dip2px(this.context, 44.0F) }

   override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      val contentView: View = inflater.inflate(R.layout.linkage_message_playback_main_portrait_page, container, false)
      return contentView
   }

   override fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
      // The cast fails with an exception if getView() or the title bar lookup returns null.
      val titleBar = this.getView()?.findViewById<TitleBar>(R.id.portrait_title_bar) as TitleBar
      titleBar.addBackButton(titleBar.backIcon, 0) { this.activity?.onBackPressed() }
      // A safe cast, so containers whose params lack margins are skipped instead of throwing.
      val params: ViewGroup.MarginLayoutParams? =
         this.playFragment?.getPlayContainer()?.getLayoutParams() as? ViewGroup.MarginLayoutParams
      if (params != null) {
         params.topMargin = this.topMargin
      }
   }

   override fun onDestroyView() {
      super.onDestroyView()
      // Restores a zero top margin so the play container does not keep this page's offset after
      // its view is destroyed.
      val params: ViewGroup.MarginLayoutParams? =
         this.playFragment?.getPlayContainer()?.getLayoutParams() as? ViewGroup.MarginLayoutParams
      if (params != null) {
         params.topMargin = 0
      }
   }
}
