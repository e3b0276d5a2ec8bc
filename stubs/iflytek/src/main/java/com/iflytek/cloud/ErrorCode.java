/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ErrorCode). Written from the app's
 * calls, not from the SDK.
 */
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
}
