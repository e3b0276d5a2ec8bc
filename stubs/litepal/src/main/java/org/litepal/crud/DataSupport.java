/*
 * Stand-in for the LitePal library (org.litepal.crud.DataSupport), written for this app: only the
 * static delete the app calls through this older class name.
 */
package org.litepal.crud;

import org.litepal.LitePal;

public class DataSupport {

    /**
     * Same as LitePal.deleteAll.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.deleteAll(modelClass, conditions);
    }
}
