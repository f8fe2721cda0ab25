package com.weltemex.citizencard.network;

/**
 * Maps an app action to its service address: BASE/app/ACTION.action. BASE is the system property
 * "citycard.server" (read on each call), else the service's own address.
 */
public class UrlBuilder {
    public static final String DEFAULT_SERVER = "https://www.citycard.example";

    public static String base() {
        return System.getProperty("citycard.server", DEFAULT_SERVER);
    }

    public static String build(String action) {
        return base() + "/app/" + action + ".action";
    }
}
