package com.valtetor.toys52.bean.local;

import android.view.View;
import android.widget.TextView;

/**
 * A picked photo and its pick number (poisition, 1 = picked first).
 */
public class AlbumSelectData {
    private String imgUrl;
    private String imageId;
    private int poisition;

    public AlbumSelectData() {
    }

    public AlbumSelectData(String imgUrl, int poisition) {
        this.imgUrl = imgUrl;
        this.poisition = poisition;
    }

    /**
     * Made by a picker cell; the cell's number and shade views show the pick and are not kept.
     */
    public AlbumSelectData(TextView numberView, View shadowView, String imgUrl, String imageId, int poisition) {
        this(imgUrl, poisition);
        this.imageId = imageId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getPoisition() {
        return poisition;
    }

    public void setPoisition(int poisition) {
        this.poisition = poisition;
    }

    @Override
    public String toString() {
        return "AlbumSelectData{imgUrl=" + imgUrl + ", imageId=" + imageId + ", poisition=" + poisition + "}";
    }
}
