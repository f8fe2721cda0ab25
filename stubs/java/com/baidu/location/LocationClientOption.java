// Stand-in for Baidu location's com.baidu.location.LocationClientOption: how fixes are taken.
package com.baidu.location;

public class LocationClientOption {

    /**
     * Only Hight_Accuracy exists in this stub; Baidu's enum also has Battery_Saving and
     * Device_Sensors.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    /**
     * Of these options, LocationClient reads only coorType, scanSpan, openGps and
     * isNeedLocationDescribe; for example, isNeedAddress adds no address to a fix here, unlike
     * Baidu.
     */
    boolean isNeedAddress;
    String addrType;
    boolean openGps;
    boolean locationNotify;
    boolean ignoreKillProcess = true;
    boolean enableSimulateGps;
    boolean isNeedLocationDescribe;
    boolean isNeedLocationPoiList;
    int priority;
    String prodName;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    /** Milliseconds between fixes; under 1000 gives one fix per start or request. */
    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }

    public void setAddrType(String type) {
        addrType = type;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        ignoreKillProcess = ignore;
    }

    public void setEnableSimulateGps(boolean enable) {
        enableSimulateGps = enable;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        isNeedLocationDescribe = need;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        isNeedLocationPoiList = need;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProdName(String name) {
        prodName = name;
    }
}
