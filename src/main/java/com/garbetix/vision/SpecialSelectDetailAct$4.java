/*
 * Listener for a video item list on the detail screen. A tag click opens DiscoverTagsActivity for
 * the video's first tag. An item click logs a TCAgent event under titlePrefix plus a fixed suffix,
 * then opens another SpecialSelectDetailAct for the chosen video.
 */
package com.garbetix.vision;

import com.garbetix.vision.adapter.DiscoverClassifyVideoItemAdapter;
import com.garbetix.vision.model.Tag;
import com.garbetix.vision.model.Video;
import com.tendcloud.tenddata.TCAgent;

class SpecialSelectDetailAct$4 implements DiscoverClassifyVideoItemAdapter.Listener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$4(SpecialSelectDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onTagsClick(Video video) {
        // Only the first tag is used; a null video, a null tag list or an empty tag list does
        // nothing.
        if (video != null && video.getVideoTags() != null && video.getVideoTags().size() > 0) {
            DiscoverTagsActivity.callMe(this.activity, ((Tag) video.getVideoTags().get(0)).getId() + "", ((Tag) video.getVideoTags().get(0)).getName());
        }
    }

    @Override
    public void onItemClick(Video video, String type) {
        // The event is logged before the null check, so it fires even when video is null.
        TCAgent.onEvent(this.activity, this.activity.titlePrefix + "视频详情-热门视频");
        if (video != null) {
            SpecialSelectDetailAct.callMe(this.activity, video.getId());
        }
    }
}
