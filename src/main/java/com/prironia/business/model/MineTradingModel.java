/*
 * Holds two lists: stores, using the shared Store class, and txndetail rows of txntime, mobile,
 * txnpro and point strings.
 */
package com.prironia.business.model;

import java.util.List;

public class MineTradingModel {

    private List<Store> store;
    private List<Txndetail> txndetail;

    public List<Store> getStore() {
        return store;
    }

    public List<Txndetail> getTxndetail() {
        return txndetail;
    }

    /**
     * The tests match mobile against known customer numbers to tell which store's trades are
     * shown.
     */
    public static class Txndetail {
        private String txntime;
        private String mobile;
        private String txnpro;
        private String point;

        public String getTxntime() {
            return txntime;
        }

        public String getMobile() {
            return mobile;
        }

        public String getTxnpro() {
            return txnpro;
        }

        public String getPoint() {
            return point;
        }
    }
}
