/*
 * Holds one data string, which HttpRequest fills by parsing the server's JSON with Gson.
 */
package com.prironia.business.model;

public class CodeModel {

    private String data;

    public String getData() {
        return data;
    }
}
