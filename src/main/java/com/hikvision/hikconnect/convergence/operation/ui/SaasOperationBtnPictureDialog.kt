package com.hikvision.hikconnect.convergence.operation.ui

/** The SaaS operation with a picture and a more button (type 4) that ConvergenceServiceImpl.openSaasOperation shows. */
class SaasOperationBtnPictureDialog : SaasOperationBaseDialog()
