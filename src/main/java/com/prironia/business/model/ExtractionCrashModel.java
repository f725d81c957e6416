/*
 * Holds flat strings (available, limits, account, accountname, allowmodify) plus one nested Data
 * record of bank, province, city and branch codes with their names. Every value is a string, so an
 * amount such as available must be parsed before any comparison. No field has a setter, so each
 * stays null unless assigned reflectively.
 */
package com.prironia.business.model;

public class ExtractionCrashModel {

    private String available;
    private String limits;
    private String account;
    private String accountname;
    private String allowmodify;
    /**
     * A single object, not a list, unlike the bank, province and city models, which each carry a
     * list.
     */
    private Data data;

    public String getAvailable() {
        return available;
    }

    public String getLimits() {
        return limits;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountname() {
        return accountname;
    }

    public String getAllowmodify() {
        return allowmodify;
    }

    public Data getData() {
        return data;
    }

    /**
     * Groups code and name pairs per level: payeebank, province, city and bank, plus a separate
     * bankid.
     */
    public static class Data {
        private String payeebankid;
        private String payeebankname;
        private String provincecode;
        private String provincename;
        private String citycode;
        private String cityname;
        private String bankcode;
        private String bankname;
        private String bankid;

        public String getPayeebankid() {
            return payeebankid;
        }

        public String getPayeebankname() {
            return payeebankname;
        }

        public String getProvincecode() {
            return provincecode;
        }

        public String getProvincename() {
            return provincename;
        }

        public String getCitycode() {
            return citycode;
        }

        public String getCityname() {
            return cityname;
        }

        public String getBankcode() {
            return bankcode;
        }

        public String getBankname() {
            return bankname;
        }

        public String getBankid() {
            return bankid;
        }
    }
}
