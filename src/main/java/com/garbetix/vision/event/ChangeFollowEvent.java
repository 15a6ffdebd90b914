package com.garbetix.vision.event;

/** Posted when the user follows or unfollows someone. */
public class ChangeFollowEvent {
    private boolean follow;

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
