/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout): the
 * layout as OnRefreshListener receives it. Written from the app's calls, not from the library.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    boolean autoRefresh(int delayed);

    RefreshLayout finishRefresh();
}
