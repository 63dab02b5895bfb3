// Stand-in for com.opensource.svgaplayer.SVGAParser (SVGAPlayer animation renderer), written from
// the app's callers: decodeFromAssets answers on the main thread, onComplete with a clip for any
// readable non-empty asset, onError otherwise (also when init(Context) was never called).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SVGAParser {

    /** Parse result. */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Unused by the stand-in (the callers pass null). */
    public interface PlayCallback {
        void onPlay(List<File> files);
    }

    /** Java access to the shared parser, as SVGAParser.Companion.shareParser(). */
    public static final class Companion {
        private static final SVGAParser SHARED = new SVGAParser(null);

        private Companion() {
        }

        public static SVGAParser shareParser() {
            return SHARED;
        }
    }

    private Context context;

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** The context whose assets are read. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback, PlayCallback playCallback) {
        final boolean readable = isReadable(name);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (readable) {
                    callback.onComplete(new SVGAVideoEntity(name));
                } else {
                    callback.onError();
                }
            }
        });
    }

    private boolean isReadable(String name) {
        if (context == null || name == null) {
            return false;
        }
        try (InputStream in = context.getAssets().open(name)) {
            return in.read() != -1;
        } catch (IOException e) {
            return false;
        }
    }
}
