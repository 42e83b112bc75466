package unnamed

import com.hikvision.hikconnect.msg.api.model.ServiceMessageRequestCallback

/** The convergence module's first handler of the service messages (handed over in ConvergenceServiceImpl.init). */
class ServiceMessageCallback : ServiceMessageRequestCallback
