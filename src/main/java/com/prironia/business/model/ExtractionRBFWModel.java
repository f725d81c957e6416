/*
 * Serializable flat record of code, message, cardno, storename and pname, all strings; with no
 * setters, each stays null unless assigned reflectively.
 */
package com.prironia.business.model;

import java.io.Serializable;

public class ExtractionRBFWModel implements Serializable {

    private String code;
    private String message;
    private String cardno;
    private String storename;
    private String pname;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getCardno() {
        return cardno;
    }

    public String getStorename() {
        return storename;
    }

    public String getPname() {
        return pname;
    }
}
