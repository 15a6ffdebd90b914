/*
 * User profile as the API returns it, parcelled through JsonParcel. writeToParcel serialises every
 * getter, so the mobile number and both easemob credentials are written into the parcel along with
 * the rest.
 */
package com.garbetix.vision.model;

public class User extends JsonParcel {
    /**
     * id and userId are two separate strings; nothing here ties one to the other.
     */
    private String id;
    private String userId;
    private String name;
    /**
     * An int whose values are not defined here; it is zero when absent.
     */
    private int role;
    private String imageHref;
    private String introduction;
    private String mobile;
    private String easemobUsername;
    private String easemobPassword;
    /**
     * A ConcernUser, which itself holds a User, so profiles can nest each other.
     */
    private ConcernUser user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getImageHref() {
        return imageHref;
    }

    public void setImageHref(String imageHref) {
        this.imageHref = imageHref;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEasemobUsername() {
        return easemobUsername;
    }

    public void setEasemobUsername(String easemobUsername) {
        this.easemobUsername = easemobUsername;
    }

    public String getEasemobPassword() {
        return easemobPassword;
    }

    public void setEasemobPassword(String easemobPassword) {
        this.easemobPassword = easemobPassword;
    }

    public ConcernUser getUser() {
        return user;
    }

    public void setUser(ConcernUser user) {
        this.user = user;
    }
}
