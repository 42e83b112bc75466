/*
 * Holds the WAN connection status that Simple XML reads from a PPPoEStatus element: addresses,
 * gateway and DNS entries, connection state and link rates. Every element is optional, so any
 * element that is missing leaves the Java default (null, false or 0). WanInfoCallback reads the
 * two rate fields to fill the router detail screen.
 */
package com.hikvision.hikconnect.hikrouter.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, the parser ignores XML elements that have no matching field here
 * instead of failing.
 */
@Root(name = "PPPoEStatus", strict = false)
public class WanInfo {
    @Element(name = "id", required = false)
    public String id;
    //wan口状态 true,false
    @Element(name = "enabled", required = false)
    public boolean enabled;

    @Element(name = "ethernetIfId", required = false)
    public String ethernetIfId;
    /**
     *  IP地址
     */
    @Element(name = "ipAddress", required = false)
    public String ipAddress;

    @Element(name = "subnetMask", required = false)
    public String subnetMask;

    @Element(name = "ipv6Address", required = false)
    public String ipv6Address;

    /**
     * Filled from the bitMask element. It is a plain int, so when the element is absent the value
     * is 0.
     */
    @Element(name = "bitMask", required = false)
    public int bitMask;

    /**
     * The gateway and both DNS entries are nested elements with their own types, and toString
     * reads only their ipAddress.
     */
    @Element(name = "DefaultGateway", required = false)
    public DefaultGateway defaultGateway;

    @Element(name = "PrimaryDNS", required = false)
    public PrimaryDNS primaryDNS;

    @Element(name = "SecondaryDNS", required = false)
    public SecondaryDNS secondaryDNS;

    /**
     * 网络状态
     */
    @Element(name = "networkStatus", required = false)
    public String networkStatus;

    @Element(name = "notConnectedType", required = false)
    public String notConnectedType;

    @Element(name = "connectedTime", required = false)
    public int connectedTime;

    @Element(name = "connectedType", required = false)
    public String connectedType;

    /**
     * WanInfoCallback shows a value of 1024 or more divided by 1024 with the label "Mbps", and a
     * smaller value as it is with the label "Kbps".
     */
    @Element(name = "uPlinkRate", required = false)
    public float uPlinkRate;

    @Element(name = "downlinkRate", required = false)
    public float downlinkRate;

    @Override
    public String toString() {
        // Each nested gateway or DNS entry is checked for null first, and "null" is printed in its
        // place, so a partial response can still be logged.
        return "WanInfo{" +
                "id='" + id + '\'' +
                ", enabled=" + enabled +
                ", ethernetIfId='" + ethernetIfId + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", subnetMask='" + subnetMask + '\'' +
                ", ipv6Address='" + ipv6Address + '\'' +
                ", bitMask=" + bitMask +
                ", defaultGateway.ipAddress= " + (defaultGateway == null ? "null" : defaultGateway.ipAddress) + '\'' +
                ", primaryDNS.ipAddress= " + (primaryDNS == null ? "null" : primaryDNS.ipAddress) + '\'' +
                ", secondaryDNS.ipAddress= " + (secondaryDNS == null ? "null" : secondaryDNS.ipAddress) + '\'' +
                ", networkStatus='" + networkStatus + '\'' +
                ", notConnectedType='" + notConnectedType + '\'' +
                ", connectedTime=" + connectedTime +
                ", connectedType='" + connectedType + '\'' +
                ", uPlinkRate=" + uPlinkRate +
                ", downlinkRate=" + downlinkRate +
                '}';
    }
}
