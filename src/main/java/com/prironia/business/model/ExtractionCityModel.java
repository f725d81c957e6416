/*
 * Holds a list of entries, each a citycode with its cityname; nothing here assigns the list, so it
 * stays null unless set reflectively.
 */
package com.prironia.business.model;

import java.util.List;

public class ExtractionCityModel {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String citycode;
        private String cityname;

        public String getCitycode() {
            return citycode;
        }

        public String getCityname() {
            return cityname;
        }
    }
}
