/*
 * Binds video cards into a RecyclerView, optionally after one header view at position 0, with
 * every video index moved down by that slot. VideoHolder.bind fills a card from a Video and wires
 * its four tappable views to the Listener. Every Listener method defaults to doing nothing, so a
 * caller overrides only the ones it needs. DiscoverClassifyVideoAdapter also drives this adapter
 * by hand to fill a LinearLayout. On a StaggeredGridLayoutManager the header is made to span all
 * columns once it is attached.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;

import java.util.List;

/**
 * Video cards (cover, title, mark, uploader, first tag, duration, like icon), after an optional
 * header that spans every column. Listener positions index the video list.
 */
public class DiscoverClassifyVideoItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Both listener shapes in use: by holder and position, or by video. */
    public interface Listener {
        default void onItemClicked(VideoHolder holder, int position) {
        }

        default void onMediaCenterClicked(int position) {
        }

        default void onFavorClicked(VideoHolder holder, int position) {
        }

        /**
         * The name passed in is the card's first tag name, or an empty string when the video has
         * no tag.
         */
        default void onItemClick(Video video, String name) {
        }

        default void onTagsClick(Video video) {
        }
    }

    /**
     * Any other type value, 0 here, is a video card.
     */
    private static final int TYPE_HEAD = 1;
    private final Context context;
    /**
     * Held by reference; callers change it and then notify.
     */
    private final List<Video> videos;
    private final Listener listener;
    private View headView;

    public DiscoverClassifyVideoItemAdapter(Context context, List<Video> videos, Listener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    public void addHeadView(View headView) {
        this.headView = headView;
        notifyDataSetChanged();
    }

    private int headCount() {
        return headView != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headCount() ? TYPE_HEAD : 0;
    }

    @Override
    public int getItemCount() {
        return videos.size() + headCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            // The one header view is reused across holders, so it must leave any old parent before
            // a new holder can take it.
            if (headView.getParent() != null) {
                ((ViewGroup) headView.getParent()).removeView(headView);
            }
            return new RecyclerView.ViewHolder(headView) {
            };
        }
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.item_discover_classify_video_item_layout, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only the staggered grid has a full-span flag; under other layout managers the header is
        // left as it is.
        if (holder.getItemViewType() == TYPE_HEAD && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder is not a VideoHolder and is skipped. With a header, adapter position 1
        // binds videos[0] and reports position 0.
        if (holder instanceof VideoHolder) {
            ((VideoHolder) holder).bind(videos.get(position - headCount()), position - headCount());
        }
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        final ImageView photo;
        final ImageView markIcon;
        final TextView content;
        final TextView mediaName;
        final View tagLayout;
        final TextView tagText;
        final TextView duration;

        VideoHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_favor);
            photo = itemView.findViewById(R.id.img_video_photo);
            markIcon = itemView.findViewById(R.id.img_recommend_icon);
            content = itemView.findViewById(R.id.tv_content);
            mediaName = itemView.findViewById(R.id.tv_media_name);
            tagLayout = itemView.findViewById(R.id.lin_address_layout);
            tagText = itemView.findViewById(R.id.tv_address);
            duration = itemView.findViewById(R.id.tv_video_time);
        }

        void bind(final Video video, final int position) {
            // After this, getTag() on the card view returns its Video.
            itemView.setTag(video);
            AsyncImage.loadPhoto(context, video.getImageHref(), photo);
            // The summary stands in when the name is null.
            content.setText(video.getName() != null ? video.getName() : video.getSummary());
            // Marks 1 and 2 show the badge. Mark 1 picks the exclusive image and any other value
            // the recommend image, which is visible only for 2.
            markIcon.setVisibility(video.getVideoMark() == 1 || video.getVideoMark() == 2 ? View.VISIBLE : View.GONE);
            markIcon.setImageResource(video.getVideoMark() == 1 ? R.drawable.icon_exclusive : R.drawable.icon_recommend);
            // Prefers the nested user's name over the nickname field; a nested user with a null
            // name shows as empty.
            mediaName.setText(video.getUser() != null ? video.getUser().getName() : video.getUnickname());
            // An empty tag list gives an empty name and hides the tag row. getVideoTags() is
            // dereferenced here, so it must not be null.
            final String tagName = video.getVideoTags().isEmpty() ? "" : video.getVideoTags().get(0).getName();
            tagLayout.setVisibility(tagName.isEmpty() ? View.GONE : View.VISIBLE);
            tagText.setText(tagName);
            duration.setText(AppUtils.timeString(video.getVideoDuration()));
            // Both the selected state and the image follow isFavored, and they are set on every
            // bind because holders are reused.
            icon.setSelected(video.isFavored());
            icon.setImageResource(video.isFavored() ? R.drawable.video_detail_zan_on : R.drawable.video_detail_zan_off);
            // position was captured at bind time and is the index in videos, not the adapter
            // position. One tap fires both onItemClicked and onItemClick, so a listener that
            // overrides both gets two calls.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClicked(VideoHolder.this, position);
                    listener.onItemClick(video, tagName);
                }
            });
            tagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTagsClick(video);
                }
            });
            mediaName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMediaCenterClicked(position);
                }
            });
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFavorClicked(VideoHolder.this, position);
                }
            });
        }
    }
}
