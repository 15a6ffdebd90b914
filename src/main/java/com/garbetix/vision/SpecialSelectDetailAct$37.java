/*
 * Success listener for a favor request: marks the activity's video as favored and raises its favor
 * count by one. It turns the like icon on and puts the returned user at the head of favorUsers,
 * then redraws the concern icons and the comment bar.
 */
package com.garbetix.vision;

import com.garbetix.vision.model.ConcernUser;
import com.garbetix.vision.model.User;
import com.garbetix.vision.volley.BasicRequest;

class SpecialSelectDetailAct$37 implements BasicRequest.ResponseListener<User> {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$37(SpecialSelectDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int statusCode, User data) {
        this.activity.video.setFavored(true);
        this.activity.video.setFavorCount(this.activity.video.getFavorCount() + 1);
        this.activity.favorIcon.setImageResource(R.drawable.video_detail_zan_on);
        ConcernUser concernUser = new ConcernUser();
        concernUser.setUser(data);
        this.activity.favorUsers.add(0, concernUser);
        this.activity.bindConcernIcons();
        // The count is read after the increment, so a video at 4 favors shows "5" here.
        this.activity.commentBar.changeLikeStatus(true, this.activity.video.getFavorCount() + "");
        this.activity.dismissDialog();
    }
}
