package com.hikvision.hikconnect.convergence.operation.ui

/** The SaaS operation with one picture (type 3) that ConvergenceServiceImpl.openSaasOperation shows. */
class SaasOperationSinglePictureDialog : SaasOperationBaseDialog()
