/*
 * Each getter calls findViewById on the activity every time it is read; nothing is cached. The
 * getters only find their views after setContentView has loaded layout activity_acusence_main.
 * Code that touches one view many times can keep it in a local instead of repeating the lookup.
 */
package kotlinx.android.synthetic.main.activity_acusence_main

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshScrollView
import unnamed.R

/** The views of layout activity_acusence_main, looked up by id. */
val Activity.title_bar: TitleBar get() = findViewById(R.id.title_bar)
/**
 * Typed as the pull-to-refresh scroll view, so its refresh API is reachable without a cast.
 */
val Activity.scroll_view: PullToRefreshScrollView get() = findViewById(R.id.scroll_view)
/**
 * Typed ViewPager, so adapters and page listeners can be set directly.
 */
val Activity.view_pager: ViewPager get() = findViewById(R.id.view_pager)
val Activity.rly_subsys_tab: RelativeLayout get() = findViewById(R.id.rly_subsys_tab)
val Activity.rly_device_tab: RelativeLayout get() = findViewById(R.id.rly_device_tab)
val Activity.rly_subsys: RelativeLayout get() = findViewById(R.id.rly_subsys)
val Activity.rly_device: RelativeLayout get() = findViewById(R.id.rly_device)
val Activity.tv_subsys: TextView get() = findViewById(R.id.tv_subsys)
val Activity.tv_device: TextView get() = findViewById(R.id.tv_device)
/**
 * A plain View, so without a cast only View's own API, such as visibility, is available.
 */
val Activity.point_subsys: View get() = findViewById(R.id.point_subsys)
val Activity.point_device: View get() = findViewById(R.id.point_device)
val Activity.ly_subsys_operate: LinearLayout get() = findViewById(R.id.ly_subsys_operate)
/**
 * The three arm and disarm icons and iv_clear are ImageViews, so their images can be set directly.
 */
val Activity.iv_away_arm: ImageView get() = findViewById(R.id.iv_away_arm)
val Activity.iv_stay_arm: ImageView get() = findViewById(R.id.iv_stay_arm)
val Activity.iv_all_disarm: ImageView get() = findViewById(R.id.iv_all_disarm)
val Activity.iv_clear: ImageView get() = findViewById(R.id.iv_clear)
