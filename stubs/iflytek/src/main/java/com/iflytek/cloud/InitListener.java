/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud.InitListener).
 */
package com.iflytek.cloud;

public interface InitListener {

    /**
     * code is ErrorCode.SUCCESS when the speech engine is ready, else the engine's error code.
     */
    void onInit(int code);
}
