/*
 * Place record with id, name, region and city as strings; Video embeds one, so it is also
 * parcelled inside the video's JSON.
 */
package com.garbetix.vision.model;

public class Poi extends JsonParcel {
    private String id;
    private String poiName;
    private String region;
    private String city;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
