// Stands in for the maker's player SDK (com.hikvision.hikconnect.ysplayer): a player failure with
// its error code.
package com.hikvision.hikconnect.ysplayer.api.error;

public class PlayerException extends Exception {

    private final int errorCode;

    public PlayerException(int errorCode) {
        super("player error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }
}
