// Stand-in for com.pgyer.pgyersdk.model.CheckSoftModel (Pgyer update check SDK), written from the
// app's callers: a published build (never handed out: there is never a new version).
package com.pgyer.pgyersdk.model;

public class CheckSoftModel {

    private boolean buildHaveNewVersion;
    private String downloadURL;
    private String buildVersionNo;
    private String buildVersion;
    private String buildUpdateDescription;
    private boolean needForceUpdate;

    public boolean isBuildHaveNewVersion() {
        return buildHaveNewVersion;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public String getBuildVersionNo() {
        return buildVersionNo;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public String getBuildUpdateDescription() {
        return buildUpdateDescription;
    }

    public boolean isNeedForceUpdate() {
        return needForceUpdate;
    }
}
