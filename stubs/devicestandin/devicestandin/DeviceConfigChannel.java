package devicestandin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Stands in for the device's configuration channel of the maker's device SDK (not in this build):
 * the device takes each setting sent to it and keeps it, by device serial, channel and name.
 */
public final class DeviceConfigChannel {

    private static final Map<String, Integer> SETTINGS = new ConcurrentHashMap<>();

    private DeviceConfigChannel() {
    }

    /** Sends one integer setting to the device; the device keeps it. */
    public static void setValue(String deviceSerial, int channelNo, String name, int value) {
        SETTINGS.put(deviceSerial + "/" + channelNo + "/" + name, value);
    }

    /** The value the device holds for that setting, or null when it was never set. */
    public static Integer getValue(String deviceSerial, int channelNo, String name) {
        return SETTINGS.get(deviceSerial + "/" + channelNo + "/" + name);
    }
}
