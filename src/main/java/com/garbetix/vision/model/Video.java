/*
 * Bean for one video, read from JSON and passed between screens in a Parcel through JsonParcel.
 * JsonParcel writes the whole object graph, including the uploader User, the Poi, the Links and
 * every list, as one JSON string. The list fields start as empty ArrayLists, so a newly created
 * Video has non-null lists. setFavorList keeps that true for null input, while the other list
 * setters store their argument as given.
 */
package com.garbetix.vision.model;

import java.util.ArrayList;
import java.util.List;

/** A travel video with its uploader, counters, tags and place, as the API sends it. */
public class Video extends JsonParcel {
    /**
     * id and travelVideoId are separate strings, and the code here does not relate them.
     */
    private String id;
    private String travelVideoId;
    private String name;
    private String summary;
    private String intro;
    private String subject;
    private String imageHref;
    private String videoHref;
    private String vtype;
    /**
     * width and height are ints that stay zero when the JSON lacks them.
     */
    private int width;
    private int height;
    /**
     * A double, so fractional values survive parsing and parcelling.
     */
    private double videoDuration;
    private int videoMark;
    private Links links;
    /**
     * activityType and videoMark are ints whose meanings are not defined in this class; both
     * default to zero.
     */
    private int activityType;
    /**
     * collected, favored and the two counters are plain fields; no setter adjusts a count when a
     * flag flips, so a flag and its count change only when each is set.
     */
    private boolean collected;
    private boolean favored;
    private int favorCount;
    private int commentCount;
    /**
     * Starts empty, so getFavorList has a list to return before any JSON sets it.
     */
    private List<ConcernUser> favorList = new ArrayList<>();
    /**
     * The u-prefixed fields carry uploader data flat beside the nested user, and nothing in this
     * class keeps the two in step.
     */
    private String uid;
    private int urole;
    private String uimageHref;
    private String uintroduction;
    private String unickname;
    private int uvideoCount;
    private boolean ufollowed;
    /**
     * A full User; together with the flat fields above, uploader data can appear twice in the
     * parcelled JSON.
     */
    private User user;
    /**
     * Three lists of the same Tag type; their setters accept null, which replaces the empty
     * default, unlike setFavorList.
     */
    private List<Tag> topicTypeList = new ArrayList<>();
    private List<Tag> videoTags = new ArrayList<>();
    private List<Tag> videoTypes = new ArrayList<>();
    /**
     * Null when the video has no place; otherwise it is parcelled inside the same JSON as the
     * rest.
     */
    private Poi poi;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTravelVideoId() {
        return travelVideoId;
    }

    public void setTravelVideoId(String travelVideoId) {
        this.travelVideoId = travelVideoId;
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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getImageHref() {
        return imageHref;
    }

    public void setImageHref(String imageHref) {
        this.imageHref = imageHref;
    }

    public String getVideoHref() {
        return videoHref;
    }

    public void setVideoHref(String videoHref) {
        this.videoHref = videoHref;
    }

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(double videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getVideoMark() {
        return videoMark;
    }

    public void setVideoMark(int videoMark) {
        this.videoMark = videoMark;
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isFavored() {
        return favored;
    }

    public void setFavored(boolean favored) {
        this.favored = favored;
    }

    public int getFavorCount() {
        return favorCount;
    }

    public void setFavorCount(int favorCount) {
        this.favorCount = favorCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<ConcernUser> getFavorList() {
        return favorList;
    }

    public void setFavorList(List<ConcernUser> favorList) {
        // Never null: the detail screen adds to and walks this list.
        this.favorList = favorList != null ? favorList : new ArrayList<ConcernUser>();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUrole() {
        return urole;
    }

    public void setUrole(int urole) {
        this.urole = urole;
    }

    public String getUimageHref() {
        return uimageHref;
    }

    public void setUimageHref(String uimageHref) {
        this.uimageHref = uimageHref;
    }

    public String getUintroduction() {
        return uintroduction;
    }

    public void setUintroduction(String uintroduction) {
        this.uintroduction = uintroduction;
    }

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public int getUvideoCount() {
        return uvideoCount;
    }

    public void setUvideoCount(int uvideoCount) {
        this.uvideoCount = uvideoCount;
    }

    public boolean isUfollowed() {
        return ufollowed;
    }

    public void setUfollowed(boolean ufollowed) {
        this.ufollowed = ufollowed;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Tag> getTopicTypeList() {
        return topicTypeList;
    }

    public void setTopicTypeList(List<Tag> topicTypeList) {
        this.topicTypeList = topicTypeList;
    }

    public List<Tag> getVideoTags() {
        return videoTags;
    }

    public void setVideoTags(List<Tag> videoTags) {
        this.videoTags = videoTags;
    }

    public List<Tag> getVideoTypes() {
        return videoTypes;
    }

    public void setVideoTypes(List<Tag> videoTypes) {
        this.videoTypes = videoTypes;
    }

    public Poi getPoi() {
        return poi;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }
}
