package unnamed

/** Forgets the SaaS state of the account (OldConvergencePageService.clearSaasState). */
object SaasStateManager {

    /**
     * Drops the bound installer, the attendance employee and the initialized mark; with
     * [clearRecords] also the loaded SaaS device records.
     */
    fun reset(clearRecords: Boolean) {
        BindAccountHolder.bindAccount = null
        AttendanceDataManager.clearCache()
        ComplianceConfig.initialized.set(false)
        if (clearRecords) {
            ServiceDataCache.dataEntities.clear()
        }
    }
}
