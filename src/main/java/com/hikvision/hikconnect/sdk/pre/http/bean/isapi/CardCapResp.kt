package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

/** The panel's card capability ({"CardCap": {...}}); the card settings screen keeps it per panel. */
class CardCapResp {
    var CardCap: Cap? = null

    class Cap
}
