/*
 * Holds code, message and a service list of pid and pname pairs; neither class is Serializable, so
 * it cannot be written with Java serialization.
 */
package com.prironia.business.model;

import java.util.List;

public class RenBaoServiceModel {

    private String code;
    private String message;
    private List<Service> service;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Service> getService() {
        return service;
    }

    public static class Service {
        private String pid;
        private String pname;

        public String getPid() {
            return pid;
        }

        public String getPname() {
            return pname;
        }
    }
}
