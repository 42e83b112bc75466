/*
 * Binds an alarm subsystem to an area card and turns taps on its alarm, stay and away buttons into
 * listener calls. bindViewHolder stores the subsystem in each button's tag and registers this
 * manager as their click listener, so onClick reads the subsystem back from the tapped view. Each
 * card shows either the alarm button alone, with a coloured shadow and stroke, or the stay and
 * away buttons with transparent ones. It also loads the subsystem picture, or a default image,
 * through Glide. onClick looks up the device by serial in DeviceInfoExt.deviceInfoExMap before it
 * calls the listener.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.hikvision.hikconnect.axiom2.constant.SubStatusEnum
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import java.io.File
import kotlin.math.abs

class AreaCardViewManager(
    private val listener: CameraListItemClickListener,
    private val context: Context
) : BaseViewHolderManager<AxiomSubsystem, AreaViewHolder>(), View.OnClickListener {
    /**
     * Default pictures used when the subsystem has no usable picture file; bindViewHolder picks
     * one with a modulo 8, so the list must keep eight entries.
     */
    private val imageResIds: ArrayList<Int> = arrayListOf<Int>(
        R.drawable.image_default_picture_subsystem_01,
        R.drawable.image_default_picture_subsystem_02,
        R.drawable.image_default_picture_subsystem_03,
        R.drawable.image_default_picture_subsystem_04,
        R.drawable.image_default_picture_subsystem_05,
        R.drawable.image_default_picture_subsystem_06,
        R.drawable.image_default_picture_subsystem_07,
        R.drawable.image_default_picture_subsystem_08
    )

    override fun getLayoutId(): Int {
        return R.layout.card2_area_two_item_layout
    }

    override fun createViewHolder(parent: ViewGroup): AreaViewHolder {
        return AreaViewHolder(inflateView(parent))
    }

    override fun bindViewHolder(data: AxiomSubsystem, viewHolder: AreaViewHolder) {
        viewHolder.nameView.text = data.name
        // Listeners and tags are set on every bind because a recycled holder would otherwise keep
        // the previous subsystem, and onClick relies on the tag to know which subsystem was
        // tapped.
        viewHolder.alarmView.setOnClickListener(this)
        viewHolder.stayView.setOnClickListener(this)
        viewHolder.awayView.setOnClickListener(this)
        viewHolder.alarmView.tag = data
        viewHolder.stayView.tag = data
        viewHolder.awayView.tag = data
        // A null isAlarming counts as not alarming. The alarming branch leaves the stay and away
        // images as they were, which does not show because both views are hidden.
        if (data.isAlarming == true) {
            viewHolder.statusView.setText(R.string.alarming)
            viewHolder.alarmView.visibility = View.VISIBLE
            viewHolder.stayView.visibility = View.GONE
            viewHolder.awayView.visibility = View.GONE
            viewHolder.cardView.setShadowColor(ContextCompat.getColor(context, R.color.area_shadow_color))
            viewHolder.cardView.setStrokeColor(ContextCompat.getColor(context, R.color.area_shadow_color))
        } else {
            viewHolder.alarmView.visibility = View.GONE
            viewHolder.stayView.visibility = View.VISIBLE
            viewHolder.awayView.visibility = View.VISIBLE
            viewHolder.cardView.setShadowColor(ContextCompat.getColor(context, R.color.transparent))
            viewHolder.cardView.setStrokeColor(ContextCompat.getColor(context, R.color.transparent))
            val status = data.status
            // With a null status the status text and button images keep whatever a previous bind
            // set on this recycled holder.
            if (status != null) {
                viewHolder.statusView.setText(status.textResId)
                // Ordinals 0 and 1 each give one button its current-state image and the other its
                // "to" image; 2 and 3 give both buttons "to" images; any other ordinal keeps the
                // images from the previous bind.
                when (status.ordinal) {
                    0 -> {
                        viewHolder.stayView.setImageResource(R.drawable.axiom2_subsys_stay_arm)
                        viewHolder.awayView.setImageResource(R.drawable.ax2_to_away_arm)
                    }
                    1 -> {
                        viewHolder.stayView.setImageResource(R.drawable.ax2_to_stay_arm)
                        viewHolder.awayView.setImageResource(R.drawable.axiom2_subsys_away_arm)
                    }
                    2, 3 -> {
                        viewHolder.stayView.setImageResource(R.drawable.ax2_to_stay_arm)
                        viewHolder.awayView.setImageResource(R.drawable.ax2_to_away_arm)
                    }
                }
            }
        }
        // A stored path whose file no longer exists is dropped, so the default picture is used
        // instead of a load that would fail.
        var path: String? = data.picturePath
        if (path != null) {
            val file = File(path)
            if (!file.exists()) {
                path = null
            }
        }
        // Fallback example: index 1 gives abs(0) % 8 = 0, the first picture; index 0 gives abs(-1)
        // = 1, the second; index 10 gives 9 % 8 = 1, the second again.
        if (path != null) {
            Glide.with(context).load(path).into(viewHolder.pictureView)
        } else {
            // Fall back to one of the eight default pictures, chosen by the subsystem index
            Glide.with(context).load(imageResIds[abs(data.index - 1) % 8])
                .into(viewHolder.pictureView)
        }
    }

    override fun onClick(v: View?) {
        val `object` = v?.tag
        if (`object` is AxiomSubsystem) {
            val deviceInfoEx: DeviceInfoEx? = DeviceInfoExt.deviceInfoExMap.get(`object`.deviceSerial)
            // Taps on devices missing from the map or offline are ignored without feedback; a
            // disabled device only triggers onDeviceNotEnabled.
            if (deviceInfoEx == null || !deviceInfoEx.isOnline) return
            if (!deviceInfoEx.isEnable) {
                listener.onDeviceNotEnabled()
                return
            }
            // v cannot be null here, because a null view gives a null tag, which fails the type
            // check above.
            val id = v!!.id
            when (id) {
                R.id.iv_alarm -> {
                    listener.onAlarmClick(deviceInfoEx, `object`.index)
                }
                R.id.iv_stay_arm -> {
                    // When AlarmHostCache is not loaded, event 100056 is logged and the action
                    // still goes ahead; when it is loaded, an event specific to the chosen action
                    // is logged instead.
                    if (!AlarmHostCache.loaded) {
                        logAppButton(100056)
                    }
                    // Tapping the button of the mode that is already active cancels arming instead
                    // of arming again; the identity check works because enum constants are
                    // singletons.
                    if (`object`.status === SubStatusEnum.stay) {
                        if (AlarmHostCache.loaded) {
                            logAppButton(100047)
                        }
                        listener.onArmCancel(deviceInfoEx, `object`.index)
                    } else {
                        if (AlarmHostCache.loaded) {
                            logAppButton(100045)
                        }
                        listener.onStayArm(deviceInfoEx, `object`.index)
                    }
                }
                R.id.iv_away_arm -> {
                    if (!AlarmHostCache.loaded) {
                        logAppButton(100056)
                    }
                    // Same toggle as the stay button: tapping away while already away cancels
                    // arming.
                    if (`object`.status === SubStatusEnum.away) {
                        if (AlarmHostCache.loaded) {
                            logAppButton(100047)
                        }
                        listener.onArmCancel(deviceInfoEx, `object`.index)
                    } else {
                        if (AlarmHostCache.loaded) {
                            logAppButton(100046)
                        }
                        listener.onAwayArm(deviceInfoEx, `object`.index)
                    }
                }
            }
        }
    }
}
