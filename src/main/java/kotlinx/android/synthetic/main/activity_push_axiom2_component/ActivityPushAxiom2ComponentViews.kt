/*
 * Extension properties fetch the push component layout's title bar, tab layout, view pager and
 * load button by id on each read. The TitleBar here is the axiom2 widget, not the library one that
 * other layouts import.
 */
package kotlinx.android.synthetic.main.activity_push_axiom2_component

import android.app.Activity
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.R

/** The views of layout activity_push_axiom2_component, looked up by id. */
val Activity.title_bar: TitleBar get() = findViewById(R.id.title_bar)

val Activity.tab_layout: TabLayout get() = findViewById(R.id.tab_layout)

val Activity.view_pager: ViewPager get() = findViewById(R.id.view_pager)

val Activity.btn_load: Button get() = findViewById(R.id.btn_load)
