package unnamed

import com.hikvision.hikconnect.convergence.http.bean.InstallerEmailInfo
import com.hikvision.hikconnect.network.bean.saas.BaseSaasResponse
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.routertemp.api.model.saas.BindInstallerPageInfo

/**
 * Looks up the installer an installer id names (OldConvergencePageService.queryBindInstaller). The
 * callback gets the installer's card (site id 0), its email, app key and company id; null and
 * empty strings when no installer was found or the request failed.
 */
object InstallerRepository {
    val api: BindAccountApi by lazy { RetrofitFactory.getRetrofit().create(BindAccountApi::class.java) }

    fun onInstallerEmailSuccess(
        callback: (BindInstallerPageInfo?, String, String, String) -> Unit,
        response: BaseSaasResponse<InstallerEmailInfo>
    ) {
        val info = response.data
        if (response.errorCode != "0" || info == null) {
            AppLogger.logError("InstallerRepository", "getEmailByInstallerId failed, errorCode = " + response.errorCode)
            callback(null, "", "", "")
            return
        }
        val pageInfo = BindInstallerPageInfo(
            info.logo, info.companyName, info.desc, info.email, info.installerEmail,
            info.phone, info.address, info.webAddress, 0
        )
        callback(pageInfo, info.email.orEmpty(), info.appKey.orEmpty(), info.companyId.orEmpty())
    }

    fun onInstallerEmailError(callback: (BindInstallerPageInfo?, String, String, String) -> Unit, throwable: Throwable) {
        AppLogger.logErrorThrowable("InstallerRepository", "getEmailByInstallerId failed", throwable)
        callback(null, "", "", "")
    }
}
