// Stand-in for com.opensource.svgaplayer.SVGAImageView (SVGAPlayer animation renderer), written from
// the app's callers: an ImageView (usable from XML) that "plays" a clip without drawing anything,
// keeping the clip's timing: each loop lasts the clip's length, onRepeat fires between loops and
// onFinished after the last one (loops 0 = forever). Play stops when the view leaves its window.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops;
    private int loopsPlayed;
    private int generation;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            loopsPlayed++;
            if (loops > 0 && loopsPlayed >= loops) {
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
            int before = generation;
            if (callback != null) {
                callback.onRepeat();
            }
            if (before == generation) { // onRepeat did not restart play itself
                playFrom(0);
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Replaces the clip (a running play stops). */
    public void setVideoItem(SVGAVideoEntity videoItem) {
        stop();
        this.videoItem = videoItem;
    }

    /** Number of loops to play; 0 plays forever. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** Nothing is drawn, so there is nothing to clear. */
    public void setClearsAfterStop(boolean clearsAfterStop) {
    }

    /** Nothing is drawn, so there is nothing to clear. */
    public void setClearsAfterDetached(boolean clearsAfterDetached) {
    }

    /** Plays the clip from its first frame. */
    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        loopsPlayed = 0;
        playFrom(0);
    }

    /** Jumps to frame; with andPlay the current loop goes on from there, otherwise play stops. */
    public void stepToFrame(int frame, boolean andPlay) {
        if (videoItem == null) {
            return;
        }
        if (andPlay) {
            playFrom(Math.max(0, Math.min(frame, SVGAVideoEntity.FRAMES - 1)));
        } else {
            stop();
        }
    }

    private void playFrom(int frame) {
        stop();
        long ms = (SVGAVideoEntity.FRAMES - frame) * 1000L / SVGAVideoEntity.FPS;
        handler.postDelayed(loopEnd, Math.max(ms, 1000L / SVGAVideoEntity.FPS));
    }

    private void stop() {
        generation++;
        handler.removeCallbacks(loopEnd);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
