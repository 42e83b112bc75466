package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas;

/** Answers (acceptance 1 accept, 0 reject) or asks the state of a device-site transfer message. */
public class SaasMoveDeviceSiteRequest {

    private String msgId;

    private int acceptance;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getAcceptance() {
        return acceptance;
    }

    public void setAcceptance(int acceptance) {
        this.acceptance = acceptance;
    }
}
