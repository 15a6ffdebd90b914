/*
 * Success listener for an unfollow request: it clears the video's ufollowed flag, switches the
 * follow UI off and hides the loading animation. It then posts both the "action_follow_changed"
 * string and a ChangeFollowEvent with follow false on the default EventBus.
 */
package com.garbetix.vision;

import com.garbetix.vision.event.ChangeFollowEvent;
import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

class SpecialSelectDetailAct$43 implements BasicRequest.ResponseListener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$43(SpecialSelectDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int statusCode, Object response) {
        this.activity.video.setUfollowed(false);
        this.activity.setFollowUi(false);
        this.activity.showLoadingGif(false);
        EventBus.getDefault().post("action_follow_changed");
        ChangeFollowEvent xjEvent = new ChangeFollowEvent();
        xjEvent.setFollow(false);
        EventBus.getDefault().post(xjEvent);
    }
}
