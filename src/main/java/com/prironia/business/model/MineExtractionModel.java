/*
 * Holds a list of rows, each with txndate, drawal and status as strings.
 */
package com.prironia.business.model;

import java.util.List;

public class MineExtractionModel {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * The tests read drawal as formatted text such as 500.00 and status as labels such as 付款中, so
     * neither is numeric here.
     */
    public static class Data {
        private String txndate;
        private String drawal;
        private String status;

        public String getTxndate() {
            return txndate;
        }

        public String getDrawal() {
            return drawal;
        }

        public String getStatus() {
            return status;
        }
    }
}
