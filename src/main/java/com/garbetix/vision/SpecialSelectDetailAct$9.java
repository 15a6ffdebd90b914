/*
 * Comment-bar listener for the video detail screen, covering send, like and share. Send and like
 * first log a TCAgent event built from titlePrefix. For a logged-out user they do nothing beyond
 * that event. Share opens ShareDialogAct only when AppUtils.fastClickCheck allows it.
 */
package com.garbetix.vision;

import android.text.TextUtils;

import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.widget.CommentBarForVideoDetail;
import com.tendcloud.tenddata.TCAgent;

class SpecialSelectDetailAct$9 implements CommentBarForVideoDetail.Listener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$9(SpecialSelectDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSend(String label, String text) {
        TCAgent.onEvent(this.activity, this.activity.titlePrefix + "视频详情-评论");
        if (UserPreference.hasUserWithLogin(this.activity)) {
            // label is the "@name" prefix set when replying. If the text still contains it, it is
            // cut out and activity.label, the replied comment id, is kept; if it was deleted or
            // never set, the reply target is cleared. Example: label "@Ann" and text "@Ann hi"
            // send " hi" as a reply.
            if (TextUtils.isEmpty(label)) {
                this.activity.label = null;
            } else if (text.contains(label)) {
                text = text.replace(label, "");
            } else {
                this.activity.label = null;
            }
            // With no video loaded, a logged-in send is silently dropped.
            if (this.activity.video != null) {
                this.activity.sendComment(this.activity.video.getTravelVideoId(), this.activity.label, text);
            }
        }
    }

    @Override
    public void onLike() {
        TCAgent.onEvent(this.activity, this.activity.titlePrefix + "视频详情-点赞");
        if (UserPreference.hasUserWithLogin(this.activity)) {
            // Like toggles. A favored video is unfavored only while its count is above 0; at 0 the
            // tap is ignored. An unfavored video is favored.
            if (this.activity.video.isFavored()) {
                if (this.activity.video.getFavorCount() > 0) {
                    this.activity.unFavorVideo(this.activity.video.getTravelVideoId());
                    return;
                }
                return;
            }
            this.activity.favorVideo(this.activity.video.getTravelVideoId());
        }
    }

    @Override
    public void onShare() {
        if (AppUtils.fastClickCheck()) {
            // An empty prefix leaves the title empty; a non-empty prefix gets the fixed detail
            // suffix appended.
            String title = this.activity.titlePrefix;
            if (!TextUtils.isEmpty(this.activity.titlePrefix)) {
                title = title + "视频详情";
            }
            ShareDialogAct.callMe(this.activity, this.activity.video, title);
        }
    }
}
