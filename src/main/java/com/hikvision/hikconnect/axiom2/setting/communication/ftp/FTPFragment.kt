package com.hikvision.hikconnect.axiom2.setting.communication.ftp

import androidx.fragment.app.Fragment

/** The panel's FTP upload settings page; its fields show their errors through the page's strings. */
class FTPFragment : Fragment()
