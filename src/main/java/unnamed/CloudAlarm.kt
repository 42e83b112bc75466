package unnamed

import com.hikvision.hikconnect.network.bean.ProguardFree

/** One cloud service entry of the cloud service tab's list. */
class CloudAlarm : ProguardFree
