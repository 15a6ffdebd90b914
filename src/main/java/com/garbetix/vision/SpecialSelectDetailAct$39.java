/*
 * Success listener for an unfavor request, the mirror of the favor path. It clears the favored
 * flag, lowers the count without going below zero and turns the like icon off. It drops the
 * returned user from favorUsers, then refreshes the concern icons and the comment bar.
 */
package com.garbetix.vision;

import com.garbetix.vision.model.ConcernUser;
import com.garbetix.vision.model.User;
import com.garbetix.vision.volley.BasicRequest;

class SpecialSelectDetailAct$39 implements BasicRequest.ResponseListener<User> {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$39(SpecialSelectDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int statusCode, User data) {
        this.activity.video.setFavored(false);
        // A count already at 0 stays 0 rather than becoming -1.
        if (this.activity.video.getFavorCount() > 0) {
            this.activity.video.setFavorCount(this.activity.video.getFavorCount() - 1);
        }
        this.activity.favorIcon.setImageResource(R.drawable.video_detail_zan_off);
        int remove = -1;
        // There is no break, so remove ends up taken from the last matching user id. The removal
        // waits until after the loop so the list is not changed while it is being iterated.
        for (ConcernUser cu : this.activity.favorUsers) {
            if (data.getId().equals(cu.getUser().getId())) {
                remove = this.activity.favorUsers.indexOf(cu);
            }
        }
        if (remove > -1) {
            this.activity.favorUsers.remove(remove);
        }
        this.activity.bindConcernIcons();
        this.activity.commentBar.changeLikeStatus(false, this.activity.video.getFavorCount() + "");
        this.activity.dismissDialog();
    }
}
