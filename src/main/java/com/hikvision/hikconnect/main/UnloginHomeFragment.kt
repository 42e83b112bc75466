package com.hikvision.hikconnect.main

import com.hikvision.hikconnect.R

/** The home page while nobody is signed in (route /main/cloud/unlogin, the host's home fragment). */
class UnloginHomeFragment : UnloginFragment(R.string.p05_unlogin_home_tip)
