// Stand-in for RongCloud IMKit/IMLib, which can't be had here: only the members this app calls.
package io.rong.imkit.plugin.location;

public class AMapLocationInfo {
    private final double lat;
    private final double lng;

    public AMapLocationInfo(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /** The address parts come from AMap's reverse geocoding, which can't be had here. */
    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getPoiname() {
        return "";
    }
}
