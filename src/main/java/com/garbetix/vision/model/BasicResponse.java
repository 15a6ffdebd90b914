/*
 * Generic reply holding a list of items plus a long total; the list stays null when the reply has
 * none.
 */
package com.garbetix.vision.model;

import java.util.List;

public class BasicResponse<T> {
    private List<T> content;
    /**
     * A long, so it is not tied to the size of content.
     */
    private long totalElements;

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public long getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(long totalElements) {
        this.totalElements = totalElements;
    }
}
