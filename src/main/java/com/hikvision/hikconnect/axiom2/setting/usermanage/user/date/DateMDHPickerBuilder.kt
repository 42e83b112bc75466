package com.hikvision.hikconnect.axiom2.setting.usermanage.user.date

import com.bigkoo.pickerview.configure.PickerOptions

/**
 * The month / day / hour picker of a validity period: the picker's settings and its three linked
 * wheels (the days of each month, the hours of each day).
 */
class DateMDHPickerBuilder {
    var pickerOptions: PickerOptions? = null
    var options1Items: List<String> = emptyList()
    var options2Items: List<List<String>> = emptyList()
    var options3Items: List<List<List<String>>> = emptyList()
}
