/*
 * Extension properties fetch the chime not-installed layout's title bar, introduction image, tip
 * text and next button by id on each read, for an Activity that shows that layout.
 */
package kotlinx.android.synthetic.main.chime_noinstall_activity

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.library.view.TitleBar
import unnamed.R

/** The views of layout chime_noinstall_activity, looked up by id. */
val Activity.title_bar: TitleBar get() = findViewById(R.id.title_bar)

val Activity.image_introduce: ImageView get() = findViewById(R.id.image_introduce)

val Activity.tvTip: TextView get() = findViewById(R.id.tvTip)

val Activity.btn_next: Button get() = findViewById(R.id.btn_next)
