/*
 * Extension properties fetch each view of the repeater setting layout by id, anew on every read,
 * for an Activity that shows that layout. Names such as title_bar and tv_name recur in other
 * layout packages, so a file must import only this package's properties to avoid an ambiguous
 * reference. Reading a property before the layout is set finds nothing, and the non-null result
 * check then fails.
 */
package kotlinx.android.synthetic.main.activity_repeater_setting_axiom2_component

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.widget.SettingItemView
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.R

/** The views of layout activity_repeater_setting_axiom2_component, looked up by id. */
val Activity.title_bar: TitleBar get() = findViewById(R.id.title_bar)
val Activity.iv_photo: ImageView get() = findViewById(R.id.iv_photo)
val Activity.tv_name: TextView get() = findViewById(R.id.tv_name)
val Activity.tv_seq: TextView get() = findViewById(R.id.tv_seq)
val Activity.heart_item: SettingItemView get() = findViewById(R.id.heart_item)
val Activity.heart_beat_loss_item: SettingItemView get() = findViewById(R.id.heart_beat_loss_item)
val Activity.signal_test: TextView get() = findViewById(R.id.signal_test)
val Activity.match_test: TextView get() = findViewById(R.id.match_test)
val Activity.findme_test: TextView get() = findViewById(R.id.findme_test)
val Activity.user_guide: TextView get() = findViewById(R.id.user_guide)
val Activity.btn_del: Button get() = findViewById(R.id.btn_del)
/**
 * Typed as plain View, so only View members apply without a cast.
 */
val Activity.view_conver: View get() = findViewById(R.id.view_conver)
