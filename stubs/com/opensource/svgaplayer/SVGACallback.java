// Stand-in for com.opensource.svgaplayer.SVGACallback (SVGAPlayer animation renderer), written from
// the app's callers: play events of an SVGAImageView.
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    /** The last loop has ended. */
    void onFinished();

    /** A loop has ended and the next one starts. */
    void onRepeat();

    void onStep(int frame, double percentage);
}
