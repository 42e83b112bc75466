package com.hikvision.hikconnect.audioprocess.manage.model

/**
 * One custom alarm audio in the audio lists: its [name], its length as text ([duration], blank when unknown),
 * whether it is being played and whether it is the chosen one.
 */
class PcmModel(
    var name: String = "",
    var duration: String = "",
    var isPlaying: Boolean = false,
    var isSelected: Boolean = false
)
