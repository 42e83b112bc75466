package unnamed;

/** A device channel as other modules see it: its device, number and type. */
public interface ChannelInfo {
    String getDeviceSerial();

    int getChannelNo();

    int getChannelType();
}
