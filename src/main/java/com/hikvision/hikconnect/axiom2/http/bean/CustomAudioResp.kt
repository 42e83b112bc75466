package com.hikvision.hikconnect.axiom2.http.bean

/** The custom voice prompts the panel holds for its phone calls. */
class CustomAudioResp : BaseResponseStatusResp() {

    var customAudioList: List<CustomAudio>? = null

    class CustomAudio {
        var id: Int? = null
        var name: String? = null
        /** Length in seconds. */
        var duration: Int? = null
    }
}
