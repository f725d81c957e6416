/*
 * Serializable record of a message, mobile and storename plus an orderinfo list whose entries each
 * carry a pname.
 */
package com.prironia.business.model;

import java.io.Serializable;
import java.util.List;

public class ExtractionPAJiFen implements Serializable {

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

    /**
     * Serializable as well, because serializing the outer object also writes every list entry.
     */
    public static class Orderinfo implements Serializable {
        private String pname;

        public String getPname() {
            return pname;
        }
    }
}
