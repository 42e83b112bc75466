package unnamed

import com.hikvision.hikconnect.axiom2.http.Axiom2HttpClient
import com.hikvision.hikconnect.axiom2.http.bean.AddUserResp
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageListResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageReq
import com.hikvision.hikconnect.axiom2.http.bean.GetUsersByTypeReq
import com.hikvision.hikconnect.axiom2.http.bean.UserCheckResponse
import io.reactivex.Observable

/**
 * The panel's cloud user requests made while logging in to it: each runs as the given panel user
 * ([userName] with its session auth [authInfo], [userType] its level, [nonce] the panel's nonce),
 * which become the session's credentials for the panel [serial] before the request is sent.
 * checkUser and getUsersByType run when subscribed; addUser and updateUser run at once (the callers
 * wrap them in fromCallable).
 */
object CloudUserApi {

    private const val USERS = "/ISAPI/SecurityCP/CloudUserManage/users"

    private fun useSession(serial: String, userName: String?, authInfo: String?, userType: String?, nonce: String?) {
        val session = AppSession.getInstance()
        session.deviceId = serial
        session.userName = userName
        session.sessionPassword = authInfo
        session.userLevel = userType
        session.nonce = nonce
    }

    @JvmStatic
    fun checkUser(serial: String, userName: String?, authInfo: String?, userType: String?, nonce: String?): Observable<UserCheckResponse> =
        Observable.fromCallable {
            useSession(serial, userName, authInfo, userType, nonce)
            Axiom2HttpClient.execute(serial, "GET", "/ISAPI/Security/userCheck?format=json", null, UserCheckResponse::class.java)
        }

    @JvmStatic
    fun getUsersByType(serial: String, req: GetUsersByTypeReq, userName: String?, authInfo: String?, userType: String?, nonce: String?): Observable<CloudUserManageListResp> =
        Observable.fromCallable {
            useSession(serial, userName, authInfo, userType, nonce)
            Axiom2HttpClient.execute(serial, "POST", "$USERS/byType?format=json", req, CloudUserManageListResp::class.java)
        }

    @JvmStatic
    fun addUser(serial: String, req: CloudUserManageReq, userName: String?, authInfo: String?, userType: String?, nonce: String?): AddUserResp {
        useSession(serial, userName, authInfo, userType, nonce)
        return Axiom2HttpClient.execute(serial, "POST", "$USERS?format=json", req, AddUserResp::class.java)
    }

    @JvmStatic
    fun updateUser(serial: String, userId: Int, req: CloudUserManageReq, userName: String?, authInfo: String?, userType: String?, nonce: String?): BaseResponseStatusResp {
        useSession(serial, userName, authInfo, userType, nonce)
        return Axiom2HttpClient.execute(serial, "PUT", "$USERS/$userId?format=json", req, BaseResponseStatusResp::class.java)
    }
}
