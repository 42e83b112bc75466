package unnamed

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.widget.PolygonAreaDrawView

/** The views of the polygon area editor layout (activity_polygon_area_draw). */
class PolygonAreaDrawBinding(
    val root: LinearLayout,
    val areaDragGuideClose: ImageView,
    val areaDragGuideLayout: FrameLayout,
    val areaDrawGuideLayout: FrameLayout,
    val closeTips: ImageView,
    val getAreaFailLayout: LinearLayout,
    val polygonBg: ImageView,
    val polygonClearArea: ImageView,
    val polygonDeleteArea: ImageView,
    val polygonDrawArea: ImageView,
    val polygonDrawAreaLayout: FrameLayout,
    val polygonDrawAreaView: PolygonAreaDrawView,
    val polygonDrawCancel: TextView,
    val polygonDrawConfirm: TextView,
    val retryMotionIv: ImageView,
    val titleLayout: LinearLayout
)
