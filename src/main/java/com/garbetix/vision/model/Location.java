/*
 * Plain copy of a fix from the AMap location SDK: fromAMap takes city, address, latitude and
 * longitude and drops the rest. It is not a JsonParcel, so it cannot go into a Parcel the way the
 * beans do.
 */
package com.garbetix.vision.model;

import com.amap.api.location.AMapLocation;

public class Location {
    /**
     * The argument must not be null, since each value is read through its getter.
     */
    public static Location fromAMap(AMapLocation aMapLocation) {
        Location location = new Location();
        location.city = aMapLocation.getCity();
        location.address = aMapLocation.getAddress();
        location.lat = aMapLocation.getLatitude();
        location.lng = aMapLocation.getLongitude();
        return location;
    }

    private String city;
    private String address;
    private double lat;
    private double lng;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
