package com.hikvision.hikconnect.convergence.operation.ui

/** The SaaS operation without a picture (type 2) that ConvergenceServiceImpl.openSaasOperation shows. */
class SaasOperationNoPictureDialog : SaasOperationBaseDialog()
