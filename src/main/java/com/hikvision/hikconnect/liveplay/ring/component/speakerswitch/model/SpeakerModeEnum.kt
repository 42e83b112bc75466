package com.hikvision.hikconnect.liveplay.ring.component.speakerswitch.model

/**
 * Where an intercom call's sound goes, and the route events of the audio manager: the loudspeaker,
 * the phone's earpiece or a wired headset (Phone), a Bluetooth headset (Headset), a Bluetooth
 * headset that came back (ReConnect) or went away (DisConnect).
 */
enum class SpeakerModeEnum(val mode: Int) {
    Speaker(0),
    Phone(1),
    Headset(2),
    ReConnect(3),
    DisConnect(4)
}
