/*
 * Short user record holding a uid and an image link and wrapping a full User; User in turn holds a
 * ConcernUser, so the two types nest each other.
 */
package com.garbetix.vision.model;

public class ConcernUser extends JsonParcel {
    private String uid;
    private String imageHref;
    /**
     * Parcelled as part of this object's JSON when it is not null.
     */
    private User user;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImageHref() {
        return imageHref;
    }

    public void setImageHref(String imageHref) {
        this.imageHref = imageHref;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
