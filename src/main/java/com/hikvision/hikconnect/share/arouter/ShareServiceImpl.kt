/*
 * Implements the share service registered under an ARouter path. It forwards share requests to
 * Flutter pages, picks a logo drawable by build number and saves bitmaps. Each share method looks
 * up the Flutter bridge on every call and passes the QR code and group to a named route as a
 * string map. The context field is filled only by init, so saveShareImage must run after init or
 * the lateinit access throws.
 */
package com.hikvision.hikconnect.share.arouter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.app.api.arouter.ApplicationService
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import com.hikvision.hikconnect.routertemp.api.arouter.share.IShareService

import unnamed.BitmapSaver
import unnamed.R

@Route(path = "/hc_share/service")
class ShareServiceImpl : IShareService {

    lateinit var context: Context

    override fun shareToUser(context: Activity, group: String, qrcode: String) {
        val params = mutableMapOf<String, String>()
        params["qrString"] = qrcode
        params["groupID"] = group

        // When no bridge implementation is registered, navigation yields null and the request is
        // dropped without any feedback.
        val flutterService = ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)
        if (flutterService != null) {
            flutterService.openRoute(
                context,
                params,
                "hc_share_package?qr_temp_page",
                false
            )
        }
    }

    override fun shareDevice(context: Activity, group: String, qrcode: String) {
        val params = mutableMapOf<String, String>()
        params["qrId"] = qrcode
        // Same flow as shareToUser, but it uses the keys qrId and groupId and opens the details
        // route.
        params["groupId"] = group

        val flutterService = ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)
        if (flutterService != null) {
            flutterService.openRoute(
                context,
                params,
                "hc_share_package?qr_details_page",
                false
            )
        }
    }

    override fun getShareCount(): Int {
        val applicationService = ARouter.getInstance()
            .navigation(ApplicationService::class.java)
        // Returns a drawable resource ID rather than a count: builds 55, 57 and 349 get the
        // share-card logo, while any other build or a missing service gets the default logo.
        return when (applicationService?.getBuildNumber()) {
            55,
            57,
            349,
            -> R.drawable.icon_share_card_logo

            else -> R.drawable.hikconnect_logo
        }
    }

    override fun saveShareImage(image: Bitmap): Boolean {
        return BitmapSaver.saveBitmap(image, context)
    }

    override fun init(context: Context) {
        this.context = context
    }
}
