package com.hikvision.hikconnect.convergence.page.add

import unnamed.AddDeviceParam

/** The convergence module's extension of the add-device flow (handed over in ConvergenceServiceImpl.init). */
class HostingDeviceExtensionComponent : AddDeviceParam
