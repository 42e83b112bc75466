package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

import java.io.Serializable

/** The operation items (banners, notices) that the cloud service offers the account. */
class SaasOperationResp {

    var data: List<Data> = ArrayList()

    class Data : Serializable {
        var id: String? = null
        var type: String? = null
        var displayCount: String? = null
        var entry: Entry = Entry()
    }

    class Entry : Serializable {
        var url: String = ""
    }
}
