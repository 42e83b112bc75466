package com.hikvision.hikconnect.axiom2.setting.system.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the system option tabs of one screen: promptEnabled carries the panel's voice switch
 * as the management tab last changed it; a change of promptState makes the arming options tab
 * read its settings again.
 */
class VoicePromptViewModel : ViewModel() {
    var promptEnabled: MutableLiveData<Boolean>? = null
    var promptState: MutableLiveData<Boolean>? = null
}
