package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas;

/**
 * The answer to a SaaS site message (accept or reject a site, a trust or a share): whether the user agrees,
 * the site, and the account that answers.
 */
public class TenantSiteConsumeRequest {

    private boolean agreement;
    private String groupId;
    private String phone;
    private String email;
    private String userName;

    public boolean getAgreement() {
        return agreement;
    }

    public void setAgreement(boolean agreement) {
        this.agreement = agreement;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
