/*
 * Holds the fields of the signed-in account with plain getters and setters that neither check nor
 * convert values. Each field stays null (loginmode 0) until it is set. Only one value is derived
 * from the others: the login account with the calling code in front.
 */
package com.hikvision.hikconnect.sdk.pre.model.user;

import android.text.TextUtils;

/** The signed-in account as the server returns it and the app keeps it. */
public class UserInfo {
    /**
     * Each getter returns exactly what the matching setter last stored. getFullLoginAccount reads
     * only logintc and loginaccount.
     */
    private String userId;
    private String username;
    private String nikeName;
    private String password;
    private String email;
    private String phone;
    /** The country calling code of a phone login. */
    private String logintc;
    private String loginaccount;
    private int loginmode;
    private String sessionid;
    private String rfSessionId;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getNikeName() { return nikeName; }
    public void setNikeName(String nikeName) { this.nikeName = nikeName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getLogintc() { return logintc; }
    public void setLogintc(String logintc) { this.logintc = logintc; }
    public String getLoginaccount() { return loginaccount; }
    public void setLoginaccount(String loginaccount) { this.loginaccount = loginaccount; }
    public int getLoginmode() { return loginmode; }
    public void setLoginmode(int loginmode) { this.loginmode = loginmode; }
    public String getSessionid() { return sessionid; }
    public void setSessionid(String sessionid) { this.sessionid = sessionid; }
    public String getRfSessionId() { return rfSessionId; }
    public void setRfSessionId(String rfSessionId) { this.rfSessionId = rfSessionId; }

    /** The login account with its calling code in front ("code-account") when it has one. */
    public String getFullLoginAccount() {
        // TextUtils.isEmpty treats null and "" alike, so without a calling code the account comes
        // back as stored. With logintc "44" and loginaccount "7700900123" the result is
        // "44-7700900123".
        if (TextUtils.isEmpty(logintc)) return loginaccount;
        return logintc + "-" + loginaccount;
    }
}
