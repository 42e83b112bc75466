package com.hikvision.hikconnect.convergence.page.main

import androidx.fragment.app.Fragment

/**
 * The cloud service tab. Its companion holds whether the user's devices have an installer, which
 * the cloud storage intro screen reads when it opens.
 */
class CloudServiceFragment : Fragment() {

    companion object {
        @JvmField
        var hasInstaller: Boolean = false
    }
}
