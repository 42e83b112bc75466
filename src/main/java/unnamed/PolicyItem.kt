package unnamed

import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.HcPolicy

/**
 * One policy row of a device as the policy lists and the edit popup show it: its type
 * (PolicyTypeEnum), whether it is on ([status] 1), its period (PolicyPeriodTypeEnum), its
 * sub-permissions and, for attendance policies, the third-party company's name. The edit popup
 * names the same values state, periodType, policies and extra.
 */
class PolicyItem(
    var type: Int,
    var status: Int,
    var timeType: Int,
    var ext: List<HcPolicy>? = null,
    var companyName: String? = null,
) {
    var state: Int
        get() = status
        set(value) {
            status = value
        }

    var periodType: Int
        get() = timeType
        set(value) {
            timeType = value
        }

    var policies: List<HcPolicy>?
        get() = ext
        set(value) {
            ext = value
        }

    var extra: String?
        get() = companyName
        set(value) {
            companyName = value
        }
}
