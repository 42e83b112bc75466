/*
 * Extends ChannelInfo with camera accessors; three getters redeclare ChannelInfo's serial, channel
 * number and channel type.
 */
package com.hikvision.hikconnect.routertemp.api.model;

import unnamed.ChannelInfo;

public interface ICameraInfo extends ChannelInfo {

    String getDeviceId();

    @Override
    String getDeviceSerial();

    @Override
    int getChannelNo();

    @Override
    int getChannelType();

    String getCameraName();

    boolean isOnline();

    boolean isSharing();

    int getDeviceAddType();

    boolean hasChannelZero();

    int getRemotePlayPermission();

    int getPowerPrecent();
}
