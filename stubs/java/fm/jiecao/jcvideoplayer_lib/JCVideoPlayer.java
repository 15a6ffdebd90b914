package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the JiaoZi video player (JCVideoPlayer, a local fork). Native playback is not part
 * of this build: the player views only keep their source and state, and releaseAllVideos resets
 * the one that was last set playing.
 */
public abstract class JCVideoPlayer extends FrameLayout {
    static JCVideoPlayer current;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    abstract void release();

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
