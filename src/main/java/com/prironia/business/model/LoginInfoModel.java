/*
 * Serializable record of eight strings: code, mid, tid, flag, username, limits, settlecycle and
 * address. None has a setter, so each stays null unless assigned reflectively.
 */
package com.prironia.business.model;

import java.io.Serializable;

public class LoginInfoModel implements Serializable {

    private String code;
    private String mid;
    private String tid;
    private String flag;
    private String username;
    private String limits;
    private String settlecycle;
    private String address;

    public String getCode() {
        return code;
    }

    public String getMid() {
        return mid;
    }

    public String getTid() {
        return tid;
    }

    public String getFlag() {
        return flag;
    }

    public String getUsername() {
        return username;
    }

    public String getLimits() {
        return limits;
    }

    public String getSettlecycle() {
        return settlecycle;
    }

    public String getAddress() {
        return address;
    }
}
