// Replacement for cn.kalac.easymediaplayer.MediaManager (EasyMediaPlayer), written from the app's
// callers: start/pause/isPlaying over one android.media.MediaPlayer; every call is safe when the
// sound could not be loaded or the player was released.
package cn.kalac.easymediaplayer;

import android.content.Context;
import android.media.MediaPlayer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class MediaManager {

    private MediaPlayer player;
    private Lifecycle lifecycle;

    private final LifecycleEventObserver releaseOnDestroy = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                release();
            }
        }
    };

    MediaManager(Context context, int rawResId) {
        try {
            player = MediaPlayer.create(context, rawResId);
        } catch (RuntimeException e) {
            player = null;
        }
        if (player != null && context instanceof LifecycleOwner) {
            lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.addObserver(releaseOnDestroy);
        }
    }

    public void start() {
        try {
            if (player != null && !player.isPlaying()) {
                player.start();
            }
        } catch (IllegalStateException ignored) {
            // a player in an error state stays silent
        }
    }

    public void pause() {
        try {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        } catch (IllegalStateException ignored) {
            // a player in an error state stays silent
        }
    }

    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** The player, or null when the sound could not be loaded or was released. */
    public MediaPlayer getPlayer() {
        return player;
    }

    void release() {
        if (lifecycle != null) {
            lifecycle.removeObserver(releaseOnDestroy);
            lifecycle = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
