/*
 * Holds one zone test mode together with its scroll and module support flags.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.setting.zone.test.model.ZoneTestMod

data class ZoneTestItem(
    var testMod: ZoneTestMod,
    var scrollable: Boolean = false,
    // 是否支持配件模块的情况
    var supportModule: Boolean = true
)
