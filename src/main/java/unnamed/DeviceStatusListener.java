/*
 * Callback contract keyed by device serial. It reports added or updated subsystem lists, device
 * removal, substatus changes and error codes, plus an argument-free onFinished signal.
 */
package unnamed;

import com.hikvision.hikconnect.axiom2.constant.SubStatusEnum;

import java.util.List;

public interface DeviceStatusListener {

    void onDevicesAdded(String serial, List<AxiomSubsystem> newSubsystems);

    void onErrorCode(String serial, int code);

    void onDeviceRemoved(String serial);

    void onSubStatusChanged(String serial, SubStatusEnum status);

    void onFinished();

    void onDevicesUpdated(String serial, List<AxiomSubsystem> updated);
}
