// Replacement for com.yuyh.library.imgsel.config.ISCameraConfig (ImageSelector), written from the
// app's callers: options of a camera shot. The photo is returned uncropped, so crop options are
// accepted and not used.
package com.yuyh.library.imgsel.config;

import java.io.Serializable;

public class ISCameraConfig implements Serializable {

    private ISCameraConfig() {
    }

    public static class Builder {

        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        public ISCameraConfig build() {
            return new ISCameraConfig();
        }
    }
}
