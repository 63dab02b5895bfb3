// Replaces com.cos.frame.config.ListConfig of the Beam-style MVP framework (com.cos.frame), written
// from the app's callers: per-list settings, read once when the list is bound. A layout id of 0
// means the framework's default view.
package com.cos.frame.config;

public class ListConfig {

    private boolean refreshAble = true;
    private boolean loadmoreAble = true;
    private boolean noMoreAble = false;
    private boolean containerProgressAble = true;
    private int loadMoreRes;
    private int containerProgressRes;
    private int containerEmptyRes;

    /** Pull-to-refresh on the list's own SwipeRefreshLayout. */
    public ListConfig setRefreshAble(boolean refreshAble) {
        this.refreshAble = refreshAble;
        return this;
    }

    /** A footer after the data whose appearance asks the presenter for the next page. */
    public ListConfig setLoadmoreAble(boolean loadmoreAble) {
        this.loadmoreAble = loadmoreAble;
        return this;
    }

    /** A "no more" footer once a load-more page came back empty. */
    public ListConfig setNoMoreAble(boolean noMoreAble) {
        this.noMoreAble = noMoreAble;
        return this;
    }

    /** A full-list progress view until the first answer arrives. */
    public ListConfig setContainerProgressAble(boolean containerProgressAble) {
        this.containerProgressAble = containerProgressAble;
        return this;
    }

    public ListConfig setLoadMoreRes(int loadMoreRes) {
        this.loadMoreRes = loadMoreRes;
        return this;
    }

    public ListConfig setContainerProgressRes(int containerProgressRes) {
        this.containerProgressRes = containerProgressRes;
        return this;
    }

    public ListConfig setContainerEmptyRes(int containerEmptyRes) {
        this.containerEmptyRes = containerEmptyRes;
        return this;
    }

    public boolean isRefreshAble() {
        return refreshAble;
    }

    public boolean isLoadmoreAble() {
        return loadmoreAble;
    }

    public boolean isNoMoreAble() {
        return noMoreAble;
    }

    public boolean isContainerProgressAble() {
        return containerProgressAble;
    }

    public int getLoadMoreRes() {
        return loadMoreRes;
    }

    public int getContainerProgressRes() {
        return containerProgressRes;
    }

    public int getContainerEmptyRes() {
        return containerEmptyRes;
    }
}
