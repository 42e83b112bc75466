package com.hikvision.hikconnect.axiom2.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageResp
import com.hikvision.hikconnect.axiom2.http.bean.DeleteCloudUserReq
import com.hikvision.hikconnect.axiom2.http.bean.GetUsersByTypeReq
import com.hikvision.hikconnect.routertemp.api.model.share.AX2ShareInfo
import com.hikvision.hikconnect.sdk.arouter.Axiom2ReactService
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.Axiom2ReactResponse
import com.hikvision.hikconnect.utils.JsonUtils
import unnamed.AppSession
import unnamed.SharePermissionSync

/**
 * The share pages' way to an Axiom2 panel's cloud users: each share lookup or change runs one
 * SharePermissionSync for the panel, in the mode the call stands for.
 */
@Route(path = "/axiom2/reactService")
class Axiom2ReactServiceImpl : Axiom2ReactService {

    override fun init(context: Context?) {
    }

    /** The share permissions the signed-in account's own panel user has (user-name mode). */
    override fun queryShareInfo(deviceID: String, callback: (AX2ShareInfo) -> Unit) {
        val sync = SharePermissionSync(deviceID, callback)
        sync.mode = sync.userNameMode
        sync.init()
    }

    /** The permissions of the panel user found by e-mail (else by phone), with its id and the panel's subsystems. */
    override fun shareAx2Info(deviceID: String, cameraName: String?, sceneName: String?, callback: (AX2ShareInfo) -> Unit) {
        val sync = SharePermissionSync(deviceID, callback)
        sync.mode = sync.emailMode
        sync.email = cameraName
        sync.phone = sceneName
        sync.init()
    }

    /** Forgets the panel logins and permissions kept so far (the device list was reloaded). */
    override fun clearAx2Cache() {
        AppSession.instance().clearLoginSessions()
    }

    /**
     * Deletes from the panel the users named by user name (first list), phone number (third list)
     * and e-mail (fourth list), in one request; the second list names none (no caller passes it).
     * Runs on the calling thread. Status code 1 when the panel took the delete or there was no such
     * user; null when a request failed.
     */
    override fun queryAx2Response(deviceId: String, firstList: Array<String>?, secondList: Array<String>?, thirdList: Array<String>?, fourthList: Array<String>?): Axiom2ReactResponse? {
        return try {
            val names = LinkedHashSet<String>()
            firstList?.let { names.addAll(it) }
            thirdList?.forEach { phone ->
                findUsers(deviceId, GetUsersByTypeReq.GetUserInfoByType().apply {
                    mode = "phoneNo"
                    phoneNoMode = GetUsersByTypeReq.PhoneNoMode().apply { phoneNo = phone }
                }).mapNotNullTo(names) { it.cloudUserManage?.userName }
            }
            fourthList?.forEach { address ->
                findUsers(deviceId, GetUsersByTypeReq.GetUserInfoByType().apply {
                    mode = "email"
                    emailMode = GetUsersByTypeReq.EmailMode().apply { email = address }
                }).mapNotNullTo(names) { it.cloudUserManage?.userName }
            }
            val response = Axiom2ReactResponse()
            if (names.isEmpty()) {
                response.statusCode = 1
                return response
            }
            val req = DeleteCloudUserReq()
            req.patchDelete = DeleteCloudUserReq.PatchDelete()
            req.patchDelete?.mode = "username"
            req.patchDelete?.userNameList = names.map { DeleteCloudUserReq.UserNameInfo().apply { userName = it } }.toMutableList()
            val resp = Axiom2HttpUtil.deleteCloudUser(deviceId, req).blockingFirst()
            response.statusCode = resp.statusCode
            response
        } catch (e: Exception) {
            null
        }
    }

    private fun findUsers(deviceId: String, cond: GetUsersByTypeReq.GetUserInfoByType): List<CloudUserManageResp> {
        val req = GetUsersByTypeReq()
        req.getUserInfoByType = cond
        return Axiom2HttpUtil.getUsersByType(deviceId, req).blockingFirst().list ?: emptyList()
    }

    /**
     * Gives the panel user found by e-mail (else by phone) the permissions of [uuid] (an
     * AX2ShareInfo.AX2Permission in JSON); [sth] is the panel serial.
     */
    override fun shareWithAx2(sth: String, deviceId: String?, resourceId: String?, uuid: String, callback: (AX2ShareInfo) -> Unit) {
        val sync = SharePermissionSync(sth, callback)
        sync.mode = sync.phoneMode
        sync.email = deviceId
        sync.phone = resourceId
        sync.sharePermission = JsonUtils.fromJson(uuid, AX2ShareInfo.AX2Permission::class.java)
        sync.init()
    }
}
