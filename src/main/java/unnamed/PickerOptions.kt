package unnamed

/** The Manage part of [info], made new (empty) so that a save sends only the fields then set. */
fun manageOf(info: com.hikvision.hikconnect.axiom2.http.bean.SystemManageInfo) = CommonHelpers.createManage(info)
