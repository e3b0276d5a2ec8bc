/*
 * Stand-in for the OkGo library (com.lzy.okgo.model.Progress), written for this app.
 */
package com.lzy.okgo.model;

/**
 * How much of a reply body has been read. totalSize is the Content-Length, -1 when the server
 * did not send one.
 */
public class Progress {

    public long currentSize;
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
