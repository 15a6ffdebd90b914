/*
 * Click listener that opens FavorUserListActivity with the video's current favor count, the
 * class-wide listType and the video itself.
 */
package com.garbetix.vision;

import android.view.View;

class SpecialSelectDetailAct$6 implements View.OnClickListener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$6(SpecialSelectDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FavorUserListActivity.callMe(this.activity, this.activity.video.getFavorCount(), SpecialSelectDetailAct.listType, this.activity.video);
    }
}
