// Stand-in for com.fm.openinstall.Configuration (OpenInstall install attribution SDK), written from
// the app's callers: SDK settings, kept as given.
package com.fm.openinstall;

public class Configuration {

    private final String oaid;

    private Configuration(Builder b) {
        oaid = b.oaid;
    }

    public String getOaid() {
        return oaid;
    }

    public static class Builder {
        private String oaid;

        public Builder adEnabled(boolean adEnabled) {
            return this;
        }

        public Builder oaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
