/*
 * Holds only a code string; it stays null unless assigned reflectively.
 */
package com.prironia.business.model;

public class MotifyPasswordModel {

    private String code;

    public String getCode() {
        return code;
    }
}
