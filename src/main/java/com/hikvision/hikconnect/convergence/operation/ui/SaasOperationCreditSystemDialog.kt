package com.hikvision.hikconnect.convergence.operation.ui

/** The SaaS operation of the credit-score system (type 7) that ConvergenceServiceImpl.openSaasOperation shows. */
class SaasOperationCreditSystemDialog : SaasOperationBaseDialog()
