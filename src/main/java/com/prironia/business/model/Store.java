/*
 * Store id and name pair; unlike the response models it has setters, so code can build and change
 * entries as well as read them.
 */
package com.prironia.business.model;

public class Store {

    private String storeid;
    private String storename;

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }
}
