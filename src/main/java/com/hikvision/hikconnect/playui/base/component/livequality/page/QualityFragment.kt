package com.hikvision.hikconnect.playui.base.component.livequality.page

/** The live quality page under the name its click actions use. */
typealias QualityFragment = com.hikvision.hikconnect.liveplay.base.component.quality.page.QualityFragment
