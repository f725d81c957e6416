/*
 * Holds a list of entries, each pairing a payeebankid with its payeebankname; with no setters, an
 * absent list stays null.
 */
package com.prironia.business.model;

import java.util.List;

public class ExtractionBanksModel {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String payeebankid;
        private String payeebankname;

        public String getPayeebankid() {
            return payeebankid;
        }

        public String getPayeebankname() {
            return payeebankname;
        }
    }
}
