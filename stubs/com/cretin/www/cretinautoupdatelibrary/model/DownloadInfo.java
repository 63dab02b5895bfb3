// Stand-in for com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo (CretinAutoUpdate
// library), written from the app's callers: a new version to offer (kept as given).
package com.cretin.www.cretinautoupdatelibrary.model;

/**
 * Keeps the offered update's fields through chained setters; this stub has no getters, so nothing
 * reads them back.
 */
public class DownloadInfo {

    private String apkUrl;
    private int prodVersionCode;
    private String prodVersionName;
    private String updateLog;
    private int forceUpdateFlag;

    public DownloadInfo setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadInfo setProdVersionCode(int prodVersionCode) {
        this.prodVersionCode = prodVersionCode;
        return this;
    }

    public DownloadInfo setProdVersionName(String prodVersionName) {
        this.prodVersionName = prodVersionName;
        return this;
    }

    public DownloadInfo setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
        return this;
    }

    public DownloadInfo setForceUpdateFlag(int forceUpdateFlag) {
        this.forceUpdateFlag = forceUpdateFlag;
        return this;
    }
}
