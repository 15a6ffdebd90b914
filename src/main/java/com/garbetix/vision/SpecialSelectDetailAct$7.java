/*
 * Click listener that opens MoreCommentListActivity for the current video, passing the activity's
 * commentCount and a fixed 0 as the last argument.
 */
package com.garbetix.vision;

import android.view.View;

class SpecialSelectDetailAct$7 implements View.OnClickListener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$7(SpecialSelectDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MoreCommentListActivity.callMe(this.activity, this.activity.video, this.activity.commentCount, 0);
    }
}
