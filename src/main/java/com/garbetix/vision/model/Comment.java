/*
 * A comment bean that, through JsonParcel, can be put in a Parcel together with its nested User
 * and Video.
 */
package com.garbetix.vision.model;

public class Comment extends JsonParcel {
    /**
     * id names the comment itself, while uid is kept as a separate string beside the nested user.
     */
    private String id;
    private String uid;
    private String text;
    private User user;
    /**
     * A full Video, so parcelling a comment also writes that video's whole JSON.
     */
    private Video travelVideo;
    /**
     * favorCount and favored are independent fields; nothing here updates the count when the flag
     * changes.
     */
    private int favorCount;
    private boolean favored;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Video getTravelVideo() {
        return travelVideo;
    }

    public void setTravelVideo(Video travelVideo) {
        this.travelVideo = travelVideo;
    }

    public int getFavorCount() {
        return favorCount;
    }

    public void setFavorCount(int favorCount) {
        this.favorCount = favorCount;
    }

    public boolean isFavored() {
        return favored;
    }

    public void setFavored(boolean favored) {
        this.favored = favored;
    }
}
