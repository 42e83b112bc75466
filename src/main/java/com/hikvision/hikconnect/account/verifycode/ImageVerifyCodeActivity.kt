package com.hikvision.hikconnect.account.verifycode

import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The picture verification-code screen: its code field's delete icon follows the text (ImageVerifyCodeTextWatcher). */
class ImageVerifyCodeActivity : BaseActivity()
