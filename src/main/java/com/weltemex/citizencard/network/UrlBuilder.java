package com.weltemex.citizencard.network;

/**
 * Maps an app action to its service address: BASE/app/ACTION.action. BASE is the system property
 * "citycard.server" (read on each call), else the service's own address. The other method names
 * are the same function under the names its callers use.
 */
public class UrlBuilder {
    public static final String DEFAULT_SERVER = "https://www.citycard.example";

    public static String base() {
        return System.getProperty("citycard.server", DEFAULT_SERVER);
    }

    public static String build(String action) {
        return base() + "/app/" + action + ".action";
    }

    public static String buildUrl(String action) {
        return build(action);
    }

    public static String getUrl(String action) {
        return build(action);
    }

    public static String getAlternateUrl(String action) {
        return build(action);
    }

    public static String buildCardUrl(String action) {
        return build(action);
    }
}
