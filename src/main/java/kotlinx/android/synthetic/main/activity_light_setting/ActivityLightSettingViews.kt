/*
 * Extension properties return the light setting layout's title bar, link switch and row
 * containers, each found by id on every read. The rows are typed as plain View, so only View
 * members reach them without a cast.
 */
package kotlinx.android.synthetic.main.activity_light_setting

import android.app.Activity
import android.view.View
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.widget.HikSwitchButton
import unnamed.R

/** The views of layout activity_light_setting, looked up by id. */
val Activity.title_bar: TitleBar get() = findViewById(R.id.title_bar)

val Activity.ly_light_bright_setting: View get() = findViewById(R.id.ly_light_bright_setting)

val Activity.ly_light_link: View get() = findViewById(R.id.ly_light_link)

val Activity.switch_link: HikSwitchButton get() = findViewById(R.id.switch_link)

val Activity.ly_link_area: View get() = findViewById(R.id.ly_link_area)

val Activity.ly_light_bright_setting_schedule: View get() = findViewById(R.id.ly_light_bright_setting_schedule)
