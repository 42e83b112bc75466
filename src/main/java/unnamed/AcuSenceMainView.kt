package unnamed

import com.hikvision.hikconnect.acusence.main.model.ZoneInfo

/** The AcuSense main screen as its presenter drives it. */
interface AcuSenceMainView {
    fun updateZones(zoneList: List<ZoneInfo>)

    fun showSubsystems(subsysList: List<SubsysData>)

    /** Starts a refresh of the given mode (3: partitions and channels, 2: channels). */
    fun setRefreshMode(refreshMode: Int)

    fun onRefreshComplete()

    fun getCurrentTab(): Int

    fun setSubsysTitle(name: String)

    fun dismissWaitingDialog()

    fun showToast(resId: Int)

    /** Moves an add wizard to the given step (3: the device was added). */
    fun navigateToStep(step: Int)
}
