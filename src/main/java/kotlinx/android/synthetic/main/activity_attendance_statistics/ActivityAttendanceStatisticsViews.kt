/*
 * Extension properties give an Activity typed access to the attendance statistics layout's bottom
 * radio group and its three radio buttons, each found again by id on every read.
 */
package kotlinx.android.synthetic.main.activity_attendance_statistics

import android.app.Activity
import android.widget.RadioButton
import android.widget.RadioGroup
import unnamed.R

/** The views of layout activity_attendance_statistics, looked up by id. */
val Activity.bottom_rg: RadioGroup get() = findViewById(R.id.bottom_rg)

val Activity.statisticsRb: RadioButton get() = findViewById(R.id.statisticsRb)

val Activity.openDoorRb: RadioButton get() = findViewById(R.id.openDoorRb)

val Activity.checkInRb: RadioButton get() = findViewById(R.id.checkInRb)
