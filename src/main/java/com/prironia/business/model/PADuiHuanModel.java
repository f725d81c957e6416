/*
 * Serializable record of code and message with one nested service object, not a list, holding pid,
 * pname, storeid, storename and userphone.
 */
package com.prironia.business.model;

import java.io.Serializable;

public class PADuiHuanModel implements Serializable {

    private String code;
    private String message;
    private Service service;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Service getService() {
        return service;
    }

    /**
     * Serializable since writing the outer object writes this nested one too; all five fields are
     * plain strings.
     */
    public static class Service implements Serializable {
        private String pid;
        private String pname;
        private String storeid;
        private String storename;
        private String userphone;

        public String getPid() {
            return pid;
        }

        public String getPname() {
            return pname;
        }

        public String getStoreid() {
            return storeid;
        }

        public String getStorename() {
            return storename;
        }

        public String getUserphone() {
            return userphone;
        }
    }
}
