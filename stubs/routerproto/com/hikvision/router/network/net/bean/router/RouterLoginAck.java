package com.hikvision.router.network.net.bean.router;

/*
 * Stands in for the router SDK's answer to a login (the maker's router SDK is not in this build):
 * is_none is 1 while the router has no password yet (it is not activated).
 */
public class RouterLoginAck {
    public int is_none;
}
