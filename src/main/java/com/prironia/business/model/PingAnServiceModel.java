/*
 * Holds code, message and a list of entries, each with pid, pname and point; this class is not
 * Serializable.
 */
package com.prironia.business.model;

import java.util.List;

public class PingAnServiceModel {

    private String code;
    private String message;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String pid;
        private String pname;
        /**
         * point is a string, so callers parse it before comparing.
         */
        private String point;

        public String getPid() {
            return pid;
        }

        public String getPname() {
            return pname;
        }

        public String getPoint() {
            return point;
        }
    }
}
