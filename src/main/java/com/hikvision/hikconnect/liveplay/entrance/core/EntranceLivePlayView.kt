package com.hikvision.hikconnect.liveplay.entrance.core

import android.content.Context
import android.util.AttributeSet
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView

/** A window of the entrance live list; its height follows the inner ratio (LivePlayView.setInnerRatio). */
class EntranceLivePlayView(context: Context, attrs: AttributeSet?) : LivePlayView(context)
