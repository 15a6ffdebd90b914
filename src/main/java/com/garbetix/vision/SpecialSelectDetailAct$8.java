/*
 * Comment-row listener for the video detail screen. Head clicks open a profile page, and reply
 * taps point the comment bar at the tapped comment. A long press opens an option dialog for
 * deleting the comment, but only when the logged-in id matches the video's uid. Item clicks and
 * reply-button clicks are no-ops.
 */
package com.garbetix.vision;

import alex.liyzay.library.dialog.OptionListDialog;

import com.garbetix.vision.adapter.CommentItemHolderForVideoDetail;
import com.garbetix.vision.model.Comment;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;

class SpecialSelectDetailAct$8 implements CommentItemHolderForVideoDetail.CommentListener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$8(SpecialSelectDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Comment data) {
    }

    @Override
    public void onHeadClick(Comment data) {
        // A logged-out user is sent to LoginAct instead of a profile.
        if (UserPreference.hasUserWithLogin(this.activity)) {
            User user = data.getUser();
            // Role 1 users open MediaCenterAct; every other role opens UserHomeAct, started from
            // the application context rather than the activity.
            if (user.getRole() == 1) {
                MediaCenterAct.callMe(this.activity, user.getId());
            } else {
                UserHomeAct.callMe(this.activity.getApplicationContext(), user.getId());
            }
        } else {
            LoginAct.callMe(this.activity);
        }
    }

    @Override
    public void onReplyComment(Comment data) {
    }

    @Override
    public void onRepliedComment(Comment data) {
        if (UserPreference.hasUserWithLogin(this.activity)) {
            // Replying to one's own comment is refused with a toast; a logged-out user gets no
            // reaction at all.
            if (UserPreference.getId(this.activity).equals(data.getUser().getId())) {
                AppUtils.showToast(this.activity, R.string.comment_self_tips);
                return;
            }
            // label keeps the replied comment's id; the comment bar's onSend later passes it to
            // sendComment as the reply target.
            this.activity.label = data.getId();
            String name = data.getUser().getName();
            this.activity.commentBar.onReply("@" + name);
            this.activity.commentBar.openComment();
        }
    }

    @Override
    public boolean onItemLongClick(Comment data) {
        // Returning false leaves the long press unhandled for anyone who is not the video's
        // uploader.
        if (!UserPreference.getId(this.activity).equals(this.activity.video.getUid())) {
            return false;
        }
        this.activity.commentBar.clearEdit();
        this.activity.commentBar.closeComment();
        // The dialog is stored on the activity and its handler captures this comment, so the
        // chosen option acts on the row that was pressed.
        this.activity.optionDialog = new OptionListDialog(R.array.message_option_one, new SpecialSelectDetailAct$8$1(this, data));
        this.activity.showDialog(this.activity.optionDialog);
        return true;
    }
}
