/*
 * Serializable record of code, message, mobile and cardid plus a service list; each entry holds
 * pid, pname and times.
 */
package com.prironia.business.model;

import java.io.Serializable;
import java.util.List;

public class GuoShouServiceModel implements Serializable {

    private String code;
    private String message;
    private String mobile;
    private String cardid;
    private List<Service> service;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCardid() {
        return cardid;
    }

    public List<Service> getService() {
        return service;
    }

    /**
     * Serializable so the whole list can be written with its parent.
     */
    public static class Service implements Serializable {
        private String pid;
        private String pname;
        /**
         * times is kept as text, so callers parse it before any arithmetic.
         */
        private String times;

        public String getPid() {
            return pid;
        }

        public String getPname() {
            return pname;
        }

        public String getTimes() {
            return times;
        }
    }
}
