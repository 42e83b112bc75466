/*
 * Extension properties give an Activity typed access to the views of the cellular device init
 * layout by id. Each read calls findViewById again and keeps no cache, so the activity must
 * already show this layout; if it does not, the null check Kotlin adds on the result throws.
 */
package kotlinx.android.synthetic.main.activity_cellular_device_init

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.library.view.TitleBar
import unnamed.R

/** The views of layout activity_cellular_device_init, looked up by id. */
val Activity.title_bar: TitleBar get() = findViewById(R.id.title_bar)

val Activity.container_layout: LinearLayout get() = findViewById(R.id.container_layout)

val Activity.device_serial_tv: TextView get() = findViewById(R.id.device_serial_tv)

val Activity.add_device_iv: ImageView get() = findViewById(R.id.add_device_iv)

val Activity.init_device_introduce_tv: TextView get() = findViewById(R.id.init_device_introduce_tv)

val Activity.device_started_checkbox: CheckBox get() = findViewById(R.id.device_started_checkbox)

val Activity.tv_blue_light_flash_quick: TextView get() = findViewById(R.id.tv_blue_light_flash_quick)

val Activity.tv_red_light_flash: TextView get() = findViewById(R.id.tv_red_light_flash)

/**
 * Each read is a fresh lookup, so keep a local when the button is used several times.
 */
val Activity.sure_btn: Button get() = findViewById(R.id.sure_btn)
