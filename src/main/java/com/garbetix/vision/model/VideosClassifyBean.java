/*
 * Groups videos under a type name; the list starts empty, but setVideos stores whatever it is
 * given, null included.
 */
package com.garbetix.vision.model;

import java.util.ArrayList;
import java.util.List;

public class VideosClassifyBean {
    private String typeName;
    private List<Video> videos = new ArrayList<>();

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }
}
