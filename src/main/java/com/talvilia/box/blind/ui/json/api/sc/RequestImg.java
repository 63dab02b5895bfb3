/*
 * Holds a File and two strings with chainable setters. The string getters turn null into "", but
 * getFile passes null through.
 */
package com.talvilia.box.blind.ui.json.api.sc;

import java.io.File;

public class RequestImg {
    private File file;

    private String filedir;
    public String getFiledir() {
        return filedir == null ? "" : filedir;
    }

    public RequestImg setFiledir(String filedir) {
        this.filedir = filedir;
        return this;
    }

    private String filekey;

    public String getFilekey() {
        return filekey == null ? "" : filekey;
    }

    public RequestImg setFilekey(String filekey) {
        this.filekey = filekey;
        return this;
    }

    /**
     * Returns null when no file was set, because this field gets no default.
     */
    public File getFile() {
        return file;
    }

    public RequestImg setFile(File file) {
        this.file = file;
        return this;
    }
}
