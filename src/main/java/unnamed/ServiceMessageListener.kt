package unnamed

import com.hikvision.hikconnect.msg.api.model.ServiceMessageRequestCallback

/** The convergence module's second handler of the service messages (handed over in ConvergenceServiceImpl.init). */
class ServiceMessageListener : ServiceMessageRequestCallback
