/*
 * Builds each endpoint URL of the service as a constant by appending a path name to one base
 * address. The base is read once, when the class is initialized, from a system property with a
 * fixed fallback, so changing the property later leaves these constants unchanged.
 */
package com.prironia.business.volley.url;

public class RequestURL {
    //调试服务器地址，可由系统属性 ewash.server 指定
    public static final String DEBUG_URL = System.getProperty("ewash.server", "https://api.vendor.example:8089/service/exc/");
    /**
     * All endpoint constants derive from this alias, so the base must end with a slash; a base
     * ending in "/exc/" yields a LOGIN_URL ending in "/exc/login".
     */
    public static final String PRIRONIA_URL = DEBUG_URL;
    public static final String LOGIN_URL = PRIRONIA_URL + "login";
    public static final String QUERYDATA = PRIRONIA_URL + "querydata";
    public static final String QUERYDRAWAL = PRIRONIA_URL + "querydrawal";
    public static final String QUERYRB = PRIRONIA_URL + "queryrb";
    public static final String QUERYPA = PRIRONIA_URL + "querypa";
    public static final String QUERYZH = PRIRONIA_URL + "queryzh";
    public static final String QUERYGSC = PRIRONIA_URL + "querygsc";
    public static final String QUERYTXN = PRIRONIA_URL + "querytxn";
    public static final String UPDATEPWD = PRIRONIA_URL + "updatepwd";
    public static final String GETRBCODE = PRIRONIA_URL + "getrbcode";
    public static final String GETVALIDATECODE = PRIRONIA_URL + "getvalidatecode";
    public static final String QUERYTOTAL = PRIRONIA_URL + "querytotal";
    public static final String EXCHANGEFW = PRIRONIA_URL + "exchangefw";
    public static final String EXCHANGEGSC = PRIRONIA_URL + "exchangegsc";
    public static final String EXCHANGERB = PRIRONIA_URL + "exchangerb";
    public static final String VALIDATEDHM = PRIRONIA_URL + "validatedhm";
    public static final String APPLY = PRIRONIA_URL + "apply";
}
