/*
 * Declares the HTTP endpoints a client calls for site trust and authorization messages, site and
 * device lists, device permissions and password resets, attendance and door control, thermometry
 * and people-counting records, and summary statistics. The interface holds no state; Retrofit
 * builds an implementation whose methods each turn their arguments into a single request. Paths
 * under /customer/proxy mostly send JSON headers and @Body objects, while paths under /v3 mostly
 * use query strings or form fields. Results come back as Call2 or as an RxJava Observable, so the
 * Retrofit instance must have call adapters that handle both types.
 */
package com.hikvision.hikconnect.sdk.pre.http.api

import com.hikvision.hikconnect.msg.api.model.SetMessageReadInfo
import com.hikvision.hikconnect.msg.api.model.bean.GroupDeviceResp
import com.hikvision.hikconnect.msg.api.model.bean.SaaSMessageListRequest
import com.hikvision.hikconnect.msg.api.model.bean.SaaSMessageListResp
import com.hikvision.hikconnect.msg.api.model.bean.SaasMessageCountResp
import com.hikvision.hikconnect.msg.api.model.bean.SaasOperaRecordRequest
import com.hikvision.hikconnect.msg.api.model.bean.SaasOperateRecordResp
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS
import com.hikvision.hikconnect.network.bean.saas.BaseSaasPageResponse
import com.hikvision.hikconnect.network.bean.saas.BaseSaasResponse
import com.hikvision.hikconnect.sdk.pre.http.bean.attendance.SaasAttendanceDoorStatus
import com.hikvision.hikconnect.sdk.pre.http.bean.attendance.SaasBAccountInfoBean
import com.hikvision.hikconnect.sdk.pre.http.bean.attendance.SaasDeviceInfoBean
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.CheckSiteTrustResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.ComponyListResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.DeviceSiteListResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.DeviceToBeManagementResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.GetOpenUserIdResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.LinkageRecordListResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.MessageInfoResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.MessageListResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.SiteDeviceListResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.SiteInfoResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.SiteListResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.ArcCapabilityResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.ArcInfoRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.AttendanceEmployeeAuthResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.B2CDeviceDeliveryRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.B2CDevicePolicyRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.ChangeSiteModeRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.ConvergenceEntranceRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.QrcodeHandoverRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.RemoteResetDevicePwdRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.ResetDevicePwdRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaaSAccountInfoRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaaSCameraAbilityRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaaSCountryAbilityRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaaSCountryAbilityResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaaSResetDevicePwdResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasArcInfoResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasAttendanceOpenDoorRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasBAccountInfoRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasDeviceInfoParam
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasDeviceInfoResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasModifyPasswordCallbackRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasMoveDeviceSiteRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasMoveDeviceSiteResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasOperationRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasPassengerFlowRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasSiteDeviceInfoResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasSiteInfoResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.TenantSiteConsumeRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.ThermometryMessageListReq
import com.hikvision.hikconnect.sdk.pre.http.bean.thermometry.ThermometryMessageListResp
import com.hikvision.hikconnect.sdk.pre.http.bean.thermometry.ThermometryMessageResp
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.CamerasAbilityResp
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.CloudStorageCameraInfoResp
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.IncrementSupportResp
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.InstallerAndDeviceStatisticResp
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.InstallerSiteAndDeviceDetailResp
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.InstallerStatisticReq
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.MessageIdResp
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.PeoplecountingGroupListResp
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SaasOperationResp
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SaasPassengerFlowDetailResp
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SaasPassengerFlowListResp
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SaasTrustStatisticResp
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SiteDeviceDetailResp
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SiteDeviceListReq

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import unnamed.Call2

/**
 * Retrofit resolves each path that starts with a slash against the host of the base URL, dropping
 * any path the base URL carries. It accepts a return type other than its own Call only when a
 * registered call adapter factory handles that type. The registered converter decodes each
 * response body into the declared type.
 */
interface HikConvergenceApi {

    /**
     * The converter serialises the request object into the POST body, and the static headers
     * declare and ask for JSON. Most /customer/proxy methods below use this same pattern and
     * differ only in path and types.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/vca/v1/peoplecounting/groups")
    fun getSaasPeopleCountingGroups(@Body request: SaaSAccountInfoRequest): Call2<PeoplecountingGroupListResp>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/site/{groupId}/device/v1/list")
    fun getDevicePolicyFromSaasSite(@Path("groupId") groupId: String): Call2<SaasDeviceInfoResp>

    /**
     * Uses the same v1 list family as the path form above but carries the selector in the body;
     * both forms decode into SaasDeviceInfoResp.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/site/device/v1/list")
    fun getDevicePolicyFromSaas(@Body request: SaasDeviceInfoParam): Call2<SaasDeviceInfoResp>

    /**
     * The v2 body form takes the same parameter and result types as the v1 body form, so a caller
     * can switch between them without changing types.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/site/device/v2/list")
    fun getDevicePolicyFromSaasV2(@Body request: SaasDeviceInfoParam): Call2<SaasDeviceInfoResp>

    /**
     * Unlike the v1 path form, this v2 path form decodes into SaasSiteDeviceInfoResp, so switching
     * versions here also changes the result type.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/site/{groupId}/device/v2/list")
    fun getDevicePolicyByGroupId(@Path("groupId") groupId: String): Call2<SaasSiteDeviceInfoResp>

    /**
     * The reply decodes into BaseRespSaaS, the result type shared by most write calls under
     * /customer/proxy in this interface.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/device/v1/update/device/permission")
    fun b2cModifyDevicePermission(@Body request: B2CDevicePolicyRequest): Call2<BaseRespSaaS>

    /**
     * Scoped to a site only through the path segment; the POST body is empty.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/support/v1/{groupId}/increment/support")
    fun checkIncrementSupport(@Path("groupId") groupId: String): Call2<IncrementSupportResp>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/device/v1/camera/ability")
    fun getAbilityForSaasCameras(@Body request: SaaSCameraAbilityRequest): Call2<CamerasAbilityResp>

    /**
     * Its reply type is SaaSResetDevicePwdResp, which differs from resetDevicePassword below; that
     * method posts to a different path and returns BaseRespSaaS.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/device/v1/device/reset/password")
    fun deviceRemoteResetPassword(@Body request: RemoteResetDevicePwdRequest): Call2<SaaSResetDevicePwdResp>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/support/v1/ability")
    fun getCountrySupportService(@Body request: SaaSCountryAbilityRequest): Call2<SaaSCountryAbilityResp>

    /**
     * 安装公司相关接口
     */
    @Deprecated("Co-Branding使用融合云接口/customer/proxy/customer/site/company/message")
    @POST("/v3/open/trust/v1/getInstallList")
    fun getTrustCompanyInfo(): Call2<ComponyListResp>

    /**
     * Paging here uses the query names pageStart and pageSize, whereas the other /v3 list calls
     * below use offset and limit; the two pairs are not interchangeable.
     */
    @GET("/v3/open/trust/v1/group/list")
    fun getSiteList(@Query("pageStart") pageStart: Int, @Query("pageSize") pageSize: Int): Call2<SiteListResp>

    /**
     * Sends groupId as a query string, for example ?groupId=g1, rather than as a path segment.
     */
    @GET("/v3/open/trust/v1/group/info")
    fun getSiteInfo(@Query("groupId") groupId: String): Call2<SiteInfoResp>

    @FormUrlEncoded
    @POST("/v3/open/trust/v1/push/reject")
    fun rejectTrust(@Field("authorizeId") authorizeId: String,
                    @Field("appKey") appKey: String,
                    @Field("authorizeInfo") authorizeInfo: String,
                    @Field("ext") ext: String,
                    @Field("version") version: String): Call2<BaseRespV3>

    /**
     * Takes the same five form fields as rejectTrust and differs only in path, so a caller can
     * build both requests from the same values.
     */
    @FormUrlEncoded
    @POST("/v3/open/trust/v1/push/authorize")
    fun authorizeTrust(@Field("authorizeId") authorizeId: String,
                       @Field("appKey") appKey: String,
                       @Field("authorizeInfo") authorizeInfo: String,
                       @Field("ext") ext: String,
                       @Field("version") version: String): Call2<BaseRespV3>

    /**
     * A POST whose data travels only in the query string; the body is empty.
     */
    @POST("/v3/open/trust/v1/active/cancel")
    fun cancelTrust(@Query("groupId") groupId: String,
                    @Query("openUserId") openUserId: String): Call2<BaseRespV3>

    /**
     * The Kotlin parameter deviceSerial maps to the query name serial.
     */
    @GET("/v3/open/trust/v1/group/device")
    fun getDeviceSiteInfo(@Query("serial") deviceSerial: String): Call2<DeviceSiteListResp>

    /**
     * Retrofit appends the query parameters in declaration order, so the arguments ("m", "g", 0,
     * 20, "u") produce ?msgId=m&groupId=g&offset=0&limit=20&openUserId=u.
     */
    @GET("/v3/open/trust/v1/camera/list")
    fun getSiteDeviceList(@Query("msgId") msgId: String,
                          @Query("groupId") groupId: String,
                          @Query("offset") offset: Int,
                          @Query("limit") limit: Int,
                          @Query("openUserId") openUserId: String): Call2<SiteDeviceListResp>

    @GET("/v3/open/trust/v1/msg/page")
    fun getMessageList(@Query("type") type: Int,
                       @Query("offset") offset: Int,
                       @Query("limit") limit: Int): Call2<MessageListResp>

    @GET("/v3/open/trust/v1/msg/get")
    fun getMessageInfo(@Query("authorizeId") authorizeId: String): Call2<MessageInfoResp>

    @PUT("/v3/open/trust/v1/pushLogs")
    fun setMessageRead(@Body request: SetMessageReadInfo): Call2<BaseRespV3>

    /**
     * The Long values repeatCount and lastRecordTime are written into the query string as their
     * decimal text.
     */
    @GET("/v3/smarthome/automation/v1/HC/record")
    fun getLinkageRecordList(@Query("page") page: Int,
                             @Query("pageSize") pageSize: Int,
                             @Query("repeatCount") repeatCount: Long,
                             @Query("lastRecordTime") lastRecordTime: Long): Call2<LinkageRecordListResp>

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's own path
     * rather than the host root. Unlike most methods here, it returns an Observable.
     */
    @FormUrlEncoded
    @POST("v3/open/trust/v1/groupDevice/name")
    fun getGroupDeviceNames(@Field("groupIds") groupIds: String,
                            @Field("serials") serials: String): Observable<GroupDeviceResp>

    /**
     * A POST that sends appKey, offset and limit as query parameters and an empty body.
     */
    @POST("/v3/open/trust/v1/installer/group/list")
    fun getOpenUserId(@Query("appKey") appKey: String,
                      @Query("offset") offset: Int,
                      @Query("limit") limit: Int): Call2<GetOpenUserIdResp>

    /**
     * Shares authorizeInfo, ext and version with authorizeTrust but identifies the target by
     * groupId and openUserId instead of authorizeId and appKey.
     */
    @FormUrlEncoded
    @POST("/v3/open/trust/v1/active/authorize")
    fun modifyAuthorize(@Field("authorizeInfo") authorizeInfo: String,
                        @Field("ext") ext: String,
                        @Field("groupId") groupId: String,
                        @Field("openUserId") openUserId: String,
                        @Field("version") version: String): Call2<BaseRespV3>

    @FormUrlEncoded
    @POST("/v3/open/trust/v1/trust/c2bApplyTrust")
    fun applyC2bTrust(@Field("pushContent") pushContent: String,
                      @Field("appKey") appKey: String): Call2<BaseRespV3>

    @FormUrlEncoded
    @POST("/v3/open/trust/v1/register/notice")
    fun reportRegister(@Field("contact") contact: String): Call2<BaseRespV3>

    /**
     * The attendanceid query parameter is the only input, so the POST body is empty. The reply is
     * the generic BaseSaasResponse wrapping SaasDeviceInfoBean.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/attendance/v1/user/device/list")
    fun getSaasDeviceList(@Query("attendanceid") attendanceid: String): Call2<BaseSaasResponse<SaasDeviceInfoBean>>

    /**
     * Combines a JSON body with the attendanceid query parameter; getAttendanceOpenDoorStatus
     * below reuses the same request type and query name.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/attendance/v1/user/device/account/bydev")
    fun getSaasBAccountInfo(@Body request: SaasBAccountInfoRequest, @Query("attendanceid") attendanceid: String): Call2<BaseSaasResponse<SaasBAccountInfoBean>>

    /**
     * The Kotlin name pushId fills the msgId path segment. For example, pushId "a1" with
     * acceptance 1 posts the body to /customer/proxy/customer/trust/v1/msg/a1/consume/1.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/trust/v1/msg/{msgId}/consume/{acceptance}")
    fun setSaasMessageConsume(@Path("msgId") pushId: String,
                                @Path("acceptance") acceptance: Int,
                                @Body request: TenantSiteConsumeRequest): Call2<BaseRespSaaS>

    /**
     * Uses the same msgId path shape as the consume call, ending in read, and posts an empty body.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/trust/v1/msg/{msgId}/read")
    fun setSaasMessageRead(@Path("msgId") pushId: String): Call2<BaseRespSaaS>

    /**
     * Same shape as setSaasMessageRead but ending in check; it also posts an empty body.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/trust/v1/msg/{msgId}/check")
    fun checkSaasMsgValidity(@Path("msgId") pushId: String): Call2<BaseRespSaaS>

    /**
     * Returns an Observable rather than Call2, so the caller subscribes instead of using the call
     * wrapper.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/trust/v1/change/mode/back")
    fun changeSiteMode(@Body changeSiteModeRequest: ChangeSiteModeRequest): Observable<BaseRespSaaS>

    /**
     * pushType fills a path segment. Passing 0 targets the same URL that getMessageListFromSaaSAll
     * hardcodes, but this method returns an Observable.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/trust/v1/msg/{pushType}/search")
    fun getMessageListFromSaas(@Path("pushType") pushType: Int,
                               @Body request: SaaSMessageListRequest): Observable<SaaSMessageListResp>

    /**
     * Two integer path segments. For example, pushType 2 and readStatus 0 give
     * /customer/proxy/customer/trust/v1/msg/2/0/count, with the filter request as the JSON body.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/trust/v1/msg/{pushType}/{readStatus}/count")
    fun getSaasMessageCount(@Path("pushType") pushType: Int,
                                 @Path("readStatus") readStatus: Int,
                                @Body request: SaaSMessageListRequest): Call2<SaasMessageCountResp>

    /**
     * The push type is fixed at 0 in the path, and the result comes as Call2 instead of the
     * Observable from getMessageListFromSaas.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/trust/v1/msg/0/search")
    fun getMessageListFromSaaSAll(@Body request: SaaSMessageListRequest): Call2<SaaSMessageListResp>

    /**
     * Returns an Observable, and the only input is the groupId path segment.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/trust/v1/msg/group/{groupId}")
    fun getSiteInfoFromSaas(@Path("groupId") groupId: String): Observable<SaasSiteInfoResp>

    /**
     * A GET under /v3 with groupId as a path segment, unlike the query-string style used by the
     * other /v3 trust calls.
     */
    @GET("/v3/open/trust/v1/pushLogs/group/{groupId}")
    fun checkSiteTrust(@Path("groupId") groupId: String): Call2<CheckSiteTrustResp>


    /**
     * Posts an empty body; groupId is the only input and goes in the path.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/trust/shared/v1/cancel/{groupId}")
    fun cancelSharedTrust(@Path("groupId") groupId: String): Call2<BaseRespSaaS>

    /**
     * Overloads the name getSiteDeviceList. Kotlin picks this version when it gets a single
     * SiteDeviceListReq, and it targets /customer/proxy instead of the /v3 query form above.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/site/device/v1/page/by/site")
    fun getSiteDeviceList(@Body request: SiteDeviceListReq): Call2<SiteDeviceDetailResp>

    /**
     * Sends deviceSerials as one form field string.
     */
    @FormUrlEncoded
    @POST("/v3/open/trust/v1/resourceGroup/addSelfDeviceToGroup")
    fun addSelfDeviceToGroup(@Field("groupId") groupId: String,
                             @Field("deviceSerials") deviceSerials: String): Call2<BaseRespV3>

    /**
     * A POST with only the groupId query parameter and an empty body.
     */
    @POST("/v3/open/trust/v1/group/destroy")
    fun trustGroupDestroy(@Query("groupId") groupId: String): Call2<BaseRespV3>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/support/v1/version")
    fun getSaasOperationInfo(@Body request: SaasOperationRequest): Call2<SaasOperationResp>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/trust/v1/qrcode/handover")
    fun requestMsgIdForQrcodeHandover(@Body request: QrcodeHandoverRequest): Call2<MessageIdResp>

    /**
     * A PUT under /v3/tob with a converter-built body and no static headers.
     */
    @PUT("/v3/tob/lease/accept")
    fun handleB2CDeviceDelivery(@Body request: B2CDeviceDeliveryRequest): Call2<BaseRespV3>

    /**
     * The payload inside BaseSaasResponse is a Boolean.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/support/v1/show/tab")
    fun requestConvergenceEntranceVisible(@Body request: ConvergenceEntranceRequest): Call2<BaseSaasResponse<Boolean>>

    /**
     * Uses the same request and response types as getMoveDeviceStatus, but posts to the reply path
     * and returns Call2.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/device/v1/device/move/reply")
    fun moveDeviceSite(@Body request: SaasMoveDeviceSiteRequest): Call2<SaasMoveDeviceSiteResp>

    /**
     * Uses the same request type as moveDeviceSite but posts to the detail path and returns an
     * Observable.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/trust/v1/device/move/detail")
    fun getMoveDeviceStatus(@Body request: SaasMoveDeviceSiteRequest): Observable<SaasMoveDeviceSiteResp>

    /**
     * Writes the password through a different path from deviceRemoteResetPassword and returns only
     * BaseRespSaaS.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/device/v1/modify/password")
    fun resetDevicePassword(@Body request: ResetDevicePwdRequest): Call2<BaseRespSaaS>

    /**
     * Posts to the receipt path beside the reset path used by deviceRemoteResetPassword.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/device/v1/device/reset/password/receipt")
    fun modifyPasswordCallback(@Body request: SaasModifyPasswordCallbackRequest): Call2<BaseRespSaaS>

    /**
     * The result is wrapped in BaseSaasPageResponse, the page wrapper used in this interface only
     * for operation records.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/operation/v1/record/search")
    fun requestOperaRecord(@Body request: SaasOperaRecordRequest): Call2<BaseSaasPageResponse<SaasOperateRecordResp>>

    /**
     * Posts the query as a JSON body; the single-record call below fetches one entry by id with
     * GET instead.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/vca/v1/thermalcamera/history")
    fun getThermometryRecordList(@Body request: ThermometryMessageListReq): Call2<ThermometryMessageListResp>

    @GET("/customer/proxy/vca/v1/thermalcamera/history/{messageId}")
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun getThermometryRecord(@Path("messageId") messageId: String): Call2<ThermometryMessageResp>

    /**
     * The Kotlin parameter messageId fills the alarmId path segment, for example "x9" gives
     * /customer/proxy/vca/v1/peoplecounting/alarm/query/x9.
     */
    @GET("/customer/proxy/vca/v1/peoplecounting/alarm/query/{alarmId}")
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun getPassengerFlowPushDetail(@Path("alarmId") messageId: String): Call2<SaasPassengerFlowDetailResp>

    /**
     * Uses the same path as the detail call above minus the id segment, as a POST with a JSON body
     * instead of a GET.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/vca/v1/peoplecounting/alarm/query")
    fun getSaasPassengerFlowList(@Body request: SaasPassengerFlowRequest): Call2<SaasPassengerFlowListResp>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/site/device/v1/list/by/installer")
    fun getInstallersDeviceAndSiteList(@Body request: InstallerStatisticReq): Call2<InstallerSiteAndDeviceDetailResp>

    /**
     * Takes no arguments, so Retrofit sends the POST with an empty body under the JSON headers.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/company/v1/list/device/statistic")
    fun getInstallersAndDeviceStatistics(): Call2<InstallerAndDeviceStatisticResp>

    /**
     * Takes no arguments, so the POST body is empty.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/trust/statistic")
    fun getHostingStatistics(): Call2<SaasTrustStatisticResp>

    /**
     * Takes no arguments, so the POST body is empty.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/device/v1/account/box/channel")
    fun getCloudStorageCameraList(): Call2<CloudStorageCameraInfoResp>

    /**
     * Retrofit writes the Int values offset and limit into the form body as their decimal text,
     * for example offset=0&limit=20.
     */
    @FormUrlEncoded
    @POST("/v3/open/trust/v1/resourceGroup/getUntrustedGroupList")
    fun requestToBeManagementEntrance(
            @Field("offset") offset: Int,
            @Field("limit") limit: Int
    ): Call2<DeviceToBeManagementResp>

    /**
     * Reuses SaasBAccountInfoRequest and the attendanceid query name from getSaasBAccountInfo, but
     * posts to the door status path.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/attendance/v1/user/device/door/status")
    fun getAttendanceOpenDoorStatus(@Body request: SaasBAccountInfoRequest,
                                    @Query("attendanceid") attendanceid: String): Call2<BaseSaasResponse<SaasAttendanceDoorStatus>>

    /**
     * Pairs a door request body with the attendanceid query parameter and returns only
     * BaseRespSaaS.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/attendance/v1/user/device/opendoor")
    fun setAttendanceOpenDoor(@Body request: SaasAttendanceOpenDoorRequest,
                                    @Query("attendanceid") attendanceid: String): Call2<BaseRespSaaS>

    /**
     * Takes no arguments, so the POST body is empty.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/config/v1/arc/capabilities")
    fun getArcCapabilities(): Call2<ArcCapabilityResp>

    /**
     * The delete and info calls take the same ArcInfoRequest; only the path and the result type
     * differ.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/arc/v1/arc/delete")
    fun deleteArcInfoFromSite(@Body request: ArcInfoRequest): Call2<BaseRespSaaS>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/arc/v1/arc/info")
    fun getArcInfoFromSite(@Body request: ArcInfoRequest): Call2<SaasArcInfoResp>

    /**
     * Uses the same SaaSAccountInfoRequest body type as getSaasPeopleCountingGroups, posted to the
     * attendance-user service path.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/attendance-user/employee/v1/get/auth")
    fun getAttendanceEmployeeAuth(@Body request: SaaSAccountInfoRequest): Call2<AttendanceEmployeeAuthResp>
}
