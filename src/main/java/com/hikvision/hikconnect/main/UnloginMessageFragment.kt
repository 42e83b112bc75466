package com.hikvision.hikconnect.main

import com.hikvision.hikconnect.R

/** The message page while nobody is signed in (route /main/unlogin, the host's message fragment). */
class UnloginMessageFragment : UnloginFragment(R.string.p05_unlogin_message_tip)
