/*
 * Shows a thumbnail of a captured picture as a live-play component and opens the album when
 * tapped. When the view is created, the controller is read as CaptureData. If its path names an
 * existing file, the image is decoded off the main thread and handed back to the UI thread to fill
 * the thumbnail. The same pass shows a one-time capture tip, choosing the landscape or portrait
 * variant from allowDismiss. A tap navigates to the album list and then dismisses the host page.
 */
package com.hikvision.hikconnect.liveplay.base.component.capture.page

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentFragment
import com.hikvision.hikconnect.sdk.util.ImageUtils
import com.hikvision.hikconnect.utils.Utils
import io.reactivex.Observable
import unnamed.AppContextHolder
import unnamed.AppLogger
import unnamed.CaptureData
import unnamed.GuideSettings
import java.io.File
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.R

open class CaptureFragment : ComponentFragment(), View.OnClickListener {
    private val tag = "CaptureFragment"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.capture_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nullable cast: a null controller gives null, but a non-null controller that is not
        // CaptureData throws ClassCastException.
        val captureData = controller as CaptureData?

        val picturePath: String? = captureData?.path

        if (!TextUtils.isEmpty(picturePath)) {
            picturePath?.let {
                val thumbFile = File(it)
                // A missing file skips the decode and leaves the image view as inflated.
                if (thumbFile.exists()) {
                    // Decoding runs on the io scheduler and the result is delivered on the main
                    // thread; the subscription is passed to addDisposable.
                    addDisposable(
                        Observable.just(it)
                            .map {
                                // The bitmap is requested at 65 by 46 dp, converted to pixels for
                                // the current context.
                                val bitmap = ImageUtils.getBitmap(
                                    thumbFile,
                                    Utils.dp2px(AppContextHolder.instance.context, 65f),
                                    Utils.dp2px(AppContextHolder.instance.context, 46f)
                                )

                                // Integer division gives whole kilobytes; for example, a byteCount
                                // of 107640 logs 105.
                                AppLogger.logDebug(
                                    tag,
                                    "initViews afterCompress bitmap size=" + bitmap.byteCount / 1024
                                )
                                bitmap
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                {showThumbnail(this,it) },
                                { ignoreError(it) }
                            )
                    )
                }
            }
        }

        requireView().findViewById<FrameLayout>(R.id.capture_layout).setOnClickListener(this)

        // The tip is shown only once
        if (GuideSettings.showCaptureTip.value == true) {
            GuideSettings.showCaptureTip.value = false
            // allowDismiss true selects the landscape tip, false the portrait one.
            val tip = if (allowDismiss) {
                requireView().findViewById<TextView>(R.id.landscape_capture_tip)
            } else {
                requireView().findViewById<TextView>(R.id.portrait_capture_tip)
            }

            tip.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing album instance in the
        // task instead of stacking another copy on top.
        ARouter.getInstance().build("/album/list")
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation(activity)

        // Host dismissal follows navigation; with no host, nothing is dismissed.
        host?.dismiss()
    }

    companion object {
        private fun showThumbnail(fragment: CaptureFragment,it: Bitmap?) {
            // The result may arrive after the fragment is hidden or detached; isVisible is false
            // then, and the bitmap is dropped.
            if (fragment.isVisible) {
                fragment.view?.findViewById<ImageView>(R.id.capture_image)?.setImageBitmap(it)
            }
        }

        /**
         * Decode errors are consumed here, so a failed load leaves the thumbnail unchanged and
         * does not reach RxJava's default error handling.
         */
        private fun ignoreError(it: Throwable?) {

        }
    }
}
