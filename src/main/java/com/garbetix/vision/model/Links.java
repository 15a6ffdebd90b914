/*
 * Pair of link strings, share and self, that several beans embed; parcelled as JSON like them.
 */
package com.garbetix.vision.model;

public class Links extends JsonParcel {
    private String share;
    private String self;

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }
}
