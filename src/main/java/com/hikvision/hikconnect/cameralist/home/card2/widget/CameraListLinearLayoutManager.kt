package com.hikvision.hikconnect.cameralist.home.card2.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The vertical layout manager of the home card list (its visible positions are read by the page). */
class CameraListLinearLayoutManager(context: Context?) : LinearLayoutManager(context)
