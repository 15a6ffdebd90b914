/*
 * Bean with an id, a title, a subject, a summary and a Links pair, passed between components in a
 * Parcel through JsonParcel.
 */
package com.garbetix.vision.model;

public class Party extends JsonParcel {
    private String id;
    /**
     * Null when the JSON lacks it; fastjson then leaves it out of the parcelled JSON.
     */
    private Links links;
    private String title;
    private String subject;
    private String summary;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
