package kotlinx.android.synthetic.main.activity_line_switch

import android.app.Activity
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.widget.HikSwitchButton
import unnamed.R

/** The views of layout activity_line_switch, looked up by id. */
val Activity.title_bar: TitleBar get() = findViewById(R.id.title_bar)

val Activity.sw_btn: HikSwitchButton get() = findViewById(R.id.sw_btn)
