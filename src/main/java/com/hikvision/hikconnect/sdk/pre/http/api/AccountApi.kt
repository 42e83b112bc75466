package com.hikvision.hikconnect.sdk.pre.http.api

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.bean.RefreshRespV3
import com.hikvision.hikconnect.sdk.pre.http.bean.user.GetVercodeResp
import com.hikvision.hikconnect.sdk.pre.http.bean.user.LoginRespV3
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import unnamed.Call2

/** The account server's sign-in, session, sign-out, sign-up and password calls (the app's API server). */
interface AccountApi {

    /** Signs in with account and password; the answer holds the account, its sessions and the server info. */
    @POST("/api/user/login")
    fun login(@Body request: LoginBody): Call2<LoginRespV3>

    /** Signs in as a visitor, with no account or password; the answer is that of a login. */
    @POST("/api/user/visitor/login")
    fun visitorLogin(): Call2<LoginRespV3>

    /** Gives the signed-in account new sessions for the refresh session id of the [request]. */
    @POST("/api/user/session/refresh")
    fun refreshSession(@Body request: RefreshBody): Call2<RefreshRespV3>

    /** Signs the kept account in again with the refresh session id of the [request]; the answer is that of a login. */
    @POST("/api/user/relogin")
    fun relogin(@Body request: RefreshBody): Call2<LoginRespV3>

    /** Ends the session of the [request] on the server. */
    @POST("/api/user/logout")
    fun logout(@Body request: LogoutBody): Call2<BaseRespV3>

    /** Sends a verification code to the [account] (a phone number with its [areaCode], or an e-mail address). */
    @FormUrlEncoded
    @POST("/api/user/vercode")
    fun getVerifyCode(@Field("areaCode") areaCode: String, @Field("account") account: String): Call2<GetVercodeResp>

    /** Sets the new [password] of [account], proved by the [verifyCode] it was sent. */
    @FormUrlEncoded
    @POST("/api/user/password/reset")
    fun resetPassword(
        @Field("account") account: String,
        @Field("verifyCode") verifyCode: String,
        @Field("password") password: String
    ): Call2<BaseRespV3>

    /** Records that [account] accepted the statement; the answer says whether it was taken. */
    @FormUrlEncoded
    @POST("/api/user/statement/agree")
    fun agreeStatement(@Field("account") account: String): Call2<StatementResp>

    /** Whether the server picks the country of a new sign-in by itself. */
    @GET("/api/area/autoSelect")
    fun checkAutoSelectCountry(): Call2<AutoSelectCountryResp>

    /** A sign-in: [areaCode] is the calling code of a phone-number account, [verifyCode] a code the server asked for. */
    class LoginBody(val areaCode: String?, val account: String?, val password: String?, val verifyCode: String?)

    /** The refresh session id of a session refresh or a re-login. */
    class RefreshBody(val refreshSessionId: String)

    /** The session a sign-out ends. */
    class LogoutBody(val sessionId: String)

    class StatementResp : BaseRespV3() {
        @JvmField
        var agreed: Boolean = false
    }

    class AutoSelectCountryResp : BaseRespV3() {
        @JvmField
        var autoSelect: Boolean = false
    }
}
