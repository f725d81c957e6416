package com.prironia.business.model;

import java.util.List;

public class ExtractionPAJiFen {

    private String message;
    private String mobile;
    private String storename;
    private List<Orderinfo> orderinfo;

    public String getMessage() {
        return message;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStorename() {
        return storename;
    }

    public List<Orderinfo> getOrderinfo() {
        return orderinfo;
    }

    public static class Orderinfo {
        private String pname;

        public String getPname() {
            return pname;
        }
    }
}
