/*
 * Shows a thumbnail of the latest capture over playback, then hides it again after three seconds.
 * Each time onPlayViewShown runs, it reads the controller's last capture path and decodes a scaled
 * bitmap on the IO scheduler. It sets that bitmap on the main thread, and registers the
 * subscription with the host fragment. A tap on the thumbnail opens the album list and hides the
 * view. The stored hide runnable is reposted on each showing. The capture tip flag in
 * GuideSettings is shared across showings.
 */
package com.hikvision.hikconnect.playback.linkagemessage.component.capture.playview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.sdk.app.BaseFragment
import com.hikvision.hikconnect.sdk.util.ImageUtils
import com.hikvision.hikconnect.utils.Utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

import unnamed.AppContextHolder
import unnamed.AppLogger
import unnamed.CapturePresenter
import unnamed.GuideSettings
import unnamed.PlayViewCallback
import unnamed.R

class LinkageMessagePlaybackCapturePlayView(context: Context) : ComponentPlayView(context), PlayViewCallback {
   private val tag: String = "PlaybackCapture"
   /**
    * Kept in a field so that removeCallbacks can match this exact instance; a fresh lambda on each
    * showing could never be cancelled.
    */
   private val hideCaptureRunnable: Runnable = Runnable { this.component.hideCaptureView(this.playSource) }
   override val layerLevel: Int = 100
   /**
    * Null passes through the cast unchanged, but a non-null controller of another type throws
    * ClassCastException.
    */
   override val controller: CapturePresenter?
      get() {
         return super.controller as CapturePresenter?
      }


   init {
      this.addCallback(this)
      this.setContentView(R.layout.linkage_message_playback_record_play_view)
      // This view uses the record view's layout, so the record icon and watermark are hidden.
      this.findViewById<ImageView>(R.id.record_icon).setVisibility(View.GONE)
      this.findViewById<ImageView>(R.id.capture_water_mark).setVisibility(View.GONE)
      this.findViewById<TextView>(R.id.capture_tip).setText(R.string.live_capture_tip)
      // The album route is opened with FLAG_ACTIVITY_CLEAR_TOP, and then this view is hidden for
      // the current play source.
      this.findViewById<FrameLayout>(R.id.capture_image_layout).setOnClickListener {
         ARouter.getInstance().build("/album/list").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this.context)
         this.component.hideCaptureView(this.playSource)
      }
   }

   override fun onPlayViewShown() {
      super.onPlayViewShown()
      // A missing controller or path becomes an empty string, which skips loading; the ImageView
      // then keeps whatever bitmap it already had.
      val path = this.controller?.lastCapturePath ?: ""
      if (!TextUtils.isEmpty(path)) {
         val thumbFile: File = File(path)
         if (thumbFile.exists()) {
            val disposable: Disposable =
               Observable.just(path)
                  .map {
                     // The file is decoded against a 100 x 56 dp target, converted to pixels,
                     // rather than at full resolution.
                     val bitmap: Bitmap =
                        ImageUtils.getBitmap(
                           thumbFile,
                           Utils.dip2px(AppContextHolder.instance.context, 100.0F),
                           Utils.dip2px(AppContextHolder.instance.context, 56.0F)
                        )
                     // Integer division truncates the size, so 89600 bytes is logged as 87.
                     AppLogger.logDebug(
                        this.tag,
                        "initViews afterCompress bitmap size=" + bitmap.byteCount / 1024
                     )
                     bitmap
                  }
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(
                     { bitmap: Bitmap ->
                        if (this.component.getFragment().isVisible) {
                           val view: ImageView? = this.findViewById(R.id.capture_image)
                           if (view != null) {
                              view.setImageBitmap(bitmap)
                           }
                        }
                     },
                     // thumbnail load errors are ignored
                     { }
                  )
            // Adding the subscription to the fragment lets the fragment dispose it along with its
            // own lifecycle.
            val fragment: BaseFragment = this.component.getFragment()
            fragment.addDisposable(disposable)
         }
      }

      // Replaces the identical listener set in init on every showing.
      this.findViewById<FrameLayout>(R.id.capture_image_layout).setOnClickListener {
         ARouter.getInstance().build("/album/list").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this.context)
         this.component.hideCaptureView(this.playSource)
      }
      // the capture tip is shown only once
      if (GuideSettings.SHOW_CAPTURE_TIP.get() == true) {
         GuideSettings.SHOW_CAPTURE_TIP.set(false)
         this.findViewById<TextView>(R.id.capture_tip).setVisibility(View.VISIBLE)
      }

      val layoutParams: ViewGroup.MarginLayoutParams? =
         this.findViewById<LinearLayout>(R.id.capture_layout).getLayoutParams() as ViewGroup.MarginLayoutParams?
      if (layoutParams != null) {
         // The margin is 65 dp in landscape and 35 dp otherwise, and the layout params are changed
         // in place.
         layoutParams.bottomMargin = Utils.dip2px(this.context, if (this.isLandscape()) 65.0F else 35.0F)
      }

      // An earlier delayed hide is removed first, so only the latest one fires.
      this.findViewById<LinearLayout>(R.id.capture_layout).setVisibility(View.VISIBLE)
      // hide the capture preview again after three seconds
      this.findViewById<LinearLayout>(R.id.capture_layout).removeCallbacks(hideCaptureRunnable)
      // Because of the removal above, every showing restarts the countdown: shown at 0 s and again
      // at 2 s, the view hides at 5 s.
      this.findViewById<LinearLayout>(R.id.capture_layout)
         .postDelayed(hideCaptureRunnable, 3000L)
   }
}
