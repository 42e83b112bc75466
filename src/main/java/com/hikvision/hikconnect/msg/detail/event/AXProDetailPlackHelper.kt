/*
 * Holds Gson models for a user-permission exchange. The request wraps a user name and its types
 * under GetUserPermissionByUserName. The response extends BaseResponseStatusResp and nests
 * UserPermission, then RemotePermission, then the IPCVideoAndPicture flag. The outer class has no
 * members of its own and only groups these types.
 */
package com.hikvision.hikconnect.msg.detail.event

import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.network.bean.ProguardFree

class AXProDetailPlackHelper {
    
    class UserPermissionResp : BaseResponseStatusResp(), ProguardFree {
        
        @SerializedName("UserPermission")
        var userPermission: UserPermission? = null
        
        class UserPermission : ProguardFree {
            @SerializedName("RemotePermission")
            var remotePermission: RemotePermission? = null
        }
        
        class RemotePermission : ProguardFree {
            @SerializedName("IPCVideoAndPicture")
            var iPCVideoAndPicture: Boolean? = null
        }
    }
    
    class GetUserPermissionByUserNameReq : ProguardFree {
        @SerializedName("GetUserPermissionByUserName")
        var getUserPermissionByUserName: GetUserPermissionByUserName? = null
        
        class GetUserPermissionByUserName : ProguardFree {
            /**
             * These fields carry no SerializedName, so Gson uses the Kotlin field names as the
             * JSON keys.
             */
            var userName: String? = null
            var userType: String? = null // 用户名类型
            var subUserType: String? = null // 子用户类型
        }
    }
}
