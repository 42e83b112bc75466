/*
 * Receives a transmission response that carries a device's consumption mode, parses it into the
 * holder and shows its text, or marks the holder as failed to load. Success needs resultCode 0 and
 * a non-empty ConsumptionMode string in the response JSON; a non-zero code, an empty field, a
 * JSONException or onError all end in ConsumptionModeHolder.showLoadError.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.hikvision.hikconnect.devicesetting.holder.ConsumptionModeHolder
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.http.bean.device.TransmissionResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ConsumptionMode
import com.hikvision.hikconnect.utils.JsonUtils
import io.reactivex.observers.DefaultObserver
import org.json.JSONException
import org.json.JSONObject

internal class ConsumptionModeObserver(
  val holder: ConsumptionModeHolder,
  val activity: BaseActivity,
) : DefaultObserver<TransmissionResp>() {
  override fun onError(e: Throwable) {
    ConsumptionModeHolder.showLoadError(holder)
  }

  override fun onNext(resp: TransmissionResp) {
    if (resp.resultCode == 0) {
      try {
        // resp.data is parsed as a JSON object, and its ConsumptionMode member is taken as JSON
        // text that JsonUtils then maps to ConsumptionMode.
        val `object` = JSONObject(resp.data)
        val json = `object`.optString("ConsumptionMode")
        if (!TextUtils.isEmpty(json)) {
          holder.consumptionMode = JsonUtils.fromJson(json, ConsumptionMode::class.java)
          // The text is computed before the views change; each nullable view is updated only when
          // it is present.
          val s: String = ConsumptionModeHolder.getModeText(holder, activity)
          val textView = holder.modeText
          if (textView != null) {
            textView.visibility = View.VISIBLE
          }
          val progressBar: ProgressBar? = holder.loadingBar
          if (progressBar != null) {
            progressBar.visibility = View.GONE
          }
          val imageView: ImageView? = holder.statusImage
          if (imageView != null) {
            imageView.visibility = View.GONE
          }
          val textView2 = holder.modeText
          // A missing text view still counts as success, so the method returns without showing the
          // load error.
          if (textView2 == null) {
            return
          }
          textView2.text = s
          return
        }
      } catch (e: JSONException) {
        e.printStackTrace()
      }
    }
    ConsumptionModeHolder.showLoadError(holder)
  }

  override fun onComplete() {
    // do nothing
  }
}
