/*
 * Stand-in for the LitePal library (org.litepal.crud.callback.SaveCallback), written for this app.
 */
package org.litepal.crud.callback;

/**
 * Told on the main thread whether an asynchronous save stored every model.
 */
public interface SaveCallback {

    void onFinish(boolean success);
}
