package com.prironia.business.model;

import java.util.List;

public class GuoShouServiceModel {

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

    public static class Service {
        private String pid;
        private String pname;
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
