/*
 * Serializable record of code, message, userphone and storename with a service list whose entries
 * carry a pname.
 */
package com.prironia.business.model;

import java.io.Serializable;
import java.util.List;

public class GuoShouExchangeModel implements Serializable {

    private String code;
    private String message;
    private String userphone;
    private String storename;
    private List<Service> service;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUserphone() {
        return userphone;
    }

    public String getStorename() {
        return storename;
    }

    public List<Service> getService() {
        return service;
    }

    /**
     * Serializable because writing the outer object writes each service entry too.
     */
    public static class Service implements Serializable {
        private String pname;

        public String getPname() {
            return pname;
        }
    }
}
