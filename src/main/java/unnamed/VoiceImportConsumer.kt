package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.localmgt.set.AlarmVoiceTypeSelectActivity

/**
 * Receives the name of an imported sound file: it becomes the type's custom file and the custom choice
 * opens; an empty name (nothing imported) changes nothing.
 */
class VoiceImportConsumer(private val activity: AlarmVoiceTypeSelectActivity) : io.reactivex.functions.Consumer<String> {
    override fun accept(fileName: String) {
        activity.dismissWaitingDialog()
        if (fileName.isEmpty()) return
        activity.configInfo?.fileName = fileName
        activity.findViewById<TextView>(R.id.tv_custom_name).text = fileName.substring(fileName.indexOf("_") + 1)
        activity.findViewById<TextView>(R.id.tv_add_file).setText(R.string.go_to_re_add)
        activity.findViewById<LinearLayout>(R.id.ly_custom_type).isEnabled = true
        activity.findViewById<ImageView>(R.id.check_custom).alpha = 1.0f
    }
}
