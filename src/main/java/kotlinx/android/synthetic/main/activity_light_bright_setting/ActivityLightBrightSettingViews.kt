package kotlinx.android.synthetic.main.activity_light_bright_setting

import android.app.Activity
import com.hikvision.hikconnect.devicesetting.widget.TrackSeekBar
import com.hikvision.hikconnect.library.view.TitleBar
import unnamed.R

/** The views of layout activity_light_bright_setting, looked up by id. */
val Activity.title_bar: TitleBar get() = findViewById(R.id.title_bar)

val Activity.seek_bar: TrackSeekBar get() = findViewById(R.id.seek_bar)
