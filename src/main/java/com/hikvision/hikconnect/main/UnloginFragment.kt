package com.hikvision.hikconnect.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R

/**
 * A page the host shows in place of the signed-in user's page while nobody is signed in: what the page
 * would hold ([tipRes]) and a button to the sign-in screen.
 */
abstract class UnloginFragment(private val tipRes: Int) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_unlogin, container, false)
        view.findViewById<TextView>(R.id.unlogin_tip_tv).setText(tipRes)
        view.findViewById<View>(R.id.unlogin_login_btn).setOnClickListener {
            ARouter.getInstance().build("/account/login").navigation(activity)
        }
        return view
    }
}
