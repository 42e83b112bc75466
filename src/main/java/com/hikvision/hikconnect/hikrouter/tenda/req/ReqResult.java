package com.hikvision.hikconnect.hikrouter.tenda.req;

/**
 * The answer to one request sent to the router: code 0 means success and then data holds the
 * parsed answer; any other code (3001: the socket is gone) leaves data null.
 */
public class ReqResult<T> {
    public int code;
    public T data;
    /** The MAC address of the router that answered. */
    public String macAddress;
}
