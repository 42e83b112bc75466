/*
 * Keeps the co-branding logo and company name in step with installer company data and pushes them
 * to the pull-to-refresh header and listeners. onCompanyInfoSuccess and onCompanyInfoError start
 * background jobs that pick a branding from the company list or fall back to a blocking
 * shared-device lookup. applyBrandingInfo then caches the company name, downloads or deletes the
 * logo file and updates currentBranding. After that, notifyBrandingChanged reports the result.
 * currentBranding and the file at logoPath are the state these steps share.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.hikvision.hikconnect.app.api.arouter.ApplicationService
import com.hikvision.hikconnect.convergence.http.bean.DeviceInstallerLogoResponse
import com.hikvision.hikconnect.convergence.http.bean.DevicesInstallerLogoRequest
import com.hikvision.hikconnect.convergence.http.bean.InstallerCompanyInfo
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader
import com.hikvision.hikconnect.network.bean.saas.BaseSaasResponse
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.utils.StorageUtils
import com.hikvision.hikconnect.utils.bitmap.BitmapUtils
import com.ys.devicemgr.DeviceManager
import java.io.File

object CoBrandingManager {
    /**
     * Fixed location of the cached logo; applyBrandingInfo checks whether this file exists to
     * decide whether an unchanged branding still needs a download.
     */
    val logoPath: String = AppContextHolder.instance.basePath() + File.separator + StorageUtils.subDirectory + File.separator + "logo.png"

    private var initialized = false
    private val companyListeners = ArrayList<OnBrandingRefreshListener>()
    /**
     * Branding currently in effect; its id is compared with incoming branding to decide whether
     * the logo must be fetched again.
     */
    var currentBranding: CoBrandingInfo? = null

    /**
     * On first use with co-branding enabled, this restores the cached company name under the id
     * "init" with no picture, then updates the header; the listener list was just created and is
     * still empty here.
     */
    init {
        if (isBrandingAvailable()) {
            val brandingInfo = CoBrandingInfo(
                id = "init",
                picUrl = "",
                companyName = GuideSettings.companyName.get()
            )
            currentBranding = brandingInfo
            notifyBrandingChanged(null)
        }
    }

    /**
     * Caches the name and then syncs the logo. The same id downloads only when the file is
     * missing. A new id replaces currentBranding only after a successful download. A blank URL
     * deletes the cached file and adopts the branding at once.
     */
    private fun applyBrandingInfo(brandingInfo: CoBrandingInfo, context: Context) {
        if (AppHelpers.isNotNull(brandingInfo)) {
            // 更新缓存的公司名称
            GuideSettings.companyName.set(brandingInfo.companyName)
            if (!brandingInfo.picUrl.isNullOrBlank()) {
                if (brandingInfo.id == currentBranding?.id) {
                    if (!File(logoPath).exists()) {
                        downloadLogo(context, brandingInfo.picUrl)
                    }
                } else if (downloadLogo(context, brandingInfo.picUrl)) {
                    currentBranding = brandingInfo
                }
            } else {
                File(logoPath).run {
                    if (exists()) {
                        delete()
                    }
                }
                currentBranding = brandingInfo
            }
        }
    }

    /**
     * Callers build id by joining the logo URL and company name, so a change in either counts as
     * new branding; logo x.png with name Demo gives x.pngDemo.
     */
    data class CoBrandingInfo(
        val id: String,
        val picUrl: String?,
        val companyName: String?
    )

    /**
     * Blocks on Glide's future until the image file is ready, so it runs only inside the
     * background jobs below; it returns copyFile's result, or false on any exception, and logs the
     * elapsed time either way.
     */
    private fun downloadLogo(context: Context, logoUrl: String): Boolean {
        val startTime = System.currentTimeMillis()
        if (TextUtils.isEmpty(logoPath) || TextUtils.isEmpty(logoUrl)) {
            AppLogger.logDebug("CoBrandingManagerV2", "logoDownload .. failed.path or url 为空")
            return false
        }
        AppLogger.logDebug("CoBrandingManagerV2", "logoDownload.path：$logoPath")
        AppLogger.logDebug("CoBrandingManagerV2", "logoDownload.logoUrl：$logoUrl")
        return try {
            val bitmapPath = Glide.with(context).asFile().load(logoUrl).submit().get() as File
            BitmapUtils.copyFile(bitmapPath, File(logoPath))
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.logInfo("CoBrandingManagerV2", "CoBrandingManagerV2 logoDownload $e")
            false
        } finally {
            val endTime = System.currentTimeMillis()
            AppLogger.logInfo(
                "CoBrandingManagerV2",
                "CoBrandingManagerV2 logoDownload total" + 3 + ":" + (endTime - startTime)
            )
        }
    }

    /**
     * A null or false setting counts as disabled.
     */
    fun isBrandingAvailable(): Boolean = GuideSettings.coBrandingEnabled.get() == true

    private val brandingEnabled by lazy { ARouter.getInstance().navigation(ApplicationService::class.java)?.isTestBuild() ?: false }

    val api by lazy { RetrofitFactory.getRetrofit().create(BindAccountApi::class.java) }

    /**
     * Receives whether branding is on and, when it is on, the logo path, company name and branding
     * id; all three are null when branding is off.
     */
    interface OnBrandingRefreshListener {
        fun onCallBrandingRefresh(isCo: Boolean, logoPath: String?, companyName: String?, companyId: String?)
    }

    /**
     * A null listener broadcasts to every registered listener, otherwise only the given one is
     * told; the header is updated in both cases, and logoPath is passed even if no file exists
     * there.
     */
    private fun notifyBrandingChanged(listener: OnBrandingRefreshListener?) {
        if (isBrandingAvailable()) {
            PullToRefreshHeader.updateBranding(
                true,
                logoPath,
                currentBranding?.companyName,
                currentBranding?.id
            )
            if (listener == null) {
                // 通知所有已经注册的监听器
                for (l in companyListeners) {
                    l.onCallBrandingRefresh(
                        true,
                        logoPath,
                        currentBranding?.companyName,
                        currentBranding?.id
                    )
                }
            } else {
                listener.onCallBrandingRefresh(
                    true,
                    logoPath,
                    currentBranding?.companyName,
                    currentBranding?.id
                )
            }
        } else {
            PullToRefreshHeader.updateBranding(false, null, null, null)
            if (listener == null) {
                // 通知所有已经注册的监听器
                for (l in companyListeners) {
                    l.onCallBrandingRefresh(false, null, null, null)
                }
            } else {
                listener.onCallBrandingRefresh(false, null, null, null)
            }
        }
    }

    /**
     * Logs every entry and the elapsed time, then yields branding only for a list with exactly one
     * company whose showLogo is true; an empty list, several companies, or showLogo false or null
     * all give null.
     */
    private fun selectCompanyBranding(
        list: List<InstallerCompanyInfo>,
        startTime: Long
    ): CoBrandingInfo? {
        AppLogger.logDebug("CoBrandingManagerV2", "CompanyInfo size:" + list.size)
        for (info in list) {
            AppLogger.logDebug(
                "CoBrandingManagerV2",
                "CompanyInfo info [logo:" + info.logo + ",companyName:" + info.companyName + "]"
            )
        }
        AppLogger.logInfo(
            "CoBrandingManagerV2",
            "CoBrandingManagerV2 reLoadCompanyLogo total" + 1 + ":" + (System.currentTimeMillis() - startTime)
        )
        val start2 = System.currentTimeMillis()
        //选择当前要展示的logo图信息，返回brandingInfo对象
        val brandingInfo = list.takeIf { it.size == 1 }
            ?.get(0)
            ?.takeIf { it.showLogo == true }
            ?.run { CoBrandingInfo("$logo$companyName", logo, companyName) }
        // The second timing is logged only when a branding was chosen.
        if (brandingInfo != null) {
            AppLogger.logInfo(
                "CoBrandingManagerV2",
                "CoBrandingManagerV2 reLoadCompanyLogo total" + 2 + ":" + (System.currentTimeMillis() - start2)
            )
        }
        return brandingInfo
    }

    /**
     * Makes a blocking request and is called only from background jobs; it returns null without
     * any network call when no device is shared, and every DeviceManager entry must be a
     * DeviceInfoExt or the cast throws.
     */
    private fun fetchSharedDeviceBranding(): CoBrandingInfo? {
        val devices = DeviceManager.getDevice()
            .filter { (it as DeviceInfoExt).isShared }
        val serials = devices.map { (it as DeviceInfoExt).deviceSerial }
        if (serials.isEmpty()) {
            return null
        }
        val api = RetrofitFactory.getRetrofit().create(BindAccountApi::class.java)
        
        // 创建请求参数并发送请求
        val request = DevicesInstallerLogoRequest(serials)
        // blockingFirst waits for the first emission and rethrows a stream error to the caller.
        val response: BaseSaasResponse<DeviceInstallerLogoResponse>? =
            api.getDevicesInstallerLogo(request).asObservable().blockingFirst()
        val picUrl = response?.data?.companyLogoPicture
        val companyName = response?.data?.companyName
        
        // A result is built when either field is non-empty, for example a null URL with name Demo
        // gives id nullDemo.
        return if (!picUrl.isNullOrEmpty() || !companyName.isNullOrEmpty()) {
            CoBrandingInfo("$picUrl$companyName", picUrl, companyName)
        } else {
            null
        }
    }

    fun onCompanyInfoSuccess(
        context: Context,
        startTime: Long,
        response: BaseSaasResponse<*>
    ) {
        // Only error code "0" is treated as success; the data, which may be null, is cast without
        // a check to a company list.
        if ("0" == response.errorCode) {
            val companyInfoList = response.data as List<InstallerCompanyInfo>?
            CoroutineScopes.appScope.launchJob(CoroutineDispatchers.background) {
                // The shared-device lookup runs when the data is null or selection returns null,
                // for example when there are two companies.
                val brandingInfo = companyInfoList?.let {
                    selectCompanyBranding(it, startTime)
                } ?: fetchSharedDeviceBranding()

                // When no branding is found nothing changes: the cached logo, name,
                // currentBranding and listeners keep their state.
                brandingInfo?.run {
                    applyBrandingInfo(this, context)
                    notifyBrandingChanged(null)
                }
            }
        } else {
            // Any other error code is logged, and only the shared-device lookup is tried.
            AppLogger.logError(
                "CoBrandingManagerV2",
                "getInstallerCompanyInfoList failed, errorCode = " + response.errorCode
            )
            CoroutineScopes.appScope.launchJob(CoroutineDispatchers.background) {
                val brandingInfo = fetchSharedDeviceBranding()
                brandingInfo?.let {
                    applyBrandingInfo(it, context)
                    notifyBrandingChanged(null)
                }
            }
        }
    }

    /**
     * A failed request falls back to the shared-device lookup, the same as a non-zero error code.
     */
    fun onCompanyInfoError(context: Context, startTime: Long, throwable: Throwable) {
        AppLogger.logErrorThrowable(
            "CoBrandingManagerV2",
            "getInstallerCompanyInfoList failed",
            throwable
        )
        CoroutineScopes.appScope.launchJob(CoroutineDispatchers.background) {
            val brandingInfo = fetchSharedDeviceBranding()
            brandingInfo?.let {
                applyBrandingInfo(it, context)
                notifyBrandingChanged(null)
            }
        }
    }
}
