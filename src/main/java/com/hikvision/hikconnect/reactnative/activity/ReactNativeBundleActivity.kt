package com.hikvision.hikconnect.reactnative.activity

import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The React Native bundle info page of the developer test menu: the smallest screen that opens. */
class ReactNativeBundleActivity : BaseActivity()
