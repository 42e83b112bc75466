package kotlinx.android.synthetic.main.chime_introduction_activity

import android.app.Activity
import com.hikvision.hikconnect.library.view.TitleBar
import unnamed.R

/** The views of layout chime_introduction_activity, looked up by id. */
val Activity.title_bar: TitleBar get() = findViewById(R.id.title_bar)
