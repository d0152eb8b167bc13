// Stand-in for RongCloud IMKit/IMLib, which can't be had here: only the members this app calls.
package io.rong.imkit.plugin.location;

import android.location.Location;
import android.os.Bundle;

/**
 * A fix and its address. AMap gives the address by reverse geocoding, which can't be had here: it comes with the
 * platform's fix, in its extras under the names of the getters (province, city, district, street, poiname).
 */
public class AMapLocationInfo {
    private final double lat;
    private final double lng;
    private final Bundle address;

    public AMapLocationInfo(Location fix) {
        this.lat = fix.getLatitude();
        this.lng = fix.getLongitude();
        this.address = fix.getExtras() != null ? fix.getExtras() : Bundle.EMPTY;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getProvince() {
        return address.getString("province", "");
    }

    public String getCity() {
        return address.getString("city", "");
    }

    public String getDistrict() {
        return address.getString("district", "");
    }

    public String getStreet() {
        return address.getString("street", "");
    }

    public String getPoiname() {
        return address.getString("poiname", "");
    }
}
