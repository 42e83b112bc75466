/*
 * Handles a tap on one temperature-humidity detector setting row, chosen by item.id. Id 1305 opens
 * a settings screen with the current config as JSON and its range bounds. Id 1302 shows a picker
 * of whole-degree thresholds. Ids 1301, 1303 and 1304 build option lists from the capability and
 * pass them to presenter.showOptionPicker. Each edit changes a copy of
 * presenter.temperatureHumidityDetectorItem, rewrites item.value as display text, and hands both
 * to presenter.onTemperatureHumiditySelected. Range lookups use the capability mode entry whose
 * mode equals the current config's mode.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListActivity
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter
import com.hikvision.hikconnect.axiom2.setting.zone.TemperatureSettingActivity
import com.hikvision.hikconnect.axiom2.setting.zone.model.AlarmStatusEnum
import com.hikvision.hikconnect.axiom2.util.JsonUtils
import com.hikvision.hikconnect.axiom2.util.StringUtils
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog.ItemInfo

/**
 * With a null presenter, id 1305 opens the screen without config or bounds, id 1302 offers a
 * single 0°C entry and changes no config, and the other ids show nothing.
 */
class DetectorOptionPresenter(private val context: Context, var item: OptionItem, private val presenter: DefendZoneSettingListPresenter?)
    : OptionPresenterInterface {

    override fun onItemClick() {
        when (item.id) {
            1305 -> {
                val intent = Intent(context, TemperatureSettingActivity::class.java)
                // The config is sent as a JSON copy; when there is no config, the extra is left
                // out.
                val info = presenter?.temperatureHumidityDetectorItem?.copy()
                info?.let {
                    intent.putExtra("com.hikvision.hikconnect.EXTRA_TEMPERATURE_CONFIG_INFO",
                        JsonUtils.toJson(it))
                }
                // If no mode entry matches, cap is null and all four bound extras are null.
                val cap = presenter?.temperatureHumidityDetectorCap?.modeList?.firstOrNull {
                    it.mode == presenter.temperatureHumidityDetectorItem?.mode
                }?.rangeParam
                // The 'above' bounds are taken from minValue and the 'below' bounds from maxValue,
                // each as its min/max pair.
                intent.putExtra("com.hikvision.hikconnect.EXTRA_ABOVE_MIN_VALUE", cap?.minValue?.min)
                intent.putExtra("com.hikvision.hikconnect.EXTRA_ABOVE_MAX_VALUE", cap?.minValue?.max)
                intent.putExtra("com.hikvision.hikconnect.EXTRA_BELOW_MIN_VALUE", cap?.maxValue?.min)
                intent.putExtra("com.hikvision.hikconnect.EXTRA_BELOW_MAX_VALUE", cap?.maxValue?.max)
                intent.putExtra("zone_id", presenter?.zoneNo)
                // The result comes back under request code 1034; in any other context the tap does
                // nothing.
                if (context is DefendZoneSettingListActivity) {
                    context.startActivityForResult(intent, 1034)
                }

            }
            1302 -> {

                // The current threshold is read only to preselect its entry below.
                val intentTem = presenter?.temperatureHumidityDetectorItem?.temperatureThreshold

                val listTemStr = mutableListOf<String>()
                // This list runs parallel to listTemStr: index i holds the number whose label is
                // at index i, so a picker index maps back to the value.
                val listTem = mutableListOf<Int?>()

                val temRang = presenter?.temperatureHumidityDetectorCap?.modeList?.firstOrNull {
                    it.mode == presenter.temperatureHumidityDetectorItem?.mode
                }?.temperatureThreshold

                // Each whole degree from min to max is included: -10..50 gives 61 entries, with
                // -10°C first. Missing bounds default to 0, giving the single entry 0°C, and min
                // above max gives no entries.
                for (i in (temRang?.min ?: 0)..(temRang?.max ?: 0)) {
                    listTemStr.add("$i°C")
                    listTem.add(i)
                }
                val builder = PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS)
                builder.context = context
                builder.textContentConfirm = context.getString(R.string.hc_public_ok)
                builder.textContentCancel = context.getString(R.string.hc_public_cancel)
                builder.textContentTitle = context.getString(R.string.tmt_alarm_threshold)
                // options1 indexes both lists. The label is written into item.value even when
                // there is no config copy to send.
                builder.optionsSelectListener = OnOptionsSelectListener { options1, _, _, _ ->
                    val info = presenter?.temperatureHumidityDetectorItem?.copy()
                    info?.temperatureThreshold = listTem[options1]
                    item.value = listTemStr[options1]
                    if (info != null) {
                        presenter?.onTemperatureHumiditySelected(info, item)
                    }
                }
                val optionPicker = OptionsPickerView<String>(builder)
                optionPicker.setPicker(listTemStr, null, null)
                // The current threshold is preselected only when it lies in the listed range.
                intentTem?.let {
                    if (listTem.contains(it)) {
                        optionPicker.setSelectOptions(listTem.indexOf(it))
                    }
                }
                optionPicker.show()
            }
            else -> {
                // Each ItemInfo pairs a display label with the raw value as a string, which the
                // callback reads back from item.value.
                val list = mutableListOf<ItemInfo>()
                when (item.id) {
                    //报警状态，温标
                    1301 -> {
                        presenter?.temperatureHumidityDetectorCap?.temperatureAlarm?.opt?.forEach {
                            list.add(ItemInfo(AlarmStatusEnum.getDisplayName(context, it), it.toString()))
                        }
                    }
                    //心跳检测
                    1303 -> {
                        presenter?.temperatureHumidityDetectorCap?.heartBeatInterval?.opt?.forEach {
                            // A null interval shows as formatInterval(0) but is stored as the text
                            // "null".
                            list.add(ItemInfo(StringUtils.formatInterval(it ?: 0), it.toString()))
                        }
                    }
                    //网络丢包率
                    1304 -> {
                        val min = presenter?.temperatureHumidityDetectorCap?.exCommPacketLoss?.min
                        val max = presenter?.temperatureHumidityDetectorCap?.exCommPacketLoss?.max
                        // If either bound is missing the list stays empty; bounds 0..5 give six
                        // entries, "0" to "5".
                        if (min != null && max != null) {
                            for (i in min..max) {
                                list.add(ItemInfo("$i", "$i"))
                            }
                        }
                    }
                }
                // The callback treats item.value as the chosen raw string. It writes that value
                // into the field for this id, then replaces item.value with its display form.
                presenter?.showOptionPicker(list, item, {
                    val info = presenter?.temperatureHumidityDetectorItem?.copy()
                    when (item.id) {
                        1301 -> {
                            info?.temperatureAlarm = item.value
                            item.value = AlarmStatusEnum.getDisplayName(context, info?.temperatureAlarm)
                        }
                        1303 -> {
                            // Non-numeric text becomes null, which is displayed as
                            // formatInterval(0).
                            info?.heartBeatInterval = item.value?.toIntOrNull()
                            item.value = StringUtils.formatInterval(info?.heartBeatInterval ?: 0)
                        }
                        1304 -> {
                            info?.exCommPacketLoss = item.value?.toIntOrNull()
                            // A null count is displayed as the text "null".
                            item.value = info?.exCommPacketLoss.toString()
                        }
                    }
                    // Without a config copy nothing is sent, yet item.value has already been
                    // rewritten.
                    if (info != null) {
                        presenter?.onTemperatureHumiditySelected(info, item)
                    }

                })
            }

        }
    }

    /**
     * Picker callbacks read this property when they run, so replacing the item also changes which
     * item a pending callback updates.
     */
    override fun updateItem(item: OptionItem) {
        this.item = item
    }

    override fun release() {
    }
}
