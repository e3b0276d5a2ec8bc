/*
 * Stand-in for the OkGo library (com.lzy.okgo.cache.CacheMode): the app only turns caching off.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
