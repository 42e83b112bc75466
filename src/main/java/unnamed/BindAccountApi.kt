package unnamed

import com.hikvision.hikconnect.convergence.http.bean.BindAccountRequest
import com.hikvision.hikconnect.convergence.http.bean.BindAccountResponse
import com.hikvision.hikconnect.convergence.http.bean.DeviceInstallerLogoResponse
import com.hikvision.hikconnect.convergence.http.bean.DevicesInstallerLogoRequest
import com.hikvision.hikconnect.convergence.http.bean.GetEmailByInstallerIdReq
import com.hikvision.hikconnect.convergence.http.bean.InstallerEmailInfo
import com.hikvision.hikconnect.convergence.http.bean.TenantStatusInfo
import com.hikvision.hikconnect.convergence.http.bean.TenantStatusRequest
import com.hikvision.hikconnect.convergence.http.bean.InstallerCompanyInfo
import com.hikvision.hikconnect.convergence.http.bean.InstallerCompanyInfoReq
import com.hikvision.hikconnect.convergence.http.bean.UserInfoRequest
import com.hikvision.hikconnect.convergence.http.bean.UserInfoResponse
import com.hikvision.hikconnect.network.bean.saas.BaseSaasResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/** The installer platform's account requests: authorization codes and account binding. */
interface BindAccountApi {

    /** Authorizes the caller identified by [identityKey] for the signed-in account; the reply holds the code. */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/account/v1/authorize")
    fun getAuthCode(
        @Query("identityKey") identityKey: String,
        @Query("needAuthCode") needAuthCode: Boolean,
        @Body request: UserInfoRequest,
    ): Call2<BaseSaasResponse<UserInfoResponse>>

    /** Binds the signed-in account to the installer of the request. */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/account/v1/bind")
    fun bindAccount(@Body request: BindAccountRequest): Call2<BaseSaasResponse<BindAccountResponse>>

    /** The installer account that [userId] is bound to (an empty id when none). */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/account/v1/bind/info")
    fun getBindAccount(@Query("userId") userId: String?): Call2<BaseSaasResponse<BindAccountResponse>>

    /** The installer companies the account is bound to, with their co-branding logos. */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/account/v1/installer/company")
    fun getInstallerCompanyInfo(@Body request: InstallerCompanyInfoReq): Call2<BaseSaasResponse<List<InstallerCompanyInfo>>>

    /** The installer logo of devices shared with the account. */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/device/v1/installer/logo")
    fun getDevicesInstallerLogo(@Body request: DevicesInstallerLogoRequest): Call2<BaseSaasResponse<DeviceInstallerLogoResponse>>

    /** The installer that an installer id (from its QR code) names. */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/installer/v1/email")
    fun getEmailByInstallerId(@Body request: GetEmailByInstallerIdReq): Call2<BaseSaasResponse<InstallerEmailInfo>>

    /** Which of the devices belong to a site (tenant) of an installer. */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/device/v1/tenant/status")
    fun getTenantStatus(@Body request: TenantStatusRequest): Call2<BaseSaasResponse<List<TenantStatusInfo>>>
}
