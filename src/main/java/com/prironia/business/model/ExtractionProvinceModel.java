/*
 * Holds a list of entries pairing a provincecode with its provincename; nothing here assigns the
 * list, so it may be null.
 */
package com.prironia.business.model;

import java.util.List;

public class ExtractionProvinceModel {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String provincecode;
        private String provincename;

        public String getProvincecode() {
            return provincecode;
        }

        public String getProvincename() {
            return provincename;
        }
    }
}
