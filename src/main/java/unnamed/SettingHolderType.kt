package unnamed

import com.hikvision.hikconnect.devicesetting.holder.common.SettingType

/** Names the settings row kind a holder class shows. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SettingHolderType(val value: SettingType)
