package com.hikvision.router.network.net.bean;

/*
 * Stands in for the router SDK's basic-information answer (the maker's router SDK is not in this
 * build): serial, MAC, the product block, the set-up guide state and the supported modules (a
 * string of '0'/'1', one character a module number).
 */
public class SysBasicInfo {

    public String sn;
    public String mac;
    public Product product;
    public Init init;
    public String supportModule;

    public static class Product {
        public String model;
        public String firm;
        public String hard_ver;
        public String soft_ver;
        public String release_date;
    }

    public static class Init {
        /** 1 once the set-up guide was completed on the router. */
        public Integer gudie_done;
    }
}
