/*
 * Holds one bankid at the top level beside a list of bankcode and bankname pairs; the entries
 * themselves carry no bankid.
 */
package com.prironia.business.model;

import java.util.List;

public class ExtractionZhiHangModel {

    private String bankid;
    private List<Data> data;

    public String getBankid() {
        return bankid;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String bankcode;
        private String bankname;

        public String getBankcode() {
            return bankcode;
        }

        public String getBankname() {
            return bankname;
        }
    }
}
