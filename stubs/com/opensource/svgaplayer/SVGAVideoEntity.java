// Stand-in for com.opensource.svgaplayer.SVGAVideoEntity (SVGAPlayer animation renderer): a parsed
// clip. The stand-in decodes nothing; every clip plays FRAMES frames at FPS frames per second.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    static final int FRAMES = 30;
    static final int FPS = 30;

    /** The source the clip was read from (asset name). */
    final String source;

    SVGAVideoEntity(String source) {
        this.source = source;
    }
}
