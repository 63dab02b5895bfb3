// Replacement for cn.kalac.easymediaplayer.EasyMediaPlayer (EasyMediaPlayer), written from the app's
// callers: plays a raw sound over Android's MediaPlayer. Each load() replaces (and releases) the
// player loaded earlier for the same Context, and a Context with a lifecycle (an activity) releases
// its player when it is destroyed.
package cn.kalac.easymediaplayer;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class EasyMediaPlayer {

    private static final Map<Context, MediaManager> CURRENT = new WeakHashMap<>();

    private final Context context;

    private EasyMediaPlayer(Context context) {
        this.context = context;
    }

    public static EasyMediaPlayer with(Context context) {
        return new EasyMediaPlayer(context);
    }

    /** A manager for the raw resource; its player is null when the sound cannot be read. */
    public MediaManager load(int rawResId) {
        MediaManager previous = CURRENT.remove(context);
        if (previous != null) {
            previous.release();
        }
        MediaManager manager = new MediaManager(context, rawResId);
        CURRENT.put(context, manager);
        return manager;
    }
}
