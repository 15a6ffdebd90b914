/*
 * Success listener for a follow request: it sets the video's ufollowed flag, switches the follow
 * UI on and hides the loading animation. It then posts both the "action_follow_changed" string and
 * a ChangeFollowEvent with follow true, so subscribers of either kind are told.
 */
package com.garbetix.vision;

import com.garbetix.vision.event.ChangeFollowEvent;
import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

class SpecialSelectDetailAct$41 implements BasicRequest.ResponseListener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$41(SpecialSelectDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int statusCode, Object response) {
        this.activity.video.setUfollowed(true);
        this.activity.setFollowUi(true);
        this.activity.showLoadingGif(false);
        EventBus.getDefault().post("action_follow_changed");
        ChangeFollowEvent xjEvent = new ChangeFollowEvent();
        xjEvent.setFollow(true);
        EventBus.getDefault().post(xjEvent);
    }
}
