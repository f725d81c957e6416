package com.prironia.business.model;

import java.util.List;

public class GuoShouExchangeModel {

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

    public static class Service {
        private String pname;

        public String getPname() {
            return pname;
        }
    }
}
