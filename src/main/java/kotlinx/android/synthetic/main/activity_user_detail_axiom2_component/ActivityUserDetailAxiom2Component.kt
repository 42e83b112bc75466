/*
 * Extension properties give an Activity showing the user detail layout typed access to its views
 * by id, with a fresh findViewById on every read. The views form sections, each a LinearLayout row
 * with its texts and icons: name and type, enable, validity period, keypad and duress passwords,
 * partitions with two tag layouts, and then cards and remote controls, each with a count, an add
 * icon and a RecyclerView. Reading any property before this layout is set makes the generated
 * non-null check throw.
 */
package kotlinx.android.synthetic.main.activity_user_detail_axiom2_component

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.R
import unnamed.TagLayout

/** The views of layout activity_user_detail_axiom2_component, looked up by id. */
val Activity.title_bar: TitleBar get() = findViewById(R.id.title_bar)

val Activity.ly_content: LinearLayout get() = findViewById(R.id.ly_content)

val Activity.tv_name: TextView get() = findViewById(R.id.tv_name)

val Activity.tv_user_no: TextView get() = findViewById(R.id.tv_user_no)

val Activity.tv_type: TextView get() = findViewById(R.id.tv_type)

val Activity.iv_edit: ImageView get() = findViewById(R.id.iv_edit)

val Activity.ly_enable: LinearLayout get() = findViewById(R.id.ly_enable)

val Activity.iv_enable_user: ImageView get() = findViewById(R.id.iv_enable_user)

val Activity.ly_validity_period: LinearLayout get() = findViewById(R.id.ly_validity_period)

val Activity.tv_validity_period: TextView get() = findViewById(R.id.tv_validity_period)

val Activity.ly_keypad: LinearLayout get() = findViewById(R.id.ly_keypad)

val Activity.tv_keypad_pwd_invalid: TextView get() = findViewById(R.id.tv_keypad_pwd_invalid)

val Activity.ly_duress: LinearLayout get() = findViewById(R.id.ly_duress)

val Activity.tv_duress_pwd_invalid: TextView get() = findViewById(R.id.tv_duress_pwd_invalid)

val Activity.ly_subsys: LinearLayout get() = findViewById(R.id.ly_subsys)

val Activity.tv_subsys_count: TextView get() = findViewById(R.id.tv_subsys_count)

val Activity.iv_edit_subsys: ImageView get() = findViewById(R.id.iv_edit_subsys)

/**
 * TagLayout is the app's own view from the unnamed package, not an Android widget.
 */
val Activity.subsys_tag_layout: TagLayout get() = findViewById(R.id.subsys_tag_layout)

val Activity.tag_permission: TagLayout get() = findViewById(R.id.tag_permission)

val Activity.ly_card: LinearLayout get() = findViewById(R.id.ly_card)

val Activity.tv_card_count: TextView get() = findViewById(R.id.tv_card_count)

val Activity.iv_add_card: ImageView get() = findViewById(R.id.iv_add_card)

/**
 * Returned as found; the caller must give the RecyclerView its adapter and layout manager.
 */
val Activity.rv_card: RecyclerView get() = findViewById(R.id.rv_card)

val Activity.ly_remote_ctrl: LinearLayout get() = findViewById(R.id.ly_remote_ctrl)

val Activity.tv_remote_ctrl_count: TextView get() = findViewById(R.id.tv_remote_ctrl_count)

val Activity.iv_add_remote_ctrl: ImageView get() = findViewById(R.id.iv_add_remote_ctrl)

val Activity.rv_remote_ctrl: RecyclerView get() = findViewById(R.id.rv_remote_ctrl)
