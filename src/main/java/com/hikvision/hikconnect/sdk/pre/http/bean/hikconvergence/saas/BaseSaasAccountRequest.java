package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas;

/** The account a SaaS request is made for: phone, email and user name (empty when unknown). */
public class BaseSaasAccountRequest {

    private String phone;
    private String email;
    private String userName;

    public BaseSaasAccountRequest(String phone, String email, String userName) {
        this.phone = phone;
        this.email = email;
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getUserName() {
        return userName;
    }
}
