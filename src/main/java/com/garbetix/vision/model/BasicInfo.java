/*
 * Carries a single message string from a JSON reply.
 */
package com.garbetix.vision.model;

public class BasicInfo {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
