/*
 * Adapts record card data into hour headers and clip cards showing a cover image, start time,
 * duration, selection mark and label icons, plus a fixed footer text added at construction.
 * PlayCloudFile covers load through one shared Glide request with a loading placeholder; other
 * file types show that placeholder directly. selectedId is compared with each clip's id on every
 * bind, so a change shows only after the cards are rebound.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.playback.timebar.component.main_v2.widget.RecordCardAdapterData
import com.hikvision.hikconnect.sdk.cloud.CloudFile
import com.hikvision.hikconnect.utils.times.EZDateFormat
import com.hikvision.hikconnect.ysplayer.api.model.playback.PlayCloudFile
import com.elvoro.iVMS.ui.control.util.Utils

internal class PlaybackCardAdapter(
  label: String?,
  val context: Context,
  headerLayoutId: Int,
  itemLayoutId: Int,
  adapterData: List<RecordCardAdapterData>,
) : SectionAdapter<RecordCardAdapterData, BaseViewHolder>(itemLayoutId, headerLayoutId, adapterData) {
  var selectedId = ""

  /**
   * Reused for every cover load, so each card gets the same bitmap request, placeholder and
   * fitCenter scaling.
   */
  val requestBuilder =
    Glide.with(context).asBitmap()
      .apply(RequestOptions().placeholder(R.drawable.ic_playback_card_loading_image).fitCenter())

  init {
    val textView = TextView(context)
    textView.setText(R.string.cloud_list_of_the_day_load_all)
    textView.setTextColor(Color.parseColor("#bcbcbc"))
    // Ten dp of padding on every side, converted to pixels with the text view's context.
    val dp2px = Utils.dp2px(textView.context, 10.0f)
    textView.setPadding(dp2px, dp2px, dp2px, dp2px)
    textView.textSize = 14.0f
    textView.gravity = Gravity.CENTER_HORIZONTAL
    textView.layoutParams =
      RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    addFooterView(textView, -1, 1)
  }

  override fun convertHeader(helper: BaseViewHolder, item: RecordCardAdapterData?) {
    if (item != null && item.isHeader) {
      helper.setText(R.id.hour_of_day, item.header)
    }
  }

  /**
   * Header rows only set the hour text; for other rows a null data object skips all binding and
   * leaves the recycled views as they were.
   */
  override fun convertItem(holder: BaseViewHolder, item: RecordCardAdapterData) {
    if (item.isHeader) {
      (holder.getView(R.id.hour_of_day) as TextView).text = item.header
    } else {
      val timeBgView = (holder.getView<View>(R.id.time_bg))
      val imageView = (holder.getView(R.id.cover_image) as ImageView)
      val timeTv = (holder.getView(R.id.time_tv) as TextView)
      val durationTv = (holder.getView(R.id.duration) as TextView)
      val selIcon = holder.getView<View>(R.id.icon_card_sel)
      item.data?.run {
        imageView.visibility = View.VISIBLE

        // Start and end are in milliseconds and are cut to whole seconds; for example, 10,000 to
        // 75,500 gives 65 seconds.
        durationTv.text = EZDateFormat.formatDuration(
          EZDateFormat.DurationFormat.QUOTES,
          ((endTime - startTime) / 1000).toInt()
        )
        timeTv.text = EZDateFormat.format("HH:mm", startTime)
        file.run {
          when (this) {
            is PlayCloudFile -> {
              val loadCallback = NoOpBooleanCallback
              // Cloud clips without a cover picture get no URL, while every other PlayCloudFile
              // clip asks CoverUrlHelper for one.
              val surl = if (this.isCloud()){
                if (coverPic.isNullOrEmpty()){
                  null
                } else {
                  CoverUrlHelper.getCoverUrl(CloudFile.wrap(this), getSerial())
                }
              }else{
                CoverUrlHelper.getCoverUrl(CloudFile.wrap(this), getSerial())
              }
              if (!surl.isNullOrEmpty()) {
                AppLogger.logDebug("CloudFile coverUrl",surl)
                requestBuilder
                  .load(CoverUrlModel(surl)).listener(CoverLoadListener(loadCallback))
                  .into(imageView)
              } else {
                // Clearing stops any earlier load still bound to this recycled view, and the
                // callback is told false because there is no cover.
                Glide.with(adapterContext).clear(imageView)
                loadCallback.invoke(false)
              }
              timeBgView.visibility = View.VISIBLE
            } else ->{
              Glide.with(adapterContext).clear(imageView)
              imageView.setImageResource(R.drawable.ic_playback_card_loading_image)
              timeBgView.visibility = View.GONE
            }
          }
        }
        selIcon.visibility = if(id==selectedId) View.VISIBLE else View.GONE

        val iv_label_alarm = holder.getView<View>(R.id.iv_label_alarm)
        val iv_label_people = holder.getView<View>(R.id.iv_label_people)
        val iv_label_car = holder.getView<View>(R.id.iv_label_car)
        // All three labels are hidden first, since the holder may still show labels from the card
        // it displayed before.
        iv_label_alarm.visibility = View.GONE
        iv_label_people.visibility = View.GONE
        iv_label_car.visibility = View.GONE
        // Tag codes: 2 shows the alarm label, 4 the people label, 3 the car label
        if (tags.isNotEmpty()){
          if (tags.contains(2)){
            iv_label_alarm.visibility = View.VISIBLE
          }
          if (tags.contains(4)){
            iv_label_people.visibility = View.VISIBLE
          }
          if (tags.contains(3)){
            iv_label_car.visibility = View.VISIBLE
          }
        }
      }

    }
  }
}
