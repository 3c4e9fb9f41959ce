/*
 * Holds shared keys, the API base address and a reload delay as public static fields; none is
 * final, so any code may reassign them.
 */
package com.pro.nozeo.utils;

public class Constent {
    public static String BASE_URL_API = "https://service.example/api/";
    public static String PUBREDIRECTION = "pubRedirection";
    public static String LOGINREGISTER = "loginRegister";
    public static String LOADING = "LOADING";
    public static String TOKEN = "TOKEN";
    public static String USERINFOS = "USERINFOS";
    public static int timeReloadPub = 15000;
}
