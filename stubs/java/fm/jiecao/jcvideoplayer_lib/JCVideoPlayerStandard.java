package fm.jiecao.jcvideoplayer_lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the JiaoZi video player's standard view (a local fork with extra members). It shows
 * the thumbnail, a title tag and a play control; tapping play hands the video URL to a
 * system player when one is installed. No playback happens inside the view.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {
    public interface JcVideoStateListener {
        void onVideoComplete();
    }

    public interface ReStartClickListener {
        void onReStartClick();
    }

    /** The thumbnail. */
    public ImageView thumbImageView;
    /** True while the player is in full screen. */
    public boolean fullScreen;
    final TextView playView;
    final TextView tagView;
    String url;
    boolean portrait;
    boolean playing;
    JcVideoStateListener stateListener;
    ReStartClickListener reStartClickListener;

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout thumbBox = new RelativeLayout(context); // the thumbnail sits in a RelativeLayout, as in the player's layout
        thumbBox.addView(thumbImageView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(thumbBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tagView = new TextView(context);
        tagView.setTextColor(Color.WHITE);
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        playView = new TextView(context);
        playView.setText("▶");
        playView.setTextSize(36);
        playView.setTextColor(Color.WHITE);
        addView(playView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reStartClickListener != null) {
                    reStartClickListener.onReStartClick();
                }
                play();
            }
        });
    }

    public boolean setUp(String url, int screen, Object... objects) {
        this.url = url;
        tagView.setText(objects.length > 0 ? String.valueOf(objects[0]) : "");
        return true;
    }

    public void setVideoSizeIsPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void hideTagView() {
        tagView.setVisibility(GONE);
    }

    public void showTagView() {
        tagView.setVisibility(VISIBLE);
    }

    public void setJcVideoState(JcVideoStateListener listener) {
        stateListener = listener;
    }

    public void setOnReStartClickListener(ReStartClickListener listener) {
        reStartClickListener = listener;
    }

    /** Marks the view as the current one; nothing starts without a tap. */
    public void performAutoPlay() {
        current = this;
    }

    /** Leaves full screen. */
    public void performAutoShrink() {
        fullScreen = false;
    }

    public void pauseVideo() {
        playing = false;
        playView.setVisibility(VISIBLE);
    }

    void play() {
        if (url == null) {
            return;
        }
        current = this;
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*"));
            playing = true;
        } catch (ActivityNotFoundException e) {
            playing = false;
        }
        if (stateListener != null && !playing) {
            stateListener.onVideoComplete();
        }
    }

    @Override
    void release() {
        playing = false;
        playView.setVisibility(VISIBLE);
    }
}
