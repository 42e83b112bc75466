/*
 * Reads or writes the remote permissions of one account on an Axiom 2 device and reports the
 * outcome through callback as an AX2ShareInfo. init starts the flow: it loads the local device
 * record and stores the shared flag and account level on AppSession. If a stored session exists,
 * it computes session auth and calls loadUser directly; otherwise it looks up the logged-in
 * account on the device and either adds it or reuses its salts before handing off to the user
 * check. loadUser branches on mode: user-name mode reads the current account's permissions, email
 * mode reads another account's permissions, and phone mode writes sharePermission onto the account
 * found by phone number. Each request subscribes on the io scheduler and delivers on the main
 * thread, and every onError handler here ends in notifyFailure.
 */
package unnamed

import android.text.TextUtils
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManage
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageListResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageReq
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageResp
import com.hikvision.hikconnect.axiom2.http.bean.GetUserPermissionReq
import com.hikvision.hikconnect.axiom2.http.bean.GetUsersByTypeReq
import com.hikvision.hikconnect.axiom2.http.bean.RemotePermission
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigResp
import com.hikvision.hikconnect.axiom2.http.bean.UserPermission
import com.hikvision.hikconnect.axiom2.http.bean.UserPermissionResp
import com.hikvision.hikconnect.axiom2.model.ShareExtPermission
import com.hikvision.hikconnect.routertemp.api.model.share.AX2ShareInfo
import com.hikvision.hikconnect.routertemp.api.model.share.AX2ShareInfo.PermissionType
import com.hikvision.hikconnect.routertemp.api.model.share.AX2ShareInfo.SubsysLink
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import com.hikvision.hikconnect.utils.EncryptUtils
import com.hikvision.hikconnect.utils.JsonUtils
import com.ys.devicemgr.DeviceManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DefaultObserver
import io.reactivex.schedulers.Schedulers

class SharePermissionSync(
    val deviceId: String,
    val callback: (AX2ShareInfo) -> Unit
) {
    /**
     * Set by init from the DeviceManager local record. Its supportLightWeightProtocol level
     * decides whether permissions are fetched by numeric userId (below 4) or by user name; a null
     * record counts as level 0.
     */
    var deviceInfoExt: DeviceInfoExt? = null
    /**
     * Starts as the logged-in account's username in init. In email mode it is replaced by the
     * device account name found for the email, and loadPermissions then queries permissions under
     * that name.
     */
    var userName: String? = null
    /**
     * Sent with the by-name permission query. In user-name mode it is copied from AppSession;
     * queryAccount sets it by comparing the email or phone with the logged-in account.
     */
    var userType: String? = null
    /**
     * Together with salt2, either taken from the device's existing cloud user record or freshly
     * generated when the account is added; init feeds both into the session auth it stores on
     * AppSession.
     */
    var salt: String? = null
    var salt2: String? = null
    /**
     * Last permission block read by loadPermissions; when it comes back null, the result is
     * reported as a failure.
     */
    var remotePermission: UserPermissionResp.RemotePermission? = null
    /**
     * Subsystem id and name pairs from getSubsysConfig. They are used to list every configured
     * subsystem and to name the ids in an account's subsystem list.
     */
    var subsysConfigItems: List<SubsysConfigItem>? = null
    /**
     * First account returned by queryAccount's lookup; its id becomes userId and, in email mode,
     * result.userId.
     */
    var cloudUser: CloudUserManageResp? = null
    /**
     * These two level strings are what get stored in AppSession.userType and sent as userType in
     * requests.
     */
    val adminType = "Administrator"
    val operatorType = "Operator"
    /**
     * The three mode values loadUser dispatches on. The caller sets mode; the default 0 matches
     * none of them, so loadUser then does nothing and callback never fires.
     */
    val userNameMode = 1
    val emailMode = 2
    val phoneMode = 3
    var mode: Int = 0
    /**
     * Input for phone mode only: the permissions to write to the matched account. If it is still
     * null when the account is found, notifyFailure is called.
     */
    var sharePermission:AX2ShareInfo.AX2Permission? = null
    /**
     * email and phone are both passed to queryAccount, which uses email whenever it is non-null,
     * whatever the mode.
     */
    var email:String? = null
    var phone:String? = null
    /**
     * Device-side numeric id of the account. While it is null, loadPermissions always queries by
     * user name.
     */
    var userId:Int? = null

    /**
     * Sends a fresh AX2ShareInfo with success false and nothing else, so callers can tell failure
     * only from that flag.
     */
    private fun notifyFailure() {
        val result = AX2ShareInfo()
        result.success = false
        callback.invoke(result)
    }

    /**
     * The result goes to UserCheckObserver; the session auth and user name must already be on
     * AppSession, as init sets them just before calling this.
     */
    private fun checkUser() {
        Axiom2HttpUtil
            .userCheck(deviceId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(UserCheckObserver(this))
    }

    /**
     * Adapts the by-id permission response into the UserPermissionResp shape that the by-name call
     * returns, so both branches of loadPermissions can feed the same zip. Only remotePermission is
     * carried over, through convert(). One item is emitted before completion, and a null source
     * block stays null, which loadPermissions then reports as a failure.
     */
    private fun toObservable(resp: UserPermission): ObservableSource<UserPermissionResp> {
        return Observable.create { emitter: ObservableEmitter<UserPermissionResp> ->
            val permissionResp = UserPermissionResp()
            permissionResp.userPermission = UserPermissionResp.UserPermission()
            permissionResp.userPermission?.remotePermission = resp.remotePermission?.convert()
            emitter.onNext(permissionResp)
            emitter.onComplete()
        }
    }

    /**
     * Combiner for Observable.zip; it keeps both responses so a single onNext can read them
     * together.
     */
    private fun pairResponses(t1:UserPermissionResp, t2:SubsysConfigResp):Pair<UserPermissionResp, SubsysConfigResp> {
            return Pair(t1,t2)
    }

    /**
     * Dispatches on mode. In user-name mode it reads the logged-in account's permissions, while in
     * email and phone mode it looks up another account first.
     */
    fun loadUser(){


        if (mode == userNameMode){
            userType = AppSession.instance().userType
            //通过账户查询用户ID
            if (((deviceInfoExt?.deviceSupport?.supportLightWeightProtocol?: 0) < 4) && userId == null){
                val req = GetUsersByTypeReq()
                req.getUserInfoByType = GetUsersByTypeReq.GetUserInfoByType()
                req.getUserInfoByType?.mode = "userName"
                req.getUserInfoByType?.userNameMode = GetUsersByTypeReq.UserNameMode()
                req.getUserInfoByType?.userNameMode?.userName = userName
                Axiom2HttpUtil
                    .getUsersByType(deviceId,req)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object:DefaultObserver<Any>(){
                        override fun onError(e: Throwable) {
                            notifyFailure()
                        }

                        override fun onNext(t: Any) {
                            // Continues to the permission read whatever the lookup returned.
                            loadPermissions()
                        }

                        override fun onComplete() {
                        }
                    })
            }else {
                loadPermissions()
            }
        } else if (mode == emailMode){
            // Email and phone mode share queryAccount; which identifier it searches by is decided
            // by which argument is non-null, not by mode.
            queryAccount(email,phone)
        } else if (mode == phoneMode){
            queryAccount(email,phone)
        }
    }

    /**
     * Builds a getUsersByType request by email or phone number and settles userType. After the
     * lookup, email mode reads the found account's permissions through loadPermissions, while
     * phone mode writes sharePermission onto it with updateUserPermission. If both arguments are
     * null, the request carries no mode and userType keeps its previous value.
     */
    fun queryAccount(email: String?, phone: String?) {
        val getUsersReq = GetUsersByTypeReq()
        getUsersReq.getUserInfoByType = GetUsersByTypeReq.GetUserInfoByType()
        val user: UserInfo = UserManager.currentUser()

        if (email != null) {
            getUsersReq.getUserInfoByType?.mode = "email"
            getUsersReq.getUserInfoByType?.emailMode = GetUsersByTypeReq.EmailMode()
            getUsersReq.getUserInfoByType?.emailMode?.email = email
            //邮箱地址需要和当前登录用户之前地址一致才能设置为管理员
            if( email == user.email ) {
                // Even when the email matches the logged-in account, the device record can force
                // Operator: a device shared to this account that is not B2C, or one flagged
                // isEqualB2C. For example, your own email on a device you own and did not receive
                // by share gives Administrator, and any other email gives Operator.
                val device = DeviceManager.getDevice(deviceId).local() as DeviceInfoExt?
                if ((device?.isShared == true && !device.isB2C) || (device?.isEqualB2C == true))
                {
                    // The email request also carries the chosen level in emailMode.userType, so
                    // the device searches for that account type.
                    getUsersReq.getUserInfoByType?.emailMode?.userType = operatorType
                    userType = operatorType
                }
                else {
                    getUsersReq.getUserInfoByType?.emailMode?.userType = adminType
                    userType = adminType
                }
            }
            else {
                getUsersReq.getUserInfoByType?.emailMode?.userType = operatorType
                userType = operatorType
            }
        } else if (phone != null) {
            getUsersReq.getUserInfoByType?.mode = "phoneNo"
            getUsersReq.getUserInfoByType?.phoneNoMode = GetUsersByTypeReq.PhoneNoMode()
            getUsersReq.getUserInfoByType?.phoneNoMode?.phoneNo = phone
            //手机号需要和当前登录用户之前一致才能设置为管理员
            if( phone == user.phone ) {
                // Same level rule as the email branch. Here, though, only the userType field is
                // set; the phoneNoMode request carries no level.
                val device = DeviceManager.getDevice(deviceId).local() as DeviceInfoExt?
                if ((device?.isShared == true && !device.isB2C) || (device?.isEqualB2C == true))
                {
                    userType = operatorType
                }
                else {
                    userType = adminType
                }
            }
            else {
                userType = operatorType
            }
        }
        Axiom2HttpUtil
            .getUsersByType(deviceId, getUsersReq)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : DefaultObserver<Any>() {
                override fun onError(e: Throwable) {
                    notifyFailure()
                }

                override fun onNext(t: Any) {
                    // Only the first entry of the list is used. An empty or null list leaves
                    // cloudUser null, which email mode still passes on and phone mode reports as a
                    // failure.
                    val resp: CloudUserManageListResp = t as CloudUserManageListResp
                    cloudUser = resp.list?.firstOrNull()
                    // userId is reset before reading the new id, so an id from an earlier lookup
                    // does not survive a response with no match.
                    userId = null
                    cloudUser?.cloudUserManage?.id?.let {
                        userId = it.toInt()
                    }
                    if (mode == emailMode){
                        // The device's name for the account found by email replaces userName. With
                        // userId now set, loadPermissions can query by id on devices below level
                        // 4.
                        userName = cloudUser?.cloudUserManage?.userName
                        loadPermissions()
                    } else if (mode == phoneMode){
                        // Phone mode needs both a device id for the account and a sharePermission
                        // to write; if either is missing, notifyFailure is called.
                        cloudUser?.cloudUserManage?.id.let { id ->
                            if (id != null) {

                                // The local copy lets the compiler smart-cast the mutable field to
                                // non-null inside the apply block below.
                                val sharePermission = sharePermission
                                if (sharePermission != null) {
                                    val updateReq = UserPermission()
                                    updateReq.id = id
                                    updateReq.userType = "operator"
                                    updateReq.userID = id
                                    // Translates the AX2Permission lists into the device's
                                    // RemotePermission. This uses the same type codes that
                                    // loadPermissions produces when reading, so a read-then-write
                                    // round trip keeps the codes.
                                    updateReq.remotePermission = RemotePermission().apply {
                                        //若是设置为全范围，则更改为ALL
                                        var isFullRange = false
                                        // Any link whose ID is -1 marks full range. For example,
                                        // links with IDs 1, -1 and 3 give subSystemMode "all", and
                                        // no subsystem list is sent.
                                        sharePermission.subSysLinkage?.forEach {
                                            it.ID?.let {
                                                if (it == -1){
                                                    isFullRange = true
                                                }
                                            }
                                        }

                                        if (isFullRange){
                                            subSystemMode = "all"
                                        }else {
                                            // Without -1, each non-null ID becomes a list entry,
                                            // so IDs 1 and 3 give subSystem [1, 3]. A null
                                            // subSysLinkage leaves both the mode and the list
                                            // unset.
                                            sharePermission.subSysLinkage?.let {
                                                subsystemList = RemotePermission.SubsystemList()
                                                subsystemList?.subSystem = ArrayList()
                                                it.forEach{
                                                    it.ID?.let {
                                                        val id = it.toInt()
                                                        subsystemList?.subSystem?.add(id)
                                                    }
                                                }
                                            }
                                        }

                                        // Notice codes 1 and 2 set the camera video and picture
                                        // flags on the permission itself, 3 to 10 set event upload
                                        // flags, and 11 to 14 set status upload flags. A status of
                                        // 1 means true and any other status false; unknown codes
                                        // are skipped. Flags not mentioned in the list keep their
                                        // defaults, and both sub-objects are attached only when
                                        // noticePER is present.
                                        sharePermission.noticePER?.let {
                                            val statusUploadPermission = RemotePermission.StatusUploadPermissionXML()
                                            val eventUploadPermission = RemotePermission.EventUploadPermissionXML()
                                            it.forEach {
                                                when (it.type) {
                                                    1 -> {
                                                        pircamVideoAndPicture = it.status == 1
                                                    }

                                                    2 -> {
                                                        iPCVideoAndPicture = it.status == 1
                                                    }

                                                    3 -> {
                                                        eventUploadPermission.panicAlarm = it.status == 1
                                                    }

                                                    4 -> {
                                                        eventUploadPermission.medicalAlarm = it.status == 1
                                                    }

                                                    5 -> {
                                                        eventUploadPermission.fireAlarm = it.status == 1
                                                    }

                                                    6 -> {
                                                        eventUploadPermission.smartAlarm = it.status == 1
                                                    }

                                                    7 -> {
                                                        eventUploadPermission.panelTamper = it.status == 1
                                                    }

                                                    8 -> {
                                                        eventUploadPermission.externalDeviceTamper = it.status == 1
                                                    }

                                                    9 -> {
                                                        eventUploadPermission.zoneAlarm = it.status == 1
                                                    }

                                                    10 -> {
                                                        eventUploadPermission.panelOperation = it.status == 1
                                                    }

                                                    11 -> {
                                                        statusUploadPermission.panelPowerStatus = it.status == 1
                                                    }

                                                    12 -> {
                                                        statusUploadPermission.panelCommunicateStatus = it.status == 1
                                                    }

                                                    13 -> {
                                                        statusUploadPermission.zoneStatus = it.status == 1
                                                    }

                                                    14 -> {
                                                        statusUploadPermission.externalDeviceStatus = it.status == 1
                                                    }
                                                }
                                            }

                                            this.eventUploadPermission = eventUploadPermission
                                            this.statusUploadPermission = statusUploadPermission
                                        }


                                        // User codes 1, 2, 7, 8 and 9 map to arm, disarm, log or
                                        // state check, zone bypass and output control; any other
                                        // code is ignored, and status 1 again means granted.
                                        sharePermission.userPER?.let {
                                            it.forEach {
                                                when(it.type){
                                                    1 -> {
                                                        subSysOrZoneArm = it.status == 1
                                                    }
                                                    2 -> {
                                                        subSysOrZoneDisarm = it.status == 1
                                                    }
                                                    7 -> {
                                                        logOrStateCheck = it.status == 1
                                                    }
                                                    8 -> {
                                                        zoneBypass = it.status == 1
                                                    }
                                                    9 -> {
                                                        operateOutput = it.status == 1
                                                    }
                                                }
                                            }
                                        }
                                    }


                                    // The update is addressed by the device id of the matched
                                    // account.
                                    Axiom2HttpUtil.updateUserPermission(deviceId,id,updateReq)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(object :DefaultObserver<Any>(){

                                            override fun onError(e: Throwable) {
                                                notifyFailure()
                                            }

                                            override fun onComplete() {
                                            }

                                            override fun onNext(t: Any) {
                                                // Success is reported with only the success flag
                                                // set; no permission data is returned after a write.
                                                val result = AX2ShareInfo()
                                                result.success = true
                                                callback.invoke(result)
                                            }

                                        })
                                } else {
                                    notifyFailure()
                                }
                            } else {
                                notifyFailure()
                            }
                        }
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * Fetches the account's permissions and the subsystem configuration in parallel and turns them
     * into an AX2ShareInfo. The shape of the result depends on mode; in phone mode nothing happens
     * after a successful fetch.
     */
    fun loadPermissions(){
        val supportLevel = deviceInfoExt?.deviceSupport?.supportLightWeightProtocol?: 0
        val id = userId
        // Below level 4 with a known userId the permissions are read by id, and otherwise by
        // userName and userType. For example, email mode on a level-3 device that found an id
        // reads by id, and the same device in user-name mode with no id reads by name.
        val user: Observable<UserPermissionResp> = if (supportLevel < 4 && id != null){
            Axiom2HttpUtil.getUserPermission(deviceId,id).flatMap(this::toObservable)
        }else {
            var userResp = GetUserPermissionReq()
            userResp.getUserPermissionByUserName = GetUserPermissionReq.GetUserPermissionByUserName()
            userResp.getUserPermissionByUserName?.userName = userName
            userResp.getUserPermissionByUserName?.userType = userType
            Axiom2HttpUtil.getUserPermissionByName(deviceId,userResp)
        }
        // zip emits once both requests have produced a value; if either one errors, the combined
        // stream goes to onError.
        Observable
            .zip(
                user,
                Axiom2HttpUtil.getSubsysConfig(deviceId),
                this::pairResponses
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : DefaultObserver<Any>() {
                override fun onError(e: Throwable) {
                    notifyFailure()
                }

                override fun onNext(t: Any) {
                    val pair: Pair<UserPermissionResp, SubsysConfigResp> = t as Pair<UserPermissionResp, SubsysConfigResp>
                    // The per-device cache on AppSession is updated before the null checks below,
                    // so a missing block also clears any cached entry for the device.
                    AppSession.instance().remotePermissions[deviceId] = pair.first.userPermission?.remotePermission
                    remotePermission = pair.first.userPermission?.remotePermission
                    subsysConfigItems = pair.second.List
                    // Either part missing means failure; no partial result is sent.
                    if (remotePermission == null || subsysConfigItems == null) {
                        notifyFailure()
                    } else {
                        val result: AX2ShareInfo = AX2ShareInfo()
                        // User-name mode lists only granted permissions, each as
                        // PermissionType(code, 1), and leaves denied or unset flags out. For
                        // example, arm true and disarm false give userPER containing only (1, 1).
                        if (mode == userNameMode){
                            var permission = AX2ShareInfo.AX2Permission()
                            result.axSharePermissonDic = permission
                            val userPER: MutableList<AX2ShareInfo.PermissionType> = ArrayList<AX2ShareInfo.PermissionType>()
                            if (remotePermission?.logOrStateCheck == true) {
                                userPER.add(AX2ShareInfo.PermissionType(7, 1))
                            }

                            if (remotePermission?.subSysOrZoneArm == true) {
                                userPER.add(AX2ShareInfo.PermissionType(1, 1))
                            }

                            if (remotePermission?.subSysOrZoneDisarm == true) {
                                userPER.add(AX2ShareInfo.PermissionType(2, 1))
                            }

                            // Code 8 is added when either of the two bypass fields is true.
                            if (remotePermission?.zoneBypass == true || remotePermission?.zonePass == true) {
                                userPER.add(AX2ShareInfo.PermissionType(8, 1))
                            }

                            if (remotePermission?.operateOutput == true) {
                                userPER.add(AX2ShareInfo.PermissionType(9, 1))
                            }
                            permission.userPER = userPER
                            // Notice codes follow the same numbering that the phone-mode writer
                            // decodes: 1 and 2 for camera video and pictures, 3 to 10 for event
                            // uploads, and 11 to 14 for status uploads.
                            val noticePER: MutableList<AX2ShareInfo.PermissionType> = ArrayList<AX2ShareInfo.PermissionType>()
                            if (remotePermission?.eventUploadPermission?.zoneAlarm == true) {
                                noticePER.add(AX2ShareInfo.PermissionType(9, 1))
                            }

                            if (remotePermission?.eventUploadPermission?.externalDeviceTamper == true) {
                                noticePER.add(AX2ShareInfo.PermissionType(8, 1))
                            }

                            if (remotePermission?.eventUploadPermission?.panelTamper == true) {
                                noticePER.add(AX2ShareInfo.PermissionType(7, 1))
                            }

                            if (remotePermission?.eventUploadPermission?.panicAlarm == true) {
                                noticePER.add(AX2ShareInfo.PermissionType(3, 1))
                            }

                            if (remotePermission?.eventUploadPermission?.medicalAlarm == true) {
                                noticePER.add(AX2ShareInfo.PermissionType(4, 1))
                            }

                            if (remotePermission?.statusUploadPermission?.panelPowerStatus == true) {
                                noticePER.add(AX2ShareInfo.PermissionType(11, 1))
                            }

                            if (remotePermission?.statusUploadPermission?.panelCommunicateStatus == true) {
                                noticePER.add(AX2ShareInfo.PermissionType(12, 1))
                            }

                            if (remotePermission?.statusUploadPermission?.zoneStatus == true) {
                                noticePER.add(AX2ShareInfo.PermissionType(13, 1))
                            }

                            if (remotePermission?.statusUploadPermission?.externalDeviceStatus == true) {
                                noticePER.add(AX2ShareInfo.PermissionType(14, 1))
                            }

                            if (remotePermission?.eventUploadPermission?.panelOperation == true) {
                                noticePER.add(AX2ShareInfo.PermissionType(10, 1))
                            }

                            if (remotePermission?.eventUploadPermission?.smartAlarm == true) {
                                noticePER.add(AX2ShareInfo.PermissionType(6, 1))
                            }

                            if (remotePermission?.pircamVideoAndPicture == true) {
                                noticePER.add(AX2ShareInfo.PermissionType(1, 1))
                            }

                            if (remotePermission?.iPCVideoAndPicture == true) {
                                noticePER.add(AX2ShareInfo.PermissionType(2, 1))
                            }
                            permission.noticePER = noticePER
                            // Here the linkage lists every configured subsystem, without reference
                            // to the account's own subsystem list.
                            val subSysLinkage: MutableList<AX2ShareInfo.SubsysLink> = ArrayList<AX2ShareInfo.SubsysLink>()
                            subsysConfigItems?.forEach {
                                subSysLinkage.add(AX2ShareInfo.SubsysLink(it.subSys?.name, it.subSys?.id))
                            }
                            permission.subSysLinkage = subSysLinkage
                            result.success = true
                            callback.invoke(result)
                        } else if (mode == emailMode){
                            // Email mode reports each present flag with status 1 or 0, so denied
                            // permissions stay visible and null flags are skipped. For example,
                            // arm false gives (1, 0), while a missing disarm adds nothing. The
                            // result also carries the found account id and the full subsystem
                            // list.
                            var permission = AX2ShareInfo.AX2Permission()
                            result.axSharePermissonDic = permission
                            permission.userPER = ArrayList<AX2ShareInfo.PermissionType>()
                            permission.noticePER = ArrayList<AX2ShareInfo.PermissionType>()
                            permission.subSysLinkage = ArrayList<AX2ShareInfo.SubsysLink>()
                            result.userId = cloudUser?.cloudUserManage?.id
                            result.subSystemArr = ArrayList<AX2ShareInfo.SubsysLink>()
                            result.success = true

                            remotePermission?.let {
                                it.subSysOrZoneArm?.let {
                                    val pType = PermissionType(1,if (it) 1 else 0)
                                    permission.userPER?.add(pType)
                                }
                                it.subSysOrZoneDisarm?.let {
                                    val pType = PermissionType(2,if (it) 1 else 0)
                                    permission.userPER?.add(pType)
                                }
                                it.logOrStateCheck?.let {
                                    val pType = PermissionType(7,if (it) 1 else 0)
                                    permission.userPER?.add(pType)
                                }
                                // In this mode code 8 is read from zonePass only.
                                it.zonePass?.let {
                                    val pType = PermissionType(8,if (it) 1 else 0)
                                    permission.userPER?.add(pType)
                                }
                                it.operateOutput?.let {
                                    val pType = PermissionType(9,if (it) 1 else 0)
                                    permission.userPER?.add(pType)
                                }

                                it.pircamVideoAndPicture?.let {
                                    val pType = PermissionType(1,if (it) 1 else 0)
                                    permission.noticePER?.add(pType)
                                }
                                it.iPCVideoAndPicture?.let {
                                    val pType = PermissionType(2,if (it) 1 else 0)
                                    permission.noticePER?.add(pType)
                                }
                                it.eventUploadPermission?.let {
                                    it.panicAlarm?.let {
                                        val pType = PermissionType(3,if (it) 1 else 0)
                                        permission.noticePER?.add(pType)
                                    }
                                    it.medicalAlarm?.let {
                                        val pType = PermissionType(4,if (it) 1 else 0)
                                        permission.noticePER?.add(pType)
                                    }
                                    it.fireAlarm?.let {
                                        val pType = PermissionType(5,if (it) 1 else 0)
                                        permission.noticePER?.add(pType)
                                    }
                                    it.smartAlarm?.let {
                                        val pType = PermissionType(6,if (it) 1 else 0)
                                        permission.noticePER?.add(pType)
                                    }
                                    it.panelTamper?.let {
                                        val pType = PermissionType(7,if (it) 1 else 0)
                                        permission.noticePER?.add(pType)
                                    }
                                    it.externalDeviceTamper?.let {
                                        val pType = PermissionType(8,if (it) 1 else 0)
                                        permission.noticePER?.add(pType)
                                    }
                                    it.zoneAlarm?.let {
                                        val pType = PermissionType(9,if (it) 1 else 0)
                                        permission.noticePER?.add(pType)
                                    }
                                    it.panelOperation?.let {
                                        val pType = PermissionType(10,if (it) 1 else 0)
                                        permission.noticePER?.add(pType)
                                    }
                                }

                                it.statusUploadPermission?.let {
                                    it.panelPowerStatus?.let {
                                        val pType = PermissionType(11,if (it) 1 else 0)
                                        permission.noticePER?.add(pType)
                                    }
                                    it.panelCommunicateStatus?.let {
                                        val pType = PermissionType(12,if (it) 1 else 0)
                                        permission.noticePER?.add(pType)
                                    }
                                    it.zoneStatus?.let {
                                        val pType = PermissionType(13,if (it) 1 else 0)
                                        permission.noticePER?.add(pType)
                                    }
                                    it.externalDeviceStatus?.let {
                                        val pType = PermissionType(14,if (it) 1 else 0)
                                        permission.noticePER?.add(pType)
                                    }
                                }

                                // Each subsystem id is named through subsysConfigItems, and an id
                                // missing from the configuration gets a null name. For example,
                                // the list [2] with configuration entries 1 "A" and 2 "B" gives
                                // SubsysLink("B", 2). A null list leaves subSysLinkage empty.
                                it.subSystemList?.let {
                                    val subsystemList = it
                                    subsystemList.forEach {
                                        val subSysId = it.toInt()
                                        val temp = subsysConfigItems?.firstOrNull {
                                            it.subSys?.id == subSysId
                                        }

                                        permission.subSysLinkage?.add(SubsysLink(temp?.subSys?.name, subSysId))
                                    }
                                }


                                // subSystemArr always receives every configured subsystem,
                                // alongside the account's own links in subSysLinkage.
                                subsysConfigItems?.forEach {
                                    result.subSystemArr?.add(SubsysLink(it.subSys?.name, it.subSys?.id))
                                }
                            }
                            callback.invoke(result)
                        }
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * Entry point: prepares the device record and AppSession state, then makes sure the logged-in
     * account exists on the device before permissions are read. Calling loadUser without this
     * would leave deviceInfoExt null and userName unset.
     */
    fun init() {
        deviceInfoExt = DeviceManager.getDevice(deviceId).local() as DeviceInfoExt?
        val user = UserManager.currentUser()
        userName = user.username

        val isShared = deviceInfoExt?.isShared ?: false
        val isB2C = deviceInfoExt?.isB2C ?: false
        // A device shared to this account that is not B2C makes the account an Operator; anything
        // else, including a missing record, makes it an Administrator.
        if (isShared && !isB2C) {
            AppSession.instance().isSharedDevice = true
            AppSession.instance().userType = operatorType
        } else {
            AppSession.instance().isSharedDevice = false
            AppSession.instance().userType = adminType
        }

        AppSession.instance().deviceId = deviceId
        // When a session is stored for this device and user name, its salts and the login password
        // give the session auth, and loadUser runs straight away without any lookup.
        val session = AppSession.instance().session(deviceId, userName)

        if (session != null) {
            AppSession.instance().userName = userName
            AppSession.instance().nonce = session.nonce
            AppSession.instance().sessionAuth = EncryptUtils.calculateSessionAuth(user.username, session.salt, session.salt2, user.password)
            loadUser()
        } else {
            // With no stored session, the logged-in account is looked up on the device by user
            // name.
            val req = GetUsersByTypeReq()
            req.getUserInfoByType = GetUsersByTypeReq.GetUserInfoByType()
            req.getUserInfoByType?.mode = "userName"
            req.getUserInfoByType?.userNameMode = GetUsersByTypeReq.UserNameMode()
            req.getUserInfoByType?.userNameMode?.userName = user.username
            Axiom2HttpUtil
                .getUsersByType(deviceId, req)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : DefaultObserver<Any>() {
                    override fun onError(e: Throwable) {
                        notifyFailure()
                    }

                    override fun onComplete() {}

                    override fun onNext(t: Any) {
                        val listResp: CloudUserManageListResp = t as CloudUserManageListResp
                        // A nonce in the response replaces the one on AppSession.
                        listResp.nonce?.let {
                            AppSession.instance().nonce = it
                        }
                        // The account is missing from the device, so it is added with a new pair
                        // of salts and the level chosen earlier in init.
                        if (listResp.list.isNullOrEmpty()) {
                            val userLevel = AppSession.instance().userType
                            val user: UserInfo = UserManager.currentUser()
                            val req = CloudUserManageReq()
                            val data =  CloudUserManage()
                            val salt = EncryptUtils.generateSalt()
                            val salt2 = EncryptUtils.generateSalt()

                            data.enabled = true
                            data.userName = user.username
                            // Each login identifier gets its own session auth, built from the same
                            // salt pair and password. Phone and email are added only when
                            // non-empty, so an account with neither is registered by user name
                            // alone.
                            data.userNameSessionAuthInfo = EncryptUtils.calculateSessionAuth(
                                data.userName, salt, salt2,
                                user.password
                            )
                            if (!TextUtils.isEmpty(user.phone)) {
                                data.phoneNum = user.phone
                                data.phoneNumSessionAuthInfo = EncryptUtils.calculateSessionAuth(
                                    data.phoneNum, salt, salt2, user.password
                                )
                            }
                            if (!TextUtils.isEmpty(user.email)) {
                                data.emailAddress = user.email
                                data.emailAddressSessionAuthInfo = EncryptUtils.calculateSessionAuth(
                                    data.emailAddress, salt, salt2, user.password
                                )
                            }
                            data.salt = salt
                            data.salt2 = salt2
                            // kept with the login the user check stores
                            this@SharePermissionSync.salt = salt
                            this@SharePermissionSync.salt2 = salt2
                            data.userOperateType = 3
                            data.userLevel = userLevel
                            // An Administrator gets the delete-related flags. Any other level has
                            // its remote permissions decoded from the share's extPermission JSON,
                            // and without that JSON no permission block is attached.
                            if (userLevel == adminType) {
                                data.delRelatedAccountInfoEnabled = true
                                data.delRelatedOperatorInfoEnabled = true
                                data.delRelatedInstallerInfoEnabled = false
                            } else {
                                val ext =
                                    DeviceManager.getDevice(deviceId).local() as DeviceInfoExt?
                                ext?.deviceInfo?.deviceShareInfo?.extPermission?.let { ext ->
                                    val sharePermission =
                                        JsonUtils.fromJson(ext, ShareExtPermission::class.java)

                                    // apply attaches the block to data at once, so it is sent even
                                    // when userPER is missing. The userPER bits use the same
                                    // positions as the PermissionType codes: 1 arm, 2 disarm, 7
                                    // check, 8 bypass, 9 output.
                                    val permission = UserPermissionResp.RemotePermission().apply {
                                        data.setRemotePermission = this
                                        sharePermission?.userPER?.toLong()?.let { longValue ->
                                            this.subSysOrZoneArm = ShareExtPermission.isBitSet(longValue,1)
                                            this.subSysOrZoneDisarm = ShareExtPermission.isBitSet(longValue,2)
                                            this.logOrStateCheck = ShareExtPermission.isBitSet(longValue,7)
                                            this.zonePass = ShareExtPermission.isBitSet(longValue,8)
                                            this.operateOutput = ShareExtPermission.isBitSet(longValue,9)
                                        }
                                    }

                                    // Notice bits 1 to 14 map to the same fields as notice codes 1
                                    // to 14, and both upload sub-objects exist only when noticePER
                                    // is present.
                                    sharePermission?.noticePER?.toLong()?.let { longValue ->
                                        val eventUploadPermission = UserPermissionResp.EventUploadPermission()

                                        val statusUploadPermission = UserPermissionResp.StatusUploadPermission()

                                        permission.eventUploadPermission = eventUploadPermission
                                        permission.statusUploadPermission = statusUploadPermission

                                        permission.pircamVideoAndPicture = ShareExtPermission.isBitSet(longValue,1)
                                        permission.iPCVideoAndPicture = ShareExtPermission.isBitSet(longValue,2)
                                        eventUploadPermission.panicAlarm = ShareExtPermission.isBitSet(longValue,3)
                                        eventUploadPermission.medicalAlarm = ShareExtPermission.isBitSet(longValue,4)
                                        eventUploadPermission.fireAlarm = ShareExtPermission.isBitSet(longValue,5)
                                        eventUploadPermission.smartAlarm = ShareExtPermission.isBitSet(longValue,6)
                                        eventUploadPermission.panelTamper = ShareExtPermission.isBitSet(longValue,7)
                                        eventUploadPermission.externalDeviceTamper = ShareExtPermission.isBitSet(longValue,8)
                                        eventUploadPermission.zoneAlarm = ShareExtPermission.isBitSet(longValue,9)
                                        eventUploadPermission.panelOperation = ShareExtPermission.isBitSet(longValue,10)
                                        statusUploadPermission.panelPowerStatus = ShareExtPermission.isBitSet(longValue,11)
                                        statusUploadPermission.panelCommunicateStatus = ShareExtPermission.isBitSet(longValue,12)
                                        statusUploadPermission.zoneStatus = ShareExtPermission.isBitSet(longValue,13)
                                        statusUploadPermission.externalDeviceStatus = ShareExtPermission.isBitSet(longValue,14)
                                    }

                                    sharePermission?.subSysLinkage?.toLong()?.let { longValue ->
                                        if (longValue == -1L){
                                            permission.subSystemMode = "all"
                                        } else {
                                            permission.subSystemList = ArrayList()
                                            for (i in 1..32){
                                                if (ShareExtPermission.isBitSet(longValue,i)){
                                                    permission.subSystemList?.add(i)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            data.userNickName = UserManager.currentUser().nikeName
                            data.userID = UserManager.currentUser().userId
                            req.cloudUserManage = data
                            // AddUserObserver receives the submitted data together with this
                            // instance.
                            Axiom2HttpUtil
                                .cloudUserAdd(deviceId, req)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(AddUserObserver(data, this@SharePermissionSync))
                        } else {
                            // The account already exists, so its stored salts and id are reused
                            // instead of generating new ones.
                            val resp = listResp.list!![0]
                            salt = resp.cloudUserManage?.salt
                            salt2 = resp.cloudUserManage?.salt2
                            resp.cloudUserManage?.id?.let {
                                userId = it.toInt()
                            }
                            // Session auth is derived from the salts the device returned, and the
                            // user name is set on AppSession before the user check that follows.
                            AppSession.instance().sessionAuth =
                                EncryptUtils.calculateSessionAuth(user.username, salt, salt2, user.password)
                            AppSession.instance().userName = user.username
                            AppSession.instance().sessionAuth =
                                EncryptUtils.calculateSessionAuth(user.username, salt, salt2, user.password)
                            checkUser()
                        }
                    }
                })
        }
    }

    /**
     * Gives code outside the class access to the two private steps.
     */
    companion object {
        /** Reports failure for [sync]: the way its user-check and add-user observers end it on an error. */
        fun notifyFailure(sync: SharePermissionSync) = sync.notifyFailure()

        /** Runs the user check of [sync] (after its cloud user was added). */
        fun checkUser(sync: SharePermissionSync) = sync.checkUser()
    }
}
