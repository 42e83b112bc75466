/*
 * Extension properties give an Activity showing the temperature setting layout its title bar,
 * alarm icons, threshold rows and texts, tip and save button, each looked up by id on every read.
 * The above and below pairs are separate ids, so code that changes one threshold must fetch its
 * own row, icon and text.
 */
package kotlinx.android.synthetic.main.activity_temperature_setting

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.R

/** The views of layout activity_temperature_setting, looked up by id. */
val Activity.title_bar: TitleBar get() = findViewById(R.id.title_bar)
val Activity.temperature_alarm_above_iv: ImageView get() = findViewById(R.id.temperature_alarm_above_iv)
val Activity.temperature_alarm_below_iv: ImageView get() = findViewById(R.id.temperature_alarm_below_iv)
val Activity.temperature_threshold_above_ll: LinearLayout get() = findViewById(R.id.temperature_threshold_above_ll)
val Activity.temperature_threshold_below_ll: LinearLayout get() = findViewById(R.id.temperature_threshold_below_ll)
val Activity.temperature_threshold_above_tv: TextView get() = findViewById(R.id.temperature_threshold_above_tv)
val Activity.temperature_threshold_below_tv: TextView get() = findViewById(R.id.temperature_threshold_below_tv)
val Activity.temperature_alarm_tip: TextView get() = findViewById(R.id.temperature_alarm_tip)
/**
 * A fresh lookup on each read, so a local copy avoids repeated searches in a loop.
 */
val Activity.btn_save: Button get() = findViewById(R.id.btn_save)
