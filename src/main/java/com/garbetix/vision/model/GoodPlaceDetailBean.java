/*
 * Named item with a summary, an image link and a Links pair, parcelled through JsonParcel; its
 * fields match TopicBean's one for one.
 */
package com.garbetix.vision.model;

public class GoodPlaceDetailBean extends JsonParcel {
    /**
     * The nested Links travel inside this bean's JSON rather than as a separate parcel entry.
     */
    private Links links;
    private String name;
    private String summary;
    private String imageHref;

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImageHref() {
        return imageHref;
    }

    public void setImageHref(String imageHref) {
        this.imageHref = imageHref;
    }
}
