/*
 * A district's name and id, as listed in InfoAllType's districtAppList; only the name can be
 * changed after parsing.
 */
package com.weltemex.citizencard.bean;

public class DistrictAppList {
    private String districtName;
    private String districtId;

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrictId() {
        return districtId;
    }
}
