/*
 * Read-only code and message strings; both stay null if never assigned.
 */
package com.prironia.business.model;

public class ExtractionPACode {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
